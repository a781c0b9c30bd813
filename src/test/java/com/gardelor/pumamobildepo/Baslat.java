/*
 * Walks the app from its launcher screen the way a device launcher would, printing each screen
 * that opens and the one where the walk stops. Nothing is asserted. Each screen gets up to five
 * seconds to finish and start the next one.
 */
package com.gardelor.pumamobildepo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Uygulamayı Robolectric içinde cihazın başlatıcısı gibi açar (mvn -q test -Dtest=Baslat):
 * manifestteki MAIN/LAUNCHER ekranından başlar, açılan her ekranı izler ve ulaşılan ekranı yazar.
 */
@RunWith(RobolectricTestRunner.class)
public class Baslat {

    @Test
    public void baslat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "cihaz-01");

        // The walk starts from the MAIN/LAUNCHER intent of this package.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        while (intent != null) {
            ActivityInfo ekran = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
            // The activity class is loaded by the resolved name and built with the intent, so any
            // extras reach it.
            Activity act = Robolectric.buildActivity(Class.forName(ekran.name).asSubclass(Activity.class), intent).setup().get();
            System.out.println("Açılan ekran: " + ekran.name);

            long lngSon = System.currentTimeMillis() + 5000;
            while (!act.isFinishing() && System.currentTimeMillis() < lngSon)
                Thread.sleep(50);
            // A screen that started nothing ends the walk, and that last screen is printed with
            // its title.
            intent = shadowOf(app).getNextStartedActivity();
            if (intent == null)
                System.out.println("Ulaşılan ekran: " + act.getClass().getSimpleName() + " (" + act.getTitle() + ")");
        }
    }
}
