/*
 * Gives shared access to the local SQLite database through a reference-counted singleton, and also
 * offers two static helpers that each open their own helper connection to write to or wipe the
 * sharing table. initialize must run once before getInstance, which otherwise throws. openDatabase
 * and closeDatabase must be called in pairs so that the counter returns to zero and the single
 * shared connection is closed. addSharingToLocal flattens a Sharing into eight columns, turning
 * missing ids into empty strings.
 */
package com.welmedex.piceditor.app.custom;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welmedex.piceditor.app.entiy.Sharing;

import java.util.concurrent.atomic.AtomicInteger;

public class DBManger {
    /**
     * Counts openDatabase calls not yet matched by closeDatabase. The connection is opened when
     * the count steps from 0 to 1 and closed when it steps back to 0.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();
    private static DBManger instance;
    private static DBOpenHelper mdbHelper;
    private SQLiteDatabase mDatabase;

    /**
     * Only the first call creates the instance and the helper. Later calls do nothing, even if
     * they pass a different Context.
     */
    public static synchronized void initialize(Context context) {

        if (instance == null) {
            instance = new DBManger();
            mdbHelper = new DBOpenHelper(context);
        }
    }

    public synchronized SQLiteDatabase openDatabase() {
        // For example, two callers open in turn and the counter goes to 1 and then 2. Only the
        // first caller fetches the writable database; the second gets the same mDatabase.
        if(mOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            mDatabase = mdbHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        // Only the close that brings the counter back to 0 closes the connection, so earlier
        // closers leave it open for the remaining users.
        if(mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            mDatabase.close();

        }
    }

    public static synchronized DBManger getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DBManger.class.getSimpleName()+ " is not initialized, call initialize(..) method first.");
        }

        return instance;
    }

    public static void addSharingToLocal(Context context, Sharing sharing) {
        DBOpenHelper dbOpenHelper = new DBOpenHelper(context);
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // Missing ids and a missing poster become empty strings so every text column receives a
        // value. coverImageUrl and coverComments need no check because their getters already
        // return an empty string for null.
        String sharingId="",displayName="",headerImageId="",headerImageUrl="",coverImageId="";
        if (sharing.getSharingId()!=null)sharingId = sharing.getSharingId().toString();
        Integer hitCount =sharing.getHitCount();
        if(sharing.getPostBy()!=null)displayName=sharing.getPostBy().getDisplayName();
        if(sharing.getPostBy()!=null && sharing.getPostBy().getHeaderImageId()!=null) headerImageId=sharing.getPostBy().getHeaderImageId().toString();
        if(sharing.getPostBy()!=null && sharing.getPostBy().getHeaderImage()!=null)headerImageUrl = sharing.getPostBy().getHeaderImage().getUrl();
        if(sharing.getCoverImageId()!=null)coverImageId = sharing.getCoverImageId().toString();
        String coverImageUrl = sharing.getCoverImageUrl();
        String coverComments = sharing.getCoverComments();
        // The table is created here as well, with the same columns as DBOpenHelper.createTable, so
        // the insert has a table to write to.
        db.execSQL("create table if not exists sharing(sharingId varchar(255),hitCount number,displayName varchar(255),headerImageId varchar(255),headerImageUrl varchar(255),coverImageId varchar(255),coverImageUrl varchar(255),coverComments varchar(255))");
        db.execSQL("insert into sharing(sharingId,hitCount,displayName,headerImageId,headerImageUrl,coverImageId,coverImageUrl,coverComments) values (?,?,?,?,?,?,?,?)",
                new Object[]{sharingId, hitCount.intValue(), displayName, headerImageId, headerImageUrl, coverImageId, coverImageUrl, coverComments});
        db.close();
    }


    public static void clearLocal(Context context) {
        DBOpenHelper dbOpenHelper = new DBOpenHelper(context);
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        db.execSQL("delete from sharing");
        db.close();
    }
}
