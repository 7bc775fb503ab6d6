/*
 * Creates the SQLite file with a single orderlist table that holds payment order records, at
 * schema version 1; BeldelinDBManager opens it through this helper.
 */
package com.beldelin.platform.android;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BeldelinDBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "beldelin_payment.db";
	private static final int DATABASE_VERSION = 1;

	public BeldelinDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The UNIQUE unique_id column is what lets BeldelinDBManager.add replace an existing order
		// instead of adding a second row.
		db.execSQL("CREATE TABLE IF NOT EXISTS orderlist"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "unique_id TEXT UNIQUE," 
				+ "user_id TEXT NOT NULL, "
				+ "user_name TEXT NOT NULL, " 
				+ "order_date TEXT NOT NULL, "
				+ "order_channel TEXT NOT NULL," 
				+ "order_info_1 TEXT,"
				+ "order_info_2 TEXT," 
				+ "order_info_3 TEXT,"
				+ "order_info_4 TEXT," 
				+ "order_info_5 TEXT)");
	}

	/**
	 * Left empty, so raising the version leaves the existing table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
