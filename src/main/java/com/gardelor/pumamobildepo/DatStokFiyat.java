/*
 * Turns a stock's units into price rows for one Masa and Bayat flag pair. Each row pairs the
 * unit's current price with any matching entered price from a StokFiyatGirisList. AdpStokFiyat
 * fills its list from Liste and shows MevcutYazi and GirisYazi for each row.
 */
package com.gardelor.pumamobildepo;

import com.gardelor.pumamobildepo.lib.StokBirim;
import com.gardelor.pumamobildepo.lib.StokData;
import com.gardelor.pumamobildepo.lib.StokFiyatGiris;
import com.gardelor.pumamobildepo.lib.StokFiyatGirisList;
import com.gardelor.pumamobildepo.lib.etc_tools;

import java.util.ArrayList;

public class DatStokFiyat {

    // Sınıf Değişkenleri
    public String StokBirim = "";
    public double FiyatMevcut = 0;
    public double FiyatGiris = 0;
    public boolean Masa = false;
    public boolean Bayat = false;

    // Constructor
    public DatStokFiyat(String Birim, boolean bolMasa, boolean bolBayat, double dblFiyatMevcut, double dblFiyatGiris) {
        StokBirim = Birim;
        Masa = bolMasa;
        Bayat = bolBayat;
        FiyatMevcut = dblFiyatMevcut;
        FiyatGiris = dblFiyatGiris;
    }

    // Sınıfı Doldur
    public static ArrayList<DatStokFiyat> Liste(StokData sdData,
                                         StokFiyatGirisList lstGiris,
                                         boolean bolMasa,
                                         boolean bolBayat) {

        ArrayList<DatStokFiyat> ret = new ArrayList<DatStokFiyat>();

        // Stok boşsa boş liste dön
        if (sdData == null) return ret;
        if (sdData.Stok == null) return ret;
        if (sdData.Birimler == null) return ret;

        // Birim ekle ekle gez
        for (StokBirim stkBirim : sdData.Birimler.getList()) {

            double dblMevcut = 0;
            double dblGiris = 0;

            // Exactly one of these four tests holds, so the flags pick the current price; for
            // example, Masa true and Bayat false reads getTazeFiyatMasa.
            if (!bolMasa && !bolBayat)
                dblMevcut = stkBirim.getTazeFiyat();
            if (!bolMasa && bolBayat)
                dblMevcut = stkBirim.getBayatFiyat();
            if (bolMasa && !bolBayat)
                dblMevcut = stkBirim.getTazeFiyatMasa();
            if (bolMasa && bolBayat)
                dblMevcut = stkBirim.getBayatFiyatMasa();

            // An entry must match the unit, Masa and Bayat. When several match, the last one in
            // the list wins, and when none match the entered price stays 0.
            if (lstGiris != null) {
                for (StokFiyatGiris stkGiris : lstGiris.getList()) {
                    if (stkGiris.getStokBirim().equals(stkBirim.getBirim())
                            && stkGiris.getMasa() == bolMasa
                            && stkGiris.getBayat() == bolBayat) {
                        dblGiris = stkGiris.getFiyat();
                    }
                }
            }
            ret.add(new DatStokFiyat(stkBirim.getBirim(), bolMasa, bolBayat, dblMevcut, dblGiris));
        }
        return ret;
    }

    public String FiyatYazi(double Fiyat) {
        // Zero, which is also the value when no price was found, shows as an empty cell rather
        // than a number.
        if (Fiyat == 0) return "";
        return etc_tools.FormatDouble(Fiyat, 5);
    }

    public String MevcutYazi() {
        return FiyatYazi(FiyatMevcut);
    }

    public String GirisYazi() {
        return FiyatYazi(FiyatGiris);
    }
}
