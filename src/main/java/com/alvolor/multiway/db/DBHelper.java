/*
 * Creates the SQLite schema for the history and language tables, naming columns with TransDB's
 * constants. Android calls onCreate on the first open and onUpgrade when DATABASE_VERSION exceeds
 * the stored version.
 */
package com.alvolor.multiway.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "MULTITRANSLATOR";   // db name
	/**
	 * Only DATE and TRANS_TYPE are NOT NULL, which lets timeline rows of type 'T' omit LOCALE and
	 * MESSAGE.
	 */
	private final String CREATE_TBL_HISTORY =
			"CREATE TABLE " + TransDB.TBL_HISTORY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			TransDB.DATE + " INTEGER NOT NULL, " +
			TransDB.LOCALE + " VARCHAR(6) , " +
			TransDB.TRANS_TYPE + " VARCHAR(1) NOT NULL, " +
			TransDB.MESSAGE + " TEXT " +
			");";
	
	/**
	 * New rows default to disabled ('N') with order 100 unless the insert supplies values.
	 */
	private final String CREATE_TBL_LANGUAGE =
			"CREATE TABLE " + TransDB.TBL_LANGUAGE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			TransDB.LOCALE + " VARCHAR(6) , " +
			TransDB.LANGUAGE + " VARCHAR(6) , " +
			TransDB.DISPLAY_NAME + " VARCHAR(20) , " +
			TransDB.SHORT_NAME + " VARCHAR(10) , " +
			TransDB.USE_YN + " VARCHAR(1) DEFAULT 'N' , " +
			TransDB.TRANS_ORDER + " INTEGER DEFAULT 100 " +
			");";
	
	/**
	 * Raising this number runs onUpgrade on existing installs, which wipes both tables.
	 */
	public static final int DATABASE_VERSION = 100000;  // db version
	
	public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
	
	@Override
    public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TBL_HISTORY);
		db.execSQL(CREATE_TBL_LANGUAGE);
    }
	
	/**
	 * Drops both tables and rebuilds them empty, so history and language choices are lost on any
	 * version change.
	 */
	@Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TransDB.TBL_HISTORY);
		db.execSQL("DROP TABLE IF EXISTS " + TransDB.TBL_LANGUAGE);
		onCreate(db);
    }

}
