/*
 * Puma ERP sunucusunun yerine geçen küçük sunucu (stand-in). Gerçek sunucu burada bulunamadığı
 * için, uygulamanın gördüğü protokolü konuşur: lib/etc_nettools çerçevesi (AES ile şifreli
 * "PUMA Data.Length=" başlığı, "+OK" onayı, UTF-8 veri), lib/MobilDepo komutları (Kurulum,
 * DepoStokDokum, DepoIslem) ve lib/Sonuc cevabı. Veriyi bir JSON dosyasından (stubs/puma-veri.json)
 * okur ve DepoIslem ile gelen sayım ve fiyatları bellekteki depo stoklarına işler.
 */
package pumasunucu;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class PumaSunucu {

    public static final int PORT = 6302;
    private static final String BASLIK = "PUMA Data.Length=";
    private static final String ANAHTAR = "AES_KEY_PLACEHOLDER";
    private static final String ISTEK = "pumaMobilDepo>";

    private final JSONObject objFirmalar;
    private final ServerSocket objSoket;

    public PumaSunucu(String strVeriDosyasi) throws Exception {
        String strVeri = new String(Files.readAllBytes(Paths.get(strVeriDosyasi)), StandardCharsets.UTF_8);
        objFirmalar = new JSONObject(strVeri).getJSONObject("Firmalar");

        objSoket = new ServerSocket();
        objSoket.setReuseAddress(true);
        objSoket.bind(new InetSocketAddress("127.0.0.1", PORT));
    }

    public static void main(String[] args) throws Exception {
        PumaSunucu objSunucu = new PumaSunucu(args.length > 0 ? args[0] : "stubs/puma-veri.json");
        System.out.println("Puma sunucusu (stand-in) 127.0.0.1:" + PORT + " adresinde dinliyor");
        objSunucu.Dinle();
    }

    /** Arka planda dinlemeye başlar (testler için). */
    public PumaSunucu Baslat() {
        Thread objThread = new Thread(this::Dinle);
        objThread.setDaemon(true);
        objThread.start();
        return this;
    }

    public void Kapat() throws Exception {
        objSoket.close();
    }

    /** Bağlantıları sırayla kabul eder: bir istek, bir cevap. */
    public void Dinle() {
        while (!objSoket.isClosed()) {
            try (Socket objBaglanti = objSoket.accept()) {
                objBaglanti.setSoTimeout(30000);
                String strIstek = Al(objBaglanti);
                Gonder(objBaglanti, Cevapla(strIstek));
            } catch (Exception e) {
                if (!objSoket.isClosed())
                    e.printStackTrace();
            }
        }
    }

    //region Çerçeve (etc_nettools)
    private static String Al(Socket objBaglanti) throws Exception {
        InputStream objGiris = objBaglanti.getInputStream();
        byte[] buffer = new byte[100];
        int nUzunluk = objGiris.read(buffer);
        if (nUzunluk <= 0)
            throw new Exception("Başlık alınamadı");

        String strBaslik = Sifre(Cipher.DECRYPT_MODE, new String(buffer, 0, nUzunluk, StandardCharsets.UTF_8));
        if (!strBaslik.startsWith(BASLIK))
            throw new Exception("Tanımsız başlık");

        int nVeri = Integer.parseInt(strBaslik.substring(BASLIK.length()));
        objBaglanti.getOutputStream().write("+OK".getBytes(StandardCharsets.UTF_8));

        byte[] veri = objGiris.readNBytes(nVeri);
        if (veri.length != nVeri)
            throw new Exception("Eksik veri");
        return new String(veri, StandardCharsets.UTF_8);
    }

    private static void Gonder(Socket objBaglanti, String strCevap) throws Exception {
        byte[] veri = strCevap.getBytes(StandardCharsets.UTF_8);
        OutputStream objCikis = objBaglanti.getOutputStream();
        objCikis.write(Sifre(Cipher.ENCRYPT_MODE, BASLIK + veri.length).getBytes(StandardCharsets.UTF_8));

        byte[] buffer = new byte[100];
        int nUzunluk = objBaglanti.getInputStream().read(buffer);
        if (nUzunluk <= 0 || !new String(buffer, 0, nUzunluk, StandardCharsets.UTF_8).equals("+OK"))
            throw new Exception("Onay alınamadı");

        objCikis.write(veri);
        objCikis.flush();
    }

    /** lib/aes ile aynı: AES/CBC, anahtar ve IV anahtar metninin ilk 16 baytı, Base64 metin. */
    private static String Sifre(int nKip, String strMetin) throws Exception {
        byte[] anahtar = Arrays.copyOf(ANAHTAR.getBytes(StandardCharsets.UTF_8), 16);
        Cipher objSifre = Cipher.getInstance("AES/CBC/PKCS5Padding");
        objSifre.init(nKip, new SecretKeySpec(anahtar, "AES"), new IvParameterSpec(anahtar));

        if (nKip == Cipher.ENCRYPT_MODE)
            return Base64.getEncoder().encodeToString(objSifre.doFinal(strMetin.getBytes(StandardCharsets.UTF_8)));
        return new String(objSifre.doFinal(Base64.getMimeDecoder().decode(strMetin.trim())), StandardCharsets.UTF_8);
    }
    //endregion

    //region Komutlar (MobilDepo)
    private String Cevapla(String strIstek) {
        try {
            if (!strIstek.startsWith(ISTEK))
                return Cevap(false, "Tanımsız istek", null);

            JSONObject objKomut = new JSONObject(strIstek.substring(ISTEK.length()));
            JSONObject objParametre = objKomut.getJSONObject("Parametre");
            JSONObject objFirma = objFirmalar.optJSONObject(objParametre.optString("Firma"));
            if (objFirma == null)
                return Cevap(false, "Firma bulunamadı", null);

            String strZaman = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            JSONObject objVeri = new JSONObject();
            JSONObject objDepo;

            switch (objKomut.getString("Komut")) {
                case "Kurulum":
                    objDepo = Bul(objFirma.getJSONArray("Depolar"), "DepoKod", objParametre.getString("DepoKod"));
                    JSONObject objKullanici = Bul(objFirma.getJSONArray("Kullanicilar"), "KullaniciAdi", objParametre.getString("Kullanici"));
                    if (objDepo == null)
                        return Cevap(false, "Depo bulunamadı", null);
                    if (objKullanici == null)
                        return Cevap(false, "Kullanıcı bulunamadı", null);

                    JSONObject objKurulum = new JSONObject();
                    for (String strAlan : new String[]{"DepoID", "DepoTip", "DepoKod", "DepoIsim"})
                        objKurulum.put(strAlan, objDepo.get(strAlan));
                    for (String strAlan : new String[]{"KullaniciID", "KullaniciAdi", "KullaniciSifre"})
                        objKurulum.put(strAlan, objKullanici.get(strAlan));

                    objVeri.put("GuncellemeZamani", strZaman);
                    objVeri.put("Kurulum", objKurulum);
                    objVeri.put("Stoklar", objDepo.getJSONArray("Stoklar"));
                    return Cevap(true, "", objVeri);

                case "DepoStokDokum":
                    objDepo = Bul(objFirma.getJSONArray("Depolar"), "DepoID", objParametre.getString("DepoID"));
                    if (objDepo == null)
                        return Cevap(false, "Depo bulunamadı", null);

                    objVeri.put("GuncellemeZamani", strZaman);
                    objVeri.put("Stoklar", objDepo.getJSONArray("Stoklar"));
                    return Cevap(true, "", objVeri);

                case "DepoIslem":
                    objDepo = Bul(objFirma.getJSONArray("Depolar"), "DepoID", objParametre.getString("DepoID"));
                    if (objDepo == null)
                        return Cevap(false, "Depo bulunamadı", null);

                    byte[] islem = Base64.getMimeDecoder().decode(objKomut.getString("Veri"));
                    String strHata = Isle(objDepo.getJSONArray("Stoklar"), new JSONObject(new String(islem, StandardCharsets.UTF_8)));
                    return Cevap(strHata.isEmpty(), strHata, null);

                default:
                    return Cevap(false, "Tanımsız komut", null);
            }
        } catch (Exception e) {
            return Cevap(false, String.valueOf(e.getMessage()), null);
        }
    }

    /** Sayımı stokun taze/bayat mevcudu yapar, fiyat girişini birimin fiyatı yapar. */
    private static String Isle(JSONArray arrStoklar, JSONObject objIslem) throws Exception {
        JSONArray arrSayim = objIslem.getJSONArray("StokSayim");
        for (int i = 0; i < arrSayim.length(); i++) {
            JSONObject objSayim = arrSayim.getJSONObject(i);
            JSONObject objStok = Bul(arrStoklar, "ID", objSayim.getString("StokID"));
            if (objStok == null)
                return "Stok bulunamadı: " + objSayim.getString("StokID");

            String strTur = objSayim.getBoolean("Bayat") ? "Bayat" : "Taze";
            objStok.put(strTur + "Giris", objStok.optDouble(strTur + "Cikis", 0) + objSayim.getDouble("Miktar2"));
        }

        JSONArray arrFiyat = objIslem.getJSONArray("StokFiyatGiris");
        for (int i = 0; i < arrFiyat.length(); i++) {
            JSONObject objFiyat = arrFiyat.getJSONObject(i);
            JSONObject objStok = Bul(arrStoklar, "ID", objFiyat.getString("StokID"));
            JSONObject objBirim = objStok == null ? null : Bul(objStok.getJSONArray("Birimler"), "Birim", objFiyat.getString("StokBirim"));
            if (objBirim == null)
                return "Stok birimi bulunamadı: " + objFiyat.getString("StokID") + " " + objFiyat.getString("StokBirim");

            String strAlan = (objFiyat.getBoolean("Bayat") ? "Bayat" : "Taze") + "Fiyat" + (objFiyat.getBoolean("Masa") ? "Masa" : "");
            objBirim.put(strAlan, objFiyat.getDouble("Fiyat"));
        }
        return "";
    }

    private static JSONObject Bul(JSONArray arrListe, String strAlan, String strDeger) throws Exception {
        for (int i = 0; i < arrListe.length(); i++) {
            JSONObject objKayit = arrListe.getJSONObject(i);
            if (objKayit.getString(strAlan).equals(strDeger))
                return objKayit;
        }
        return null;
    }

    /** Sonuc(String) biçiminde cevap. */
    private static String Cevap(boolean blnTamam, String strHata, JSONObject objVeri) {
        try {
            JSONObject objCevap = new JSONObject();
            objCevap.put("Tamam", blnTamam);
            objCevap.put("Hata", strHata);
            objCevap.put("Veri", objVeri == null ? "" : Base64.getEncoder().encodeToString(objVeri.toString().getBytes(StandardCharsets.UTF_8)));
            return objCevap.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    //endregion
}
