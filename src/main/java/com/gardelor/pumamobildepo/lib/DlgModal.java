/*
 * Shows blocking modal dialogs from the UI thread. Each method builds and shows a dialog, then
 * runs Looper.loop(), so the caller waits while the thread keeps handling events. When the dialog
 * closes, its dismiss listener throws a RuntimeException, which unwinds the nested loop into the
 * method's catch. The method then returns whatever the button or picker callbacks stored in the
 * static fields. Because all results pass through shared static fields, a second call made while a
 * dialog is open overwrites the first call's state.
 */
package com.gardelor.pumamobildepo.lib;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.InputFilter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class DlgModal {

    /**
     * The button and picker callbacks write these result holders, and the method reads them after
     * the nested loop ends. Each method resets its own holder to a default before it shows its
     * dialog.
     */
    private static boolean m_blnEH = false;
    private static boolean m_blnBorc = true;
    private static boolean m_blnGiris = true;
    private static double m_dblSayi = 0;
    private static String m_strText = "";
    private static String m_strSeriNo = "";
    private static String m_strSecenek = "";
    private static Date m_dtmTarih = null;
    private static Date m_dtmTarihSaat = null;
    /**
     * EvetHayir, BorcAlacak and GirisCikis set this to the button that was chosen. The other
     * methods reset it to -1, so a later SelectedIndex call does not report a stale choice.
     */
    private static int m_intIndex = -1;

    /**
     * Meaningful only after a dialog method has returned, and it reflects the most recent call to
     * any of them.
     */
    public static int SelectedIndex() {

        return m_intIndex;
    }

    public static boolean EvetHayir(final Context context, String title) {

        // Closing with back or an outside tap skips onClick, so these defaults (false, index 0)
        // are also the "Hayır" result.
        m_blnEH = false;
        m_intIndex = 0;

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(title);

        alert.setPositiveButton("Evet", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                m_blnEH = true;
                m_intIndex = 1;

            }
        });

        alert.setNegativeButton("Hayır", null);

        AlertDialog aDlgAssist = alert.show();
        // The listener is attached after show(), but a dismissal can only arrive through later
        // events that Looper.loop() handles below, so it is in place in time.
        aDlgAssist.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                //Asagidaki Looper.loop() dongusunden cikmak icin
                throw new RuntimeException();

            }
        });

        // Nested message loop on the current thread, which must have a Looper. It ends only
        // through the exception thrown in onDismiss.
        try {
            Looper.loop();
        } catch (RuntimeException ex) {

            //Burasi kasitli bos.

        }

        return m_blnEH;

    }

    public static double Sayi(final Context context, final String title, final int digits, double dblVal, final double dblEkleCikar) {

        // If the dialog closes without confirmation, the starting value is returned unchanged.
        m_dblSayi = dblVal;
        m_intIndex = -1;

        // A negative dblEkleCikar turns this mode off. Zero or a positive value turns it on and is
        // also passed to getNumber.
        final boolean blnEkleCikar = dblEkleCikar >= 0;

        final DlgNumeric dlg = new DlgNumeric(context, digits, blnEkleCikar);
        dlg.setTitle(title);
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                // The entered number is taken only when the DlgNumeric instance reports m_blnOK.
                if (dlg.m_blnOK) {

                    if (blnEkleCikar) {

                        m_dblSayi = dlg.getNumber(dblEkleCikar);

                    } else {

                        m_dblSayi = dlg.getNumber(0);

                    }

                    // Clamps the result so it is never negative; for example, a value of -2.5 from
                    // getNumber returns 0.
                    if (m_dblSayi < 0)
                        m_dblSayi = 0;

                }

                //Asagidaki Looper.loop() dongusunden cikmak icin
                throw new RuntimeException();

            }
        });
        dlg.show();

        try {
            Looper.loop();
        } catch (RuntimeException ex) {

            //Burasi kasitli bos.

        }

        return m_dblSayi;

    }

    public static Date Tarih(Context context, String title, final Date dtmVal) {

        // If the picker is dismissed without a date being set, the start value is returned, and it
        // may be null.
        m_dtmTarih = dtmVal;
        m_intIndex = -1;

        final Calendar cal = Calendar.getInstance();
        // With null input the picker opens on the current date.
        if(dtmVal != null)
            cal.setTime(dtmVal);

        DatePickerDialog dp = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                Calendar stTarih = Calendar.getInstance();
                // The picker's zero-based month matches Calendar's and is passed through. Hour,
                // minute and second are zeroed, so the result is the start of the chosen day.
                stTarih.set(year, month, day, 0, 0, 0);
                m_dtmTarih = stTarih.getTime();
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

        dp.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                //Asagidaki Looper.loop() dongusunden cikmak icin
                throw new RuntimeException();

            }
        });
        dp.setTitle(title);
        dp.show();

        try {
            Looper.loop();
        } catch (RuntimeException ex) {

            //Burasi kasitli bos.

        }

        return m_dtmTarih;

    }

    public static Date Saat(Context context, String title, final Date dtmVal) {

        m_dtmTarihSaat = dtmVal;
        m_intIndex = -1;

        final Calendar cal = Calendar.getInstance();
        // With null input the starting time is the current moment.
        if(dtmVal != null)
            cal.setTime(m_dtmTarihSaat);

        // The final true argument shows the picker in 24-hour mode.
        TimePickerDialog dlgTimePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                // Only hour and minute are replaced on cal, so the date and the seconds carry
                // over. For example, choosing 14:05 for a value at 09:30:20 gives 14:05:20 on the
                // same day.
                cal.set(Calendar.HOUR_OF_DAY, hour);
                cal.set(Calendar.MINUTE, minute);
                m_dtmTarihSaat = cal.getTime();
            }
        }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true);

        dlgTimePicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                //Asagidaki Looper.loop() dongusunden cikmak icin
                throw new RuntimeException();

            }
        });
        dlgTimePicker.setTitle(title);
        dlgTimePicker.show();

        try {
            Looper.loop();
        } catch (RuntimeException ex) {

            //Burasi kasitli bos.

        }

        return m_dtmTarihSaat;

    }

    public static boolean BorcAlacak(Context context, String title) {

        // Back, an outside tap or "Borçlu" leaves true and index 1. Only "Alacaklı" sets false and
        // index 0, the reverse of EvetHayir, where the positive button gives index 1.
        m_blnBorc = true;
        m_intIndex = 1;

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(title);

        alert.setPositiveButton("Alacaklı", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                m_blnBorc = false;
                m_intIndex = 0;

            }
        });

        alert.setNegativeButton("Borçlu", null);

        AlertDialog aDlgAssist = alert.show();
        aDlgAssist.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                //Asagidaki Looper.loop() dongusunden cikmak icin
                throw new RuntimeException();

            }
        });

        try {
            Looper.loop();
        } catch (RuntimeException ex) {

            //Burasi kasitli bos.

        }

        return m_blnBorc;

    }

    public static boolean GirisCikis(Context context, String title) {

        // Same scheme as BorcAlacak: "Giriş" or closing the dialog leaves true and index 1, while
        // "Çıkış" sets false and index 0.
        m_blnGiris = true;
        m_intIndex = 1;

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(title);

        alert.setPositiveButton("Çıkış", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                m_blnGiris = false;
                m_intIndex = 0;

            }
        });

        alert.setNegativeButton("Giriş", null);

        AlertDialog aDlgAssist = alert.show();
        aDlgAssist.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                //Asagidaki Looper.loop() dongusunden cikmak icin
                throw new RuntimeException();

            }
        });

        try {
            Looper.loop();
        } catch (RuntimeException ex) {

            //Burasi kasitli bos.

        }

        return m_blnGiris;

    }

    public static String Text(Context context, String title, String strText, final int intMaxLength, int inputType) {

        // Cancel or "Kapat" returns strText unchanged; only "Tamam" reads the field.
        m_strText = strText;
        m_intIndex = -1;

        final EditText edtText = new EditText(context);
        edtText.setMaxLines(1);
        // setMaxEms limits only the field's width, not the text length.
        edtText.setMaxEms(intMaxLength);
        // The length filter caps typed and pasted text at intMaxLength characters. It also trims a
        // longer strText when setText runs below, though "Kapat" still returns the untrimmed
        // original.
        edtText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(intMaxLength)});
        // Zero or a negative inputType keeps the EditText's default input type.
        if (inputType > 0)
            edtText.setInputType(inputType);

        edtText.setText(strText);

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(title);
        alert.setView(edtText);

        alert.setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // The text is read when the button is clicked, before dismiss fires, so m_strText
                // already holds the edit when the loop ends.
                m_strText = edtText.getText().toString();

            }
        });

        alert.setNegativeButton("Kapat", null);

        AlertDialog aDlgAssist = alert.show();
        aDlgAssist.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                //Asagidaki Looper.loop() dongusunden cikmak icin
                throw new RuntimeException();

            }
        });

        try {
            Looper.loop();
        } catch (RuntimeException ex) {

            //Burasi kasitli bos.

        }

        return m_strText;

    }

    public static void Mesaj(Context context, String title, String text, int icon) {

        m_intIndex = -1;

        TextView txtText = new TextView(context);
        txtText.setText(text);

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(title);
        alert.setView(txtText);

        // The icon is set only for a positive resource ID; 0 shows no icon.
        if(icon > 0)
            alert.setIcon(icon);

        alert.setPositiveButton("Tamam", null);

        AlertDialog aDlgAssist = alert.show();
        aDlgAssist.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                //Asagidaki Looper.loop() dongusunden cikmak icin
                throw new RuntimeException();

            }
        });

        // Nothing is returned; the loop only makes the caller wait until the message is closed.
        try {
            Looper.loop();
        } catch (RuntimeException ex) {

            //Burasi kasitli bos.

        }

    }

}
