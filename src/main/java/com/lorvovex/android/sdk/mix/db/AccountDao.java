/*
 * Keeps a history of logged-in accounts in the SQLite table t_account that AccountDbHelper
 * defines. insert writes a row keyed by uuid and stamps it with the current time. findByUuid and
 * findAll read rows back through readRow, each adding a computed commonUsed flag. Every public
 * operation is synchronized and opens and closes its own database handle, so callers only need
 * getInstance.
 */
package com.lorvovex.android.sdk.mix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorvovex.android.sdk.mix.model.AccountHistoryEntity;
import com.lorvovex.android.sdk.mix.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class AccountDao {
    public AccountDbHelper dbHelper;

    /**
     * Created lazily by getInstance, so the Context passed on the first call builds the helper and
     * later contexts are ignored.
     */
    public static AccountDao instance;

    public AccountDao(Context context) {
        dbHelper = new AccountDbHelper(context);
    }

    public static AccountDao getInstance(Context context) {
        if (instance == null) {
            instance = new AccountDao(context);
        }
        return instance;
    }

    /**
     * 写入账号
     */
    public synchronized long insert(AccountHistoryEntity account) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("uuid", account.uuid);
        values.put("token", account.token);
        values.put("nickName", account.nickName);
        values.put("avatar", account.avatar);
        values.put("number", account.number);
        values.put("timestamp", System.currentTimeMillis());
        // Because uuid is UNIQUE, CONFLICT_REPLACE deletes any row with the same uuid and inserts
        // a fresh one. Saving an account again refreshes its data and timestamp but gives it a new
        // _id. A NOT NULL failure, such as a null token, returns -1.
        long lastRowId = database.insertWithOnConflict(AccountDbHelper.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        Logger.info("insert db ===" + lastRowId);
        database.close();
        return lastRowId;
    }

    public synchronized boolean deleteByUuid(String uuid) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int affected = database.delete(AccountDbHelper.TABLE_NAME, "uuid = ?", new String[]{uuid});
        database.close();

        return affected > 0;
    }

    public synchronized long count() {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery(String.format("SELECT count(*) FROM %s", AccountDbHelper.TABLE_NAME), null);
        long count = 0;
        if (cursor != null) {
            // moveToFirst is not checked because count(*) always yields exactly one row, which
            // holds 0 for an empty table.
            cursor.moveToFirst();
            count = cursor.getLong(0);
            cursor.close();
        }
        database.close();
        return count;
    }

    public synchronized AccountHistoryEntity findByUuid(String uuid) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // commonUsed is 1 when this uuid belongs to the account with the largest number, and the
        // newest timestamp breaks ties. For example, A(number 3, time 100), B(3, 200) and C(1,
        // 300) mark only B.
        Cursor cursor = database.rawQuery("SELECT *, CASE WHEN uuid = (SELECT uuid FROM t_account WHERE number = (SELECT max(number)  FROM t_account)  ORDER BY timestamp DESC LIMIT 1) THEN 1 ELSE 0 END AS commonUsed from t_account where uuid = ?", new String[]{uuid});
        AccountHistoryEntity saveInfo = null;
        if (cursor != null) {
            // An unknown uuid leaves saveInfo null, and that null is what the caller receives.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                saveInfo = readRow(cursor);
            }
            cursor.close();
        }
        database.close();
        return saveInfo;
    }

    public synchronized List<AccountHistoryEntity> findAll() {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // Rows come newest first by timestamp, with the same commonUsed flag as findByUuid; an
        // empty table gives an empty list.
        Cursor cursor = database.rawQuery("SELECT *, CASE WHEN uuid = (SELECT uuid FROM t_account WHERE number = (SELECT max(number)  FROM t_account)  ORDER BY timestamp DESC LIMIT 1) THEN 1 ELSE 0 END AS commonUsed from t_account order by timestamp desc ", null);
        List<AccountHistoryEntity> list = toList(cursor);
        Logger.debug("历史记录=" + list);
        database.close();
        return list;
    }

    /**
     * Expects a cursor positioned on a row that includes the commonUsed alias, which only the two
     * queries above add.
     */
    public final AccountHistoryEntity readRow(Cursor rs) {
        long id = rs.getInt(rs.getColumnIndex("_id"));
        String uuid = rs.getString(rs.getColumnIndex("uuid"));
        String token = rs.getString(rs.getColumnIndex("token"));
        String nickName = rs.getString(rs.getColumnIndex("nickName"));
        String avatar = rs.getString(rs.getColumnIndex("avatar"));
        int count = rs.getInt(rs.getColumnIndex("number"));
        long timestamp = rs.getLong(rs.getColumnIndex("timestamp"));
        boolean commonUsed = rs.getInt(rs.getColumnIndex("commonUsed")) == 1;


        return new AccountHistoryEntity(id, uuid, token, nickName, avatar, count, timestamp, commonUsed);
    }

    /**
     * Reads from the cursor's current position, so it needs a cursor that has not been moved yet.
     * It closes the cursor when done, and a null cursor yields an empty list.
     */
    public final List<AccountHistoryEntity> toList(Cursor cursor) {
        List<AccountHistoryEntity> list = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(readRow(cursor));
            }
            cursor.close();
        }
        return list;
    }
}
