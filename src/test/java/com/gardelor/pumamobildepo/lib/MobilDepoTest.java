package com.gardelor.pumamobildepo.lib;

import android.app.Application;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pumasunucu.PumaSunucu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sunucu komutlarının ön koşulları ve bağlantı hatası. */
@RunWith(RobolectricTestRunner.class)
public class MobilDepoTest {

    @Test
    public void komutlarKurulumVeSunucuIster() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "cihaz-01");

        MobilDepo.Kurulum = null;
        assertEquals("Kurulum işlemi saptanamadı", MobilDepo.KurulumBaslat(app, "127.0.0.1", "PASTANE", 2025, "TZ01", "ahmet").Hata);

        MobilDepo.Kurulum = new Kurulum(app);
        assertEquals("Eksik veya tanımsız firma bilgisi", MobilDepo.KurulumBaslat(app, "127.0.0.1", "PASTANE", 1999, "TZ01", "ahmet").Hata);
        assertEquals("Eksik kurulum bilgisi", MobilDepo.StokDokumGetir(app).Hata);
        assertEquals("Eksik kurulum bilgisi", MobilDepo.EntegrasyonBaslat(app).Hata);

        PumaSunucu sunucu = new PumaSunucu("stubs/puma-veri.json").Baslat();
        assertTrue(MobilDepo.KurulumBaslat(app, "127.0.0.1", "PASTANE", 2025, "TZ01", "ahmet").Tamam);
        sunucu.Kapat();

        // Gönderilecek kayıt yoksa sunucuya gidilmez; gidilirse bağlantı hatası döner
        MobilDepo.Kurulum = new Kurulum(app);
        assertTrue(MobilDepo.EntegrasyonBaslat(app).Tamam);
        assertFalse(MobilDepo.StokDokumGetir(app).Tamam);
    }
}
