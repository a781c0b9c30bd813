/*
 * Login screen that checks the entered user name and password against MobilDepo.Kurulum and, on
 * success, loads the stock dump and opens the depot screen. The same check guards a depot change.
 * That path counts unsent count and price rows, asks before discarding them, then on a worker
 * thread wipes the stock tables in one transaction, runs setup for the new depot code and rebuilds
 * MobilDepo.Kurulum. KullaniciKontrol also saves the remember-me choice, so both buttons persist
 * it.
 */
package com.gardelor.pumamobildepo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.gardelor.pumamobildepo.lib.DBLocal;
import com.gardelor.pumamobildepo.lib.DlgModal;
import com.gardelor.pumamobildepo.lib.Kurulum;
import com.gardelor.pumamobildepo.lib.MobilDepo;
import com.gardelor.pumamobildepo.lib.Parametre;
import com.gardelor.pumamobildepo.lib.Sonuc;
import com.gardelor.pumamobildepo.lib.StokData;
import com.gardelor.pumamobildepo.lib.etc_tools;

public class ActKullaniciGiris extends Activity 
{
	private Context objContext = null;
	/**
	 * Result of the depot change job, set by the worker thread and read in the progress dialog's
	 * dismiss listener.
	 */
	private Sonuc objSonuc = Sonuc.Basarili("");

