/*
 * Maps one StokBirim row, identified by Birim and StokID, to an object holding Carpan, Bolen,
 * Degisken, Ondalik and four price fields. Init gives every number zero, Degisken false and
 * Ondalik 2, and Load overwrites them from the first matching row. Save updates the row with the
 * same key or inserts one, and Delete removes rows with that key. The key fields have no setters
 * and come only from a constructor or Load.
 */
package com.gardelor.pumamobildepo.lib;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class StokBirim
{
	private Long m_lngStokID;
	public Long getStokID() { return m_lngStokID; }

	private String m_strBirim;
	public String getBirim() { return m_strBirim; }

	private Double m_dblCarpan;
	public Double getCarpan() { return m_dblCarpan; }

	private Double m_dblBolen;
	public Double getBolen() { return m_dblBolen; }

	private Boolean m_blnDegisken;
	public Boolean getDegisken() { return m_blnDegisken; }

	private Integer m_intOndalik;
	public Integer getOndalik() { return m_intOndalik; }

	private Double m_dblTazeFiyat;
	public Double getTazeFiyat() { return m_dblTazeFiyat; }

	private Double m_dblTazeFiyatMasa;
	public Double getTazeFiyatMasa() { return m_dblTazeFiyatMasa; }

	private Double m_dblBayatFiyat;
	public Double getBayatFiyat() { return m_dblBayatFiyat; }

	private Double m_dblBayatFiyatMasa;
	public Double getBayatFiyatMasa() { return m_dblBayatFiyatMasa; }

	public void setCarpan(Double value) { m_dblCarpan = value; }
	public void setBolen(Double value) { m_dblBolen = value; }
	public void setDegisken(Boolean value) { m_blnDegisken = value; }
	public void setOndalik(Integer value) { m_intOndalik = value; }
	public void setTazeFiyat(Double value) { m_dblTazeFiyat = value; }
	public void setTazeFiyatMasa(Double value) { m_dblTazeFiyatMasa = value; }
	public void setBayatFiyat(Double value) { m_dblBayatFiyat = value; }
	public void setBayatFiyatMasa(Double value) { m_dblBayatFiyatMasa = value; }

	public StokBirim()
	{
		Init();
	}

	public StokBirim(Long stokID, String birim)
	{
		Init();
		m_lngStokID = stokID;
		m_strBirim = birim;
		
	}

	/**
	 * Loads by Birim and StokID, then assigns both from the arguments. The key is therefore set
	 * even when no row matched, and a later Save would insert.
	 */
	public StokBirim(SQLiteDatabase db, Long stokID, String birim)
	{
		Init();
		// Quotes in Birim are doubled, and substring(5) drops the leading " and ". For birim KG
		// and stokID 3 the condition is Birim = 'KG' and StokID = 3.
		String where = " and Birim = '";
		where += String.valueOf(birim).replace("'", "''");
		where += "'";
		where += (" and StokID = " + stokID);
		Load(db, where.substring(5));
		m_lngStokID = stokID;
		m_strBirim = birim;
	}

	private void Init()
	{
		m_lngStokID = 0L;
		m_strBirim = "";
		m_dblCarpan = 0.0;
		m_dblBolen = 0.0;
		m_blnDegisken = false;
		// Ondalik starts at 2, while the other numeric fields start at zero.
		m_intOndalik = 2;
		m_dblTazeFiyat = 0.0;
		m_dblTazeFiyatMasa = 0.0;
		m_dblBayatFiyat = 0.0;
		m_dblBayatFiyatMasa = 0.0;
	}

	public void Load(SQLiteDatabase db, String sqlWhere)
	{
		Init();
		Cursor cursor = db.query("StokBirim", null, sqlWhere, null, "", "", "");
		if(cursor.moveToNext())
		{
			m_strBirim = cursor.getString(cursor.getColumnIndex("Birim"));
			m_dblCarpan = cursor.getDouble(cursor.getColumnIndex("Carpan"));
			m_dblBolen = cursor.getDouble(cursor.getColumnIndex("Bolen"));
			m_dblTazeFiyat = cursor.getDouble(cursor.getColumnIndex("TazeFiyat"));
			m_dblTazeFiyatMasa = cursor.getDouble(cursor.getColumnIndex("TazeFiyatMasa"));
			m_dblBayatFiyat = cursor.getDouble(cursor.getColumnIndex("BayatFiyat"));
			m_dblBayatFiyatMasa = cursor.getDouble(cursor.getColumnIndex("BayatFiyatMasa"));
			m_intOndalik = cursor.getInt(cursor.getColumnIndex("Ondalik"));
			m_lngStokID = cursor.getLong(cursor.getColumnIndex("StokID"));
			// Degisken is read as an integer column, and any non-zero value means true.
			m_blnDegisken = cursor.getInt(cursor.getColumnIndex("Degisken")) != 0;
		}
		cursor.close();
	}

	/**
	 * Checks whether a row with this Birim and StokID exists, then updates it or inserts a new row
	 * with all fields.
	 */
	public void Save(SQLiteDatabase db)
	{
		String where = (" and Birim='" + String.valueOf(m_strBirim).replace("'", "''") + "'");
		where += (" and StokID=" + m_lngStokID);
		where = where.substring(5);
		Boolean Exists = false;
		Cursor cursor = db.query("StokBirim", null, where, null, "", "", "");
		if(cursor.moveToNext())
		{
			Exists = true;
		}
		cursor.close();

		ContentValues values = new ContentValues();
		values.put("Birim", m_strBirim);
		values.put("Carpan", m_dblCarpan);
		values.put("Bolen", m_dblBolen);
		values.put("TazeFiyat", m_dblTazeFiyat);
		values.put("TazeFiyatMasa", m_dblTazeFiyatMasa);
		values.put("BayatFiyat", m_dblBayatFiyat);
		values.put("BayatFiyatMasa", m_dblBayatFiyatMasa);
		values.put("Ondalik", m_intOndalik);
		values.put("StokID", m_lngStokID);
		// The Boolean goes into ContentValues as is, and Load reads it back through getInt.
		values.put("Degisken", m_blnDegisken);

		if(Exists)
		{
			db.update("StokBirim", values, where, null);
		}
		else
		{
			db.insert("StokBirim", null, values);
		}
	}

	public void Delete(SQLiteDatabase db)
	{
		String where = (" and Birim='" + String.valueOf(m_strBirim).replace("'", "''") + "'");
		where += (" and StokID=" + m_lngStokID);
		db.delete("StokBirim", where.substring(5), null);
	}

}
