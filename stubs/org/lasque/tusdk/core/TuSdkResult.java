package org.lasque.tusdk.core;

import android.graphics.Rect;

import java.io.File;

/** Stand-in for TuSDK's TuSdkResult: what the camera took or the album picked. */
public class TuSdkResult {
    /** The picture the camera saved. */
    public File imageFile;
    /** Part of the picture kept (the whole picture here). */
    public Rect cutRect;
    /** The media-store picture the album picked. */
    public ImageSqlInfo imageSqlInfo;

    public static class ImageSqlInfo {
        public String path;
    }
}
