package com.welmedex.piceditor.app;

import android.os.Environment;

import java.io.File;

/**
 * Files of the app on the external storage.
 */
public class FileUtils {
    /**
     * Folder named like app_name, so the app album (media store bucket app_name) lists its files.
     */
    private static final String APP_FOLDER = "炫图";

    /**
     * A new, not yet existing file for an edited picture in the app folder, which is created if
     * missing.
     */
    public static File genEditFile() {
        File dir = new File(Environment.getExternalStorageDirectory(), APP_FOLDER);
        dir.mkdirs();
        File file;
        do {
            file = new File(dir, "edit_" + System.currentTimeMillis() + ".jpg");
        } while (file.exists());
        return file;
    }
}
