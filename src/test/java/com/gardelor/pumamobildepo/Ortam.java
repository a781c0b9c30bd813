package com.gardelor.pumamobildepo;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.gardelor.pumamobildepo.lib.DlgNumeric;
import com.gardelor.pumamobildepo.lib.Kurulum;
import com.gardelor.pumamobildepo.lib.MobilDepo;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyLooper;
import org.robolectric.shadows.ShadowLooper;

import pumasunucu.PumaSunucu;

import java.util.ArrayDeque;
import java.util.Deque;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Testlerin ortak ortamı: cihaz kimliği, DlgModal diyaloglarına cevap veren kullanıcı ve işçi
 * thread'lerini bekleyen yardımcılar.
 */
public class Ortam {

    /** Sıradaki DlgModal diyaloğuna kullanıcının vereceği cevaplar. */
    static final Deque<Runnable> cevaplar = new ArrayDeque<>();

    /**
     * DlgModal'ın ana thread'de çalıştırdığı Looper.loop(): sıradaki cevabı verir ve ana looper'ı
     * boşaltır; diyaloğun dismiss dinleyicisinin attığı istisna loop()'tan çıkıp DlgModal'a ulaşır.
     */
    @Implements(Looper.class)
    public static class ShadowModalLooper extends ShadowLegacyLooper {
        @Implementation
        protected static void loop() {
            if (Looper.myLooper() != Looper.getMainLooper() || cevaplar.isEmpty()) {
                ShadowLegacyLooper.loop();
                return;
            }
            cevaplar.poll().run();
            ShadowLooper.idleMainLooper();
        }
    }

    /** Uygulama açılışı: cihaz kimliği verilir ve kurulum ActSplash'taki gibi okunur. */
    static Application baslat() {
        cevaplar.clear();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "cihaz-01");
        MobilDepo.Kurulum = new Kurulum(app);
        return app;
    }

    /** Her testte uygulamayı açar ve stubs/ içindeki Puma sunucusunu 127.0.0.1:6302'de çalıştırır. */
    public static class Sunucu extends ExternalResource {
        private PumaSunucu sunucu;

        @Override
        protected void before() throws Exception {
            baslat();
            sunucu = new PumaSunucu("stubs/puma-veri.json").Baslat();
        }

        @Override
        protected void after() {
            try {
                sunucu.Kapat();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Kurulum ekranını kullanıcı gibi doldurur, Kurulum'a basar ve işlemin bitmesini bekler. */
    static ActKurulum kurulum(String strFirma, String strYil, String strDepo, String strKullanici) {
        ActKurulum act = Robolectric.buildActivity(ActKurulum.class).setup().get();
        ((EditText) act.findViewById(R.id.edtFirma)).setText(strFirma);
        ((EditText) act.findViewById(R.id.edtFirmaYil)).setText(strYil);
        ((EditText) act.findViewById(R.id.edtDepo)).setText(strDepo);
        ((EditText) act.findViewById(R.id.edtKullanici)).setText(strKullanici);
        ((EditText) act.findViewById(R.id.edtSunucuIP)).setText("127.0.0.1");
        act.findViewById(R.id.btnKurulum).performClick();
        bekle();
        return act;
    }

    /** Giriş ekranını açar ve kullanıcı adı ile şifreyi yazar. */
    static ActKullaniciGiris giris(String strAdi, String strSifre) {
        ActKullaniciGiris act = Robolectric.buildActivity(ActKullaniciGiris.class).setup().get();
        ((EditText) act.findViewById(R.id.edtKullaniciAdi)).setText(strAdi);
        ((EditText) act.findViewById(R.id.edtKullaniciSifre)).setText(strSifre);
        return act;
    }

    /** Son DlgModal.Mesaj diyaloğunun metni. */
    static String mesaj() {
        return ((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString();
    }

    static void buton(int intButon) {
        cevaplar.add(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(intButon).performClick());
    }

    static void evet() {
        buton(AlertDialog.BUTTON_POSITIVE);
    }

    static void hayir() {
        buton(AlertDialog.BUTTON_NEGATIVE);
    }

    /** DlgNumeric'e sayıyı yazar ve Tamam'a basar. */
    static void sayi(String strSayi) {
        sayi(strSayi, R.id.btnTamam);
    }

    static void sayi(String strSayi, int intButon) {
        cevaplar.add(() -> {
            DlgNumeric dlg = (DlgNumeric) ShadowDialog.getLatestDialog();
            ((EditText) dlg.findViewById(R.id.edtSayi)).setText(strSayi);
            dlg.findViewById(intButon).performClick();
        });
    }

    /** Açık diyalog (ProgressDialog) işçi thread'i tarafından kapatılana dek ana looper'ı çevirir. */
    static void bekle() {
        Dialog pd = ShadowDialog.getLatestDialog();
        long lngSon = System.currentTimeMillis() + 20000;
        while (pd instanceof ProgressDialog && pd.isShowing()) {
            if (System.currentTimeMillis() > lngSon)
                fail("İşlem bitmedi");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Uygulamanın başlattığı sıradaki ekranın niyeti. */
    static Intent sonrakiEkran() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("Yeni ekran açılmadı", intent);
        return intent;
    }
}
