/*
 * Saves, reloads and deletes a Parametre in the local SQLite database, using a code that contains
 * an apostrophe.
 */
package com.gardelor.pumamobildepo.lib;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Parametre'nin modül ve kodu filtreye değer olarak girer. */
@RunWith(RobolectricTestRunner.class)
public class ParametreTest {

    @Test
    public void kesmeIsaretliKodKaydedilirOkunurSilinir() {
        SQLiteDatabase db = new DBLocal(RuntimeEnvironment.getApplication()).getWritableDatabase();

        Parametre objP = new Parametre("Kurulum", "Kullanici'Notu");
        objP.setDeger("1");
        objP.Save(db);
        assertEquals("1", new Parametre(db, "Kurulum", "Kullanici'Notu").getDeger());

        objP.Delete(db);
        // After Delete, loading the same key gives an empty value rather than null or an
        // exception.
        assertEquals("", new Parametre(db, "Kurulum", "Kullanici'Notu").getDeger());
        db.close();
    }
}
