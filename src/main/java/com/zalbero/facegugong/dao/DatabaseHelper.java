/*
 * Opens the SQLite file record.db at schema version 1. On first creation it builds a single
 * records table with an autoincrement id and two text columns, msg and type.
 */
package com.zalbero.facegugong.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库
 */
public class DatabaseHelper  extends SQLiteOpenHelper {

    private static String   name = "record.db";
    /**
     * 创建数据库的版本号
     */
    private static Integer  version =1;

    public DatabaseHelper(Context context) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建数据库sql语句
        db.execSQL("create table records(id integer primary key autoincrement," +
                "msg varchar(65500)," +
                "type varchar(65500))");
    }

    /**
     * Empty, so raising the version number leaves an existing table and its rows unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public synchronized void close() {
        super.close();
    }
}
