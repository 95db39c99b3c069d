/*
 * Creates and versions the SQLite database behind AccountDao, which holds the single table
 * t_account.
 */
package com.lorvovex.android.sdk.mix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorvovex.android.sdk.mix.util.Logger;

public class AccountDbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "ApolloSdk.db";
    public static final String TABLE_NAME = "t_account";
    private static final String COLUMN_NAME = "_id";
    //uid
    private static final String COLUMN_UUID = "uuid";
    //token
    private static final String COLUMN_TOKEN = "token";
    private static final String COLUMN_NICK_NAME = "nickName";
    private static final String COLUMN_AVATAR = "avatar";
    private static final String COLUMN_COUNT = "number";
    private static final String COLUMN_TIMESTAMP = "timestamp";
    /**
     * uuid is NOT NULL UNIQUE, which lets AccountDao's replace-on-conflict insert act as an
     * upsert. Only avatar may be null, and number and timestamp are integers.
     */
    public static final String createTableSql = String.format("CREATE TABLE %s(%s INTEGER PRIMARY KEY AUTOINCREMENT,%s TEXT NOT NULL UNIQUE,%s TEXT NOT NULL,%s TEXT NOT NULL,%s TEXT,%s INTEGER NOT NULL,%s INTEGER NOT NULL)",
            TABLE_NAME, COLUMN_NAME, COLUMN_UUID, COLUMN_TOKEN, COLUMN_NICK_NAME, COLUMN_AVATAR,
            COLUMN_COUNT, COLUMN_TIMESTAMP);
    public static final String dropTableSql = String.format("DROP TABLE IF EXISTS %s", TABLE_NAME);


    public AccountDbHelper(Context context) {
        // Schema version 1; raising this number is what makes onUpgrade run.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.debug("onCreate table =>" + createTableSql);
        db.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.debug("onUpgrade table =>" + createTableSql);
        // Any upgrade drops the table and recreates it empty, so saved accounts are discarded
        // rather than migrated.
        db.execSQL(dropTableSql);
        db.execSQL(createTableSql);
    }
}
