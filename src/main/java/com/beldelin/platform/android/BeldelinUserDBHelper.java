/*
 * Stores one age per user id in a local SQLite table and reads it back; each getter and setter
 * opens the database, does its single query or write and closes it again.
 */
package com.beldelin.platform.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BeldelinUserDBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "beldelin_user.db";
    private static final int DATABASE_VERSION = 1;
    private SQLiteDatabase db;

    public BeldelinUserDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public int getUserAge(String uid) {
        db = this.getReadableDatabase();

        Cursor cursor = db.query("user_age", null, "uid=?",
                new String[]{uid}, null, null, null);
        // 0 is returned when no row matches uid, so a missing user cannot be told apart from a
        // stored age of 0.
        int age = 0;
        if (cursor.moveToNext()) {
            age = cursor.getInt(cursor.getColumnIndex("age"));
        }
        cursor.close();
        db.close();
        return age;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String table = "CREATE TABLE IF NOT EXISTS user_age("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid VARCHAR UNIQUE,"
                + "age SMALLINT)";
        db.execSQL(table);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void setUserAge(String uid, int age) {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("age", age);

        // Because uid is UNIQUE, replace deletes any existing row for the same uid and inserts a
        // new one, so a second call overwrites the age.
        db.replace("user_age", null, values);
        db.close();
    }
}
