/*
 * Collects static helpers for a device identifier, Turkish-to-ASCII case folding and comparison,
 * and conversion between Date and a yyyyMMddHHmmss number. It also holds locale-based parsing,
 * rounding and formatting of doubles, and row counts of local SQLite tables. The methods share no
 * state, and each formatter is built anew per call.
 */
package com.gardelor.pumamobildepo.lib;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class etc_tools {

    public static String CihazID(Context context) {
        String strID = "";

        TelephonyManager tMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The telephony ID is read only on a device with a phone, below Android 10, and with
        // READ_PHONE_STATE granted. Otherwise, or when that read yields null or empty, the
        // ANDROID_ID setting is used.
        if (tMgr.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
            // Android 10'dan beri getDeviceId sıradan uygulamaya SecurityException atar
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                strID = tMgr.getDeviceId();
            }
        }
        if (strID == null || strID.equals("")) {   //Hata olmuşsa
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                strID = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
        }

        return strID;
    }

    public static String MetinBuyutEN(String strText) {
        // Turkish letters are mapped to their ASCII base before uppercasing, so çiğ becomes CIG,
        // and no i is left for a Turkish default locale to turn into İ.
        strText = strText.replace("ı", "I");
        strText = strText.replace("i", "I");
        strText = strText.replace("İ", "I");
        strText = strText.replace("ğ", "G");
        strText = strText.replace("Ğ", "G");
        strText = strText.replace("ü", "U");
        strText = strText.replace("Ü", "U");
        strText = strText.replace("ş", "S");
        strText = strText.replace("Ş", "S");
        strText = strText.replace("ö", "O");
        strText = strText.replace("Ö", "O");
        strText = strText.replace("ç", "C");
        strText = strText.replace("Ç", "C");

        return strText.toUpperCase();
    }

    public static String MetinKucultEN(String strText) {
        strText = strText.replace("ı", "i");
        strText = strText.replace("I", "i");
        strText = strText.replace("İ", "i");
        strText = strText.replace("ğ", "g");
        strText = strText.replace("Ğ", "g");
        strText = strText.replace("ü", "u");
        strText = strText.replace("Ü", "u");
        strText = strText.replace("ş", "s");
        strText = strText.replace("Ş", "s");
        strText = strText.replace("ö", "o");
        strText = strText.replace("Ö", "o");
        strText = strText.replace("ç", "c");
        strText = strText.replace("Ç", "c");

        return strText.toLowerCase();
    }

    public static int MetinKiyas(String strMetin1, String strMetin2) {
        strMetin1 = MetinBuyutEN(strMetin1);
        strMetin2 = MetinBuyutEN(strMetin2);

        // Both sides are folded first, so çay and CAY compare equal, and the sign follows the
        // character order of the folded text.
        return strMetin1.compareTo(strMetin2);
    }

    public static Long DateToLong(Date dtTarih) {
        // Every field is zero-padded, so a four-digit year gives 14 digits and numeric order
        // matches time order.
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        return Long.parseLong(sf.format(dtTarih));
    }

    public static Date LongToDate(Long lngTarih) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        try {
            // A value that does not parse as yyyyMMddHHmmss returns the start of the year 1900
            // instead of throwing.
            return sf.parse(lngTarih.toString());
        } catch (ParseException e) {
            Calendar cal = Calendar.getInstance();
            cal.set(1900, 0, 1, 0, 0, 0);
            return cal.getTime();
        }
    }

    public static Double ParseDouble(String strText) {
        Double dblResult = 0.0;

        try {
            // Parsing follows the default locale's separators and stops at the first character it
            // cannot use, so 12abc gives 12; null or unparsable text gives 0.0.
            dblResult = new DecimalFormat().parse(strText).doubleValue();
        } catch (Exception e) {
            dblResult = 0.0;
        }

        return dblResult;
    }

    public static Double RoundDouble(Double dblValue, Integer nDecimalCount) {
        if (nDecimalCount <= 0) {
            return dblValue;
        }

        Double dblMul = Math.pow(10, nDecimalCount);

        // Scales to an integer, rounds with DecimalFormat's default half-even mode, then scales
        // back. For example, 1.25 with one decimal becomes 12.5, then 12, then 1.2.
        return Double.parseDouble(new DecimalFormat("0").format(dblValue * dblMul)) / dblMul;
    }

    public static String FormatDouble(Double dblValue, Integer nDecimalCount) {
        // Two decimals give the pattern #,##0.00, so 1234.5 prints as 1,234.50 where the default
        // locale groups with a comma and uses a dot for decimals.
        String strFormat = "#,##0";

        if (nDecimalCount > 0) {
            strFormat += ".";
            for (int i = 1; i <= nDecimalCount; i++) {
                strFormat += "0";
            }
        }
        DecimalFormat decimalFormat = new DecimalFormat(strFormat);
        return decimalFormat.format(dblValue);
    }

    public static long DBTableCount(Context context, String strTableName) {
        long lngResult;

        // -1 stands for any failure: a null context, an empty table name, or an exception while
        // opening or counting. The table name itself must not be null.
        if (context == null || strTableName.isEmpty()) return (-1);

        try {
            DBLocal mydb = new DBLocal(context);
            SQLiteDatabase db = mydb.getReadableDatabase();

            lngResult = DBTableCount(db, strTableName);

            // The database opened here is closed here, while the overload that takes a database
            // leaves closing to its caller.
            db.close();
        } catch (Exception e) {
            lngResult = -1;
        }

        return lngResult;
    }

    public static long DBTableCount(SQLiteDatabase db, String strTableName) {
        long lngResult;

        if (db == null || strTableName.isEmpty()) return (-1);

        try {
            // Counts every row of the table; a missing table raises an exception that becomes -1.
            lngResult = DatabaseUtils.queryNumEntries(db, strTableName);
        } catch (Exception e) {
            lngResult = -1;
        }

        return lngResult;
    }
}
