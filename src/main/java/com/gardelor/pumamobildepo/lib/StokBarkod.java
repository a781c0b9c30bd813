/*
 * Maps one StokBarkod row, identified by StokBirim, Barkod and StokID together, to an object. The
 * three key fields have no setters and come from a constructor or Load. The other fields can be
 * set, and Save writes them by updating the row with the same key or inserting one. Delete removes
 * rows with that key.
 */
package com.gardelor.pumamobildepo.lib;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class StokBarkod
{
	private Long m_lngStokID;
	public Long getStokID() { return m_lngStokID; }

	private String m_strStokBirim;
	public String getStokBirim() { return m_strStokBirim; }

	private String m_strBarkod;
	public String getBarkod() { return m_strBarkod; }

	private String m_strBarkodTip;
	public String getBarkodTip() { return m_strBarkodTip; }

	private String m_strBarkodFormat;
	public String getBarkodFormat() { return m_strBarkodFormat; }

	private Double m_dblMiktarCarpan;
	public Double getMiktarCarpan() { return m_dblMiktarCarpan; }

	private Double m_dblFiyatCarpan;
	public Double getFiyatCarpan() { return m_dblFiyatCarpan; }

	public void setBarkodTip(String value) { m_strBarkodTip = value; }
	public void setBarkodFormat(String value) { m_strBarkodFormat = value; }
	public void setMiktarCarpan(Double value) { m_dblMiktarCarpan = value; }
	public void setFiyatCarpan(Double value) { m_dblFiyatCarpan = value; }

	public StokBarkod()
	{
		Init();
	}
	
	public StokBarkod(Long stokID, String stokBirim, String barkod)
	{
		Init();
		m_lngStokID = stokID;
		m_strStokBirim = stokBirim;
		m_strBarkod = barkod;
	}
	
	/**
	 * Loads the row that matches all three key parts. It then sets the key fields from the
	 * arguments, so they hold them even when no row was found.
	 */
	public StokBarkod(SQLiteDatabase db, Long stokID, String stokBirim, String barkod)
	{
		Init();
		// Each condition starts with " and ", and substring(5) below removes the first one, giving
		// e.g. StokBirim = 'AD' and Barkod = '123' and StokID = 7. Quotes in the text values are
		// doubled, and StokID is appended as a number without quotes.
		String where = (" and StokBirim = '" + String.valueOf(stokBirim).replace("'", "''") + "'");
		where += (" and Barkod = '" + String.valueOf(barkod).replace("'", "''") + "'");
		where += (" and StokID = " + stokID);
		Load(db, where.substring(5));
		m_lngStokID = stokID;
		m_strStokBirim = stokBirim;
		m_strBarkod = barkod;
	}
	
	private void Init()
	{
		m_lngStokID = 0L;
		m_strStokBirim = "";
		m_strBarkod = "";
		m_strBarkodTip = "";
		m_strBarkodFormat = "";
		// MiktarCarpan and FiyatCarpan both start at 0.0 through one chained assignment.
		m_dblFiyatCarpan = m_dblMiktarCarpan = 0.0;
	}

	/**
	 * Reads only the first row that the raw where clause returns. With no row, the fields stay at
	 * their Init values.
	 */
	public void Load(SQLiteDatabase db, String where)
	{
		Init();
		Cursor cursor = db.query("StokBarkod", null, where, null, "", "", "");
		if(cursor.moveToNext())
		{
			m_strStokBirim = cursor.getString(cursor.getColumnIndex("StokBirim"));
			m_strBarkod = cursor.getString(cursor.getColumnIndex("Barkod"));
			m_strBarkodTip = cursor.getString(cursor.getColumnIndex("BarkodTip"));
			m_strBarkodFormat = cursor.getString(cursor.getColumnIndex("BarkodFormat"));
			m_dblMiktarCarpan = cursor.getDouble(cursor.getColumnIndex("MiktarCarpan"));
			m_dblFiyatCarpan = cursor.getDouble(cursor.getColumnIndex("FiyatCarpan"));
			m_lngStokID = cursor.getLong(cursor.getColumnIndex("StokID"));
		}
		cursor.close();
	}

	/**
	 * Builds the same key condition as the loading constructor, from the current fields. The
	 * existence check below decides between update and insert.
	 */
	public void Save(SQLiteDatabase db)
	{
		String where = (" and StokBirim='" + String.valueOf(m_strStokBirim).replace("'", "''") + "'");
		where += (" and Barkod='" + String.valueOf(m_strBarkod).replace("'", "''") + "'");
		where += (" and StokID=" + m_lngStokID);
		where = where.substring(5);
		Boolean Exists = false;
		Cursor cursor = db.query("StokBarkod", null, where, null, "", "", "");
		if(cursor.moveToNext())
		{
			Exists = true;
		}
		cursor.close();

		ContentValues values = new ContentValues();
		values.put("StokBirim", m_strStokBirim);
		values.put("Barkod", m_strBarkod);
		values.put("BarkodTip", m_strBarkodTip);
		values.put("BarkodFormat", m_strBarkodFormat);
		values.put("MiktarCarpan", m_dblMiktarCarpan);
		values.put("FiyatCarpan", m_dblFiyatCarpan);
		values.put("StokID", m_lngStokID);

		if(Exists)
		{
			db.update("StokBarkod", values, where, null);
		}
		else
		{
			db.insert("StokBarkod", null, values);
		}
	}

	public void Delete(SQLiteDatabase db)
	{
		String where = (" and StokBirim='" + String.valueOf(m_strStokBirim).replace("'", "''") + "'");
		where += (" and Barkod='" + String.valueOf(m_strBarkod).replace("'", "''") + "'");
		where += (" and StokID=" + m_lngStokID);
		db.delete("StokBarkod", where.substring(5), null);
	}

}
