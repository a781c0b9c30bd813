/*
 * Drives the depot operation screen end to end under Robolectric, against the stub server started
 * by the Ortam.Sunucu rule. Each test installs a depot, restarts, logs in and builds ActDepoIslem
 * from the intent the login started. It then acts like a user through the stock picker, the count
 * fields, the price list and the send button. Number and yes/no dialogs block in a modal loop, so
 * their answers are queued with Ortam.sayi, evet or hayir before the click that opens them, and
 * Ortam.bekle waits for worker threads behind a progress dialog. Results are checked on screen
 * text and on row counts in the local tables.
 */
package com.gardelor.pumamobildepo;

import android.app.Application;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardelor.pumamobildepo.lib.StokData;
import com.gardelor.pumamobildepo.lib.StokFiyatGiris;
import com.gardelor.pumamobildepo.lib.StokFiyatGirisList;
import com.gardelor.pumamobildepo.lib.DBLocal;
import com.gardelor.pumamobildepo.lib.etc_tools;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Legacy looper mode together with ShadowModalLooper lets a modal dialog's Looper.loop() take the
 * next queued answer from Ortam.cevaplar instead of blocking the test thread.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.LEGACY)
@Config(shadows = Ortam.ShadowModalLooper.class)
public class ActDepoIslemTest {

    /**
     * Before each test the rule clears queued answers, rereads the install into MobilDepo.Kurulum
     * and starts the stub server; after each test it closes the server.
     */
    @Rule
    public Ortam.Sunucu sunucu = new Ortam.Sunucu();

    private Application app;
    /**
     * Set by depoIslem, which every test calls first, since the helpers below read views from this
     * activity.
     */
    private ActDepoIslem act;

    @Before
    public void hazirla() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Kurulum, yeniden açılış ve giriş; sonra girişin açtığı depo işlem ekranı. */
    private void depoIslem(String strDepo) {
        Ortam.kurulum("PASTANE", "2025", strDepo, "ahmet");
        // Rereads the freshly written install into MobilDepo.Kurulum, as a restart would, before
        // the login screen is opened.
        Ortam.baslat();
        // A correct login finishes the login screen and starts ActDepoIslem; sonrakiEkran then
        // pops that intent and fails if none was started.
        Ortam.giris("ahmet", "1234").findViewById(R.id.btnKullaniciGiris).performClick();
        // Building from the started intent hands the screen whatever the login put into it.
        act = Robolectric.buildActivity(ActDepoIslem.class, Ortam.sonrakiEkran()).setup().get();
    }

    private String yazi(int intID) {
        return ((TextView) act.findViewById(intID)).getText().toString();
    }

    /** Stok seçim diyaloğunu açar ve arama metnini yazar. */
    private DlgStokSecim ara(String strArama) {
        // The stock button opens DlgStokSecim, which is then the latest dialog; setting the filter
        // text alone updates its list, with no key press needed.
        act.findViewById(R.id.btnStok).performClick();
        DlgStokSecim dlg = (DlgStokSecim) ShadowDialog.getLatestDialog();
        ((EditText) dlg.findViewById(R.id.edtFiltre)).setText(strArama);
        return dlg;
    }

    /**
     * Builds the row view through the adapter with no recycled view, then fires the item click as
     * a tap would, with position and id both set to the row index; the view is returned so the
     * caller can read what the row showed.
     */
    private static View satir(ListView lst, int intSatir) {
        View v = lst.getAdapter().getView(intSatir, null, lst);
        lst.performItemClick(v, intSatir, intSatir);
        return v;
    }

    private void sec(String strArama) {
        satir((ListView) ara(strArama).findViewById(R.id.lstStok), 0);
    }

    /**
     * Joins unit, current price and entered price with spaces, so a row without an entry ends in a
     * space, as in "ADET 12.50000 ".
     */
    private String fiyatSatiri(int intSatir) {
        ListView lst = (ListView) act.findViewById(R.id.lstFiyat);
        View v = lst.getAdapter().getView(intSatir, null, lst);
        return ((TextView) v.findViewById(R.id.txtStokBirim)).getText() + " "
                + ((TextView) v.findViewById(R.id.txtFiyatMevcut)).getText() + " "
                + ((TextView) v.findViewById(R.id.txtFiyatGiris)).getText();
    }

