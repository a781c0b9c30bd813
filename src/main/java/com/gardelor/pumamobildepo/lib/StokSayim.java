/*
 * Maps one row of the local SQLite table StokSayim to an object whose key is the triple StokBirim,
 * StokID and Bayat, with Miktar1, Miktar2 and Entegrasyon as the values it carries. Init resets
 * every field to a default. Load fills the fields from the first row a WHERE clause matches. Save
 * and Delete rebuild a WHERE from the current triple to update, insert or remove that row. The
 * triple has no setters, so it stays fixed once a constructor or Load has set it.
 */
package com.gardelor.pumamobildepo.lib;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class StokSayim {
	private Long m_lngStokID;
	private String m_strStokBirim;
	private Boolean m_blnBayat;
	private Double m_dblMiktar1;
	private Double m_dblMiktar2;
	private Boolean m_blnEntegrasyon;

	public Long getStokID() {
		return m_lngStokID;
	}

	public String getStokBirim() {
		return m_strStokBirim;
	}

	public Boolean getBayat() {
		return m_blnBayat;
	}

	public Double getMiktar1() {
		return m_dblMiktar1;
	}

	public Double getMiktar2() {
		return m_dblMiktar2;
	}

	public Boolean getEntegrasyon() {
		return m_blnEntegrasyon;
	}

	public void setMiktar1(Double dblMiktar1) {
		m_dblMiktar1 = dblMiktar1;
	}

	public void setMiktar2(Double dblMiktar2) {
		m_dblMiktar2 = dblMiktar2;
	}

	public void setEntegrasyon(Boolean blnEntegrasyon) {
		m_blnEntegrasyon = blnEntegrasyon;
	}

	public StokSayim() {
		Init();
	}

	public StokSayim(Long lngStokID, String strStokBirim, Boolean blnBayat) {
		Init();
		m_lngStokID = lngStokID;
		m_strStokBirim = strStokBirim;
		m_blnBayat = blnBayat;
	}

	/**
	 * Looks the row up by its key, then writes the key back after Load. A missing row therefore
	 * still yields an object with this key and zero amounts, which Save will insert.
	 */
	public StokSayim(SQLiteDatabase db, Long lngStokID, String strStokBirim, Boolean blnBayat) {
		Init();
		String strWhere = "";

		// Every clause starts with " and ", and the first five characters are cut off afterwards.
		// With unit KG, ID 7 and Bayat false, this gives StokBirim = 'KG' and StokID = 7 and
		// Bayat=0. Single quotes are doubled, so O'X becomes 'O''X', and a null unit becomes the
		// text null.
		strWhere += " and StokBirim = '" + String.valueOf(strStokBirim).replace("'", "''") + "'";
		strWhere += " and StokID = " + lngStokID;
		if(blnBayat) {
			strWhere += " and Bayat=1";
		} else {
			strWhere += " and Bayat=0";
		}
		strWhere = strWhere.substring(5);

		Load(db, strWhere);

		m_lngStokID = lngStokID;
		m_strStokBirim = strStokBirim;
		m_blnBayat = blnBayat;

	}

	private void Init() {
		m_lngStokID = 0L;
		m_strStokBirim = "";
		m_blnBayat = false;
		m_dblMiktar1 = 0.0;
		m_dblMiktar2 = 0.0;
		m_blnEntegrasyon = false;
	}

	public void Load(SQLiteDatabase db, String strWhere) {
		// Resets first, so when nothing matches the fields hold defaults rather than values from
		// an earlier load. Only the first matching row is read.
		Init();

		Cursor cur = db.query(
				"StokSayim",
				null,
				strWhere,
				null,
				"",
				"",
				"");

		if(cur.moveToNext()) {
			m_strStokBirim = cur.getString(cur.getColumnIndex("StokBirim"));
			m_dblMiktar1 = cur.getDouble(cur.getColumnIndex("Miktar1"));
			m_dblMiktar2 = cur.getDouble(cur.getColumnIndex("Miktar2"));
			m_lngStokID = cur.getLong(cur.getColumnIndex("StokID"));
			// Flags are stored as integers; any nonzero value reads as true, matching the 1 or 0
			// that Save writes for a Boolean.
			m_blnBayat = cur.getInt(cur.getColumnIndex("Bayat")) != 0;
			m_blnEntegrasyon = cur.getInt(cur.getColumnIndex("Entegrasyon")) != 0;
		}
		cur.close();
	}

	public void Save(SQLiteDatabase db) {
		boolean blnKayit = false;
		String strWhere = "";
		ContentValues cv = new ContentValues();

		strWhere += " and StokBirim='" + String.valueOf(m_strStokBirim).replace("'", "''") + "'";
		strWhere += " and StokID=" + m_lngStokID;
		if(m_blnBayat) {
			strWhere += " and Bayat=1";
		} else {
			strWhere += " and Bayat=0";
		}
		strWhere = strWhere.substring(5);

		Cursor cur = db.query(
				"StokSayim",
				null,
				strWhere,
				null,
				"",
				"",
				"");

		if(cur.moveToNext()) {
			blnKayit = true;
		} else {
			blnKayit = false;
		}
		cur.close();

		cv.put("StokBirim", m_strStokBirim);
		cv.put("Miktar1", m_dblMiktar1);
		cv.put("Miktar2", m_dblMiktar2);
		cv.put("StokID", m_lngStokID);
		cv.put("Bayat", m_blnBayat);
		cv.put("Entegrasyon", m_blnEntegrasyon);

		// Updates when a row with this key already exists and inserts otherwise; the update uses
		// the same key WHERE that the existence check used.
		if (blnKayit) {
			db.update("StokSayim", cv, strWhere, null);
		} else {
			db.insert("StokSayim", null, cv);
		}
	}

	public void Delete(SQLiteDatabase db) {
		String strWhere = "";

		strWhere += " and StokBirim='" + String.valueOf(m_strStokBirim).replace("'", "''") + "'";
		strWhere += " and StokID=" + m_lngStokID;
		if(m_blnBayat) {
			strWhere += " and Bayat=1";
		} else {
			strWhere += " and Bayat=0";
		}
		strWhere = strWhere.substring(5);

		db.delete("StokSayim", strWhere, null);
	}

}
