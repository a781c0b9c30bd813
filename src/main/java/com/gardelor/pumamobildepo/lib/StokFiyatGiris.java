/*
 * Holds one price entry keyed by StokID, StokBirim, Bayat and Masa and reads, writes or deletes
 * the matching row of the StokFiyatGiris table. Load, Save and Delete each build the same kind of
 * WHERE text from the key, so an entry loaded with a key is saved back to and deleted from that
 * same row.
 */
package com.gardelor.pumamobildepo.lib;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class StokFiyatGiris {
    //Sınıf properties
    private Long m_lngStokID;
    private String m_strStokBirim;
    private Boolean m_blnBayat;
    private Boolean m_blnMasa;
    private Double m_dblFiyat;
    private Boolean m_blnEntegrasyon;

    //Sınıf Property Get/Set
    public Long getStokID() {
        return m_lngStokID;
    }

    public String getStokBirim() {
        return m_strStokBirim;
    }

    public Boolean getBayat() {
        return m_blnBayat;
    }

    public Boolean getMasa() {
        return m_blnMasa;
    }

    public Double getFiyat() {
        return m_dblFiyat;
    }

    public Boolean getEntegrasyon() {
        return m_blnEntegrasyon;
    }

    /**
     * Only Fiyat and Entegrasyon have setters; the key fields are fixed by a constructor or by
     * Load.
     */
    public void setFiyat(Double fiyat) {
        this.m_dblFiyat = fiyat;
    }

    public void setEntegrasyon(Boolean entegrasyon) {
        this.m_blnEntegrasyon = entegrasyon;
    }

    // Sınıf Metodlar
    public StokFiyatGiris() {
        Init();
    }


    public StokFiyatGiris(Long stokId, String stokBirim, Boolean blnBayat, Boolean blnMasa) {
        Init();

        m_lngStokID = stokId;
        m_strStokBirim = stokBirim;
        m_blnBayat = blnBayat;
        m_blnMasa = blnMasa;
    }

    /**
     * Loads the row matching the key, then writes the key arguments back, so when no row exists
     * the object keeps the given key with Fiyat 0 and Entegrasyon false.
     */
    public StokFiyatGiris(SQLiteDatabase dbl, Long stokId, String stokBirim, Boolean blnBayat, Boolean blnMasa) {
        Init();

        String str = "";

        // Tek tırnaklar SQL metni içinde kaçırılır
        str += " and StokBirim = '" + String.valueOf(stokBirim).replace("'", "''") + "'";
        str += " and StokID = " + stokId;
        str += (blnBayat) ? " and Bayat=1" : " and Bayat=0";
        str += (blnMasa) ? " and Masa=1" : " and Masa=0";
        // Each clause starts with " and " (five characters), and substring(5) strips the first
        // one, e.g. " and StokBirim = 'KG' and StokID = 7 and Bayat=0 and Masa=1" becomes
        // "StokBirim = 'KG' and StokID = 7 and Bayat=0 and Masa=1".
        str = str.substring(5);

        Load(dbl, str);

        m_lngStokID = stokId;
        m_strStokBirim = stokBirim;
        m_blnBayat = blnBayat;
        m_blnMasa = blnMasa;
    }

    /**
     * Defaults for a new entry and for a Load that finds no row.
     */
    private void Init() {
        m_lngStokID = 0L;
        m_strStokBirim = "";
        m_blnBayat = false;
        m_blnMasa = false;
        m_dblFiyat = 0d;
        m_blnEntegrasyon = false;
    }

    /**
     * Resets to defaults, then copies only the first matching row; further matches are ignored.
     * Integer flags become true when non-zero.
     */
    public void Load(SQLiteDatabase dbl, String kosul) {
        Init();

        Cursor cs = dbl.query("StokFiyatGiris", null, kosul, null, "", "", "");
        if (cs.moveToNext()) {
            m_strStokBirim = cs.getString(cs.getColumnIndex("StokBirim"));
            m_dblFiyat = cs.getDouble(cs.getColumnIndex("Fiyat"));
            m_lngStokID = cs.getLong(cs.getColumnIndex("StokID"));
            m_blnBayat = cs.getInt(cs.getColumnIndex("Bayat")) != 0;
            m_blnMasa = cs.getInt(cs.getColumnIndex("Masa")) != 0;

            m_blnEntegrasyon = cs.getInt(cs.getColumnIndex("Entegrasyon")) != 0;
        }

        cs.close();
    }

    /**
     * Updates the row with this key if one exists, otherwise inserts a new one, giving an
     * insert-or-update on the four-part key. The lookup compares Bayat and Masa with 1 and 0,
     * while the values are written through ContentValues as booleans.
     */
    public void Save(SQLiteDatabase dbl) {
        String str = "";
        str += " and StokBirim='" + String.valueOf(this.m_strStokBirim).replace("'", "''") + "'";
        str += " and StokID=" + this.m_lngStokID;
        str += (this.m_blnBayat) ? " and Bayat=1" : " and Bayat=0";
        str += (this.m_blnMasa) ? " and Masa=1" : " and Masa=0";

        str = str.substring(5);
        Boolean blnBulundu = false;

        Cursor cs = dbl.query("StokFiyatGiris", null, str, null, "", "", "");
        if (cs.moveToNext())
            blnBulundu = true;

        cs.close();

        ContentValues cv = new ContentValues();

        cv.put("StokBirim", this.m_strStokBirim);
        cv.put("Fiyat", this.m_dblFiyat);
        cv.put("StokID", this.m_lngStokID);
        cv.put("Bayat", this.m_blnBayat);
        cv.put("Masa", this.m_blnMasa);
        cv.put("Entegrasyon", this.m_blnEntegrasyon);

        if (blnBulundu)
            dbl.update("StokFiyatGiris", cv, str, null);
        else
            dbl.insert("StokFiyatGiris", null, cv);
    }

    /**
     * Removes every row with this key, using the same clause as Save.
     */
    public void Delete(SQLiteDatabase dbl) {
        String str = "";
        str += " and StokBirim='" + String.valueOf(this.m_strStokBirim).replace("'", "''") + "'";
        str += " and StokID=" + this.m_lngStokID;
        str += (this.m_blnBayat) ? " and Bayat=1" : " and Bayat=0";
        str += (this.m_blnMasa) ? " and Masa=1" : " and Masa=0";

        str = str.substring(5);

        dbl.delete("StokFiyatGiris", str, null);
    }
}
