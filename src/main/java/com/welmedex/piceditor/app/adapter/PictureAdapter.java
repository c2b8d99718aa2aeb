/*
 * Feeds a ViewPager from a list of local picture paths. instantiateItem builds a fresh ImageView
 * for each page, adds it to the container and loads the file with Picasso. destroyItem removes
 * that view, and the view itself serves as the page key.
 */
package com.welmedex.piceditor.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * Pager of local pictures, one page per path of the held list.
 */
public class PictureAdapter extends PagerAdapter {
    private Context context;
    private List<String> paths;

    /**
     * The list is held, not copied, so a caller edits it and then calls notifyDataSetChanged.
     */
    public PictureAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = new ImageView(context);
        // centerInside scales the picture to fit within the page without cropping.
        Picasso.with(context).load(new File(paths.get(position))).fit().centerInside().into(iv);
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // This holds because instantiateItem returns the very ImageView it added.
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE rebuilds every page after notifyDataSetChanged, so a deleted picture goes.
        return POSITION_NONE;
    }
}
