/*
 * Keeps an in-memory list of Parametre rows read from the Parametre table with a raw SQL filter
 * and order. It also offers list-style access and lookups by the Modul and Kod pair. Each Load
 * rebuilds the list, and the lookups scan it in order.
 */
package com.gardelor.pumamobildepo.lib;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ParametreList {
    private List<Parametre> m_objList = null;

    /**
     * Parametre Listesi nesnesi
     */
    public ParametreList() {
        m_objList = new ArrayList<>();
    }

    /**
     * Parametre Listesi nesnesi
     *
     * @param sqdb   Sql Database
     * @param where  Filtre
     * @param ordBy  Sıralama
     */
    public ParametreList(SQLiteDatabase sqdb, String where, String ordBy) {
        m_objList = new ArrayList<>();

        Load(sqdb, where, ordBy);
    }

    public void Load(SQLiteDatabase sqdb, String where, String ordBy) {
        // Clearing first makes a repeated Load replace the list rather than append to it.
        m_objList.clear();

        // where is passed without arguments, so it must be complete SQL such as "Modul='Kurulum'";
        // an empty ordBy leaves the row order to SQLite.
        Cursor objCursor = sqdb.query("Parametre", null, where, null, "", "", ordBy);
        while (objCursor.moveToNext()) {
            String strModul = objCursor.getString(objCursor.getColumnIndex("Modul"));
            String strKod = objCursor.getString(objCursor.getColumnIndex("Kod"));

            // Each row becomes a detached Parametre, and changing it touches the database only
            // when Save is called.
            Parametre objParametre = new Parametre(strModul, strKod);
            objParametre.setDeger(objCursor.getString(objCursor.getColumnIndex("Deger")));

            m_objList.add(objParametre);
        }
        objCursor.close();
    }

    public List<Parametre> getList() {
        return m_objList;
    }

    public void clear() {
        m_objList.clear();
    }

    public void add(Parametre object) {
        m_objList.add(object);
    }

    public void add(int index, Parametre object) {
        m_objList.add(index, object);
    }

    public void remove(int index) {
        m_objList.remove(index);
    }

    public void remove(Parametre object) {
        m_objList.remove(object);
    }

    public Parametre get(int index) {
        return m_objList.get(index);
    }

    /**
     * Linear scan that returns the first item whose Modul and Kod both equal the arguments, or
     * null when none does; the comparison throws if a stored Modul or Kod is null.
     */
    public Parametre get(String Modul, String Kod) {
        for (Parametre objItem : m_objList) {
            boolean bYok = false;
            if (!objItem.getModul().equals(Modul)) bYok = true;
            if (!objItem.getKod().equals(Kod)) bYok = true;

            if (!bYok) return objItem;
        }
        return null;
    }

    public int indexOf(Parametre Parametre) {
        return m_objList.indexOf(Parametre);
    }

    public int indexOf(String Modul, String Kod) {
        for (Parametre objItem : m_objList) {
            boolean bYok = false;
            if (!objItem.getModul().equals(Modul)) bYok = true;
            if (!objItem.getKod().equals(Kod)) bYok = true;

            // Parametre does not override equals, so indexOf matches this same object and returns
            // its current position; no match returns -1 below.
            if (!bYok) return m_objList.indexOf(objItem);
        }
        return -1;
    }
}
