/*
 * Holds StokBarkod objects in an ArrayList that Load fills from the StokBarkod table, one object
 * per returned row in orderBy order. It offers list-style access plus lookup by the StokID,
 * StokBirim and Barkod key. getList returns the internal list itself, so changes made through it
 * show up here.
 */
package com.gardelor.pumamobildepo.lib;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class StokBarkodList 
{
	private List<StokBarkod> m_objList = null;

	public StokBarkodList()
	{
		m_objList = new ArrayList<StokBarkod>();
	}
	
	public StokBarkodList(SQLiteDatabase db, String where, String orderBy)
	{
		m_objList = new ArrayList<StokBarkod>();
		Load(db, where, orderBy);
	}
	
	/**
	 * Replaces the current contents. where is used as raw SQL, and orderBy sets the row order.
	 */
	public void Load(SQLiteDatabase db, String where, String orderBy)
	{
		m_objList.clear();
		Cursor cursor = db.query("StokBarkod", null, where, null, "", "", orderBy);
		while (cursor.moveToNext()) 
		{
			String stokBirim = cursor.getString(cursor.getColumnIndex("StokBirim"));
			String barkod = cursor.getString(cursor.getColumnIndex("Barkod"));
			Long stokID = cursor.getLong(cursor.getColumnIndex("StokID"));
			// Each row becomes a new StokBarkod built from its key columns, with the remaining
			// columns set through setters.
			StokBarkod stokBarkod = new StokBarkod(stokID, stokBirim, barkod);
			stokBarkod.setBarkodTip(cursor.getString(cursor.getColumnIndex("BarkodTip")));
			stokBarkod.setBarkodFormat(cursor.getString(cursor.getColumnIndex("BarkodFormat")));
			stokBarkod.setMiktarCarpan(cursor.getDouble(cursor.getColumnIndex("MiktarCarpan")));
			stokBarkod.setFiyatCarpan(cursor.getDouble(cursor.getColumnIndex("FiyatCarpan")));
			m_objList.add(stokBarkod);
		}
		cursor.close();
	}

	public List<StokBarkod> getList() { return m_objList; }

	public void clear() { m_objList.clear(); }
	
	public void add(StokBarkod obj) { m_objList.add(obj); }
	
	public void add(int index, StokBarkod obj) { m_objList.add(index, obj); }
	
	public void remove(int index) { m_objList.remove(index); }
	
	public void remove(StokBarkod obj) { m_objList.remove(obj); }
	
	public StokBarkod get(int index) { return m_objList.get(index); }
	
	/**
	 * Searches the list in order for the first object whose StokID, StokBirim and Barkod all equal
	 * the arguments. Returns null when none does.
	 */
	public StokBarkod get(Long stokID, String birim, String barkod)
	{
		for (StokBarkod obj : m_objList)
		{
			Boolean Uygun = true;
			if(!obj.getStokID().equals(stokID)) Uygun = false;
			if(!obj.getStokBirim().equals(birim)) Uygun = false;
			if(!obj.getBarkod().equals(barkod)) Uygun = false;
			if(Uygun) return obj;
		}
		return null;
	}
	
	public int indexOf(StokBarkod obj) { return m_objList.indexOf(obj); }
	
	public int indexOf(Long stokID, String birim, String barkod)
	{
		for (StokBarkod obj : m_objList)
		{
			Boolean Uygun = true;
			if(!obj.getStokID().equals(stokID)) Uygun = false;
			if(!obj.getStokBirim().equals(birim)) Uygun = false;
			if(!obj.getBarkod().equals(barkod)) Uygun = false;
			// The matched object is looked up again in the list, which gives the position of the
			// first match. -1 means no object matched.
			if(Uygun) return m_objList.indexOf(obj);
		}
		return -1;
	}
}
