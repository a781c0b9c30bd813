/*
 * Holds StokSayim objects in an ArrayList that Load refills from the StokSayim table, using a
 * WHERE and ORDER BY given by the caller. It offers list operations plus lookups by the key triple
 * of stock ID, unit and Bayat. Each row is built with the constructor that takes no database and
 * then given its amounts through setters, so loading issues no query per row.
 */
package com.gardelor.pumamobildepo.lib;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class StokSayimList {
	private List<StokSayim> m_objList = null;

	public StokSayimList() {
		m_objList = new ArrayList<StokSayim>();
	}

	public StokSayimList(SQLiteDatabase db, String strWhere, String strOrderBy) {
		m_objList = new ArrayList<StokSayim>();
		Load(db, strWhere, strOrderBy);
	}

	public void Load(SQLiteDatabase db, String strWhere, String strOrderBy) {
		// Clears first, so repeated loads replace the contents rather than append to them.
		m_objList.clear();

		Cursor cur = db.query(
				"StokSayim",
				null,
				strWhere,
				null,
				"",
				"",
				strOrderBy);

		while(cur.moveToNext()) {
			String strStokBirim = cur.getString(cur.getColumnIndex("StokBirim"));
			Long lngStokID = cur.getLong(cur.getColumnIndex("StokID"));
			Boolean blnBayat = cur.getInt(cur.getColumnIndex("Bayat")) != 0;

			StokSayim objStokSayim = new StokSayim(lngStokID, strStokBirim, blnBayat);
			objStokSayim.setMiktar1(cur.getDouble(cur.getColumnIndex("Miktar1")));
			objStokSayim.setMiktar2(cur.getDouble(cur.getColumnIndex("Miktar2")));
			objStokSayim.setEntegrasyon(cur.getInt(cur.getColumnIndex("Entegrasyon")) != 0);

			m_objList.add(objStokSayim);
		}
		cur.close();
	}

	/**
	 * Returns the internal list itself, so changes made through it change this object.
	 */
	public List<StokSayim> getList() {
		return m_objList;
	}

	public void clear() {
		m_objList.clear();
	}

	public void add(StokSayim objStokSayim) {
		m_objList.add(objStokSayim);
	}

	public void add(int nIndex, StokSayim objStokSayim) {
		m_objList.add(nIndex, objStokSayim);
	}

	public void remove(int nIndex) {
		m_objList.remove(nIndex);
	}

	public void remove(StokSayim objStokSayim) {
		m_objList.remove(objStokSayim);
	}

	public StokSayim get(int nIndex) {
		return m_objList.get(nIndex);
	}

	/**
	 * Scans in order and returns the first object whose three key fields all equal the arguments,
	 * or null if none does. Comparison uses equals, so a null argument never matches.
	 */
	public StokSayim get(Long lngStokID, String strStokBirim, Boolean blnBayat) {
		Boolean blnDevam;

		for (StokSayim objStokSayim : m_objList) {
			blnDevam = true;
			if (!objStokSayim.getStokID().equals(lngStokID)) blnDevam = false;
			if (!objStokSayim.getStokBirim().equals(strStokBirim)) blnDevam = false;
			if (!objStokSayim.getBayat().equals(blnBayat)) blnDevam = false;

			if (blnDevam) return objStokSayim;
		}

		return null;
	}

	public int indexOf(StokSayim objStokSayim) {
		return m_objList.indexOf(objStokSayim);
	}

	public int indexOf(Long lngStokID, String strStokBirim, Boolean blnBayat) {
		Boolean blnDevam;

		for (StokSayim objStokSayim : m_objList) {
			blnDevam = true;
			if (!objStokSayim.getStokID().equals(lngStokID)) blnDevam = false;
			if (!objStokSayim.getStokBirim().equals(strStokBirim)) blnDevam = false;
			if (!objStokSayim.getBayat().equals(blnBayat)) blnDevam = false;

			// StokSayim does not override equals, so indexOf compares by identity and returns the
			// position of this first match. The method returns -1 when nothing matches.
			if (blnDevam) return m_objList.indexOf(objStokSayim);
		}

		return -1;
	}

}
