/*
 * Checks the install screen against the stub server. A complete form saves the install and closes
 * the screen, a bad year or an empty depot does nothing at all, and an unknown depot code shows an
 * error and saves nothing.
 */
package com.gardelor.pumamobildepo;

import android.app.AlertDialog;
import android.app.Application;

import com.gardelor.pumamobildepo.lib.Kurulum;
import com.gardelor.pumamobildepo.lib.StokData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.LEGACY)
@Config(shadows = Ortam.ShadowModalLooper.class)
public class ActKurulumTest {

    @Rule
    public Ortam.Sunucu sunucu = new Ortam.Sunucu();

    private Application app;

    @Before
    public void hazirla() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void kurulumSunucudanAlinirVeEkranKapanir() {
        ActKurulum act = Ortam.kurulum("PASTANE", "2025", "TZ01", "ahmet");

        assertTrue(act.isFinishing());
        // A fresh Kurulum reads the saved values back from the database, not from the screen.
        Kurulum kurulum = new Kurulum(app);
        assertTrue(kurulum.Basarili());
        // The company name and year are stored joined with an underscore.
        assertEquals("PASTANE_2025", kurulum.Firma);
        assertEquals("Tezgah", kurulum.DepoTip);
        assertEquals("127.0.0.1", kurulum.SunucuIP);
        assertEquals("1234", kurulum.KullaniciSifre);
        // The install also downloads the depot's three stocks.
        assertEquals(3, StokData.Dokum(app).size());
    }

    @Test
    public void eksikAlanVeyaEskiYilHicbirSeyYapmaz() {
        // Neither a rejected year nor an empty depot opens any dialog, so no answer is queued.
        ActKurulum act = Ortam.kurulum("PASTANE", "1999", "TZ01", "ahmet");
        assertFalse(act.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        act = Ortam.kurulum("PASTANE", "2025", "", "ahmet");
        assertFalse(act.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void bilinmeyenDepoHataGosterir() {
        // The OK of the error message must be queued before the install, because the message is
        // modal.
        Ortam.buton(AlertDialog.BUTTON_POSITIVE);
        ActKurulum act = Ortam.kurulum("PASTANE", "2025", "X99", "ahmet");

        assertEquals("Hata : Depo bulunamadı", Ortam.mesaj());
        assertFalse(act.isFinishing());
        assertFalse(new Kurulum(app).Basarili());
    }
}
