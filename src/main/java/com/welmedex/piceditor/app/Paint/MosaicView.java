package com.welmedex.piceditor.app.Paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a picture fitted to the view; finger strokes turn the pixels under them into mosaic blocks.
 * The strokes are kept in picture coordinates, so undo and clear redraw from the picture.
 */
public class MosaicView extends ImageView {
    private final List<Path> paths = new ArrayList<>();
    private final Paint paint = new Paint();
    private Bitmap source;
    private Bitmap result;

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Takes the picture to work on and drops earlier strokes. Blocks are 1/40 of the longer side,
     * at least 8 pixels; a stroke is four blocks wide.
     */
    public void setBitmap(Bitmap bitmap) {
        source = bitmap;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int block = Math.max(8, Math.max(w, h) / 40);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, (w + block - 1) / block, (h + block - 1) / block, false);
        Bitmap mosaic = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        matrix.setScale(block, block);
        new Canvas(mosaic).drawBitmap(small, matrix, null);
        paint.setShader(new BitmapShader(mosaic, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setStrokeWidth(4 * block);
        clear();
    }

    public void undo() {
        if (!paths.isEmpty()) {
            paths.remove(paths.size() - 1);
            redraw();
        }
    }

    /**
     * Back to the picture without mosaic.
     */
    public void clear() {
        paths.clear();
        redraw();
    }

    /**
     * A copy of the picture with its mosaic.
     */
    public Bitmap saveToBitmap() {
        return result.copy(Bitmap.Config.ARGB_8888, false);
    }

    private void redraw() {
        result = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
        setImageBitmap(result);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] point = {event.getX(), event.getY()};
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        inverse.mapPoints(point);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            paths.add(new Path());
            paths.get(paths.size() - 1).moveTo(point[0], point[1]);
        }
        Path path = paths.get(paths.size() - 1);
        path.lineTo(point[0], point[1]);
        new Canvas(result).drawPath(path, paint);
        invalidate();
        return true;
    }
}
