package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the image-edit library's text sticker: one line of text centred on a point the finger
 * can drag, with a box around it while the help box shows. View.draw(canvas) puts the text on any
 * canvas.
 */
public class TextStickerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint boxPaint = new Paint();
    private String text = "";
    private boolean showHelpBox;
    private float centerX, centerY, lastX, lastY;

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(32 * getResources().getDisplayMetrics().density);
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        boxPaint.setColor(Color.WHITE);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2);
    }

    public void show() {
        setVisibility(VISIBLE);
        setShowHelpBox(true);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void clearTextContent() {
        text = "";
    }

    public void setShowHelpBox(boolean showHelpBox) {
        this.showHelpBox = showHelpBox;
        invalidate();
    }

    /**
     * Typeface from an asset path; "" is the default typeface.
     */
    public void setFont(String path) {
        paint.setTypeface(path.equals("") ? Typeface.DEFAULT : Typeface.createFromAsset(getContext().getAssets(), path));
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        centerX = w / 2f;
        centerY = h / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (text.equals("")) {
            return;
        }
        float baseline = centerY - (paint.ascent() + paint.descent()) / 2;
        // Draws the text as one line centred on centerX, so a line break in text is not split into
        // rows here, unlike the library's sticker, which draws each line separately.
        canvas.drawText(text, centerX, baseline, paint);
        if (showHelpBox) {
            float half = paint.measureText(text) / 2 + 10;
            canvas.drawRect(centerX - half, baseline + paint.ascent() - 10, centerX + half, baseline + paint.descent() + 10, boxPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            centerX += event.getX() - lastX;
            centerY += event.getY() - lastY;
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
