/*
 * Checks MobilDepo's command entry points against their preconditions and against the server's
 * reply. The cases cover a missing Kurulum object, a rejected firm year, missing setup data, a
 * server that answers and is then closed, and a reply whose data holds a null Kurulum. Both tests
 * assign the static MobilDepo.Kurulum themselves, because that static state is shared between
 * tests.
 */
package com.gardelor.pumamobildepo.lib;

import android.app.Application;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pumasunucu.PumaSunucu;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sunucu komutlarının ön koşulları, bağlantı hatası ve bozuk cevap. */
@RunWith(RobolectricTestRunner.class)
public class MobilDepoTest {

    @Test
    public void komutlarKurulumVeSunucuIster() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID goes into Robolectric's settings, so any code that reads the device
        // identifier during setup sees the same value on every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "cihaz-01");

        // No server is running yet, so this message can only come from the check on the cleared
        // MobilDepo.Kurulum, not from a connection attempt.
        MobilDepo.Kurulum = null;
        assertEquals("Kurulum işlemi saptanamadı", MobilDepo.KurulumBaslat(app, "127.0.0.1", "PASTANE", 2025, "TZ01", "ahmet").Hata);

        MobilDepo.Kurulum = new Kurulum(app);
        // Only the year differs from the successful call below, so 1999 is what gets the firm
        // information rejected. A fresh Kurulum has no stored setup, so the dump and integration
        // commands stop at the setup check.
        assertEquals("Eksik veya tanımsız firma bilgisi", MobilDepo.KurulumBaslat(app, "127.0.0.1", "PASTANE", 1999, "TZ01", "ahmet").Hata);
        assertEquals("Eksik kurulum bilgisi", MobilDepo.StokDokumGetir(app).Hata);
        assertEquals("Eksik kurulum bilgisi", MobilDepo.EntegrasyonBaslat(app).Hata);

        // The server reads the data file and listens on a daemon thread. It is closed right after
        // the successful setup, so the later calls find no listener.
        PumaSunucu sunucu = new PumaSunucu("stubs/puma-veri.json").Baslat();
        assertTrue(MobilDepo.KurulumBaslat(app, "127.0.0.1", "PASTANE", 2025, "TZ01", "ahmet").Tamam);
        sunucu.Kapat();

        // Gönderilecek kayıt yoksa sunucuya gidilmez; gidilirse bağlantı hatası döner
        MobilDepo.Kurulum = new Kurulum(app);
        // A new Kurulum now passes the setup check that failed earlier, which shows that the
        // successful KurulumBaslat left its setup stored where Kurulum(app) reads it.
        assertTrue(MobilDepo.EntegrasyonBaslat(app).Tamam);
        assertFalse(MobilDepo.StokDokumGetir(app).Tamam);
    }

    @Test
    public void kurulumVerisiNesneDegilseHataDoner() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MobilDepo.Kurulum = new Kurulum(app);
        // Veri is Base64 of JSON whose Kurulum is null, so the frame and the Sonuc parse both
        // succeed and only the setup-data check can fail.
        String strVeri = Base64.getEncoder().encodeToString("{\"Kurulum\":null}".getBytes(StandardCharsets.UTF_8));

        // Sunucu yerine komutu alıp bu veriyi dönen karşı uç
        try (ServerSocket dinleyici = new ServerSocket(6302, 1, InetAddress.getByName("127.0.0.1"))) {
            new Thread(() -> {
                try (Socket karsi = dinleyici.accept()) {
                    // The command text is read and ignored; only the frame handshake has to finish
                    // before the canned reply goes out.
                    etc_nettools.receiveString(karsi);
                    etc_nettools.sendString(karsi, "{\"Tamam\":true,\"Hata\":\"\",\"Veri\":\"" + strVeri + "\"}");
                } catch (Throwable t) {
                    // Errors here are only printed, so a failure in this thread shows up as a
                    // wrong message in the assertion below.
                    t.printStackTrace();
                }
            }).start();
            assertEquals("Tanımsız kurulum verisi", MobilDepo.KurulumBaslat(app, "127.0.0.1", "PASTANE", 2025, "TZ01", "ahmet").Hata);
        }
    }
}