    @Test
    public void stokAranirVeSecilir() {
        depoIslem("TZ01");

        // The test expects no rows for the two-letter text and one row for "şek", which matches
        // "Şekerpare" although the case differs.
        DlgStokSecim dlg = ara("şe");
        ListView lst = (ListView) dlg.findViewById(R.id.lstStok);
        assertEquals(0, lst.getCount());
        ((EditText) dlg.findViewById(R.id.edtFiltre)).setText("şek");
        assertEquals(1, lst.getCount());
        TextView txtIsim = (TextView) satir(lst, 0).findViewById(R.id.txtIsim);
        assertEquals("Şekerpare", txtIsim.getText().toString());
        // Picking a row closes the picker and loads the stock into the screen fields; the KG
        // quantities show three decimals while the ADET ones below show none.
        assertFalse(dlg.isShowing());

        assertEquals("SEK002", yazi(R.id.txtStokKod));
        assertEquals("KG", yazi(R.id.txtStokBirim));
        assertEquals("(G) 12.500", yazi(R.id.txtMevcutTaze));
        assertEquals("(C) 1.500", yazi(R.id.txtMevcutBayat));

        // Barkod tek stoğu listeler, Enter onu seçer
        dlg = ara("8690000000028");
        EditText edtFiltre = (EditText) dlg.findViewById(R.id.edtFiltre);
        assertEquals(1, ((ListView) dlg.findViewById(R.id.lstStok)).getCount());
        // Enter in the filter box picks the single listed stock without a row click.
        edtFiltre.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertFalse(dlg.isShowing());
        assertEquals("POG001", yazi(R.id.txtStokKod));
        assertEquals("ADET", yazi(R.id.txtStokBirim));
        assertEquals("(G) 75", yazi(R.id.txtMevcutTaze));
        assertEquals("(G) 8", yazi(R.id.txtMevcutBayat));
    }

    @Test
    public void sayimKaydedilirVeMevcutaEsitseSilinir() {
        depoIslem("TZ01");
        sec("pog");

        // The answer must be queued before the click, because the click opens DlgNumeric in a
        // modal loop that takes it from the queue; bekle then lets the save finish.
        Ortam.sayi("70");
        act.findViewById(R.id.txtSayimTaze).performClick();
        Ortam.bekle();
        assertEquals("(G) 70", yazi(R.id.txtSayimTaze));

        Ortam.sayi("3");
        act.findViewById(R.id.txtSayimBayat).performClick();
        Ortam.bekle();
        assertEquals("(G) 3", yazi(R.id.txtSayimBayat));
        // The fresh count and the stale count are stored as separate StokSayim rows.
        assertEquals(2, etc_tools.DBTableCount(app, "StokSayim"));

        // 75 equals the fresh quantity on hand, shown as (G) 75 for this stock, so the fresh count
        // row is deleted: the field goes blank and one row is left.
        Ortam.sayi("75");
        act.findViewById(R.id.txtSayimTaze).performClick();
        Ortam.bekle();
        assertEquals("", yazi(R.id.txtSayimTaze));
        assertEquals(1, etc_tools.DBTableCount(app, "StokSayim"));
    }

    @Test
    public void fiyatListesiMasaVeBayataGoreDegisir() {
        depoIslem("TZ01");
        sec("pog");

        // The list has one price row per unit of the selected stock.
        assertEquals(2, ((ListView) act.findViewById(R.id.lstFiyat)).getCount());
        // With both boxes clear, each unit shows its base price and an empty entry column. The
        // table box and the stale box each pick another price: ADET goes from 12.5 to 15 with the
        // table box and to 10 with both, and KOLI shows 150 with only the stale box.
        assertEquals("ADET 12.50000 ", fiyatSatiri(0));
        assertEquals("KOLI 240.00000 ", fiyatSatiri(1));
        ((CheckBox) act.findViewById(R.id.chkFiyatMasa)).setChecked(true);
        assertEquals("ADET 15.00000 ", fiyatSatiri(0));
        ((CheckBox) act.findViewById(R.id.chkFiyatBayat)).setChecked(true);
        assertEquals("ADET 10.00000 ", fiyatSatiri(0));
        ((CheckBox) act.findViewById(R.id.chkFiyatMasa)).setChecked(false);
        assertEquals("KOLI 150.00000 ", fiyatSatiri(1));
    }

