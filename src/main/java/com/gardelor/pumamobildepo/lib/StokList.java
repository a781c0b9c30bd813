/*
 * Loads rows of the local Stok table into an in-memory list, using a caller-supplied WHERE text
 * and ORDER BY text, and finds entries by position or by Kod. StokData.Dokum calls it with an
 * empty condition and Kod ordering to read every stock.
 */
package com.gardelor.pumamobildepo.lib;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class StokList {

    private List<Stok> m_objList;

    public StokList() {
        m_objList = new ArrayList<Stok>();
    }

    public StokList(SQLiteDatabase dbh, String kosul, String siralama) {
        m_objList = new ArrayList<Stok>();
        Load(dbh, kosul, siralama);
    }

    /**
     * Clears the list, then builds one Stok per row from its Kod and copies the remaining columns
     * onto it, so the list reflects only the latest query.
     */
    public void Load(SQLiteDatabase dbh, String kosul, String siralama) {
        m_objList.clear();

        Cursor cs = dbh.query("Stok", null, kosul, null, "", "", siralama);
        while (cs.moveToNext()) {
            String kod = cs.getString(cs.getColumnIndex("Kod"));

            Stok stok = new Stok(kod);

            stok.setTip(cs.getString(cs.getColumnIndex("Tip")));
            stok.setIsim(cs.getString(cs.getColumnIndex("Isim")));
            stok.setPOSIsim(cs.getString(cs.getColumnIndex("POSIsim")));
            stok.setBirim(cs.getString(cs.getColumnIndex("Birim")));
            stok.setTazeGiris(cs.getDouble(cs.getColumnIndex("TazeGiris")));
            stok.setTazeCikis(cs.getDouble(cs.getColumnIndex("TazeCikis")));
            stok.setBayatGiris(cs.getDouble(cs.getColumnIndex("BayatGiris")));
            stok.setBayatCikis(cs.getDouble(cs.getColumnIndex("BayatCikis")));
            stok.setID(cs.getLong(cs.getColumnIndex("ID")));

            m_objList.add(stok);
        }

        cs.close();
    }


    /**
     * Returns the backing list itself, not a copy.
     */
    public List<Stok> getList() {
        return m_objList;
    }

    public void clear() {
        m_objList.clear();
    }

    public void add(Stok item) {
        m_objList.add(item);
    }

    public void add(int index, Stok item) {
        m_objList.add(index, item);
    }

    public void remove(int index) {
        m_objList.remove(index);
    }

    public void remove(Stok item) {
        m_objList.remove(item);
    }

    public Stok get(int index) {
        return m_objList.get(index);
    }

    /**
     * Returns the first stock whose Kod equals the argument exactly, case included, or null when
     * none does.
     */
    public Stok get(String Kod) {
        for (Stok item : m_objList) {
            Boolean blnBulundu = true;

            blnBulundu = blnBulundu && (item.getKod().equals(Kod));

            if (blnBulundu) {
                return item;
            }
        }

        return null;
    }


    public int indexOf(Stok item) {
        return m_objList.indexOf(item);
    }

    /**
     * Position of the first stock with this Kod, or -1 when none matches.
     */
    public int indexOf(String Kod) {
        for (Stok item : m_objList) {
            Boolean blnBulundu = true;

            blnBulundu = blnBulundu && (item.getKod().equals(Kod));

            if (blnBulundu) {
                return m_objList.indexOf(item);
            }
        }

        return -1;
    }

}
