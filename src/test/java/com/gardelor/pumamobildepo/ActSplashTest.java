/*
 * Checks which screen the splash opens: the install screen on an empty database, and the login
 * screen once a complete install is saved. The splash switches screens from its own thread after a
 * delay, so acilis polls in real time instead of idling the looper. It also checks that the opened
 * intent resolves to exactly one activity.
 */
package com.gardelor.pumamobildepo;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.gardelor.pumamobildepo.lib.Kurulum;
import com.gardelor.pumamobildepo.lib.MobilDepo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * This class uses no server rule and no modal looper.
 */
@RunWith(RobolectricTestRunner.class)
public class ActSplashTest {

    /** ActSplash 3 saniye sonra kendi thread'inden sonraki ekranı açar ve kapanır. */
    private Intent acilis() throws InterruptedException {
        // Sets the device ID and clears queued answers before the splash is built.
        Application app = Ortam.baslat();
        ActivityController<ActSplash> c = Robolectric.buildActivity(ActSplash.class).setup();
        // Polling for up to ten seconds covers the splash's three-second delay.
        long lngSon = System.currentTimeMillis() + 10000;
        while (!c.get().isFinishing() && System.currentTimeMillis() < lngSon)
            Thread.sleep(50);
        assertTrue(c.get().isFinishing());
        Intent intent = Ortam.sonrakiEkran();
        // The opened action must resolve to exactly one activity in the package.
        assertEquals(1, app.getPackageManager().queryIntentActivities(intent, 0).size());
        return intent;
    }

    @Test
    public void bosVeritabanindaKurulumEkraniAcilir() throws Exception {
        assertEquals("com.gardelor.pumamobildepo.ActKurulum", acilis().getAction());
        assertTrue(!MobilDepo.Kurulum.Basarili());
    }

    @Test
    public void tamKurulumdaKullaniciGirisiAcilir() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Kurulum satırları MobilDepo.KurulumBaslat'taki gibi Kurulum.Guncelle ile yazılır
        Kurulum kurulum = Kurulum.parseJSON("PASTANE_2025", new Date(), new JSONObject("{\"DepoID\":1,\"DepoTip\":\"Tezgah\","
                + "\"DepoKod\":\"TZ01\",\"DepoIsim\":\"Merkez Tezgah\",\"KullaniciID\":1,\"KullaniciAdi\":\"ahmet\"}"));
        // Guncelle writes the install rows and must report success before the splash runs.
        assertTrue(kurulum.Guncelle(app, kurulum).Tamam);
        // Telefon izni olan cihazda da kimlik ANDROID_ID'den gelir
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        assertEquals("com.gardelor.pumamobildepo.ActKullaniciGiris", acilis().getAction());
        assertTrue(MobilDepo.Kurulum.Basarili());
    }
}