    @Test
    public void tezgahtaFiyatGirilir() {
        depoIslem("TZ01");
        sec("pog");
        ((CheckBox) act.findViewById(R.id.chkFiyatMasa)).setChecked(true);

        // 300 is queued for DlgNumeric, then a tap on row 1 (KOLI) opens it; the current table
        // price of 280 stays shown beside the entry.
        Ortam.sayi("300");
        satir((ListView) act.findViewById(R.id.lstFiyat), 1);
        Ortam.bekle();

        assertEquals("KOLI 280.00000 300.00000", fiyatSatiri(1));
        // Reads the saved entries back, keyed by stock ID 101, the unit and the same two flags the
        // screen had, with the table flag on.
        StokFiyatGirisList lst = new StokFiyatGirisList(new DBLocal(app).getReadableDatabase(), "", "");
        StokFiyatGiris giris = lst.get(101L, "KOLI", false, true);
        assertEquals(300.0, giris.getFiyat(), 0);
        // A new entry is stored as not yet sent.
        assertFalse(giris.getEntegrasyon());
    }

    @Test
    public void tezgahDisindaFiyatGirilmez() {
        // Depot D02 is installed here instead of TZ01, and the test expects price entry to be
        // refused there.
        depoIslem("D02");
        sec("un0");

        Ortam.sayi("30");
        satir((ListView) act.findViewById(R.id.lstFiyat), 0);
        // No number dialog opens: the picker is still the latest dialog, and the queued answer is
        // left unused until the next Ortam.baslat clears it.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DlgStokSecim);
        assertEquals("CUVAL 1,050.00000 ", fiyatSatiri(0));
        assertEquals(0, etc_tools.DBTableCount(app, "StokFiyatGiris"));
    }

    @Test
    public void entegrasyonGonderirTemizlerVeStoguYeniler() {
        depoIslem("TZ01");
        sec("pog");
        Ortam.sayi("70");
        act.findViewById(R.id.txtSayimTaze).performClick();
        Ortam.bekle();
        Ortam.sayi("250");
        satir((ListView) act.findViewById(R.id.lstFiyat), 1);
        Ortam.bekle();

        // Declining the confirmation sends nothing, so both the count row and the price entry row
        // stay.
        Ortam.hayir();
        act.findViewById(R.id.btnEntegrasyon).performClick();
        assertEquals(1, etc_tools.DBTableCount(app, "StokSayim"));
        assertEquals(1, etc_tools.DBTableCount(app, "StokFiyatGiris"));

        // Accepting runs the send on a worker thread behind a progress dialog, which bekle waits
        // out.
        Ortam.evet();
        act.findViewById(R.id.btnEntegrasyon).performClick();
        Ortam.bekle();

        assertEquals(0, etc_tools.DBTableCount(app, "StokSayim"));
        assertEquals(0, etc_tools.DBTableCount(app, "StokFiyatGiris"));
        // After sending, the stock data is refreshed: the counted 70 becomes the fresh quantity,
        // and the 250 entered with no flags set becomes the base KOLI price.
        StokData pogaca = StokData.Filtrele("POG001").get(0);
        assertEquals(70.0, pogaca.TazeMevcut(), 0);
        assertEquals(250.0, pogaca.MevcutFiyat("KOLI", false, false), 0);
        // With the count table emptied, the count field is blank and the on-hand field shows the
        // new 70.
        assertEquals("", yazi(R.id.txtSayimTaze));
        assertEquals("(G) 70", yazi(R.id.txtMevcutTaze));
    }
}
