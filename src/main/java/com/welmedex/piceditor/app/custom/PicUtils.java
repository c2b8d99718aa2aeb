package com.welmedex.piceditor.app.custom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures prepared for upload.
 */
public class PicUtils {
    private static final String TAG = "PicUtils";

    /**
     * Longest side, in pixels, a picture is scaled down towards before upload.
     */
    private static final int MAX_SIDE = 1280;

    /**
     * The picture at path as JPEG bytes. A large picture is decoded with a power-of-two
     * inSampleSize, so a 4000 x 3000 photo is sent as 1000 x 750.
     */
    public static ByteArrayOutputStream getImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (side / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        return out;
    }

    /**
     * A width x height thumbnail of bitmap (centre crop) written as JPEG to a new file in
     * CacheUtils.CachePath.
     */
    public static File getThumbFile(Bitmap bitmap, int width, int height) {
        File file = new File(CacheUtils.CachePath, "thumb_" + System.currentTimeMillis() + ".jpg");
        Bitmap thumb = ThumbnailUtils.extractThumbnail(bitmap, width, height);
        try (FileOutputStream out = new FileOutputStream(file)) {
            thumb.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "error to write thumbnail", e);
        }
        return file;
    }
}
