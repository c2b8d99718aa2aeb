package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the image-edit library's crop overlay: draws the crop rectangle (in view coordinates)
 * over a dimmed surround. A finger on a corner resizes it, inside it moves it, always within the
 * full rectangle.
 */
public class CropImageView extends View {
    private static final int MOVE = 15;
    private final RectF cropRect = new RectF();
    private final RectF fullRect = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shade = new Paint();
    private final float touch;
    /** Bits 1 left, 2 top, 4 right, 8 bottom: the edges the finger drags; MOVE drags all. */
    private int edges;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touch = 24 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        shade.setColor(0x99000000);
    }

    /**
     * Sets the bounds the crop rectangle may use and fills them with it.
     */
    public void setCropRectFull(RectF rect) {
        fullRect.set(rect);
        setCropRect(rect);
    }

    public void setCropRect(RectF rect) {
        cropRect.set(rect);
        invalidate();
    }

    /**
     * A copy of the crop rectangle, in view coordinates.
     */
    public RectF getCropRect() {
        return new RectF(cropRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF r = cropRect;
        canvas.drawRect(0, 0, getWidth(), r.top, shade);
        canvas.drawRect(0, r.bottom, getWidth(), getHeight(), shade);
        canvas.drawRect(0, r.top, r.left, r.bottom, shade);
        canvas.drawRect(r.right, r.top, getWidth(), r.bottom, shade);
        canvas.drawRect(r, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        RectF r = cropRect;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            boolean left = Math.abs(x - r.left) < touch, right = Math.abs(x - r.right) < touch;
            boolean top = Math.abs(y - r.top) < touch, bottom = Math.abs(y - r.bottom) < touch;
            edges = (left || right) && (top || bottom) ? (left ? 1 : 4) | (top ? 2 : 8) : r.contains(x, y) ? MOVE : 0;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = x - lastX, dy = y - lastY;
            if (edges == MOVE) {
                r.offset(clamp(dx, fullRect.left - r.left, fullRect.right - r.right),
                        clamp(dy, fullRect.top - r.top, fullRect.bottom - r.bottom));
            } else {
                if ((edges & 1) != 0) r.left = clamp(r.left + dx, fullRect.left, r.right - 2 * touch);
                if ((edges & 2) != 0) r.top = clamp(r.top + dy, fullRect.top, r.bottom - 2 * touch);
                if ((edges & 4) != 0) r.right = clamp(r.right + dx, r.left + 2 * touch, fullRect.right);
                if ((edges & 8) != 0) r.bottom = clamp(r.bottom + dy, r.top + 2 * touch, fullRect.bottom);
            }
            invalidate();
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
