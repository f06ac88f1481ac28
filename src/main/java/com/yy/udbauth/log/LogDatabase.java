/*
 * Keeps log reports whose upload failed in an SQLite table so they can be sent again later:
 * getPendingLogs reads each row's id and report, deleteLog removes one row by id, and LogRecord
 * carries that pair between them.
 */
package com.yy.udbauth.log;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Log reports whose upload failed, in table "looog": dd holds the encrypted report and time the
 * count of failed retries.
 */
class LogDatabase extends SQLiteOpenHelper {

    LogDatabase(Context context) {
        // Opens the database through the application context, so the helper does not hold on to
        // whatever context the caller passed in.
        super(context.getApplicationContext(), "udbauth_log.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table looog (id integer primary key autoincrement, dd text, time integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Every stored report, oldest first.
     */
    List<LogRecord> getPendingLogs() {
        List<LogRecord> records = new ArrayList<>();
        // Only id and dd are selected, ordered by the autoincrement id, which is why index 0 is
        // read as an int and index 1 as the report text.
        Cursor cursor = getWritableDatabase().query("looog", new String[]{"id", "dd"}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            records.add(new LogRecord(cursor.getInt(0), cursor.getString(1)));
        }
        cursor.close();
        return records;
    }

    void deleteLog(int id) {
        getWritableDatabase().delete("looog", "id=?", new String[]{Integer.toString(id)});
    }

    static class LogRecord {
        final int id;
        final String content;

        LogRecord(int id, String content) {
            this.id = id;
            this.content = content;
        }
    }
}
