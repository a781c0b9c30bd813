/*
 * Maps one row of the Stok table, keyed by its Kod column, to an object that can load, save and
 * delete itself in SQLite. Init resets every field to zero or empty, and Load fills the fields
 * from the first matching row. Save updates the row with the same Kod or inserts a new one, and
 * Delete removes rows by Kod. Kod has no setter, so it comes only from a constructor or Load, and
 * it is the key that Save and Delete match on.
 */
package com.gardelor.pumamobildepo.lib;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class Stok
{
	private Long m_lngID;
	public Long getID() { return m_lngID; }

	private String m_strTip;
	public String getTip() { return m_strTip; }

	private String m_strKod;
	public String getKod() { return m_strKod; }

	private String m_strIsim;
	public String getIsim() { return m_strIsim; }

	private String m_strPOSIsim;
	public String getPOSIsim() { return m_strPOSIsim; }

	private String m_strBirim;
	public String getBirim() { return m_strBirim; }

	private Double m_dblTazeGiris;
	public Double getTazeGiris() { return m_dblTazeGiris; }

	private Double m_dblTazeCikis;
	public Double getTazeCikis() { return m_dblTazeCikis; }

	private Double m_dblBayatGiris;
	public Double getBayatGiris() { return m_dblBayatGiris; }

	private Double m_dblBayatCikis;
	public Double getBayatCikis() { return m_dblBayatCikis; }

	public void setID(Long value) { m_lngID = value; }
	public void setTip(String value) { m_strTip = value; }
	public void setIsim(String value) { m_strIsim = value; }
	public void setPOSIsim(String value) { m_strPOSIsim = value; }
	public void setBirim(String value) { m_strBirim = value; }
	public void setTazeGiris(Double value) { m_dblTazeGiris = value; }
	public void setTazeCikis(Double value) { m_dblTazeCikis = value; }
	public void setBayatGiris(Double value) { m_dblBayatGiris = value; }
	public void setBayatCikis(Double value) { m_dblBayatCikis = value; }

	public Stok()
	{
		Init();
	}
	
	public Stok(String kod)
	{
		Init();
		m_strKod = kod;
	}
	
	/**
	 * Looks the code up in the database. If no row matches, the fields keep their Init values, but
	 * Kod is still set afterwards, so a later Save inserts a new row.
	 */
	public Stok(SQLiteDatabase db, String kod)
	{
		Init();
		// The condition starts with " and ", which substring(5) strips. Single quotes are doubled
		// so the value stays inside the SQL literal: for kod O'K the clause becomes Kod = 'O''K'.
		Load(db, (" and Kod = '" + String.valueOf(kod).replace("'", "''") + "'").substring(5));
		m_strKod = kod;
	}
	
	private void Init()
	{
		m_lngID = 0L;
		m_strTip = "";
		m_strKod = "";
		m_strIsim = "";
		m_strPOSIsim = "";
		m_strBirim = "";
		m_dblTazeGiris = 0.0;
		m_dblTazeCikis = 0.0;
		m_dblBayatGiris = 0.0;
		m_dblBayatCikis = 0.0;
	}

	/**
	 * where is raw SQL without the WHERE keyword. Only the first returned row is read, and with no
	 * row the object stays at its Init values.
	 */
	public void Load(SQLiteDatabase db, String where)
	{
		Init();
		Cursor cursor = db.query("Stok", null, where, null, "", "", "");
		if(cursor.moveToNext())
		{
			m_strTip = cursor.getString(cursor.getColumnIndex("Tip"));
			m_strKod = cursor.getString(cursor.getColumnIndex("Kod"));
			m_strIsim = cursor.getString(cursor.getColumnIndex("Isim"));
			m_strPOSIsim = cursor.getString(cursor.getColumnIndex("POSIsim"));
			m_strBirim = cursor.getString(cursor.getColumnIndex("Birim"));
			m_dblTazeGiris = cursor.getDouble(cursor.getColumnIndex("TazeGiris"));
			m_dblTazeCikis = cursor.getDouble(cursor.getColumnIndex("TazeCikis"));
			m_dblBayatGiris = cursor.getDouble(cursor.getColumnIndex("BayatGiris"));
			m_dblBayatCikis = cursor.getDouble(cursor.getColumnIndex("BayatCikis"));
			m_lngID = cursor.getLong(cursor.getColumnIndex("ID"));
		}
		cursor.close();
	}

	/**
	 * Looks for a row with this Kod first, then updates the matching rows or inserts one. ID is
	 * written in both cases, so the stored ID is replaced by the one held here.
	 */
	public void Save(SQLiteDatabase db)
	{
		String where = (" and Kod='" + String.valueOf(m_strKod).replace("'", "''") + "'").substring(5);
		Boolean Exists = false;
		Cursor cursor = db.query("Stok", null, where, null, "", "", "");
		if(cursor.moveToNext())
		{
			Exists = true;
		}
		cursor.close();

		ContentValues values = new ContentValues();
		values.put("Tip", m_strTip);
		values.put("Kod", m_strKod);
		values.put("Isim", m_strIsim);
		values.put("POSIsim", m_strPOSIsim);
		values.put("Birim", m_strBirim);
		values.put("TazeGiris", m_dblTazeGiris);
		values.put("TazeCikis", m_dblTazeCikis);
		values.put("BayatGiris", m_dblBayatGiris);
		values.put("BayatCikis", m_dblBayatCikis);
		values.put("ID", m_lngID);

		if(Exists)
		{
			db.update("Stok", values, where, null);
		}
		else
		{
			db.insert("Stok", null, values);
		}
	}

	public void Delete(SQLiteDatabase db)
	{
		db.delete("Stok", (" and Kod='" + String.valueOf(m_strKod).replace("'", "''") + "'").substring(5), null);
	}

}
