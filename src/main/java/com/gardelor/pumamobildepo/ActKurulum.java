/*
 * Collects setup values from the form, asks MobilDepo.KurulumBaslat to run the setup on a
 * background thread, and reacts once that call returns. A progress dialog that cannot be cancelled
 * stays up during the call. The worker stores the returned Sonuc in objSonuc and then dismisses
 * the dialog. The dismiss listener reads objSonuc and either closes the activity or shows the
 * error text through DlgModal.
 */
package com.gardelor.pumamobildepo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gardelor.pumamobildepo.lib.DlgModal;
import com.gardelor.pumamobildepo.lib.MobilDepo;
import com.gardelor.pumamobildepo.lib.Sonuc;

public class ActKurulum extends Activity {

    // Sınıf Tanımları
    private Context objContext = null;
    /**
     * Starts as a success with an empty message until a setup attempt replaces it.
     */
    private Sonuc objSonuc = Sonuc.Basarili("");

    // Form Nesneleri
    private EditText edtFirma = null;
    private EditText edtFirmaYil = null;
    private EditText edtDepo = null;
    private EditText edtKullanici = null;
    private EditText edtSunucuIP = null;
    private Button btnKurulum = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_kurulum);

        objContext = this;

        // Form Nesnelerini linkle
        edtFirma = (EditText) findViewById(R.id.edtFirma);
        edtFirmaYil = (EditText) findViewById(R.id.edtFirmaYil);
        edtDepo = (EditText) findViewById(R.id.edtDepo);
        edtKullanici = (EditText) findViewById(R.id.edtKullanici);
        edtSunucuIP = (EditText) findViewById(R.id.edtSunucuIP);
        btnKurulum = (Button) findViewById(R.id.btnKurulum);

        // Buton Fonksiyonları :)
        btnKurulum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Kurulum();
            }
        });
    }

    private void Kurulum() {
        // Parametreleri Al
        final String strFirma = edtFirma.getText().toString().trim();
        // Empty or non-numeric year text becomes 0 through parseInt below, which then fails the
        // year check; for example "abc" gives 0, which is less than 2000.
        final int intFirmaYil = parseInt(edtFirmaYil.getText().toString().trim());
        final String strDepo = edtDepo.getText().toString().trim();
        final String strKullanici = edtKullanici.getText().toString().trim();
        final String strSunucuIP = edtSunucuIP.getText().toString().trim();

        // Gönderme Doğruluğunu Denetle
        if (strFirma.isEmpty()
                || intFirmaYil < 2000
                || strDepo.isEmpty()
                || strKullanici.isEmpty()
                || strSunucuIP.isEmpty()) {
            // Any empty field or a year under 2000 ends the method here, before the dialog or the
            // thread starts, and nothing is shown to the user.
            return;
        }

        // İlerleme Göstergesini Hazırla
        final ProgressDialog pd = ProgressDialog.show(objContext, "Kurulum", "Kurulum işlemi sürüyor..");
        // The dialog cannot be cancelled, so the user cannot close it early; closing it early
        // would run the dismiss listener before objSonuc holds the new result.
        pd.setCancelable(false);

        pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (objSonuc.Tamam) {
                    // Akışı uygula : Ayarlar başarılı girildi. Activity kapatılsın.
                    finish();
                } else {
                    // Akışı uygula : Ayarlar başarısız girildi. Hata mesajı verilsin.
                    DlgModal.Mesaj(objContext, "Kurulum", "Hata : " + objSonuc.Hata, android.R.drawable.ic_dialog_alert);
                }
            }
        });

        // task başlat
        new Thread() {
            public void run() {
                // Ayarları Sunucudan İste
                objSonuc = MobilDepo.KurulumBaslat(objContext, strSunucuIP, strFirma, intFirmaYil, strDepo, strKullanici);
                // Dismiss comes after the assignment, so the listener sees this call's result.
                pd.dismiss();
            }
        }.start();
    }

    private int parseInt(final String strDeger) {
        try {
            return Integer.parseInt(strDeger);
        } catch (Exception e) {
            return 0;
        }
    }
}
