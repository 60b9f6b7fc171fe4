/*
 * Opens History.db at schema version 1 and, when the file is first created, builds the history
 * table. Its columns are an autoincrement id, pid, name, value, time stored as text, image,
 * banner, type and count. onUpgrade is empty, so raising the version number changes nothing in an
 * existing database.
 */
package com.sc.hearstory.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBManager extends SQLiteOpenHelper {
    /**
     * 数据库名
     */
    private static final String DB_NAME = "History.db";

    public DBManager(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        //创建历史表
        String historyTable = "create table history " +
                "(id integer primary key autoincrement," +
                "pid integer," +
                "name varchar(100)," +
                "value varchar(2000)," +
                "time varchar(20)," +
                "image varchar(100)," +
                "banner varchar(100)," +
                "type integer," +
                "count integer" +
                ")";
        // SQLiteOpenHelper runs this only when the database file does not exist yet.
        sqLiteDatabase.execSQL(historyTable);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
