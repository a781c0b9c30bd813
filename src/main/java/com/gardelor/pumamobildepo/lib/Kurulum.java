/*
 * Holds one device's setup record: company, server address, user, depot and last update time. It
 * moves that record between three forms: rows of the Parametre table under module 'Kurulum', a
 * JSON object sent by the server, and the public fields below. The constructor fills the fields
 * from the local database, parseJSON builds an unsaved instance from a server reply, and Guncelle
 * writes an instance back as parameter rows in one transaction. Basarili tells whether enough
 * fields are filled for the other server commands to run.
 */
package com.gardelor.pumamobildepo.lib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Kurulum {
    /**
     * Null until a stored or server-sent time is parsed; Basarili requires it to be set.
     */
    public Date GuncellemeZamani;
    public long KullaniciID;
    public long DepoID;
    public String Firma;
    public String CihazID;
    public String SunucuIP;
    public String KullaniciAdi;
    public String KullaniciSifre;
    public String DepoTip;
    public String DepoKod;
    public String DepoIsim;
    /**
     * True only when the stored value is exactly "1"; Guncelle does not write this key, so here it
     * is only read.
     */
    public boolean KullaniciHatirla;

    /**
     * Every field starts at an empty or zero default so a missing or blank parameter never leaves
     * a null string. A null context stops after the defaults, which is how parseJSON gets a blank
     * instance without opening the database.
     */
    public Kurulum(Context context) {
        GuncellemeZamani = null;
        CihazID = "";
        KullaniciID = 0L;
        DepoID = 0L;
        SunucuIP = "";
        KullaniciAdi = "";
        KullaniciSifre = "";
        Firma = "";
        DepoTip = "";
        DepoKod = "";
        DepoIsim = "";
        KullaniciHatirla = false;

        if (context == null) return;

        CihazID = etc_tools.CihazID(context);

        SQLiteDatabase db = new DBLocal(context).getReadableDatabase();
        ParametreList objParametreList = new ParametreList(db, "Modul='Kurulum'", "");
        // The whole list is read into memory before the database is closed, so the loop below does
        // not touch the cursor.
        db.close();

        for (Parametre objParametre : objParametreList.getList()) {
            // Blank values are skipped and keep their defaults; codes not named in the switch are
            // ignored.
            if (objParametre.getDeger().isEmpty()) continue;

            switch (objParametre.getKod()) {
                case "GuncellemeZamani":
                    // A value that does not match the pattern leaves the time null, which makes
                    // Basarili false.
                    GuncellemeZamani = parseDate(objParametre.getDeger(), "yyyy-MM-dd HH:mm:ss");
                    break;
                case "KullaniciID":
                    // A non-numeric value becomes 0; for example "12a" gives 0, and Basarili then
                    // fails on KullaniciID > 0.
                    KullaniciID = parseLong(objParametre.getDeger());
                    break;
                case "DepoID":
                    DepoID = parseLong(objParametre.getDeger());
                    break;
                case "Firma":
                    Firma = objParametre.getDeger();
                    break;
                case "SunucuIP":
                    SunucuIP = objParametre.getDeger();
                    break;
                case "KullaniciAdi":
                    KullaniciAdi = objParametre.getDeger();
                    break;
                case "KullaniciSifre":
                    KullaniciSifre = objParametre.getDeger();
                    break;
                case "DepoTip":
                    DepoTip = objParametre.getDeger();
                    break;
                case "DepoKod":
                    DepoKod = objParametre.getDeger();
                    break;
                case "DepoIsim":
                    DepoIsim = objParametre.getDeger();
                    break;
                case "KullaniciHatirla":
                    KullaniciHatirla = objParametre.getDeger().equals("1");
                    break;
            }
        }
    }

    public boolean Tezgah() {
        return DepoTip.equals("Tezgah");
    }

    /**
     * True when every identity field is filled; SunucuIP and KullaniciSifre are not checked. For
     * example, a record with all strings set but DepoID 0 returns false.
     */
    public boolean Basarili() {
        return (!Firma.isEmpty()) && (GuncellemeZamani != null) && (!CihazID.isEmpty()) && (KullaniciID > 0) &&
                (DepoID > 0) && (!KullaniciAdi.isEmpty()) && (!DepoTip.isEmpty()) && (!DepoKod.isEmpty()) &&
                (!DepoIsim.isEmpty());
    }

    /**
     * Kaynak JSON ‘dan kurulum verilerini al.
     *
     * @param strFirma   Kullanılan firma
     * @param dtGM       GuncellemeZamani
     * @param jsonObject JSON kaynağı
     * @return Başarılı ise NULL olmayan bir Kurulum döner.
     */
    public static Kurulum parseJSON(String strFirma, Date dtGM, JSONObject jsonObject) {
        // strFirma must be non-null since isEmpty is called on it. A null time returns null, so a
        // server reply without GuncellemeZamani cannot produce a record.
        if (strFirma.isEmpty()) return null;
        if (dtGM == null) return null;
        if (jsonObject == null) return null;

        // Keys absent from the JSON keep the blank defaults. CihazID stays empty here, so the
        // result does not pass Basarili until it is reloaded through the constructor with a
        // context.
        Kurulum objKurulum = new Kurulum(null);
        try {
            objKurulum.Firma = strFirma;
            objKurulum.GuncellemeZamani = dtGM;

            // getLong throws JSONException when the value cannot be read as a number, and the
            // whole parse then returns null.
            if (jsonObject.has("DepoID")) objKurulum.DepoID = jsonObject.getLong("DepoID");
            if (jsonObject.has("DepoTip")) objKurulum.DepoTip = jsonObject.getString("DepoTip");
            if (jsonObject.has("DepoKod")) objKurulum.DepoKod = jsonObject.getString("DepoKod");
            if (jsonObject.has("DepoIsim")) objKurulum.DepoIsim = jsonObject.getString("DepoIsim");

            if (jsonObject.has("KullaniciID"))
                objKurulum.KullaniciID = jsonObject.getLong("KullaniciID");
            if (jsonObject.has("KullaniciAdi"))
                objKurulum.KullaniciAdi = jsonObject.getString("KullaniciAdi");
            if (jsonObject.has("KullaniciSifre"))
                objKurulum.KullaniciSifre = jsonObject.getString("KullaniciSifre");
        } catch (JSONException e) {
            return null;
        }

        return objKurulum;
    }

    /**
     * Parametredeki > Modul = 'Kurulum' olanları güncelle.
     *
     * @param context Kaynak
     * @param kurulum Parametre verileri
     */
    public Sonuc Guncelle(Context context, Kurulum kurulum) {
        // Checked before any database work, so nothing is opened for a missing argument.
        if ((context == null) || (kurulum == null)) return Sonuc.Hatali("Tanımsız kaynak bilgisi");

        // Same pattern the constructor parses with, so a stored time reads back to the same value.
        SimpleDateFormat objSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SQLiteDatabase db = null;
        try {
            db = new DBLocal(context).getWritableDatabase();
            // All rows are written in one transaction. Any exception skips
            // setTransactionSuccessful, and endTransaction then rolls every row back; this
            // includes format throwing on a null GuncellemeZamani.
            db.beginTransaction();

            Parametre objP;

            // Values come from the kurulum argument, not from this instance; CihazID and
            // KullaniciHatirla are not among the stored keys.
            objP = new Parametre("Kurulum", "GuncellemeZamani");
            objP.setDeger(objSDF.format(kurulum.GuncellemeZamani));
            objP.Save(db);

            objP = new Parametre("Kurulum", "SunucuIP");
            objP.setDeger(kurulum.SunucuIP);
            objP.Save(db);

            objP = new Parametre("Kurulum", "Firma");
            objP.setDeger(kurulum.Firma);
            objP.Save(db);

            objP = new Parametre("Kurulum", "DepoID");
            // Numbers are stored as decimal text, which parseLong in the constructor reads back.
            objP.setDeger(kurulum.DepoID + "");
            objP.Save(db);

            objP = new Parametre("Kurulum", "DepoTip");
            objP.setDeger(kurulum.DepoTip);
            objP.Save(db);

            objP = new Parametre("Kurulum", "DepoKod");
            objP.setDeger(kurulum.DepoKod);
            objP.Save(db);

            objP = new Parametre("Kurulum", "DepoIsim");
            objP.setDeger(kurulum.DepoIsim);
            objP.Save(db);

            objP = new Parametre("Kurulum", "KullaniciID");
            objP.setDeger(kurulum.KullaniciID + "");
            objP.Save(db);

            objP = new Parametre("Kurulum", "KullaniciAdi");
            objP.setDeger(kurulum.KullaniciAdi);
            objP.Save(db);

            objP = new Parametre("Kurulum", "KullaniciSifre");
            objP.setDeger(kurulum.KullaniciSifre);
            objP.Save(db);

            db.setTransactionSuccessful();
            // The return value is computed first; the finally block then runs and commits the
            // transaction.
            return Sonuc.Basarili("");
        } catch (Exception e) {
            return Sonuc.Hatali(e);
        } finally {
            if (db != null) {
                // endTransaction must come before close, and it commits only if
                // setTransactionSuccessful was reached.
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * String veriyi DB tarih türüne dönüştür
     *
     * @param data String deger
     * @param mask Dönüşüm maskesi
     * @return Başarılı ise, Date alanı döner. Aksi takdirde NULL döner.
     */
    private Date parseDate(String data, String mask) {
        // Any parse failure, including a null string, yields null instead of an exception.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(mask);
            return sdf.parse(data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * String veriyi DB tam sayı türüne dönüştür
     *
     * @param data String deger
     * @return Başarılı ise, tam sayı değeri, aksi takdirde 0 döner.
     */
    private long parseLong(String data) {
        // Returns 0 for null, non-numeric or out-of-range text, such as "abc" or a value above
        // Long.MAX_VALUE.
        try {
            return Long.parseLong(data);
        } catch (Exception e) {
            return 0;
        }
    }
}
