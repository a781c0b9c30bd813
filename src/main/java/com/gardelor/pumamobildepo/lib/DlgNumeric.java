package com.gardelor.pumamobildepo.lib;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gardelor.pumamobildepo.R;

/**
 * Sayı giriş diyaloğu. Tamam (ekle/çıkar kipinde Ekle veya Çıkar) ile kapanınca m_blnOK true olur.
 */
public class DlgNumeric extends Dialog {

    public boolean m_blnOK = false;

    private Integer m_intDigits;
    private Boolean m_blnEkleCikar;
    private boolean m_blnCikar = false;
    private EditText edtSayi = null;

    /**
     * @param context   Diyaloğu açan context
     * @param digits    Ondalık hane sayısı
     * @param ekleCikar Girilen sayı getNumber'a verilen değere eklensin veya ondan çıkarılsın mı
     */
    public DlgNumeric(Context context, Integer digits, Boolean ekleCikar) {
        super(context);
        setContentView(R.layout.dlg_numeric);

        m_intDigits = digits;
        m_blnEkleCikar = ekleCikar;

        edtSayi = (EditText) findViewById(R.id.edtSayi);
        Button btnTamam = (Button) findViewById(R.id.btnTamam);
        Button btnCikar = (Button) findViewById(R.id.btnCikar);

        if (ekleCikar) {
            btnTamam.setText("Ekle");
            btnCikar.setVisibility(View.VISIBLE);
        }

        btnTamam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Kapat(false);
            }
        });

        btnCikar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Kapat(true);
            }
        });
    }

    private void Kapat(boolean blnCikar) {
        m_blnCikar = blnCikar;
        m_blnOK = true;
        dismiss();
    }

    /**
     * Girilen sayıyı hane sayısına yuvarlar. Ekle/çıkar kipinde onu dblDeger'e ekler veya
     * dblDeger'den çıkarır, aksi halde girilen sayıyı döner.
     */
    public double getNumber(double dblDeger) {
        double dblSayi = etc_tools.RoundDouble(etc_tools.ParseDouble(edtSayi.getText().toString()), m_intDigits);

        if (!m_blnEkleCikar)
            return dblSayi;

        return m_blnCikar ? dblDeger - dblSayi : dblDeger + dblSayi;
    }
}
