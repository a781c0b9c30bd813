/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS7 padding, carrying the ciphertext
 * as Base64 text. Both methods derive the key and the IV in the same way from the key string, so
 * decrypt reverses encrypt when given the same key string.
 */
package com.gardelor.pumamobildepo.lib;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class aes {

	public static String encrypt(String value, String key) throws Throwable {
		// Nesneler
		String strResult = "";
		IvParameterSpec ivSpec;
		Cipher cipher;
		SecretKeySpec keySpec;
		byte[] mybyte;

		// Byte Dizisi Oluştur
		mybyte = value.getBytes("UTF-8");

		// Anahtar Oluştur
		int nLenOfKey = key.length();
		// Takes at most 16 bytes of the key's UTF-8 form, counted by its character length. A
		// shorter key leaves the rest of the 16-byte array zero; for example, a 3-character ASCII
		// key fills only bytes 0 to 2.
		if (nLenOfKey > 16) {
			nLenOfKey = 16;
		}
		byte[] cryptoKey = new byte[16];
		System.arraycopy(key.getBytes("UTF-8"), 0, cryptoKey, 0, nLenOfKey);

		// IV
		byte[] cryptoIV = new byte[16];
		// The IV is filled from the same key bytes as the key itself.
		System.arraycopy(key.getBytes("UTF-8"), 0, cryptoIV, 0, nLenOfKey);
		ivSpec = new IvParameterSpec(cryptoIV);

		// Şifre Oluştur
		cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
		keySpec = new SecretKeySpec(cryptoKey, "AES");

		cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
		// Base64.DEFAULT wraps long output into lines and ends the text with a newline.
		strResult = Base64.encodeToString(cipher.doFinal(mybyte), Base64.DEFAULT);

		return strResult;
	}

	public static String decrypt(String value, String key) throws Throwable {
		// Nesneler
		String strResult = "";
		IvParameterSpec ivSpec;
		Cipher cipher;
		SecretKeySpec keySpec;

		// Byte Dizisi Oluştur
		byte[] buf = Base64.decode(value, Base64.DEFAULT);

		// Anahtar Oluştur
		int nLenOfKey = key.length();
		if (nLenOfKey > 16) {
			nLenOfKey = 16;
		}
		byte[] cryptoKey = new byte[16];
		System.arraycopy(key.getBytes("UTF-8"), 0, cryptoKey, 0, nLenOfKey);

		// IV
		byte[] cryptoIV = new byte[16];
		System.arraycopy(key.getBytes("UTF-8"), 0, cryptoIV, 0, nLenOfKey);
		ivSpec = new IvParameterSpec(cryptoIV);

		// Şifre Çöz
		cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
		keySpec = new SecretKeySpec(cryptoKey, "AES");

		cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
		byte[] decrypted = cipher.doFinal(buf);
		strResult = new String(decrypted, "UTF-8");

		return strResult;
	}

}
