/*
 * Checks the login screen after a real install against the stub server. A wrong password keeps the
 * screen open; a correct one opens the depot screen, loads the stock dump and, with the remember
 * box ticked, refills the fields on the next start. A depot change is driven through the same
 * screen, and its confirmation and result dialogs are answered from the Ortam queue in the order
 * they appear.
 */
package com.gardelor.pumamobildepo;

import android.app.AlertDialog;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;
import android.widget.EditText;

import com.gardelor.pumamobildepo.lib.DBLocal;
import com.gardelor.pumamobildepo.lib.MobilDepo;
import com.gardelor.pumamobildepo.lib.StokData;
import com.gardelor.pumamobildepo.lib.StokSayim;
import com.gardelor.pumamobildepo.lib.etc_tools;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.LEGACY)
@Config(shadows = Ortam.ShadowModalLooper.class)
public class ActKullaniciGirisTest {

    @Rule
    public Ortam.Sunucu sunucu = new Ortam.Sunucu();

    private Application app;

    @Before
    public void hazirla() {
        app = RuntimeEnvironment.getApplication();
        // Every test starts from an installed counter depot TZ01, and baslat then rereads it as a
        // restart would.
        Ortam.kurulum("PASTANE", "2025", "TZ01", "ahmet");
        // Kurulumdan sonra uygulama yeniden açılır
        Ortam.baslat();
    }

    @Test
    public void girisDepoIslemiAcarVeKullaniciyiHatirlar() {
        // A wrong password neither finishes the screen nor starts another one.
        ActKullaniciGiris act = Ortam.giris("ahmet", "12345");
        act.findViewById(R.id.btnKullaniciGiris).performClick();
        assertFalse(act.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        act = Ortam.giris("ahmet", "1234");
        ((CheckBox) act.findViewById(R.id.chkKullaniciHatirla)).setChecked(true);
        act.findViewById(R.id.btnKullaniciGiris).performClick();
        assertTrue(act.isFinishing());
        assertEquals("com.gardelor.pumamobildepo.ActDepoIslem", Ortam.sonrakiEkran().getAction());
        // A correct login loads the depot's three stocks into MobilDepo.StokDokum.
        assertEquals(3, MobilDepo.StokDokum.size());

        // Uygulama yeniden açılınca alanlar dolu gelir
        Ortam.baslat();
        // A new login screen built after the restart reads back the remembered name, password and
        // box state.
        act = Robolectric.buildActivity(ActKullaniciGiris.class).setup().get();
        assertTrue(((CheckBox) act.findViewById(R.id.chkKullaniciHatirla)).isChecked());
        assertEquals("ahmet", ((EditText) act.findViewById(R.id.edtKullaniciAdi)).getText().toString());
        assertEquals("1234", ((EditText) act.findViewById(R.id.edtKullaniciSifre)).getText().toString());
    }

    /**
     * Fills in the correct login, sets the target depot code, presses change and waits for the
     * worker behind the progress dialog.
     */
    private void depoDegistir(String strDepoKod) {
        ActKullaniciGiris act = Ortam.giris("ahmet", "1234");
        ((EditText) act.findViewById(R.id.edtDepoKod)).setText(strDepoKod);
        act.findViewById(R.id.btnDepoDegistir).performClick();
        Ortam.bekle();
    }

    @Test
    public void depoDegisikligiYeniDepoyuKurar() {
        // The OK of the success message is queued before the change starts.
        Ortam.buton(AlertDialog.BUTTON_POSITIVE);
        depoDegistir("D02");

        assertEquals("Depo değişikliği başarıyla tamamlandı.", Ortam.mesaj());
        assertEquals("D02", MobilDepo.Kurulum.DepoKod);
        // The new depot's ID comes from the server, and its stock dump replaces the old one, with
        // UN001 second.
        assertEquals(2L, MobilDepo.Kurulum.DepoID);
        assertEquals("UN001", StokData.Dokum(app).get(1).Stok.getKod());
    }

    @Test
    public void bekleyenSayimVarkenOnayIster() {
        // A pending count row is written straight to the local database, so the change has
        // something to warn about.
        SQLiteDatabase db = new DBLocal(app).getWritableDatabase();
        StokSayim sayim = new StokSayim(101L, "ADET", false);
        sayim.setMiktar1(5.0);
        sayim.setMiktar2(5.0);
        sayim.Save(db);
        db.close();

        // Declining the warning keeps the old depot and the pending row.
        Ortam.hayir();
        depoDegistir("D02");
        assertEquals("TZ01", MobilDepo.Kurulum.DepoKod);
        assertEquals(1, etc_tools.DBTableCount(app, "StokSayim"));

        // Two answers are queued in the order the dialogs open: yes to the warning, then OK to the
        // success message; the pending row is dropped along with the change.
        Ortam.evet();
        Ortam.buton(AlertDialog.BUTTON_POSITIVE);
        depoDegistir("D02");
        assertEquals("D02", MobilDepo.Kurulum.DepoKod);
        assertEquals(0, etc_tools.DBTableCount(app, "StokSayim"));
    }
}
