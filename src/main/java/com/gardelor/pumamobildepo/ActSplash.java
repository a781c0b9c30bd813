/*
 * Shows the splash layout and builds the shared MobilDepo.Kurulum on a background thread. It then
 * waits three seconds and opens the login screen if Kurulum.Basarili() is true, or the setup
 * screen otherwise, before finishing itself.
 */
package com.gardelor.pumamobildepo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gardelor.pumamobildepo.lib.Kurulum;
import com.gardelor.pumamobildepo.lib.MobilDepo;

public class ActSplash extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_splash);

		new Thread() {
			@Override
			public void run() {
				try {
					MobilDepo.Kurulum = new Kurulum(ActSplash.this);

					sleep(3 * 1000); // Gösterge için 3 saniyelik bekleme

					final Intent intActivity;

					// Beklemeyi bitir
					if (MobilDepo.Kurulum.Basarili())
						// Kurulum sağlıklı, Kullanıcı giriş ekranına geç.
						intActivity = new Intent("com.gardelor.pumamobildepo.ActKullaniciGiris");
					else
						// Kurulum yapılmamış, bu ekrana gel.
						intActivity = new Intent("com.gardelor.pumamobildepo.ActKurulum");

					startActivity(intActivity);

				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					// This is in finally so the splash closes even when the wait is interrupted
					// and no screen is started.
					finish();
				}
			}
		}.start();
	}
}
