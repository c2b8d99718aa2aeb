package com.xinlan.imageeditlibrary.editimage.view.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the image-edit library's zoomable image view: shows its bitmap fitted to the view
 * (no zoom gestures) and tells where the bitmap lies in view coordinates.
 */
public class ImageViewTouchBase extends ImageView {

    public enum DisplayType {
        /** The bitmap at its own size at the top left. */
        NONE,
        /** The whole bitmap scaled to fit the view, centred. */
        FIT_TO_SCREEN
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDisplayType(DisplayType.FIT_TO_SCREEN);
    }

    public void setDisplayType(DisplayType type) {
        setScaleType(type == DisplayType.FIT_TO_SCREEN ? ScaleType.FIT_CENTER : ScaleType.MATRIX);
    }

    /**
     * The matrix from bitmap pixels to view coordinates (a copy).
     */
    public Matrix getImageViewMatrix() {
        return new Matrix(getImageMatrix());
    }

    /**
     * Where the bitmap shows, in view coordinates; null without a bitmap.
     */
    public RectF getBitmapRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        return rect;
    }
}
