package com.welmedex.piceditor.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Stand-in for the phone's media store (authority "media"): one in-memory table of images with
 * _id, _data, _display_name, bucket_display_name, date_modified and mime_type. Like the phone's
 * media scanner, an insert without a bucket takes the name of the file's folder, and one without
 * a date takes the current time (seconds). A delete removes the rows' files too, as the phone's does.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String TABLE = "images";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (" + MediaStore.Images.Media._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + MediaStore.Images.Media.DATA + " TEXT, " + MediaStore.Images.Media.DISPLAY_NAME + " TEXT, "
                + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " TEXT, " + MediaStore.Images.Media.DATE_MODIFIED
                + " INTEGER, " + MediaStore.Images.Media.MIME_TYPE + " TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String data = row.getAsString(MediaStore.Images.Media.DATA);
        if (row.get(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) == null && data != null) {
            row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, new File(data).getParentFile().getName());
        }
        if (row.get(MediaStore.Images.Media.DATE_MODIFIED) == null) {
            row.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        }
        return ContentUris.withAppendedId(uri, db.insert(TABLE, null, row));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try (Cursor rows = db.query(TABLE, new String[] {MediaStore.Images.Media.DATA}, selection, selectionArgs, null, null, null)) {
            while (rows.moveToNext()) {
                if (rows.getString(0) != null) {
                    new File(rows.getString(0)).delete();
                }
            }
        }
        return db.delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/image";
    }
}
