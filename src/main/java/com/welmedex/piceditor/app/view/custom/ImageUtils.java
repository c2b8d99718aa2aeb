package com.welmedex.piceditor.app.view.custom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

/**
 * Picks a picture for the avatar with the device's apps: album (request 1) or camera (request 5),
 * then the system crop (request 2). The camera writes mCameraFile, the crop writes mImageFile.
 */
public class ImageUtils {

    public static File mCameraFile;
    public static File mImageFile;

    /** The album/camera popup; it also places both files in the app's external cache folder. */
    public static SingleSelectionPopup getPopup(final Activity activity) {
        File dir = activity.getExternalCacheDir();
        mCameraFile = new File(dir, "camera.jpg");
        mImageFile = new File(dir, "crop.jpg");
        SingleSelectionPopup popup = new SingleSelectionPopup(activity);
        popup.setOnItemClickListener(new BasePopup.OnItemClickListener() {
            @Override
            public void onItemClick(View parent, int position) {
                if (position == 0) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    activity.startActivityForResult(intent, 1);
                } else {
                    // A picture left from an earlier try must not pass for a new one.
                    mCameraFile.delete();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
                    activity.startActivityForResult(intent, 5);
                }
            }
        });
        return popup;
    }

    /** Crops the picture at uri into mImageFile; square keeps a 1:1 frame, as an avatar needs. */
    public static void startPhotoZoom(Activity activity, Uri uri, boolean square) {
        mImageFile.delete();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        if (square) {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mImageFile));
        activity.startActivityForResult(intent, 2);
    }
}
