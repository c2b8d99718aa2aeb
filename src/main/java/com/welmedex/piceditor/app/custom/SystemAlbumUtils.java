/*
 * Queries and deletes images in the device's external MediaStore image collection. Each query
 * result row becomes an Info that holds the file name and path.
 */
package com.welmedex.piceditor.app.custom;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Media 工具类
 */
public class SystemAlbumUtils {

    private SystemAlbumUtils(){

    }


    /**
     *  扫描某一 文件夹下面的 图片信息
     * @param context
     * @return
     */
    public static List<Info> scanAlbumImage(Context context, String dir_name) {
        List<Info> list = new ArrayList<Info>();
        String selection = null;
        String[] selectionArgs = null;
        // A null or empty folder name leaves selection null, so every image in the collection is
        // returned.
        if (!TextUtils.isEmpty(dir_name)) {
            selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
            selectionArgs = new String[]{ dir_name};
        }
        // The projection order fixes the column indexes read below: 0 is the file path (DATA) and
        // 1 is the display name. Rows come newest-modified first.
        Cursor cur =  context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME}, selection, selectionArgs, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor gives an empty list.
        if (cur != null) {
            if (cur.moveToFirst()) {
                while (!cur.isAfterLast()) {
                    // The name comes from column 1 and the path from column 0, matching the
                    // projection order.
                    Info info = new Info(cur.getString(1), cur.getString(0));
                    list.add(info);
                    cur.moveToNext();
                }
            }
            cur.close();
        }
        return list;
    }

    /**
     * 删除图片
     * @param context
     * @param path
     */
    public static void delImage(Context context, String path){
        String where =MediaStore.Images.Media.DATA + "=?";
        // Deletes the MediaStore rows whose DATA column exactly equals the given path.
        context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,where,new String[]{path});
    }


    /**
     * The two-argument constructor leaves index at 0; only the three-argument constructor sets it.
     */
    public static class Info{
        private String name;
        private String path;
        public int index;

        public Info(String name,String path){
            this.name = name;
            this.path = path;
        }

        public Info(String name,String path, int index){
            this.name = name;
            this.path = path;
            this.index = index;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }
    }
}