	private EditText edtKullaniciAdi = null;
	private EditText edtKullaniciSifre = null;
	private EditText edtDepoKod = null;
	private Button btnKullaniciGiris = null;
	private Button btnDepoDegistir = null;
	private CheckBox chkKullaniciHatirla = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_kullanici_giris);
		
		objContext = this;
		
		edtKullaniciAdi = (EditText)findViewById(R.id.edtKullaniciAdi);
		edtKullaniciSifre = (EditText)findViewById(R.id.edtKullaniciSifre);
		btnKullaniciGiris = (Button)findViewById(R.id.btnKullaniciGiris);
		chkKullaniciHatirla = (CheckBox)findViewById(R.id.chkKullaniciHatirla);
		edtDepoKod = (EditText)findViewById(R.id.edtDepoKod);
		btnDepoDegistir = (Button)findViewById(R.id.btnDepoDegistir);
		
		chkKullaniciHatirla.setChecked(false);
		
		// Saved credentials are filled in only when the remember flag is set; otherwise the fields
		// start empty and the box unchecked.
		if (MobilDepo.Kurulum.KullaniciHatirla)
		{
			chkKullaniciHatirla.setChecked(true);
			edtKullaniciAdi.setText(MobilDepo.Kurulum.KullaniciAdi);
			edtKullaniciSifre.setText(MobilDepo.Kurulum.KullaniciSifre);
		}

		btnKullaniciGiris.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				//Kullanıcı bilgilerini kontrol et
				boolean blnSonuc = KullaniciKontrol();
				
				if (blnSonuc) 
				{
					// The stock dump is loaded before the depot screen starts, and this activity
					// finishes once that screen has been started.
					MobilDepo.StokDokum = StokData.Dokum(objContext);

					Intent objIntent = new Intent("com.gardelor.pumamobildepo.ActDepoIslem");
					startActivity(objIntent);
					finish();
				}
			}
		});

		btnDepoDegistir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				DepoDegistir();
			}
		});
	}
	
	private boolean KullaniciKontrol()
	{
		String strAdi = edtKullaniciAdi.getText().toString();
		String strSifre = edtKullaniciSifre.getText().toString();
		
		// An empty name or password fails without touching the database, and so does any mismatch
		// with the stored values.
		if (strAdi.equals("") || strSifre.equals(""))
			return false;

		if (!strAdi.equals(MobilDepo.Kurulum.KullaniciAdi) || !strSifre.equals(MobilDepo.Kurulum.KullaniciSifre))
		{
			return false;
		}
		
		// Kullanıcıyı hatırla secenegini local veritabanına kaydet
        SQLiteDatabase db = new DBLocal(objContext).getWritableDatabase();
        // The remember choice is stored as "1" or "0" under group Kurulum, key KullaniciHatirla,
        // and then copied into the in-memory flag.
        Parametre parKullaniciHatirla = new Parametre(db, "Kurulum", "KullaniciHatirla");
		
		if (chkKullaniciHatirla.isChecked())
			parKullaniciHatirla.setDeger("1");
		else
			parKullaniciHatirla.setDeger("0");
		
		parKullaniciHatirla.Save(db);
		db.close();
		
		MobilDepo.Kurulum.KullaniciHatirla = chkKullaniciHatirla.isChecked();
		return true;
	}

	private void DepoDegistir()
	{
		if (!KullaniciKontrol())
		{
			// Kullanıcı adı / şifre bilgileri düzgün girilmemiş
			return;
		}

		String strDepoKod = edtDepoKod.getText().toString().trim();

		// A MetinKiyas result of 0 is treated as the current depot, so no change is made.
		if (strDepoKod.isEmpty() || etc_tools.MetinKiyas(strDepoKod, MobilDepo.Kurulum.DepoKod) == 0)
		{
			// Depo kodu girilmemiş veya aynı depoyu yeniden kuruma calışıyorlar, çıkış yap...
			return;
		}

		// Entegre edilmemiş kayıt var mı?
		SQLiteDatabase db = new DBLocal(objContext).getReadableDatabase();

		// Price rows are counted only when there are no count rows, so the value only signals that
		// unsent data exists. For example, 0 counts and 3 prices gives 3, while 5 counts skips the
		// price table.
		long lngTabloSatirSayisi = etc_tools.DBTableCount(db, "StokSayim");

		if (lngTabloSatirSayisi == 0)
			lngTabloSatirSayisi = etc_tools.DBTableCount(db, "StokFiyatGiris");

		db.close();

		if (lngTabloSatirSayisi < 0)
			// Veri tabanı hatası, çık.
			return;

		if (lngTabloSatirSayisi > 0)
		{
			// Entegre etmeden silmeyi onaylıyor mu?
			if (!DlgModal.EvetHayir(objContext, "Entegre edilmemiş kayıtlar silinsin mi?"))
			{
				// İptal etti, çık.
				return;
			}
		}

		// İşleme başla
		objSonuc = Sonuc.Basarili("");
		// The count and price tables are cleared only when rows were found.
		final boolean blnKayitVar = (lngTabloSatirSayisi > 0);
		final String strBaslik = "Depo Değştirme";

		// Bekle
		final ProgressDialog pd = ProgressDialog.show(objContext, strBaslik, "İşlem başlatılıyor..");
		pd.setCancelable(false);

		pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {

				// On success the message is shown, and the screen closes if the rebuilt setup does
				// not report success.
				if (objSonuc.Tamam)
				{
					DlgModal.Mesaj(objContext, strBaslik, "Depo değişikliği başarıyla tamamlandı.", android.R.drawable.ic_dialog_info);

					// Kurulum başarısızsa ekranı kapat
					if(!MobilDepo.Kurulum.Basarili())
						finish();
				}
				else
				{
					DlgModal.Mesaj(objContext, strBaslik, "Hata : " + objSonuc.Hata, android.R.drawable.ic_dialog_alert);
				}
			}
		});

		// işlemi başlat
		new Thread() {
			@Override
			public void run() {

				// Kayıtları sil
				runOnUiThread(() -> pd.setMessage("Mevcut kayıtlar siliniyor.."));

				SQLiteDatabase db = null;

				try
				{
					db = new DBLocal(objContext).getWritableDatabase();

					// All deletes share one transaction: setTransactionSuccessful is reached only
					// if every delete succeeds, so endTransaction below either commits them all or
					// rolls them all back.
					db.beginTransaction();

					db.execSQL("delete from Stok");
					db.execSQL("delete from StokBirim");
					db.execSQL("delete from StokBarkod");

					if (blnKayitVar)
					{
						db.execSQL("delete from StokSayim");
						db.execSQL("delete from StokFiyatGiris");
					}

					db.setTransactionSuccessful();
				}
				catch (Exception e)
				{
					objSonuc = Sonuc.Hatali(e);
				}

				if (db != null)
				{
					db.endTransaction();
					db.close();
				}

				if (!objSonuc.Tamam)
				{
					pd.dismiss();
					return;
				}

				// Yeni depo seçimi yap
				runOnUiThread(() -> pd.setMessage("Yeni depo kurulumu yapılıyor.."));

				// Reuses the current server, firm and user with the new depot code; Kurulum is
				// rebuilt from stored settings whether or not this call succeeded.
				objSonuc = MobilDepo.KurulumBaslat(objContext, MobilDepo.Kurulum.SunucuIP,
						MobilDepo.Kurulum.Firma, strDepoKod, MobilDepo.Kurulum.KullaniciAdi);

				// Kurulum objesini yeniden yapılandır
				MobilDepo.Kurulum = new Kurulum(objContext);

				pd.dismiss();
			}
		}.start();
	}

}
