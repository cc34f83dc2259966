/*
 * Creates the number library table only when "lottery.db" does not exist yet at version 1;
 * SQLiteOpenHelper calls onCreate then and not on later opens.
 */
package com.pelmebex.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: the number library table "mynums", its id column named as LotteryDatabase
 * reads it.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "lottery.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table name comes from LotteryDatabase so both classes use the same one; the columns
        // follow LotteryRecord's fields.
        db.execSQL("CREATE TABLE " + LotteryDatabase.getTableName() + " (\"\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " lotterykey TEXT, issue TEXT, date TEXT, numstype INTEGER, nums TEXT, createtime TEXT,"
                + " times INTEGER, hits TEXT, other TEXT, filters TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
