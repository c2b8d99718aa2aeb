/*
 * Binds album picture entries to grid rows. Each row decodes the entry's file path into a square
 * image through Picasso and labels a button with the entry's index. The constructor passes the
 * item layout up, and convert fills one row from one entry.
 */
package com.welmedex.piceditor.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Button;

import com.welmedex.piceditor.app.R;
import com.welmedex.piceditor.app.custom.SystemAlbumUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.squareup.picasso.Picasso;
import com.xinlan.imageeditlibrary.picchooser.SquareImageView;

import java.io.File;
import java.util.List;

//全部图片适配器
public class AllAlbumAdapter extends CommonAdapter<SystemAlbumUtils.Info> {

    private final static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(true).cacheInMemory(true)
            .cacheOnDisk(false).considerExifParams(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    public AllAlbumAdapter(Context context, List<SystemAlbumUtils.Info> datas) {
        super(context, datas, R.layout.item_album);
    }

    @Override
    public void convert(ViewHolder holder, SystemAlbumUtils.Info info, int pos) {
        SquareImageView ivImage = holder.getView(R.id.iv_image);
        // fit() waits until the view is measured and decodes to its bounds, while centerInside
        // keeps the whole picture visible without cropping.
        Picasso.with(mContext).load(new File(info.getPath())).fit().centerInside().into(ivImage);
        Button btnSel = holder.getView(R.id.btn_sel);
        // A zero index clears the label, so a reused row never keeps text from its earlier entry;
        // index 3 shows "3".
        if (info.index != 0) {
            btnSel.setText(info.index + "");
        } else {
            btnSel.setText("");
        }

    }


}
