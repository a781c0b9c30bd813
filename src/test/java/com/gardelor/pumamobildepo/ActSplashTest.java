package com.gardelor.pumamobildepo;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.gardelor.pumamobildepo.lib.DBLocal;
import com.gardelor.pumamobildepo.lib.MobilDepo;
import com.gardelor.pumamobildepo.lib.Parametre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActSplashTest {

    /** ActSplash 3 saniye sonra kendi thread'inden sonraki ekranı açar ve kapanır. */
    private Intent acilis() throws InterruptedException {
        Application app = Ortam.baslat();
        ActivityController<ActSplash> c = Robolectric.buildActivity(ActSplash.class).setup();
        long lngSon = System.currentTimeMillis() + 10000;
        while (!c.get().isFinishing() && System.currentTimeMillis() < lngSon)
            Thread.sleep(50);
        assertTrue(c.get().isFinishing());
        Intent intent = Ortam.sonrakiEkran();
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
        SQLiteDatabase db = new DBLocal(app).getWritableDatabase();
        String[][] kayitlar = {{"GuncellemeZamani", "2025-01-02 03:04:05"}, {"Firma", "PASTANE_2025"},
                {"DepoID", "1"}, {"DepoTip", "Tezgah"}, {"DepoKod", "TZ01"}, {"DepoIsim", "Merkez Tezgah"},
                {"KullaniciID", "1"}, {"KullaniciAdi", "ahmet"}, {"KullaniciSifre", "1234"}};
        for (String[] kayit : kayitlar) {
            Parametre p = new Parametre("Kurulum", kayit[0]);
            p.setDeger(kayit[1]);
            p.Save(db);
        }
        db.close();

        assertEquals("com.gardelor.pumamobildepo.ActKullaniciGiris", acilis().getAction());
        assertTrue(MobilDepo.Kurulum.Basarili());
    }
}
