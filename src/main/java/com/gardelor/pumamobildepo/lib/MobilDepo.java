/*
 * Runs the device's exchanges with a remote server over a plain TCP socket and stores the replies
 * in the local database. Each exchange is a JSON command string with Komut and Parametre keys,
 * sent through KomutUygula, which opens one connection per call and returns the reply text.
 * KurulumBaslat fetches and saves the setup record and stock list, StokDokumGetir refreshes the
 * stock list, EntegrasyonBaslat sends pending count and price entries, and HareketTemizle deletes
 * those entries. Every call that reaches KomutUygula needs the shared static Kurulum to be
 * non-null. StokDokumGetir and EntegrasyonBaslat also need it to pass Basarili, because they take
 * the server address and identity from it.
 */
package com.gardelor.pumamobildepo.lib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobilDepo {
    /**
     * No method here assigns this field; KurulumBaslat saves a new record to the database but
     * leaves this field as it was.
     */
    public static Kurulum Kurulum = null;
    public static ArrayList<StokData> StokDokum = null;

    /**
     * PumaMobil sunucu ile bilgi alış verişi yapar
     *
     * @param sunucu IP
     * @param komut  Komut datası
     * @return Başarılı ise; İletişim sonucu
     */
    private static Sonuc KomutUygula(String sunucu, String komut) {
        // Tanımları kontrol et
        if (Kurulum == null) return Sonuc.Hatali("Kurulum işlemi saptanamadı");
        // sunucu and komut must be non-null; an empty host or command fails before any connection
        // is made.
        if (sunucu.isEmpty()) return Sonuc.Hatali("Eksik sunucu bilgisi");
        if (komut.isEmpty()) return Sonuc.Hatali("Eksik komut bilgisi");

        String cevap;

        // try-with-resources closes the socket on every path, so each command uses a fresh
        // connection.
        try (Socket socket = new Socket()) {
            // The connect attempt gives up after 3000 ms and each read after 30000 ms; a timeout
            // surfaces as an exception that becomes a Hatali result.
            socket.connect(new InetSocketAddress(sunucu, 6302), 3000);
            socket.setSoTimeout(30000);

            // The command gets a fixed prefix before sending, and the reply is read back as one
            // string.
            etc_nettools.sendString(socket, "pumaMobilDepo>" + komut);
            cevap = etc_nettools.receiveString(socket);
        } catch (Exception e) {
            return Sonuc.Hatali(e);
        } catch (Throwable e) {
            return Sonuc.Hatali(e);
        }

        return new Sonuc(cevap);
    }

    /**
     * Joins company and year as company_year; for example "ABC" and 2023 give "ABC_2023". Years
     * below 2000 are rejected before any other check.
     */
    public static Sonuc KurulumBaslat(Context c, String sunucu, String firma, int firmaYil, String depo, String kullanici) {
        if (firma.isEmpty() || (firmaYil < 2000))
            return Sonuc.Hatali("Eksik veya tanımsız firma bilgisi");

        return KurulumBaslat(c, sunucu, firma + "_" + firmaYil, depo, kullanici);
    }

    /**
     * Cihaz kurulum işlemini başlatır.
     *
     * @param c        Kaynak
     * @param sunucu   IP
     * @param firma    Kullanılacak firma
     * @param depoKodu Depo kodu
     * @return Başarılı ise, işlem sonucu döner.
     */
    public static Sonuc KurulumBaslat(Context c, String sunucu, String firma, String depoKodu, String kullanici) {
        // Checks run in this order, so the first missing item decides the error text; depoKodu and
        // kullanici must be non-null.
        if (c == null)
            return Sonuc.Hatali("Eksik kaynak bilgisi");
        if (depoKodu.isEmpty())
            return Sonuc.Hatali("Eksik depo kodu bilgisi");
        if (kullanici.isEmpty())
            return Sonuc.Hatali("Eksik kullanıcı adı bilgisi");

        // Trimming comes before the empty test, so a name of only spaces is rejected.
        firma = firma.trim();
        if (firma.isEmpty())
            return Sonuc.Hatali("Eksik veya tanımsız firma bilgisi");

        // Komut verisini hazırla
        String veri;

        try {
            JSONObject param = new JSONObject();
            param.put("Firma", firma);
            param.put("DepoKod", depoKodu);
            param.put("Kullanici", kullanici);

            // The request carries Komut "Kurulum" and a Parametre object with Firma, DepoKod and
            // Kullanici.
            JSONObject komut = new JSONObject();
            komut.put("Komut", "Kurulum");
            komut.put("Parametre", param);
            veri = komut.toString();
        } catch (JSONException e) {
            return Sonuc.Hatali(e);
        }

        // Pumaya bir bak
        Sonuc sonuc = KomutUygula(sunucu, veri);
        // A failed exchange is passed back unchanged, keeping its error.
        if (!sonuc.Tamam) return sonuc;

        if (sonuc.Veri.isEmpty())
            return Sonuc.Hatali("Kurulum bilgisi alınamadı");

        try {
            JSONObject obj = new JSONObject(sonuc.Veri);
            // Stays null when the reply has no GuncellemeZamani; parseJSON then returns null, so a
            // Kurulum block without a time is rejected.
            Date dtGM = null;

            if (obj.has("GuncellemeZamani")) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // A time in any other format throws ParseException, which is turned into a Hatali
                // result below.
                dtGM = sdf.parse(obj.getString("GuncellemeZamani"));
            }
            if (obj.has("Kurulum")) {
                JSONObject jsonObject = obj.optJSONObject("Kurulum");
                if (jsonObject == null) return Sonuc.Hatali("Tanımsız kurulum verisi");

                // Sonuçları ata
                Kurulum kurulum = Kurulum.parseJSON(firma, dtGM, jsonObject);
                if (kurulum == null) return Sonuc.Hatali("Tanımsız kurulum verisi");

                // Ek bilgileri ata
                kurulum.SunucuIP = sunucu;

                // ve kaydet
                sonuc = kurulum.Guncelle(c, kurulum);
                if (!sonuc.Tamam) return sonuc;
            }
            // Either block may be absent; a reply with neither key still returns success.
            if (obj.has("Stoklar")) {
                JSONArray jsonArray = obj.optJSONArray("Stoklar");
                if (jsonArray == null) return Sonuc.Hatali("Tanımsız stok verisi");

                ArrayList<StokData> stokDataArrayList = StokData.parseJSON(jsonArray);
                if (stokDataArrayList == null)
                    return Sonuc.Hatali("Tanımsız stok verisi");

                // dtGM is null here when the reply has stocks but no time.
                sonuc = StokData.Guncelle(c, dtGM, stokDataArrayList);
                if (!sonuc.Tamam)
                    return sonuc;
            }
        } catch (JSONException e) {
            return Sonuc.Hatali(e);
        } catch (ParseException e) {
            return Sonuc.Hatali(e);
        }

        // Hepsi tamam
        return Sonuc.Basarili("");
    }

    /**
     * StokDokum bilgisini oku (duruma göre)
     *
     * @param c Kaynak
     * @return Başarılı ise, işlem sonucu döner
     */
    public static Sonuc StokDokumGetir(Context c) {
        // A complete setup is needed because the server address, company and depot are read from
        // it.
        if (c == null)
            return Sonuc.Hatali("Eksik kaynak bilgisi");

        if (Kurulum == null)
            return Sonuc.Hatali("Eksik kaynak bilgisi");

        if (!Kurulum.Basarili())
            return Sonuc.Hatali("Eksik kurulum bilgisi");

        // Komut verisini hazırla
        String veri;

        try {
            JSONObject param = new JSONObject();
            param.put("Firma", Kurulum.Firma);
            param.put("DepoID", Kurulum.DepoID);

            JSONObject komut = new JSONObject();
            komut.put("Komut", "DepoStokDokum");
            komut.put("Parametre", param);
            veri = komut.toString();
        } catch (JSONException e) {
            return Sonuc.Hatali(e);
        }

        // Pumaya bir bak
        Sonuc sonuc = KomutUygula(Kurulum.SunucuIP, veri);
        if (!sonuc.Tamam) return sonuc;

        if (sonuc.Veri.isEmpty())
            return Sonuc.Hatali("Kurulum bilgisi alınamadı");

        try {
            JSONObject obj = new JSONObject(sonuc.Veri);
            Date dtGM = null;

            if (obj.has("GuncellemeZamani")) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                dtGM = sdf.parse(obj.getString("GuncellemeZamani"));
            }
            // Same stock handling as in KurulumBaslat; a reply without Stoklar succeeds and
            // changes nothing.
            if (obj.has("Stoklar")) {
                JSONArray jsonArray = obj.optJSONArray("Stoklar");
                if (jsonArray == null) return Sonuc.Hatali("Tanımsız stok verisi");

                ArrayList<StokData> stokDataArrayList = StokData.parseJSON(jsonArray);
                if (stokDataArrayList == null)
                    return Sonuc.Hatali("Tanımsız stok verisi");

                sonuc = StokData.Guncelle(c, dtGM, stokDataArrayList);
                if (!sonuc.Tamam)
                    return sonuc;
            }
        } catch (JSONException e) {
            return Sonuc.Hatali(e);
        } catch (ParseException e) {
            return Sonuc.Hatali(e);
        }

        // Hepsi tamam
        return Sonuc.Basarili("");
    }

    /**
     * Depo entegrasyon işlemine gönderilecek verileri hazırlar
     *
     * @param c Kaynak
     * @return Başarılı ise, işlem sonucu ile master servise yollanacak data döner
     */
    private static Sonuc EntegrasyonVeri(Context c) {
        // Repeats the caller's checks so this method is valid on its own.
        if (c == null)
            return Sonuc.Hatali("Eksik kaynak bilgisi");

        if (Kurulum == null)
            return Sonuc.Hatali("Eksik kaynak bilgisi");

        if (!Kurulum.Basarili())
            return Sonuc.Hatali("Eksik kurulum bilgisi");

        SQLiteDatabase db = null;

        StokSayimList objStokSayimList = new StokSayimList();
        StokFiyatGirisList objStokFiyatGirisList = new StokFiyatGirisList();
        try {
            // Gerekli bilgiyi oku
            db = new DBLocal(c).getReadableDatabase();

            // Only rows whose Entegrasyon column is 0 are collected.
            objStokSayimList.Load(db, "Entegrasyon=0", "");
            objStokFiyatGirisList.Load(db, "Entegrasyon=0", "");

            db.close();
        } catch (Exception e) {
            // The database is closed on both the normal and the failing path, so a load exception
            // does not leave it open.
            if (db != null) db.close();
            return Sonuc.Hatali(e);
        }

        // Yollanacak işlem yoksa çık
        if (objStokSayimList.getList().isEmpty() && objStokFiyatGirisList.getList().isEmpty())
            return Sonuc.Basarili("");

        // JSON veriyi hazırla.
        String veri;

        try {
            // Elements are placed in list order at positions 0, 1, 2 and so on. An empty list
            // still yields an empty array, so both keys are always present.
            JSONArray objStokSayimJsonArray = new JSONArray(); // boş dizi
            int i = 0;
            for (StokSayim objStokSayim : objStokSayimList.getList()) {
                JSONObject obj = new JSONObject();

                obj.put("StokID", objStokSayim.getStokID());
                obj.put("Bayat", objStokSayim.getBayat());
                obj.put("StokBirim", objStokSayim.getStokBirim());
                obj.put("Miktar1", objStokSayim.getMiktar1());
                obj.put("Miktar2", objStokSayim.getMiktar2());

                objStokSayimJsonArray.put(i++, obj);
            }

            JSONArray objStokFiyatGirisJsonArray = new JSONArray(); // boş dizi
            i = 0;
            for (StokFiyatGiris objStokFiyatGiris : objStokFiyatGirisList.getList()) {
                JSONObject obj = new JSONObject();

                obj.put("StokID", objStokFiyatGiris.getStokID());
                obj.put("Bayat", objStokFiyatGiris.getBayat());
                obj.put("Masa", objStokFiyatGiris.getMasa());
                obj.put("StokBirim", objStokFiyatGiris.getStokBirim());
                obj.put("Fiyat", objStokFiyatGiris.getFiyat());

                objStokFiyatGirisJsonArray.put(i++, obj);
            }

            // The payload is one object with StokSayim and StokFiyatGiris arrays, and each element
            // is keyed by its field names.
            JSONObject objekt = new JSONObject();

            objekt.put("StokSayim", objStokSayimJsonArray);
            objekt.put("StokFiyatGiris", objStokFiyatGirisJsonArray);

            veri = objekt.toString();
        } catch (JSONException e) {
            return Sonuc.Hatali(e);
        }

        // Hazırlanan data kontrol
        if (veri.isEmpty())
            return Sonuc.Hatali("Kurulum verisi oluşturulamadı");

        // Veriyi Base64 ile kodla
        String kodluVeri;

        try {
            // UTF-8 bytes keep non-ASCII text intact. Base64.DEFAULT wraps its output into lines,
            // and the result travels as a plain string.
            byte[] data = veri.getBytes("UTF-8");
            kodluVeri = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (Exception e) {
            return Sonuc.Hatali(e);
        }

        return Sonuc.Basarili(kodluVeri);
    }

    /**
     * Depo entegrasyon işlemini başlatır.
     *
     * @param c Kaynak
     * @return Başarılı ise, işlem sonucu döner
     */
    public static Sonuc EntegrasyonBaslat(Context c) {
        if (c == null)
            return Sonuc.Hatali("Eksik kaynak bilgisi");

        if (Kurulum == null)
            return Sonuc.Hatali("Eksik kaynak bilgisi");

        if (!Kurulum.Basarili())
            return Sonuc.Hatali("Eksik kurulum bilgisi");

        // The pending-entry payload is built first; a read or encoding failure is returned
        // unchanged.
        Sonuc sonuc = EntegrasyonVeri(c);
        if (!sonuc.Tamam) return sonuc;

        String veri = sonuc.Veri;
        // An empty payload with success means no pending entries, so no connection is made.
        if (veri.isEmpty()) return Sonuc.Basarili("");

        // Pumaya yollanacak veriyi oluştur
        try {
            JSONObject param = new JSONObject();
            param.put("CihazID", Kurulum.CihazID);
            param.put("Firma", Kurulum.Firma);
            param.put("DepoID", Kurulum.DepoID);

            JSONObject komut = new JSONObject();
            komut.put("Komut", "DepoIslem");
            komut.put("Parametre", param);
            // The Base64 payload is a string value inside the command, escaped again when the
            // command is serialized.
            komut.put("Veri", veri);
            veri = komut.toString();
        } catch (JSONException e) {
            return Sonuc.Hatali(e);
        }

        // ve yolla
        return KomutUygula(Kurulum.SunucuIP, veri);
    }

    /**
     * Cihazdaki tüm hareket verilerini siler
     *
     * @param c Kaynak
     * @return Başarılı ise, işlem sonucu döner
     */
    public static Sonuc HareketTemizle(Context c) {
        // Unlike the other commands, this one needs no setup record.
        if (c == null)
            return Sonuc.Hatali("Eksik kaynak bilgisi");

        SQLiteDatabase db = null;
        try {
            db = new DBLocal(c).getWritableDatabase();
            // Both tables are emptied in one transaction, so either both deletes persist or
            // neither does; every row is removed, pending or not.
            db.beginTransaction();

            db.execSQL("delete from StokSayim");
            db.execSQL("delete from StokFiyatGiris");

            db.setTransactionSuccessful();
        } catch (Exception e) {
            return Sonuc.Hatali(e);
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }

        return Sonuc.Basarili("");
    }
}
