/*
 * Shows one selected stock item with its fresh and stale stock on hand, the user's counts and a
 * price list. It also lets the user record counts and prices and start integration. The stock
 * picker dialog sets objStok and objStokAnaBirim, and StokGoster redraws everything from them and
 * the local database, finishing with FiyatListele. Sayim, FiyatGiris and Entegrasyon all follow
 * one pattern: reset objSonuc, show a non-cancelable progress dialog, do the work on a worker
 * thread, then dismiss. The dismiss listener reads objSonuc and either shows the error or calls
 * StokGoster.
 */
package com.gardelor.pumamobildepo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.gardelor.pumamobildepo.lib.DBLocal;
import com.gardelor.pumamobildepo.lib.DlgModal;
import com.gardelor.pumamobildepo.lib.MobilDepo;
import com.gardelor.pumamobildepo.lib.Sonuc;
import com.gardelor.pumamobildepo.lib.StokBirim;
import com.gardelor.pumamobildepo.lib.StokData;
import com.gardelor.pumamobildepo.lib.StokFiyatGiris;
import com.gardelor.pumamobildepo.lib.StokFiyatGirisList;
import com.gardelor.pumamobildepo.lib.StokSayim;
import com.gardelor.pumamobildepo.lib.StokSayimList;

public class ActDepoIslem extends Activity
{
	private Context objContext = null;

	private Button btnStok = null;
	private Button btnEntegrasyon = null;
	private TextView txtStokKod = null;
	private TextView txtStokBirim = null;
	private TextView txtMevcutTaze = null;
	private TextView txtMevcutBayat = null;
	private TextView txtSayimTaze = null;
	private TextView txtSayimBayat = null;
	private CheckBox chkFiyatMasa = null;
	private CheckBox chkFiyatBayat = null;
	private ListView lstFiyat = null;

	/**
	 * Result of the last background job, written by the worker thread and read by the progress
	 * dialog's dismiss listener; each job resets it to success before starting, so an earlier
	 * error is not shown again.
	 */
	private Sonuc objSonuc = Sonuc.Basarili("");

