/*
 * Keeps an in-memory list of StokFiyatGiris entries, filled from the StokFiyatGiris table by Load
 * with a caller-supplied WHERE text and ORDER BY text. Entries are found by position or by the
 * four-part key of StokID, StokBirim, Bayat and Masa.
 */
package com.gardelor.pumamobildepo.lib;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class StokFiyatGirisList {

    private List<StokFiyatGiris> m_objList;

    public StokFiyatGirisList() {
        m_objList = new ArrayList<StokFiyatGiris>();
    }

    public StokFiyatGirisList(SQLiteDatabase dbh, String kosul, String siralama) {
        m_objList = new ArrayList<StokFiyatGiris>();
        Load(dbh, kosul, siralama);
    }

    /**
     * Replaces the current contents; each row becomes an entry built with the key constructor and
     * then given its Fiyat and Entegrasyon, so no extra query runs per row.
     */
    public void Load(SQLiteDatabase dbh, String kosul, String siralama) {
        m_objList.clear();

        Cursor cs = dbh.query("StokFiyatGiris", null, kosul, null, "", "", siralama);

        while (cs.moveToNext()) {
            String strStokBirim = cs.getString(cs.getColumnIndex("StokBirim"));
            Long lngStokID = cs.getLong(cs.getColumnIndex("StokID"));
            Boolean blnBayat = cs.getInt(cs.getColumnIndex("Bayat")) != 0;
            Boolean blnMasa = cs.getInt(cs.getColumnIndex("Masa")) != 0;

            StokFiyatGiris sfg = new StokFiyatGiris(lngStokID, strStokBirim, blnBayat, blnMasa);
            sfg.setFiyat(cs.getDouble(cs.getColumnIndex("Fiyat")));
            sfg.setEntegrasyon(cs.getInt(cs.getColumnIndex("Entegrasyon")) != 0);

            m_objList.add(sfg);
        }

        cs.close();
    }

    /**
     * Returns the backing list itself, so changes made through it affect this object.
     */
    public List<StokFiyatGiris> getList() {
        return m_objList;
    }

    public void clear() {
        m_objList.clear();
    }

    public void add(StokFiyatGiris sfg) {
        m_objList.add(sfg);
    }

    public void add(int idx, StokFiyatGiris sfg) {
        m_objList.add(idx, sfg);
    }

    public void remove(int index) {
        m_objList.remove(index);
    }

    public void remove(StokFiyatGiris item) {
        m_objList.remove(item);
    }

    public StokFiyatGiris get(int index) {
        return m_objList.get(index);
    }

    /**
     * Linear search returning the first entry whose four key values all equal the arguments, or
     * null. Comparison uses equals on the boxed values, so StokBirim must match exactly, including
     * case.
     */
    public StokFiyatGiris get(Long StokID, String StokBirim, Boolean Bayat, Boolean Masa) {
        for (StokFiyatGiris item : m_objList) {
            Boolean blnBulundu = true;

            blnBulundu = blnBulundu && (item.getStokID().equals(StokID));
            blnBulundu = blnBulundu && (item.getStokBirim().equals(StokBirim));
            blnBulundu = blnBulundu && (item.getBayat().equals(Bayat));
            blnBulundu = blnBulundu && (item.getMasa().equals(Masa));

            if (blnBulundu)
                return item;
        }

        return null;
    }

    public int indexOf(StokFiyatGiris item) {
        return m_objList.indexOf(item);
    }

    /**
     * Same search as the key get, returning the position of the first match or -1 when none
     * matches.
     */
    public int indexOf(Long StokID, String StokBirim, Boolean Bayat, Boolean Masa) {
        for (StokFiyatGiris item : m_objList) {
            Boolean blnBulundu = true;

            blnBulundu = blnBulundu && (item.getStokID().equals(StokID));
            blnBulundu = blnBulundu && (item.getStokBirim().equals(StokBirim));
            blnBulundu = blnBulundu && (item.getBayat().equals(Bayat));
            blnBulundu = blnBulundu && (item.getMasa().equals(Masa));

            if (blnBulundu)
                return m_objList.indexOf(item);
        }

        return -1;
    }
}
