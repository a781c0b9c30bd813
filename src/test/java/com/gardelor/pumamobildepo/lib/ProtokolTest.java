/*
 * Exercises the wire protocol from the client side: a framed request to a running PumaSunucu, an
 * AES round trip with the shared key, and receiveList against a peer that sends one framed string.
 * The liste helper pairs a sending thread with a receiving socket on a free port, so each list
 * case uses its own connection.
 */
package com.gardelor.pumamobildepo.lib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pumasunucu.PumaSunucu;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ProtokolTest {

    private static final String ANAHTAR = "AES_KEY_PLACEHOLDER";

    @Test
    public void cerceveSunucuIleKonusur() throws Throwable {
        PumaSunucu sunucu = new PumaSunucu("stubs/puma-veri.json").Baslat();
        // The expected "Firma bulunamadı" shows that the server accepted the frame, the
        // pumaMobilDepo> prefix and the command, and failed only on the firm lookup.
        try (Socket socket = new Socket("127.0.0.1", PumaSunucu.PORT)) {
            etc_nettools.sendString(socket, "pumaMobilDepo>{\"Komut\":\"Kurulum\",\"Parametre\":{\"Firma\":\"Şube_2025\"}}");
            Sonuc sonuc = new Sonuc(etc_nettools.receiveString(socket));
            assertFalse(sonuc.Tamam);
            assertEquals("Firma bulunamadı", sonuc.Hata);
        } finally {
            sunucu.Kapat();
        }
    }

    @Test
    public void aesSifresiAyniAnahtarlaCozulur() throws Throwable {
        // The Turkish letters check that both directions agree on UTF-8 bytes, not just ASCII.
        String strSifreli = aes.encrypt("PUMA Data.Length=42 ğüşİ", ANAHTAR);
        assertEquals("PUMA Data.Length=42 ğüşİ", aes.decrypt(strSifreli, ANAHTAR));
    }

    /** Karşı uç etc_nettools.sendString ile gönderir, bu uç receiveList ile alır. */
    private ArrayList<String> liste(String strGonderilen) throws Throwable {
        // Port 0 lets the system pick a free port, which the client reads back with getLocalPort.
        try (ServerSocket dinleyici = new ServerSocket(0)) {
            Thread gonderen = new Thread(() -> {
                try (Socket karsi = dinleyici.accept()) {
                    etc_nettools.sendString(karsi, strGonderilen);
                } catch (Throwable t) {
                    // fail throws inside this thread, not in the test thread, so a send error
                    // shows up only through the value that receiveList returns.
                    fail(t.toString());
                }
            });
            gonderen.start();
            try (Socket socket = new Socket("127.0.0.1", dinleyici.getLocalPort())) {
                ArrayList<String> sonuc = etc_nettools.receiveList(socket, "Depolar", "HATA");
                // Joining after the read keeps the listener open until the sender is done with its
                // connection.
                gonderen.join();
                return sonuc;
            }
        }
    }

    @Test
    public void listeSayaciylaAlinir() throws Throwable {
        // The trailing Depolar:N element is a counter: it is dropped from the result and must
        // equal the number of items before it.
        assertEquals(Arrays.asList("TZ01", "D02"), liste("[\"TZ01\",\"D02\",\"Depolar:2\"]"));
        // Uzunluk bayt sayısıdır; çok baytlı harfler metni kısaltmaz
        assertEquals(Arrays.asList("Çörek", "Şube İç"), liste("[\"Çörek\",\"Şube İç\",\"Depolar:2\"]"));
        // A counter of 3 with two items, or a reply that is not a list at all, gives null instead
        // of a partial list.
        assertNull(liste("[\"TZ01\",\"D02\",\"Depolar:3\"]"));
        assertNull(liste("HATA: liste yok"));
    }
}
