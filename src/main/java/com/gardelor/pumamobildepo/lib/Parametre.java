/*
 * Represents one row of the Parametre table, identified by the pair Modul and Kod and holding a
 * text value Deger. It loads, inserts or updates, and deletes that row through a database the
 * caller supplies. Fields start as empty strings, so the getters return non-null until a row with
 * null columns is loaded.
 */
package com.gardelor.pumamobildepo.lib;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class Parametre {
    private String m_strModul;
    private String m_strKod;
    private String m_strDeger;

    public String getModul() { return m_strModul; }

    public String getKod() { return m_strKod; }

    public String getDeger() {
        return m_strDeger;
    }

    public void setDeger(String m_strDeger) {
        this.m_strDeger = m_strDeger;
    }

    public Parametre() {
        Init();
    }

    public Parametre(String _Modul, String _Kod) {
        Init();
        m_strModul = _Modul;
        m_strKod = _Kod;
    }

    /**
     * Loads the matching row, then sets Modul and Kod from the arguments, so a missing row still
     * yields an object keyed for Save with an empty value.
     */
    public Parametre(SQLiteDatabase db, String _Modul, String _Kod) {
        Init();

        String strAnd = " and Modul = ?";
        strAnd += " and Kod = ?";
        // Each clause is built with a leading " and "; substring(5) strips those five characters
        // from the first clause, leaving "Modul = ? and Kod = ?".
        strAnd = strAnd.substring(5);

        Load(db, strAnd, _Modul, _Kod);

        m_strModul = _Modul;
        m_strKod = _Kod;
    }

    private void Init() {
        m_strModul = "";
        m_strKod = "";
        m_strDeger = "";
    }

    /**
     * Statik bir sorgu ile nesne için veri al.
     *
     * @param db    Kaynak
     * @param where Filtre
     * @param args  Filtredeki ? yerine geçen değerler
     */
    public void Load(SQLiteDatabase db, String where, String... args) {
        // Fields are reset first, so no match leaves empty strings; when several rows match, only
        // the first is used.
        Init();

        Cursor objCursor = db.query("Parametre", null, where, args, "", "", "");
        if (objCursor.moveToNext()) {
            m_strModul = objCursor.getString(objCursor.getColumnIndex("Modul"));
            m_strKod = objCursor.getString(objCursor.getColumnIndex("Kod"));
            m_strDeger = objCursor.getString(objCursor.getColumnIndex("Deger"));
        }

        objCursor.close();
    }

    /**
     * Parametreyi tabloya kaydet; kayıt varsa günceller, yoksa ekler.
     *
     * @param db Kaynak
     */
    public void Save(SQLiteDatabase db) {
        // Önce olmadığına bir bakalım
        String strAnd = " and Modul = ?";
        strAnd += " and Kod=?";
        strAnd = strAnd.substring(5);
        String[] args = {m_strModul, m_strKod};

        // The key is looked up first so an existing row is updated and a new one inserted. The
        // check and the write are atomic only inside a caller's transaction, as Kurulum.Guncelle
        // provides.
        Boolean bVarmi = false;
        Cursor objCursor = db.query("Parametre", null, strAnd, args, "", "", "");
        if (objCursor.moveToNext()) bVarmi = true;

        objCursor.close();

        // Şimdi DB güncelle/ekle
        ContentValues cv = new ContentValues();

        cv.put("Modul", m_strModul);
        cv.put("Kod", m_strKod);
        cv.put("Deger", m_strDeger);

        if (bVarmi) {
            // The update changes every row with this key, so duplicate rows all receive the same
            // value.
            db.update("Parametre", cv, strAnd, args);
        } else {
            db.insert("Parametre", null, cv);
        }
    }

    /**
     * Parametreyi sil
     *
     * @param db Kaynak
     */
    public void Delete(SQLiteDatabase db) {
        String strAnd = " and Modul = ?";
        strAnd += " and Kod=?";
        strAnd = strAnd.substring(5);
        String[] args = {m_strModul, m_strKod};

        // Removes every row with this Modul and Kod; finding none is not an error.
        db.delete("Parametre", strAnd, args);
    }
}
