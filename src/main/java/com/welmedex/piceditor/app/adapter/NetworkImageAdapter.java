/*
 * Pages through a sharing's detail pictures, creating one ImageView per page and loading its URL
 * through Picasso with a transformation that scales to screen width without exceeding the pager
 * height. The screen width is read once in the constructor and the pager height when the first
 * page is created. Both feed the transformation and its cache key. Taps and long presses on any
 * page go to one optional listener, and the page the pager marks as primary is kept for
 * getPrimaryItem.
 */
package com.welmedex.piceditor.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.welmedex.piceditor.app.entiy.Result.SharingInfoResult;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

public class NetworkImageAdapter extends PagerAdapter {
    private OnImageListener onImageListener;
    private Context context;
    private List<SharingInfoResult.Detail> details = new ArrayList<>();
    /**
     * Holds the pages currently attached: instantiateItem adds each new view and destroyItem
     * removes it.
     */
    private List<ImageView> ivs = new ArrayList<>();
    /**
     * Stays 0 until a page is created in a container that already has a height.
     */
    private int viewPagerHeight = 0;
    private int width = 0;
    private ImageView currentView;

    public interface OnImageListener {
        public void onClick();
        public void onLongClick();

    }

    public void setOnImageClickListener(OnImageListener onImageListener) {
        this.onImageListener = onImageListener;
    }

    public NetworkImageAdapter(Context context, List<SharingInfoResult.Detail> details) {
        this.context = context;
        this.details = details;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
    }

    /**
     * Scales to screen width at the source's aspect ratio, capping height at the pager height.
     * Example: width 1080, source 800 wide and 1200 tall gives ratio 1.5 and height 1620, cut to
     * 1500 in a 1500-tall pager, and the width follows to 1000, so the proportions stay.
     */
    public Transformation transformation = new Transformation() {
        @Override
        public Bitmap transform(Bitmap source) {
            int targetWidth = width;
            // A zero-width source is returned unchanged, which keeps the ratio from dividing by
            // zero.
            if (source.getWidth() != 0) {
                //按屏幕宽度等比例缩放图片，高度不超过ViewPager高度
                double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                int targetHeight = (int) (targetWidth * aspectRatio);
                if (targetHeight>viewPagerHeight) {
                    targetHeight=viewPagerHeight;
                    targetWidth=(int) (targetHeight / aspectRatio);
                }
                // While the pager height is still 0, any positive height is capped to 0 and the
                // width follows to 0, so the picture passes through unscaled.
                if (targetHeight != 0 && targetWidth != 0) {
                    Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                    if (result != source) {
                        // Same bitmap is returned if sizes are the same
                        source.recycle();
                    }
                    System.out.println(source.getHeight()+"   "+source.getWidth());
                    System.out.println(targetHeight + "   " + targetWidth);
                    source = result;
                }

            }
            return source;
        }

        @Override
        public String key() {
            // Holds the width and pager height, so a picture cached at another size is scaled again.
            return "transformation" + " desiredWidth" + width + " " + viewPagerHeight;
        }
    };

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // If the container is not yet laid out, its height is 0, and the next page created tries
        // again.
        if (viewPagerHeight == 0) viewPagerHeight = container.getHeight();
        ImageView iv = new ImageView(context);
        Picasso.with(context).load(details.get(position).getImage().getUrl())
                .transform(transformation).into(iv);
        container.addView(iv);
        // CENTER applies no scaling of its own, so the page shows the bitmap at the size the
        // transformation produced.
        iv.setScaleType(ImageView.ScaleType.CENTER);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImageListener != null) {
                    onImageListener.onClick();
                }
            }
        });
        iv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onImageListener != null) {
                    onImageListener.onLongClick();
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        ivs.add(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        ivs.remove(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every page count as changed, so notifyDataSetChanged rebuilds all
        // pages and reloads their images.
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Updated each time the pager picks its primary page; getPrimaryItem returns null before
        // the first call.
        currentView = (ImageView) object;
    }

    public ImageView getPrimaryItem() {
        return currentView;
    }
}
