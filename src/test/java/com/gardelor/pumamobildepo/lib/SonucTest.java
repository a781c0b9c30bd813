/*
 * Checks how Sonuc parses a reply JSON: Veri is Base64-decoded as UTF-8, escaped Unicode in Hata
 * is read back, and malformed replies become failures that carry a message.
 */
package com.gardelor.pumamobildepo.lib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SonucTest {

    @Test
    public void cevapCozulur() {
        // "{"a":"ğ"}" UTF-8 olarak Base64
        Sonuc sonuc = new Sonuc("{\"Tamam\":true,\"Hata\":\"\",\"Veri\":\"eyJhIjoixJ8ifQ==\"}");
        assertTrue(sonuc.Tamam);
        assertEquals("{\"a\":\"ğ\"}", sonuc.Veri);

        sonuc = new Sonuc("{\"Tamam\":false,\"Hata\":\"Depo bulunamad\\u0131\",\"Veri\":\"\"}");
        assertFalse(sonuc.Tamam);
        assertEquals("Depo bulunamadı", sonuc.Hata);
        assertEquals("", sonuc.Veri);
    }

    @Test
    public void bozukCevapHataliOlur() {
        Sonuc sonuc = new Sonuc("PUMA");
        assertFalse(sonuc.Tamam);
        assertFalse(sonuc.Hata.isEmpty());

        // A reply without Hata counts as malformed even though Tamam is true, and the message
        // names the missing field.
        sonuc = new Sonuc("{\"Tamam\":true,\"Veri\":\"\"}");
        assertFalse(sonuc.Tamam);
        assertTrue(sonuc.Hata.contains("Hata"));

        // An empty message is replaced by the default text from Hatali.
        assertEquals("Bilimeyen bir hata oluştu", Sonuc.Hatali("").Hata);
    }
}
