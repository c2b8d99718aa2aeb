/*
 * Opens the app's SQLite file and creates the sharing table on first use. On any version change,
 * up or down, it drops and recreates that table, so stored rows do not survive a version change.
 */
package com.welmedex.piceditor.app.custom;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类
 */
public class DBOpenHelper extends SQLiteOpenHelper {
    public final static String DB_NAME="piceditor.db3";
    /**
     * Raising or lowering this value triggers onUpgrade or onDowngrade, and both of them wipe the
     * sharing table.
     */
    public final static int DB_VERSION=1;
    public DBOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTable(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTable(db);
    }

    /**
     * 创建表
     * @param db
     */
    private void createTable(SQLiteDatabase db) {
        // Dropping first discards the existing rows and any older column layout before the create
        // runs.
        db.execSQL("drop table if exists sharing");
        db.execSQL(
                "create table if not exists sharing(" +
                        "sharingId varchar(255)," +
                        "hitCount number," +
                        "displayName varchar(255),headerImageId varchar(255),headerImageUrl varchar(255)," +
                        "coverImageId varchar(255)," +
                        "coverImageUrl varchar(255)," +
                        "coverComments varchar(255))"
        );
    }
}
