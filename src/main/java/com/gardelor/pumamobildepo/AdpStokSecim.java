package com.gardelor.pumamobildepo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardelor.pumamobildepo.lib.StokData;

import java.util.ArrayList;

public class AdpStokSecim extends ArrayAdapter<StokData> {

    // Sınıf Tanımları
    private static ArrayList<StokData> lstStok = new ArrayList<StokData>();

    /**
     * Constructor
     *
     * @param con      Sınıfı çalıştıran context
     * @param strArama Filtre metni
     */
    public AdpStokSecim(Context con, String strArama) {
        super(con, 0, lstStok);
        // The list is filled at construction, so it already holds rows when it is attached to a
        // ListView.
        Filtrele(strArama);
    }

    /**
     * Clears and refills the list from StokData.Filtrele, so the adapter shows exactly what that
     * returns for strArama.
     */
    public void Filtrele(String strArama) {
        // Listeyi Temizle
        lstStok.clear();

        // Yenilerini ekle
        for (StokData stkStok : StokData.Filtrele(strArama)) {
            lstStok.add(stkStok);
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

            if (position % 2 == 0) {
                convertView = inflater.inflate(R.layout.dlg_stok_secim_satir0, null);
            } else {
                convertView = inflater.inflate(R.layout.dlg_stok_secim_satir1, null);
            }
        }

        // Satır Verisini Gez
        StokData stkStok = lstStok.get(position);

        // Satır Nesnelerini Bul
        TextView txtKod = (TextView) convertView.findViewById(R.id.txtKod);
        TextView txtIsim = (TextView) convertView.findViewById(R.id.txtIsim);

        // Kod verisini ayarla
        txtKod.setFocusable(false);
        txtKod.setText(stkStok.Stok.getKod());

        // İsim verisini ayarla
        txtIsim.setFocusable(false);
        txtIsim.setText(stkStok.Stok.getIsim());

        // Satırı gönder
        return convertView;
    }
}
