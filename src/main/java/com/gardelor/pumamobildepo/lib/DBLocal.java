/*
 * Creates the app's local SQLite database and its six tables through the platform's
 * SQLiteOpenHelper. The helper opens the file lazily and runs onCreate once, when the file does
 * not exist yet. It calls onUpgrade only when DATABASE_VERSION is higher than the version stored
 * in an existing file. Four tables key their rows by StokID plus the unit and further columns.
 * Stok itself is keyed by Kod rather than ID, and Parametre is keyed by Modul and Kod.
 */
package com.gardelor.pumamobildepo.lib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBLocal extends SQLiteOpenHelper {

    /**
     * This number is stored in the database file. Raising it makes the helper call onUpgrade on
     * devices that already have the file, instead of onCreate.
     */
    private static final int DATABASE_VERSION = 1;

    public DBLocal(Context context) {

        // A null factory selects the default cursor factory. The file name is fixed, so every
        // instance opens the same database.
        super(context, "pumaMobilDepo.db", null, DATABASE_VERSION);

    }

    /**
     * Runs only when the database file is first created, so table changes made here never reach
     * devices that already have the file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        //PARAMETRE
        db.execSQL("create table Parametre (Modul text(20) not null ,Kod text(20) not null ,Deger text(500) not null ,primary key(Modul,Kod));");

        //STOK
        db.execSQL("create table Stok (ID integer not null ,Tip text(20) not null ,Kod text(20) not null ,Isim text(50) not null ,POSIsim text(20) not null ,Birim text(5) not null ,TazeGiris real not null ,TazeCikis real not null ,BayatGiris real not null ,BayatCikis real not null ,primary key(Kod));");

        //STOKBIRIM
        db.execSQL("create table StokBirim (StokID integter not null ,Birim text(5) not null ,Carpan real not null ,Bolen real not null ,Degisken numeric not null ,Ondalik integer not null ,TazeFiyat real not null ,TazeFiyatMasa real not null ,BayatFiyat real not null ,BayatFiyatMasa real not null ,primary key(StokID,Birim));");

        //STOKBARKOD
        db.execSQL("create table StokBarkod (StokID integer not null ,StokBirim text(5) not null ,Barkod text(20) not null ,BarkodTip text(10) not null ,BarkodFormat text(150) not null ,MiktarCarpan real not null ,FiyatCarpan real not null ,primary key(StokID,StokBirim,Barkod));");

        //STOKSAYIM
        db.execSQL("create table StokSayim (StokID integer not null ,StokBirim text(5) not null ,Bayat numeric not null ,Miktar1 real not null ,Miktar2 real not null ,Entegrasyon numeric not null ,primary key(StokID,StokBirim,Bayat));");

        //STOKFIYATGIRIS
        db.execSQL("create table StokFiyatGiris (StokID integer not null ,StokBirim text(5) not null ,Bayat numeric not null ,Masa numeric not null ,Fiyat real not null ,Entegrasyon numeric not null ,primary key(StokID,StokBirim,Bayat,Masa));");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