	private StokData objStok = null;
	private StokBirim objStokAnaBirim = null;
	private StokSayimList lstSayim = new StokSayimList();
	private StokFiyatGirisList lstFiyatGiris = new StokFiyatGirisList();
	private AdpStokFiyat adpStokFiyat = null;
	/**
	 * Copies of the two checkbox states; FiyatListele reads the checkboxes again before each
	 * listing, so these never lag behind the screen.
	 */
	private boolean blnFiyatMasa = false;
	private boolean blnFiyatBayat = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_depo_islem);

		objContext = this;

		btnStok = (Button)findViewById(R.id.btnStok);
		btnEntegrasyon = (Button)findViewById(R.id.btnEntegrasyon);
		txtStokKod = (TextView)findViewById(R.id.txtStokKod);
		txtStokBirim = (TextView)findViewById(R.id.txtStokBirim);
		txtMevcutTaze = (TextView)findViewById(R.id.txtMevcutTaze);
		txtMevcutBayat = (TextView)findViewById(R.id.txtMevcutBayat);
		txtSayimTaze = (TextView)findViewById(R.id.txtSayimTaze);
		txtSayimBayat = (TextView)findViewById(R.id.txtSayimBayat);
		chkFiyatMasa = (CheckBox)findViewById(R.id.chkFiyatMasa);
		chkFiyatBayat = (CheckBox)findViewById(R.id.chkFiyatBayat);
		lstFiyat = (ListView)findViewById(R.id.lstFiyat);

		adpStokFiyat = new AdpStokFiyat(objContext);

		blnFiyatMasa = chkFiyatMasa.isChecked();
		blnFiyatBayat = chkFiyatBayat.isChecked();

		lstFiyat.setAdapter(adpStokFiyat);

		//Stok secim ekranini goster
		btnStok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DlgStokSecim dlg = new DlgStokSecim(objContext);
				dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// A null selection keeps the old main unit, but StokGoster still ends with
						// an empty screen because it checks objStok first.
						objStok = dlg.Secim();
						if (objStok != null)
							objStokAnaBirim = objStok.AnaBirim();
						StokGoster();
					}
				});
				dlg.show();
			}
		});

		// entegrasyonu baslat
		btnEntegrasyon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				Entegrasyon();
			}

		});

		// taze miktar secim ekranini goster
		txtSayimTaze.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Sayim(false);
			}
		});

		// bayat miktar secim ekranini goster
		txtSayimBayat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Sayim(true);
			}
		});

		// Changing either checkbox rebuilds the price list with the current pair of filters.
		chkFiyatMasa.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				FiyatListele();
			}
		});

		chkFiyatBayat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				FiyatListele();
			}
		});

		lstFiyat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
			{
				// The tapped row's price data decides which unit, stale flag and table flag the
				// saved price record gets.
				DatStokFiyat datFiyat = adpStokFiyat.getItem(i);
				FiyatGiris(datFiyat);
			}
		});
	}

	///////////////////////////////////////////////

	public void StokGoster()
	{
		// Ekranı temizle
		lstSayim.clear();
		// Clearing comes first so that, with no stock selected, the screen and lists are left
		// empty rather than showing the previous item.
		lstFiyatGiris.clear();

		txtStokKod.setText("");
		txtStokBirim.setText("");
		txtMevcutTaze.setText("");
		txtMevcutBayat.setText("");
		txtSayimTaze.setText("");
		txtSayimBayat.setText("");
		adpStokFiyat.Temizle();

		if (objStok == null || objStokAnaBirim == null)
			return;

		// Stok Sayımlar
		SQLiteDatabase db = new DBLocal(objContext).getReadableDatabase();
		// Both lists hold only rows for this stock ID; the lookups below then pick the main unit's
		// fresh (false) and stale (true) count.
		lstSayim.Load(db, "StokID=" + objStok.Stok.getID(), "");
		lstFiyatGiris.Load(db, "StokID=" + objStok.Stok.getID(), "");
		db.close();

		StokSayim objSayimTaze = lstSayim.get(objStok.Stok.getID(), objStokAnaBirim.getBirim(), false);
		StokSayim objSayimBayat = lstSayim.get(objStok.Stok.getID(), objStokAnaBirim.getBirim(), true);

		// Ekrana stok bilgilerini yaz
		txtStokKod.setText(objStok.Stok.getKod());
		txtStokBirim.setText(objStokAnaBirim.getBirim());
		txtMevcutTaze.setText(objStok.TazeMevcutYazi());
		txtMevcutBayat.setText(objStok.BayatMevcutYazi());

		// A count field stays empty when no count record exists; otherwise it shows Miktar2,
		// formatted by the stock item.
		if (objSayimTaze != null)
			txtSayimTaze.setText(objStok.MevcutYazi(objSayimTaze.getMiktar2().doubleValue()));

		if (objSayimBayat != null)
			txtSayimBayat.setText(objStok.MevcutYazi(objSayimBayat.getMiktar2().doubleValue()));

		// Fiyatları Listele
		FiyatListele();
	}

	/////////////////////////////////////////////////

	private void FiyatListele()
	{
		blnFiyatMasa = chkFiyatMasa.isChecked();
		blnFiyatBayat = chkFiyatBayat.isChecked();

		adpStokFiyat.Listele(objStok, lstFiyatGiris, blnFiyatMasa, blnFiyatBayat);
	}

	/////////////////////////////////////////////////

	private void Sayim(final boolean blnSayimBayat)
	{
		// Needs a selected stock and main unit, because the count record is keyed by them.
		if (objStok == null || objStokAnaBirim == null)
			return;

		final String strBaslik = "Sayım Miktarı (" + ((blnSayimBayat) ? "Bayat" : "Taze") + ")";

		double dblMevcut = 0.0d;

		if (blnSayimBayat)
			dblMevcut = objStok.BayatMevcut();
		else
			dblMevcut = objStok.TazeMevcut();

		// Miktar al
		final double dblSayim = DlgModal.Sayi(objContext, strBaslik, objStokAnaBirim.getOndalik(), -1.0d, -1.0d);

		// A negative result from the number dialog ends here, with no progress dialog and no save.
		if (dblSayim < 0.0d)
			return;

		// Miktarı kaydet
		objSonuc = Sonuc.Basarili("");

		// Bekle
		final ProgressDialog pd = ProgressDialog.show(objContext, strBaslik, "Kayıt yapılıyor..");
		pd.setCancelable(false);
		pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (objSonuc.Tamam == false)
					DlgModal.Mesaj(objContext, strBaslik, "Hata : " + objSonuc.Hata, android.R.drawable.ic_dialog_alert);
				else
					StokGoster();
			}
		});

		// İşlemi başlat
		final double dblMevcutFinal = dblMevcut;

		new Thread() {
			@Override
			public void run() {

				SQLiteDatabase db = null;

				try
				{
					db = new DBLocal(objContext).getWritableDatabase();

					StokSayim objSayim = new StokSayim(db, objStok.Stok.getID(), objStokAnaBirim.getBirim(), blnSayimBayat);

					// Entering the same amount as the stock on hand deletes the count record
					// instead of storing it. For example, with 12 fresh on hand, entering 12
					// deletes the fresh count, while entering 10 saves 10 as both Miktar1 and
					// Miktar2 with the integration flag set to false.
					if (dblSayim == dblMevcutFinal)
						objSayim.Delete(db);
					else
					{
						objSayim.setEntegrasyon(false);
						objSayim.setMiktar1(dblSayim);
						objSayim.setMiktar2(dblSayim);
						objSayim.Save(db);
					}
				}
				catch (Exception ex)
				{
					objSonuc = Sonuc.Hatali(ex);
				}
				finally
				{
					if (db != null)
						db.close();
				}

				// Dismissing only after the finally block lets the dismiss listener see the final
				// objSonuc, including any exception caught above.
				pd.dismiss();
			}
		}.start();
	}

	/////////////////////////////////////////////////

	private void FiyatGiris(final DatStokFiyat datFiyat)
	{
		if (MobilDepo.Kurulum.Tezgah() == false)
			// Sadece tezgahtan fiyat girişi yapılabilir.
			return;

		if (objStok == null || objStokAnaBirim == null || datFiyat == null)
			return;

		// The title names the price kind: Masa true with Bayat false gives "Fiyat Girişi (Masa
		// Taze)", and Masa false with Bayat true gives "Fiyat Girişi (Bayat)".
		final String strBaslik = "Fiyat Girişi (" +
				((datFiyat.Masa) ? "Masa " + ((datFiyat.Bayat) ? "Bayat" : "Taze") : ((datFiyat.Bayat) ? "Bayat" : "Taze")) + ")";

		// Miktar al
		final double dblGiris = DlgModal.Sayi(objContext, strBaslik, objStokAnaBirim.getOndalik(), -1.0d, -1.0d);

		if (dblGiris < 0.0d)
			return;

		// Miktarı kaydet
		objSonuc = Sonuc.Basarili("");

		// Bekle
		final ProgressDialog pd = ProgressDialog.show(objContext, strBaslik, "Kayıt yapılıyor..");
		pd.setCancelable(false);

		pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (objSonuc.Tamam == false)
					DlgModal.Mesaj(objContext, strBaslik, "Hata : " + objSonuc.Hata, android.R.drawable.ic_dialog_alert);
				else
					StokGoster();
			}
		});

		// işlemi başlat
		new Thread() {
			@Override
			public void run() {

				SQLiteDatabase db = null;

				try
				{
					db = new DBLocal(objContext).getWritableDatabase();

					// The record is keyed by stock ID, the row's unit and its stale and table
					// flags, so each list row maps to its own price entry.
					StokFiyatGiris objGiris = new StokFiyatGiris(db, objStok.Stok.getID(), datFiyat.StokBirim, datFiyat.Bayat, datFiyat.Masa);

					// An entry equal to the row's current price deletes the stored entry; any
					// other value is saved with the integration flag false.
					if (dblGiris == datFiyat.FiyatMevcut)
						objGiris.Delete(db);
					else
					{
						objGiris.setEntegrasyon(false);
						objGiris.setFiyat(dblGiris);
						objGiris.Save(db);
					}
				}
				catch (Exception ex)
				{
					objSonuc = Sonuc.Hatali(ex);
				}
				finally
				{
					if (db != null)
						db.close();
				}

				pd.dismiss();
			}
		}.start();
	}

	/////////////////////////////////////////////////

	public void Entegrasyon()
	{
		// Runs only after the user answers yes.
		boolean blnSonuc = DlgModal.EvetHayir(objContext, "Entegrasyon başlatılsın mı?");

		if (blnSonuc == false)
			return;

		objSonuc = Sonuc.Basarili("");

		// Bekle
		final ProgressDialog pd = ProgressDialog.show(objContext, "Entegrasyon", "Entegrasyon başlatılıyor..");
		pd.setCancelable(false);

		pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (objSonuc.Tamam == false)
					DlgModal.Mesaj(objContext, "Entegrasyon", "Hata : " + objSonuc.Hata, android.R.drawable.ic_dialog_alert);
				else
					StokGoster();
			}
		});

		// işlemi başlat
		new Thread() {
			@Override
			public void run() {

				// Message updates go through runOnUiThread because this code runs off the UI
				// thread. Each later step runs only if the previous one left objSonuc successful,
				// so the first failure is the one reported.
				runOnUiThread(() -> pd.setMessage("Veriler gönderiliyor.."));
				objSonuc = MobilDepo.EntegrasyonBaslat(objContext);

				if (objSonuc.Tamam)
				{
					runOnUiThread(() -> pd.setMessage("Hareketler temizleniyor.."));
					objSonuc = MobilDepo.HareketTemizle(objContext);
				}

				if (objSonuc.Tamam)
				{
					runOnUiThread(() -> pd.setMessage("Stok bilgileri güncelleniyor.."));
					objSonuc = MobilDepo.StokDokumGetir(objContext);
				}

				// The in-memory stock dump is replaced only when all three steps succeeded. The
				// shown stock is taken again from it by its ID, and the dismiss listener then
				// redraws the screen from it.
				if (objSonuc.Tamam)
				{
					MobilDepo.StokDokum = StokData.Dokum(objContext);

					for (StokData sd : MobilDepo.StokDokum)
						if (objStok != null && sd.Stok.getID().longValue() == objStok.Stok.getID().longValue())
						{
							objStok = sd;
							objStokAnaBirim = sd.AnaBirim();
						}
				}

				pd.dismiss();
			}

		}.start();
	}
}
