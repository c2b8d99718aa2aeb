package com.welmedex.piceditor.app.view.editor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.welmedex.piceditor.app.R;

/**
 * Eight colour filters. Each one applies to the picture as it was when the panel opened, so picking
 * another filter replaces the last one; the first gives the picture back unfiltered.
 */
public class FliterFragment extends Fragment {
    private EditorActivity activity;
    private Bitmap original;

    RelativeLayout[] layoutFliters;

    public static FliterFragment newInstance(EditorActivity activity) {
        FliterFragment fragment = new FliterFragment();
        fragment.activity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fliter, null);
        ButterKnife.bind(this, view);
        // From the host again, for a fragment that the system recreates with its empty constructor.
        activity = (EditorActivity) getActivity();
        original = activity.mainBitmap;
        for (int i = 0; i < layoutFliters.length; i++) {
            final int index = i;
            layoutFliters[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.change(index == 0 ? original : fliter(original, matrix(index)));
                }
            });
        }
        return view;
    }

    private static Bitmap fliter(Bitmap bitmap, ColorMatrix matrix) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    /**
     * 1 grey, 2 sepia, 3 invert, 4 warm, 5 cool, 6 high contrast, 7 bright.
     */
    private static ColorMatrix matrix(int index) {
        ColorMatrix matrix = new ColorMatrix();
        switch (index) {
            case 1:
                matrix.setSaturation(0);
                break;
            case 2:
                matrix.setSaturation(0);
                matrix.postConcat(channels(1f, 0.85f, 0.65f, 20));
                break;
            case 3:
                matrix.set(channels(-1, -1, -1, 255));
                break;
            case 4:
                matrix.set(channels(1.2f, 1f, 0.8f, 0));
                break;
            case 5:
                matrix.set(channels(0.8f, 1f, 1.2f, 0));
                break;
            case 6:
                matrix.set(channels(1.5f, 1.5f, 1.5f, -64));
                break;
            default:
                matrix.set(channels(1, 1, 1, 50));
        }
        return matrix;
    }

    /**
     * Scales red, green and blue and adds offset to each.
     */
    private static ColorMatrix channels(float red, float green, float blue, float offset) {
        return new ColorMatrix(new float[]{red, 0, 0, 0, offset, 0, green, 0, 0, offset, 0, 0, blue, 0, offset, 0, 0, 0, 1, 0});
    }
}
