/*
 * Groups one Stok with its StokBirimList and StokBarkodList and derives balances, prices and
 * display strings from them. Balances come from the Stok totals, while prices are looked up in
 * Birimler by the stock's ID and a unit name, chosen by the masadaMi and bayatMi flags. The static
 * methods work on whole lists: parseJSON builds StokData items from a JSON array, and Guncelle
 * replaces the Stok, StokBirim and StokBarkod tables with such a list inside one transaction.
 * Dokum reads those tables back, and Filtrele searches the shared MobilDepo.StokDokum list.
 */
package com.gardelor.pumamobildepo.lib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StokData {

    /**
     * Null when the item was built from an empty code; every instance method checks this before
     * reading it.
     */
    public Stok Stok;

    /**
     * Both constructors leave Birimler and Barkodlar non-null, so Filtrele and Guncelle iterate
     * them without checks.
     */
    public StokBirimList Birimler;
    public StokBarkodList Barkodlar;

    /**
     * Null lists are replaced by empty ones; the stock itself may stay null.
     */
    public StokData(Stok stok, StokBirimList birimler, StokBarkodList barkodlar) {
        Stok = null;
        Birimler = null;
        Barkodlar = null;

        Stok = stok;

        Birimler = birimler;
        Barkodlar = barkodlar;

        if (Birimler == null)
            Birimler = new StokBirimList();
        if (Barkodlar == null)
            Barkodlar = new StokBarkodList();
    }

    /**
     * Starts with empty lists; an empty code leaves Stok null, and stokKodu itself must be
     * non-null because isEmpty is called on it.
     */
    public StokData(String stokKodu) {
        Stok = null;
        Birimler = null;
        Barkodlar = null;

        Stok = stokKodu.isEmpty() ? null : new Stok(stokKodu);
        Birimler = new StokBirimList();
        Barkodlar = new StokBarkodList();
    }

    /**
     * Finds the unit record whose name equals the stock's own Birim value; returns null when there
     * is no stock or no such unit.
     */
    public StokBirim AnaBirim() {
        if (Stok == null)
            return null;

        return Birimler.get(Stok.getID(), Stok.getBirim());
    }

    /**
     * TazeGiris minus TazeCikis, e.g. 10 in and 3.5 out gives 6.5; 0 when there is no stock.
     */
    public double TazeMevcut() {
        if (Stok == null)
            return 0.;

        return Stok.getTazeGiris() - Stok.getTazeCikis();
    }

    /**
     * Same calculation on the Bayat totals; a negative result means more went out than came in.
     */
    public double BayatMevcut() {
        if (Stok == null)
            return 0.;

        return Stok.getBayatGiris() - Stok.getBayatCikis();
    }

    /**
     * Uses the main unit's decimal count, or 2 when there is no main unit. Zero yields an empty
     * string, and the sign becomes a prefix: -3.5 gives "(C) " followed by 3.5 formatted to two
     * places, while 3.5 gives "(G) " instead.
     */
    public String MevcutYazi(double miktar) {
        if (miktar == 0.)
            return "";

        int ondalik = 2;
        StokBirim anaBirim = AnaBirim();
        if (anaBirim != null)
            ondalik = anaBirim.getOndalik();

        // The absolute value is formatted so the sign is carried only by the prefix below.
        String miktarYazi = etc_tools.FormatDouble(Math.abs(miktar), ondalik);

        if (miktar > 0.)
            miktarYazi = "(G) " + miktarYazi;
        if (miktar < 0.)
            miktarYazi = "(C) " + miktarYazi;

        return miktarYazi;
    }

    public String TazeMevcutYazi() {
        return MevcutYazi(TazeMevcut());
    }

    public String BayatMevcutYazi() {
        return MevcutYazi(BayatMevcut());
    }


    /**
     * Picks one of four prices for the named unit: masadaMi selects the Masa variant and bayatMi
     * the Bayat variant, e.g. bayatMi true and masadaMi false gives getBayatFiyat. Yields 0 when
     * there is no stock or the unit name is not in Birimler.
     */
    public double MevcutFiyat(String stokBirim, boolean masadaMi, boolean bayatMi) {
        if (Stok == null)
            return 0.;

        StokBirim sb = Birimler.get(Stok.getID(), stokBirim);
        if (sb == null)
            return 0.;

        if (!bayatMi && !masadaMi)
            return sb.getTazeFiyat();

        if (!bayatMi && masadaMi)
            return sb.getTazeFiyatMasa();

        if (bayatMi && !masadaMi)
            return sb.getBayatFiyat();

        if (bayatMi && masadaMi)
            return sb.getBayatFiyatMasa();

        //Olmamalı ama
        return 0.;
    }

    public String MevcutFiyatYazi(String stokBirim, boolean masadaMi, boolean bayatMi) {
        return FiyatYazi(MevcutFiyat(stokBirim, masadaMi, bayatMi));
    }

    /**
     * Prices always get five decimals, and 0 yields an empty string, matching the convention
     * MevcutYazi uses for quantities.
     */
    public String FiyatYazi(double fiyat) {
        if (fiyat == 0.)
            return "";

        return etc_tools.FormatDouble(fiyat, 5);
    }

    //region Static Methods
    public static ArrayList<StokData> Filtrele(String arama) {
        ArrayList<StokData> result = new ArrayList<StokData>();

        // A null or empty MobilDepo.StokDokum or a search text under three characters returns an
        // empty list, e.g. "ab" finds nothing; arama must be non-null.
        if (MobilDepo.StokDokum == null)
            return result;

        if (MobilDepo.StokDokum.isEmpty() || arama.length() < 3)
            return result;

        // Kod, Isim and POSIsim go through the same etc_tools.MetinBuyutEN call as the search
        // text, so the substring test compares them in one form; the barcode test below uses the
        // raw arama.
        String src = etc_tools.MetinBuyutEN(arama);

        //Bulduklarımız barkod ile tam eşleşiyorsa direkt onu listeye al.
        for (StokData sd : MobilDepo.StokDokum) {
            // An exact barcode match on any item wins outright: matches collected from earlier
            // items are discarded and a one-element list is returned.
            for (StokBarkod sb : sd.Barkodlar.getList()) {
                if (sb.getBarkod().equals(arama)) {
                    result.clear();
                    result.add(sd);
                    return result;
                }
            }

            Boolean blnBulundu = false;

            String kod = etc_tools.MetinBuyutEN(sd.Stok.getKod());
            String isim = etc_tools.MetinBuyutEN(sd.Stok.getIsim());
            String posIsim = etc_tools.MetinBuyutEN(sd.Stok.getPOSIsim());

            // Any of the three fields containing the search text adds the item once; each item
            // must have a non-null Stok here.
            blnBulundu = blnBulundu || (kod.indexOf(src) >= 0);
            blnBulundu = blnBulundu || (isim.indexOf(src) >= 0);
            blnBulundu = blnBulundu || (posIsim.indexOf(src) >= 0);

            if (blnBulundu)
                result.add(sd);
        }

        return result;
    }

    /**
     * Builds one StokData per Stok row, ordered by Kod, each with the units and barcodes whose
     * StokID equals that row's ID. A null context gives an empty list, and any exception empties
     * it, so callers get every item or none.
     */
    public static ArrayList<StokData> Dokum(Context ctx) {
        ArrayList<StokData> result = new ArrayList<StokData>();

        if (ctx == null)
            return result;

        DBLocal dbh = null;
        SQLiteDatabase dbl = null;

        try {
            dbh = new DBLocal(ctx);
            dbl = dbh.getReadableDatabase();

            StokList sl = new StokList(dbl, "", "Kod");
            for (Stok s : sl.getList()) {
                StokBirimList sbl = new StokBirimList(dbl, "StokID=" + s.getID(), "");
                StokBarkodList sbarl = new StokBarkodList(dbl, "StokID=" + s.getID(), "");

                result.add(new StokData(s, sbl, sbarl));
            }
        } catch (Exception e) {
            result.clear();

        } finally {
            // The database is closed whether or not loading failed.
            if (dbl != null)
                dbl.close();
        }

        return result;
    }

    /**
     * All-or-nothing: a null input, any element that fails parseJSON(JSONObject) or any element
     * that is not an object makes the whole result null; an empty array gives an empty list.
     */
    public static ArrayList<StokData> parseJSON(JSONArray json) {
        if (json == null)
            return null;

        ArrayList<StokData> result = new ArrayList<StokData>();

        int x = 0;
        try {
            for (x = 0; x < json.length(); x++) {
                JSONObject obj = json.getJSONObject(x);
                StokData item = parseJSON(obj);

                if (item == null)
                    return null;

                result.add(item);
            }
        } catch (JSONException e) {
            return null;
        }

        return result;
    }

    /**
     * Returns null unless ID is positive and Tip, Kod and Birim are non-empty; a value of the
     * wrong type raises JSONException, which also gives null. Absent optional fields keep whatever
     * the constructors set.
     */
    public static StokData parseJSON(JSONObject json) {
        if (json == null)
            return null;

        StokData result = null;

        String strTmp = "";
        long lngID = 0;
        String stokTip = "";
        String stokKod = "";
        String stokBirim = "";

        try {
            if (json.has("ID"))
                lngID = json.getLong("ID");

            if (json.has("Tip"))
                stokTip = json.getString("Tip");

            if (json.has("Kod"))
                stokKod = json.getString("Kod");

            if (json.has("Birim"))
                stokBirim = json.getString("Birim");

            if (lngID <= 0 || stokTip.isEmpty() || stokKod.isEmpty() || stokBirim.isEmpty())
                return result;

            result = new StokData(stokKod);

            result.Stok.setID(lngID);
            result.Stok.setTip(stokTip);
            result.Stok.setBirim(stokBirim);

            if (json.has("Isim"))
                result.Stok.setIsim(json.getString("Isim"));

            if (json.has("POSIsim"))
                result.Stok.setPOSIsim(json.getString("POSIsim"));

            if (json.has("TazeGiris"))
                result.Stok.setTazeGiris(json.getDouble("TazeGiris"));

            if (json.has("TazeCikis"))
                result.Stok.setTazeCikis(json.getDouble("TazeCikis"));

            if (json.has("BayatGiris"))
                result.Stok.setBayatGiris(json.getDouble("BayatGiris"));

            if (json.has("BayatCikis"))
                result.Stok.setBayatCikis(json.getDouble("BayatCikis"));

            //Stok Birimleri
            if (json.has("Birimler")) {
                // A Birimler value that is not an array, or any unit without a Birim name, rejects
                // the whole object rather than skipping the unit.
                JSONArray arr = json.optJSONArray("Birimler");
                if (arr == null)
                    return null;

                int x = 0;
                for (x = 0; x < arr.length(); x++) {
                    JSONObject obj = arr.getJSONObject(x);

                    if (obj.has("Birim"))
                        strTmp = obj.getString("Birim");
                    else
                        strTmp = "";

                    if (strTmp.isEmpty())
                        return null;

                    // Each unit is tied to the parent lngID, which lets it pass the StokID check
                    // in Guncelle.
                    StokBirim sb = new StokBirim(lngID, strTmp);

                    if (obj.has("Carpan"))
                        sb.setCarpan(obj.getDouble("Carpan"));

                    if (obj.has("Bolen"))
                        sb.setBolen(obj.getDouble("Bolen"));

                    if (obj.has("Degisken"))
                        sb.setDegisken(obj.getBoolean("Degisken"));

                    if (obj.has("Ondalik"))
                        sb.setOndalik(obj.getInt("Ondalik"));

                    if (obj.has("TazeFiyat"))
                        sb.setTazeFiyat(obj.getDouble("TazeFiyat"));

                    if (obj.has("BayatFiyat"))
                        sb.setBayatFiyat(obj.getDouble("BayatFiyat"));

                    if (obj.has("TazeFiyatMasa"))
                        sb.setTazeFiyatMasa(obj.getDouble("TazeFiyatMasa"));

                    if (obj.has("BayatFiyatMasa"))
                        sb.setBayatFiyatMasa(obj.getDouble("BayatFiyatMasa"));

                    result.Birimler.add(sb);
                }
            }

            //Stok Barkodları
            if (json.has("Barkodlar")) {
                JSONArray arr = json.optJSONArray("Barkodlar");
                if (arr == null)
                    return null;

                int x = 0;
                for (x = 0; x < arr.length(); x++) {
                    JSONObject obj = arr.getJSONObject(x);

                    // stokBirim is reused for the barcode's unit; the stock's own Birim was
                    // already set above, so this does not change Stok.
                    if (obj.has("StokBirim"))
                        stokBirim = obj.getString("StokBirim");
                    else
                        stokBirim = "";

                    String barkod = "";
                    if (obj.has("Barkod"))
                        barkod = obj.getString("Barkod");

                    // A barcode missing its unit name or its text rejects the whole object.
                    if (stokBirim.isEmpty() || barkod.isEmpty())
                        return null;

                    StokBarkod sb = new StokBarkod(lngID, stokBirim, barkod);

                    if (obj.has("BarkodTip"))
                        sb.setBarkodTip(obj.getString("BarkodTip"));

                    if (obj.has("BarkodFormat"))
                        sb.setBarkodFormat(obj.getString("BarkodFormat"));

                    if (obj.has("MiktarCarpan"))
                        sb.setMiktarCarpan(obj.getDouble("MiktarCarpan"));

                    if (obj.has("FiyatCarpan"))
                        sb.setFiyatCarpan(obj.getDouble("FiyatCarpan"));

                    result.Barkodlar.add(sb);
                }
            }
        } catch (JSONException e) {
            return null;
        }

        return result;
    }

    /**
     * Replaces the Stok, StokBirim and StokBarkod tables with sdl and records zaman as the
     * Kurulum/GuncellemeZamani parameter in one transaction. Returns Sonuc.Hatali for a null
     * argument or any exception, and Sonuc.Basarili with an empty message after commit.
     */
    public static Sonuc Guncelle(Context ctx, Date zaman, ArrayList<StokData> sdl) {
        if (ctx == null || zaman == null || sdl == null)
            return Sonuc.Hatali("Tanımsız kaynak bilgisi");

        DBLocal dbh = null;
        SQLiteDatabase dbl = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            dbh = new DBLocal(ctx);
            dbl = dbh.getWritableDatabase();
            dbl.beginTransaction();

            Parametre prm = new Parametre("Kurulum", "GuncellemeZamani");
            prm.setDeger(sdf.format(zaman));
            prm.Save(dbl);

            // All three tables are emptied first, so stocks, units and barcodes absent from sdl
            // disappear.
            dbl.execSQL("delete from Stok");
            dbl.execSQL("delete from StokBirim");
            dbl.execSQL("delete from StokBarkod");

            for (StokData sd : sdl) {
                // Items lacking a stock, a positive ID, a code or a unit are skipped instead of
                // failing the update.
                if (sd.Stok == null || sd.Stok.getID() <= 0 || sd.Stok.getKod().isEmpty() || sd.Stok.getBirim().isEmpty())
                    continue;

                sd.Stok.Save(dbl);

                for (StokBirim sb : sd.Birimler.getList()) {
                    // Units and barcodes are saved only when their StokID equals the stock's ID
                    // and their key text is non-empty.
                    if (sb.getStokID().longValue() != sd.Stok.getID().longValue())
                        continue;

                    if (sb.getBirim().isEmpty())
                        continue;

                    sb.Save(dbl);
                }

                for (StokBarkod sbark : sd.Barkodlar.getList()) {
                    if (sbark.getStokID().longValue() != sd.Stok.getID().longValue())
                        continue;

                    if (sbark.getStokBirim().isEmpty() || sbark.getBarkod().isEmpty())
                        continue;

                    sbark.Save(dbl);
                }
            }

            dbl.setTransactionSuccessful();
        } catch (Exception e) {
            // Returning here skips setTransactionSuccessful, so endTransaction in finally rolls
            // back the deletes, inserts and the parameter.
            return Sonuc.Hatali(e);

        } finally {
            if (dbl != null) {
                dbl.endTransaction();
                dbl.close();
            }
        }

        return Sonuc.Basarili("");
    }
    //endregion
}
