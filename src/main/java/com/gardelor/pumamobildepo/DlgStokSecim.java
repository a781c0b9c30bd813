package com.gardelor.pumamobildepo;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.gardelor.pumamobildepo.lib.StokData;

public class DlgStokSecim extends Dialog {

    // Nesne Değişkenleri
    private EditText edtFiltre = null;
    private ListView lstStok = null;

    // Sınıf Değişkenleri
    private StokData objStok = null; // Seçilen değişken

    // Görünüm için
    private AdpStokSecim adpStokSecim = null;

    /**
     * Constructor
     *
     * @param con Diyaloğu açan context
     */
    public DlgStokSecim(Context con) {
        super(con);
        setContentView(R.layout.dlg_stok_secim);

        // Form Nesnelerini bağla
        edtFiltre = (EditText) findViewById(R.id.edtFiltre);
        lstStok = (ListView) findViewById(R.id.lstStok);

        // Boş veri girişi yap
        adpStokSecim = new AdpStokSecim(con, "");
        lstStok.setAdapter(adpStokSecim);

        // Listeye tıklama ekle
        lstStok.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                StokSec(position);
            }
        });

        // Filtre kutusuna bir dinleyici takalım. Filtre yazıldıkça tekrar listeleme yapsın :)
        edtFiltre.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void afterTextChanged(Editable s) {
				// Refilters on every edit, so the row count checked by the Enter handler always
				// follows the current text.
				adpStokSecim.Filtrele(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
        
        // Filtre nesnesine Enter tuşuna tıklanınca çalışacak özellik yükle
        edtFiltre.setOnKeyListener( new View.OnKeyListener() {
          	 public boolean onKey(View v, int keyCode, KeyEvent event) {
          		 
        		 // Enter selects only when exactly one row remains; with zero rows or several rows
        		 // the key is left alone.
        		 if (adpStokSecim.getCount() != 1) return false;
        		 // Checking for ACTION_DOWN stops one press from selecting twice, once on the down
        		 // event and once on the up event.
        		 if(event.getAction() != KeyEvent.ACTION_DOWN) return false;

        		 if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
        			 StokSec(0); // Tek elemanlı listede otomatik olarak tek eleman seçilsin dedik
        		 }
        		 
        		 // Always returns false, so the EditText still receives every key, Enter included.
        		 return false;
        	 }
          });

    }

    /**
     * Returns null until a row is chosen, and stays null if the dialog is closed another way.
     */
    public StokData Secim() {
        return objStok;
    }

    public void StokSec(int Satir) {
        // Seçim mesajı geldiğinde
        if (Satir >= 0 && Satir < adpStokSecim.getCount()) {
            objStok = adpStokSecim.getItem(Satir);
            dismiss();
        }
    }
}
