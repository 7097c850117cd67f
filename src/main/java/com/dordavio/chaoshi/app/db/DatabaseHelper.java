/*
 * Opens the app's SQLite database, version 1, through one shared helper created on first use.
 * onCreate and onUpgrade make no tables and change none.
 */
package com.dordavio.chaoshi.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's database, closed when the app exits. */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String NAME = "chaoshi.db";
    private static final int VERSION = 1;
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the shared helper never holds on to the activity
            // it was first asked from.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
