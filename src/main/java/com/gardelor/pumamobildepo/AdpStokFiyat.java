package com.gardelor.pumamobildepo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardelor.pumamobildepo.lib.StokData;
import com.gardelor.pumamobildepo.lib.StokFiyatGirisList;

import java.util.ArrayList;

public class AdpStokFiyat extends ArrayAdapter<DatStokFiyat> {

    // Sınıf Tanımları
    private static ArrayList<DatStokFiyat> lstFiyat = new ArrayList<DatStokFiyat>();
    private StokData objStok = null;

    // Constructor
    public AdpStokFiyat(Context context) {
        // The adapter reads lstFiyat directly, so rows change only through changes to that list.
        super(context, 0, lstFiyat);
    }

    public void Temizle() {
        // Listeyi Temizle
        lstFiyat.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces all rows with one per unit of sdData, priced for the given bolMasa and bolBayat
     * pair. A null sdData leaves the list empty.
     */
    public void Listele(StokData sdData,
                        StokFiyatGirisList lstGiris,
                        boolean bolMasa,
                        boolean bolBayat) {
        // Filtreyi ayarla
        this.objStok = sdData;

        // Listeyi Temizle
        lstFiyat.clear();
        notifyDataSetChanged();

        // Yenilerini ekle
        for (DatStokFiyat stkStok : DatStokFiyat.Liste(objStok, lstGiris, bolMasa, bolBayat)) {
            lstFiyat.add(stkStok);
        }

        // Listeyi Güncelle
        notifyDataSetChanged();
    }

    // Tek ve çift satırlar ayrı görünüm türleridir; ListView her satıra kendi türünden görünüm verir
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position % 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Only a new view is inflated here; a passed-in convertView already has this position's
            // parity (getItemViewType).
            if (position % 2 == 0) {
                convertView = inflater.inflate(R.layout.row_stok_fiyat0, null);
            } else {
                convertView = inflater.inflate(R.layout.row_stok_fiyat1, null);
            }
        }

        // Satır Verisini Gez
        DatStokFiyat stkFiyat = lstFiyat.get(position);

        // Satır Nesnelerini Bul
        TextView txtStokBirim = (TextView) convertView.findViewById(R.id.txtStokBirim);
        TextView txtFiyatMevcut = (TextView) convertView.findViewById(R.id.txtFiyatMevcut);
        TextView txtFiyatGiris = (TextView) convertView.findViewById(R.id.txtFiyatGiris);

        // Fiyat Giriş Tıklamalarını Engelle
        txtFiyatGiris.setFocusable(false);

        // Verileri yükle
        txtStokBirim.setText(stkFiyat.StokBirim);
        txtFiyatMevcut.setText(stkFiyat.MevcutYazi());
        txtFiyatGiris.setText(stkFiyat.GirisYazi());

        // Satırı gönder
        return convertView;
    }
}
