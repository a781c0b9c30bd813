/*
 * Covers StokData: parsing a stock with its units and barcodes from JSON, the stock and price
 * texts, the filter over MobilDepo.StokDokum, and saving a list to the database and reading it
 * back. STOK is the base record, and each case derives a variant by string replacement, so every
 * replaced fragment must match STOK exactly.
 */
package com.gardelor.pumamobildepo.lib;

import android.app.Application;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StokDataTest {

    /**
     * TazeGiris 12 minus TazeCikis 4.5 gives a fresh balance of 7.5, and BayatGiris 1 minus
     * BayatCikis 3.5 gives -2.5. The single unit has Ondalik 1 and four distinct prices, so each
     * price-flag combination can be told apart.
     */
    private static final String STOK = "{\"ID\":7,\"Tip\":\"Mamul\",\"Kod\":\"KEK100\",\"Isim\":\"Kek 8690\",\"Birim\":\"ADET\","
            + "\"TazeGiris\":12,\"TazeCikis\":4.5,\"BayatGiris\":1,\"BayatCikis\":3.5,"
            + "\"Birimler\":[{\"Birim\":\"ADET\",\"Ondalik\":1,\"TazeFiyat\":1,\"TazeFiyatMasa\":2,\"BayatFiyat\":3,\"BayatFiyatMasa\":4}],"
            + "\"Barkodlar\":[{\"StokBirim\":\"ADET\",\"Barkod\":\"111\"}]}";

    private static StokData stok(String strJson) throws Exception {
        return StokData.parseJSON(new JSONObject(strJson));
    }

    @Test
    public void parseJSONEksikVeriyiReddeder() throws Exception {
        StokData sd = stok(STOK);
        // The units and barcodes take the stock's ID 7, although their own JSON entries carry
        // none.
        assertEquals(Long.valueOf(7), sd.Birimler.get(0).getStokID());
        assertEquals(Long.valueOf(7), sd.Barkodlar.get(0).getStokID());
        assertEquals(1, sd.Barkodlar.getList().size());

        // Each required field is removed in turn. Fields without a trailing comma are swapped for
        // an unrelated key so the JSON stays valid. String.replace changes every occurrence, so
        // the Birim case also strips the Birim of the unit entry.
        for (String strAlan : new String[]{"\"ID\":7", "\"Tip\":\"Mamul\"", "\"Kod\":\"KEK100\"", "\"Birim\":\"ADET\","})
            assertNull(strAlan, stok(STOK.replace(strAlan, strAlan.endsWith(",") ? "" : "\"X\":0")));
        // An ID of 0 counts as missing.
        assertNull(stok(STOK.replace("\"ID\":7", "\"ID\":0")));
        // A unit without Birim, a barcode with empty text, or a null Birimler with the array moved
        // under another key each reject the whole stock.
        assertNull(stok(STOK.replace("{\"Birim\":\"ADET\",\"Ondalik\"", "{\"Ondalik\"")));
        assertNull(stok(STOK.replace("\"Barkod\":\"111\"", "\"Barkod\":\"\"")));
        assertNull(stok(STOK.replace("\"Birimler\":[", "\"Birimler\":null,\"X\":[")));

        // One invalid element makes the array parse return null rather than a shorter list; an
        // empty array gives an empty list.
        JSONArray arr = new JSONArray("[" + STOK + ",{\"ID\":8}]");
        assertNull(StokData.parseJSON(arr));
        assertEquals(0, StokData.parseJSON(new JSONArray()).size());
    }

    @Test
    public void mevcutVeFiyatYazilari() throws Exception {
        StokData sd = stok(STOK);
        // A balance of 0 gives empty text. A positive amount gets (G); a negative one gets (C)
        // with the sign dropped. The number is formatted to the main unit's Ondalik, one digit
        // here.
        assertEquals(7.5, sd.TazeMevcut(), 0);
        assertEquals("(G) 7.5", sd.TazeMevcutYazi());
        assertEquals("(C) 2.5", sd.BayatMevcutYazi());
        assertEquals("", sd.MevcutYazi(0));

        // Ana birim yoksa 2 ondalık
        StokData birimsiz = stok(STOK.replace("\"Birim\":\"ADET\",\"Ondalik\"", "\"Birim\":\"KOLI\",\"Ondalik\""));
        assertEquals("(C) 3.50", birimsiz.MevcutYazi(-3.5));

        // The second argument picks the Masa prices and the third the Bayat ones: (false,false)=1,
        // (true,false)=2, (false,true)=3, (true,true)=4. An unknown unit gives 0, and the price
        // text uses five decimals.
        assertEquals(1, sd.MevcutFiyat("ADET", false, false), 0);
        assertEquals(2, sd.MevcutFiyat("ADET", true, false), 0);
        assertEquals(3, sd.MevcutFiyat("ADET", false, true), 0);
        assertEquals(4, sd.MevcutFiyat("ADET", true, true), 0);
        assertEquals(0, sd.MevcutFiyat("KOLI", false, false), 0);
        assertEquals("4.00000", sd.MevcutFiyatYazi("ADET", true, true));
    }

    @Test
    public void filtreKodIsimVeBarkodaBakar() throws Exception {
        StokData kek = stok(STOK);
        // corek's barcode 8690 also appears in kek's name, so a search for 8690 matches kek by
        // name and corek by barcode.
        StokData corek = stok(STOK.replace("\"ID\":7", "\"ID\":9").replace("KEK100", "CRK200")
                .replace("Kek 8690", "Çikolatalı Çörek İncirli").replace("\"111\"", "\"8690\""));
        // With no dump loaded, filtering returns an empty list instead of failing.
        MobilDepo.StokDokum = null;
        assertEquals(0, StokData.Filtrele("kek").size());

        MobilDepo.StokDokum = new ArrayList<>(Arrays.asList(kek, corek));
        // "ke" would match kek's code and name yet gives nothing, so two letters are too short to
        // search. "kek1" matches KEK100 regardless of case, and Ç, Ö and İ match their other case.
        assertEquals(0, StokData.Filtrele("ke").size());
        assertEquals(Arrays.asList(kek), StokData.Filtrele("kek1"));
        assertEquals(Arrays.asList(corek), StokData.Filtrele("ÇÖREK"));
        assertEquals(Arrays.asList(corek), StokData.Filtrele("çikolata"));
        assertEquals(Arrays.asList(corek), StokData.Filtrele("incir"));
        // Tam barkod, isimle eşleşen önceki stoğu da listeden atar
        assertEquals(Arrays.asList(corek), StokData.Filtrele("8690"));
    }

    @Test
    public void guncelleGecersizleriAtlarVeDokumKodaGoreOkur() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // kek gets an extra KOLI unit that carries stock ID 99. gecersiz, built from an empty
        // string, is expected to be skipped by Guncelle.
        StokData kek = stok(STOK);
        kek.Birimler.add(new StokBirim(99L, "KOLI"));
        StokData gecersiz = new StokData("");
        StokData abc = stok(STOK.replace("\"ID\":7", "\"ID\":3").replace("KEK100", "ABC300"));

        assertTrue(StokData.Guncelle(app, new Date(), new ArrayList<>(Arrays.asList(kek, gecersiz, abc))).Tamam);
        ArrayList<StokData> dokum = StokData.Dokum(app);
        // Only two stocks are stored, and Dokum returns them ordered by code, so ABC300 comes
        // first.
        assertEquals(2, dokum.size());
        assertEquals("ABC300", dokum.get(0).Stok.getKod());
        // The KOLI unit tagged with stock ID 99 is not read back under kek.
        assertEquals(1, dokum.get(1).Birimler.getList().size());
        assertNotNull(dokum.get(1).AnaBirim());
        assertEquals(1, dokum.get(1).Barkodlar.getList().size());

        // A null update time is rejected even when the list is valid.
        assertEquals("Tanımsız kaynak bilgisi", StokData.Guncelle(app, null, dokum).Hata);
    }
}
