/*
 * Carries the outcome of an operation as a success flag, an error message and a data string. It is
 * built directly, through the static Basarili and Hatali helpers, or by parsing a JSON text whose
 * Veri field holds Base64-encoded UTF-8.
 */
package com.gardelor.pumamobildepo.lib;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class Sonuc
{
	public boolean Tamam = true;
	public String Hata = "";
	public String Veri = "";

	public Sonuc(boolean tamam, String hata, String veri)
	{
		Tamam = tamam;
		Hata = hata;
		Veri = veri;
	}
	
	/**
	 * Reads Tamam, Hata and Veri from the JSON. A JSON or encoding error sets Tamam to false and
	 * puts the exception's message in Hata.
	 */
	public Sonuc(String sonuc)
	{
		Tamam = true;
		Hata = "";
		Veri = "";
		try
		{
			JSONObject jso = new JSONObject(sonuc);
			Tamam = jso.getBoolean("Tamam");
			Hata = jso.getString("Hata");
			String sVeri = jso.getString("Veri");
			// An empty Veri stays the empty string without being decoded.
			if (!sVeri.isEmpty())
			{
				byte[] veriBytes = Base64.decode(sVeri, Base64.DEFAULT);
				Veri = new String(veriBytes, "UTF-8");
			}
		}
		catch (UnsupportedEncodingException e)
		{
			Tamam = false;
			Hata = e.getLocalizedMessage();
		}
		catch (JSONException e)
		{
			Tamam = false;
			Hata = e.getLocalizedMessage();
		}

	}
	
	public static Sonuc Basarili(String veri)
	{
		return new Sonuc(true, "", veri);
	}

	public static Sonuc Hatali(String hata)
	{
		String strHata = "Bilimeyen bir hata oluştu";
		// An empty message is replaced by the default text above.
		if (!hata.isEmpty())
			strHata = hata;
		
		return new Sonuc(false, strHata, "");
	}

	public static Sonuc Hatali(Exception ex)
	{
		String hata = "Bilimeyen bir hata oluştu";
		if (ex != null)
			hata = ex.getLocalizedMessage();
		
		return new Sonuc(false, hata, "");
	}

	public static Sonuc Hatali(Throwable t)
	{
		String hata = "Bilimeyen bir hata oluştu";
		if (t != null)
			hata = t.getLocalizedMessage();
		
		return new Sonuc(false, hata, "");
	}

}
