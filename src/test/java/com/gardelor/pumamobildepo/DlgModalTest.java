/*
 * Answers each DlgModal dialog as a user would and checks what the call returns. Every dialog
 * blocks in Looper.loop(), which ShadowModalLooper replaces with the next queued answer, so each
 * answer is queued before its call. The number cases follow DlgNumeric: the typed value is rounded
 * to the given digits and, with Ekle or Çıkar, added to or taken from the given value.
 */
package com.gardelor.pumamobildepo;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.EditText;

import com.gardelor.pumamobildepo.lib.DlgModal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** lib.DlgModal'ın ekranların henüz çağırmadığı diyalogları, kullanıcı gibi cevaplanır. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.LEGACY)
@Config(shadows = Ortam.ShadowModalLooper.class)
public class DlgModalTest {

    private ActDepoIslem act;

    @Before
    public void ac() {
        Ortam.baslat();
        // The screen only hosts the dialogs; it is built with no install or login.
        act = Robolectric.buildActivity(ActDepoIslem.class).setup().get();
    }

    private static void tikla(int intButon) {
        // Clicks a button of the latest AlertDialog, which is the one the pending call opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(intButon).performClick();
    }

    @Test
    public void diyaloglarCevabiDoner() throws Exception {
        // The text dialog's view is the EditText itself, so the answer writes into it and then
        // confirms.
        Ortam.cevaplar.add(() -> {
            ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("Şube 2");
            tikla(AlertDialog.BUTTON_POSITIVE);
        });
        assertEquals("Şube 2", DlgModal.Text(act, "Metin", "Şube", 20, 0));

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dtBaslangic = sdf.parse("2025-06-30 14:05:30");
        Ortam.cevaplar.add(() -> {
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2025, 2, 14);
            tikla(AlertDialog.BUTTON_POSITIVE);
        });
        assertEquals("2025-03-14 00:00:00", sdf.format(DlgModal.Tarih(act, "Tarih", dtBaslangic)));

        Ortam.cevaplar.add(() -> {
            ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(9, 15);
            // Only hour and minute change; the date and the 30 seconds of the start value are
            // kept.
            tikla(AlertDialog.BUTTON_POSITIVE);
        });
        assertEquals("2025-06-30 09:15:30", sdf.format(DlgModal.Saat(act, "Saat", dtBaslangic)));

        // The positive button gives false and index 0; the negative button gives true and index 1.
        Ortam.buton(AlertDialog.BUTTON_POSITIVE);
        assertFalse(DlgModal.BorcAlacak(act, "Borç / Alacak"));
        assertEquals(0, DlgModal.SelectedIndex());

        Ortam.buton(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(DlgModal.GirisCikis(act, "Giriş / Çıkış"));
        assertEquals(1, DlgModal.SelectedIndex());
    }

    @Test
    public void sayiEkleCikarVeIptal() {
        Ortam.sayi("2.345", R.id.btnCikar);
        // 10 - 2.35 = 7.65: the typed 2.345 counts as 2.35 at two digits, and the tolerance
        // absorbs floating-point error.
        assertEquals(7.65, DlgModal.Sayi(act, "Sayı", 2, -1, 10), 1e-9);
        Ortam.sayi("3", R.id.btnTamam);
        // Tamam adds, so 10 + 3 = 13.
        assertEquals(13.0, DlgModal.Sayi(act, "Sayı", 2, -1, 10), 0);
        // Sıfırın altı sıfır olur
        Ortam.sayi("15", R.id.btnCikar);
        // 10 - 15 = -5, which is expected as 0.
        assertEquals(0.0, DlgModal.Sayi(act, "Sayı", 2, -1, 10), 0);
        // Türkçe yerelde ondalık ayıracı virgüldür
        Locale objYerel = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        Ortam.sayi("2,5", R.id.btnTamam);
        // With -1 as the last argument, the typed 2.5 comes back unchanged.
        assertEquals(2.5, DlgModal.Sayi(act, "Sayı", 2, -1, -1), 0);
        // Restores the default locale so later tests parse with a point again.
        Locale.setDefault(objYerel);
        // Tamam'sız kapanırsa verilen değer döner
        Ortam.cevaplar.add(() -> ShadowDialog.getLatestDialog().dismiss());
        // Dismissing without a button never sets DlgNumeric.m_blnOK, and the call returns the
        // given -1.
        assertEquals(-1.0, DlgModal.Sayi(act, "Sayı", 2, -1, -1), 0);
    }
}
