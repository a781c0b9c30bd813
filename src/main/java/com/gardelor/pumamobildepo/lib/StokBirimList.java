/*
 * Keeps StokBirim objects in an ArrayList that Load refills from the StokBirim table, one object
 * per row in orderBy order. It offers list-style access and lookup by StokID and Birim. getList
 * hands out the internal list, so edits through it change this object's contents.
 */
package com.gardelor.pumamobildepo.lib;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class StokBirimList 
{
	private List<StokBirim> m_objList = null;

	public StokBirimList()
	{
		m_objList = new ArrayList<StokBirim>();
	}
	
	public StokBirimList(SQLiteDatabase db, String where, String orderBy)
	{
		m_objList = new ArrayList<StokBirim>();
		Load(db, where, orderBy);
	}
	
	/**
	 * Replaces the current contents. orderBy sets the row order, and where is used as raw SQL.
	 */
	public void Load(SQLiteDatabase db, String where, String orderBy)
	{
		m_objList.clear();
		Cursor cursor = db.query("StokBirim", null, where, null, "", "", orderBy);
		while (cursor.moveToNext()) 
		{
			String birim = cursor.getString(cursor.getColumnIndex("Birim"));
			Long stokID = cursor.getLong(cursor.getColumnIndex("StokID"));
			// Builds each object from its key columns and sets every other column through setters.
			// Degisken is read as non-zero meaning true.
			StokBirim stokBirim = new StokBirim(stokID, birim);
			stokBirim.setCarpan(cursor.getDouble(cursor.getColumnIndex("Carpan")));
			stokBirim.setBolen(cursor.getDouble(cursor.getColumnIndex("Bolen")));
			stokBirim.setTazeFiyat(cursor.getDouble(cursor.getColumnIndex("TazeFiyat")));
			stokBirim.setTazeFiyatMasa(cursor.getDouble(cursor.getColumnIndex("TazeFiyatMasa")));
			stokBirim.setBayatFiyat(cursor.getDouble(cursor.getColumnIndex("BayatFiyat")));
			stokBirim.setBayatFiyatMasa(cursor.getDouble(cursor.getColumnIndex("BayatFiyatMasa")));
			stokBirim.setOndalik(cursor.getInt(cursor.getColumnIndex("Ondalik")));
			stokBirim.setDegisken(cursor.getInt(cursor.getColumnIndex("Degisken")) != 0);
			m_objList.add(stokBirim);
		}
		cursor.close();
	}

	public List<StokBirim> getList() { return m_objList; }

	public void clear() { m_objList.clear(); }
	
	public void add(StokBirim obj) { m_objList.add(obj); }
	
	public void add(int index, StokBirim obj) { m_objList.add(index, obj); }
	
	public void remove(int index) { m_objList.remove(index); }
	
	public void remove(StokBirim obj) { m_objList.remove(obj); }
	
	public StokBirim get(int index) { return m_objList.get(index); }
	
	/**
	 * Returns the first object, in list order, whose StokID and Birim both equal the arguments, or
	 * null when none matches.
	 */
	public StokBirim get(Long stokID, String birim)
	{
		for (StokBirim obj : m_objList)
		{
			Boolean Uygun = true;
			// Long.equals compares values, so any Long with the same number matches.
			if(!obj.getStokID().equals(stokID)) Uygun = false;
			if(!obj.getBirim().equals(birim)) Uygun = false;
			if(Uygun) return obj;
		}
		return null;
	}
	
	public int indexOf(StokBirim obj) { return m_objList.indexOf(obj); }
	
	/**
	 * Uses the same match as get. The index comes from indexOf on the matched object itself, and
	 * -1 means no match.
	 */
	public int indexOf(Long stokID, String birim)
	{
		for (StokBirim obj : m_objList)
		{
			Boolean Uygun = true;
			if(!obj.getStokID().equals(stokID)) Uygun = false;
			if(!obj.getBirim().equals(birim)) Uygun = false;
			if(Uygun) return m_objList.indexOf(obj);
		}
		return -1;
	}
}
