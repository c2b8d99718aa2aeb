/*
 * Binds each local picture path to a square cell of item_app_album. CommonAdapter reuses the row
 * through ViewHolder, and convert loads the file into it with Picasso.
 */
package com.welmedex.piceditor.app.adapter;

import android.content.Context;

import com.welmedex.piceditor.app.R;
import com.squareup.picasso.Picasso;
import com.xinlan.imageeditlibrary.picchooser.SquareImageView;

import java.io.File;
import java.util.List;

/**
 * Grid of the app album's pictures, one square cell per local path.
 */
public class AppAlbumAdapter extends CommonAdapter<String> {

    public AppAlbumAdapter(Context context, List<String> paths) {
        super(context, paths, R.layout.item_app_album);
    }

    @Override
    public void convert(ViewHolder holder, String path, int pos) {
        SquareImageView ivImage = holder.getView(R.id.iv_image);
        // fit() decodes at the cell's size once the view is measured, and centerCrop fills the
        // square by cutting off the longer side.
        Picasso.with(mContext).load(new File(path)).fit().centerCrop().into(ivImage);
    }
}
