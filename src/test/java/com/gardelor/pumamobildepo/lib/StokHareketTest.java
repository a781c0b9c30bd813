/*
 * Tests StokSayim and StokFiyatGiris persistence on a writable local database that is opened
 * before each test and closed after it. A constructor taking db loads the row for its key or
 * starts empty, and Save inserts or updates that single row. The list classes load rows by a WHERE
 * fragment and look them up by key.
 */
package com.gardelor.pumamobildepo.lib;

import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** StokSayim ve StokFiyatGiris kayıt kuralları: anahtar başına tek satır, güncelleme ve silme. */
@RunWith(RobolectricTestRunner.class)
public class StokHareketTest {

    private SQLiteDatabase db;

    @Before
    public void ac() {
        db = new DBLocal(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    @After
    public void kapat() {
        db.close();
    }

    @Test
    public void sayimAnahtarBasinaTekSatirdir() {
        // The code K'G contains an apostrophe, so lookup and save must pass it safely. The first
        // load finds no row and gives Miktar2 0.
        StokSayim taze = new StokSayim(db, 5L, "K'G", false);
        assertEquals(0.0, taze.getMiktar2(), 0);
        taze.setMiktar1(4.0);
        taze.setMiktar2(4.0);
        taze.Save(db);
        taze.setMiktar2(6.5);
        taze.setEntegrasyon(true);
        // The second Save updates the same row instead of adding one, as the two-row count below
        // shows.
        taze.Save(db);

        // The same stock and code with Bayat true is a separate key, so this object, built without
        // a db lookup, becomes a second row.
        StokSayim bayat = new StokSayim(5L, "K'G", true);
        bayat.setMiktar2(1.0);
        bayat.Save(db);

        StokSayimList lst = new StokSayimList(db, "StokID=5", "");
        assertEquals(2, lst.getList().size());
        StokSayim okunan = new StokSayim(db, 5L, "K'G", false);
        assertEquals(6.5, okunan.getMiktar2(), 0);
        assertTrue(okunan.getEntegrasyon());
        assertEquals(1.0, lst.get(5L, "K'G", true).getMiktar2(), 0);
        // Only the bayat row still has Entegrasyon 0, because the taze row was flagged.
        assertEquals(1, new StokSayimList(db, "Entegrasyon=0", "").getList().size());

        okunan.Delete(db);
        // An empty filter reloads every row, and only the bayat row remains.
        lst.Load(db, "", "");
        assertEquals(1, lst.getList().size());
        assertTrue(lst.get(0).getBayat());
    }

    @Test
    public void fiyatGirisiMasaVeBayataGoreAyrilir() {
        // i runs from 0 to 3: i>=2 sets the first flag, an odd i sets the second, and the price is
        // 10+i. So (true,true) gets 13 and (false,true) gets 11.
        for (int i = 0; i < 4; i++) {
            StokFiyatGiris giris = new StokFiyatGiris(db, 5L, "ADET", i >= 2, i % 2 == 1);
            giris.setFiyat(10.0 + i);
            giris.Save(db);
        }
        StokFiyatGiris masaBayat = new StokFiyatGiris(db, 5L, "ADET", true, true);
        assertEquals(13.0, masaBayat.getFiyat(), 0);
        masaBayat.setFiyat(20.0);
        masaBayat.Save(db);

        StokFiyatGirisList lst = new StokFiyatGirisList(db, "StokID=5", "");
        assertEquals(4, lst.getList().size());
        assertEquals(20.0, lst.get(5L, "ADET", true, true).getFiyat(), 0);
        assertEquals(11.0, lst.get(5L, "ADET", false, true).getFiyat(), 0);

        masaBayat.Delete(db);
        lst.Load(db, "StokID=5", "");
        assertEquals(3, lst.getList().size());
        assertEquals(-1, lst.indexOf(5L, "ADET", true, true));
        // Entegrasyon was never set on these rows, so it reads back false.
        assertFalse(lst.get(5L, "ADET", true, false).getEntegrasyon());
    }
}
