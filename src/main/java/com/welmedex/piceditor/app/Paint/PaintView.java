package com.welmedex.piceditor.app.Paint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawing overlay: each finger stroke is a path in the chosen colour, or in eraser mode a path that
 * clears the strokes under it. The strokes are drawn in a layer of their own, so View.draw(canvas)
 * puts them on any canvas without erasing what lies beneath.
 */
public class PaintView extends View {
    private final List<Pair<Path, Paint>> strokes = new ArrayList<>();
    private final float width;
    private boolean isPaint = true;
    private int color = Color.RED;

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        width = 6 * getResources().getDisplayMetrics().density;
    }

    public void Paint() {
        isPaint = true;
    }

    public void Eraser() {
        isPaint = false;
    }

    public void setIsPaint(boolean isPaint) {
        this.isPaint = isPaint;
    }

    public boolean isPaint() {
        return isPaint;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Takes back the last stroke, painted or erasing.
     */
    public void undo() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(color);
            paint.setStrokeWidth(isPaint ? width : 4 * width);
            if (!isPaint) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }
            Path path = new Path();
            path.moveTo(event.getX(), event.getY());
            strokes.add(new Pair<>(path, paint));
        } else if (!strokes.isEmpty()) {
            strokes.get(strokes.size() - 1).first.lineTo(event.getX(), event.getY());
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = canvas.saveLayer(null, null);
        for (Pair<Path, Paint> stroke : strokes) {
            canvas.drawPath(stroke.first, stroke.second);
        }
        canvas.restoreToCount(count);
    }
}
