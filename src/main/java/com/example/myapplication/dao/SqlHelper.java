/*
 * Opens the local database file and creates its single subject table on first use.
 */
package com.example.myapplication.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：表 subject 保存已缓存题库的科目（列顺序与 CacheDao 读取的下标一致）。
 */
public class SqlHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "ykt.db";
    private static final int DB_VERSION = 1;

    public SqlHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite assigns _id. All other columns are TEXT, so subjectId and smallId are stored as
        // strings even when they hold numbers.
        db.execSQL("CREATE TABLE subject ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "subjectId TEXT, "
                + "subjectName TEXT, "
                + "smallId TEXT, "
                + "cacheSujectKey TEXT, "
                + "cacheQuestionKey TEXT, "
                + "professionName TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and builds it again empty, so every cached subject row is
        // lost whenever DB_VERSION rises.
        db.execSQL("DROP TABLE IF EXISTS subject");
        onCreate(db);
    }
}
