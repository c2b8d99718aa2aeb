/*
 * Gives a drawing toolbar over the activity's shared PaintView, with eight colour swatches, an
 * eraser toggle and undo. selClr links the swatches to the toggle: the swatch highlighted by a
 * click is also the colour restored when the eraser is switched off. Swatch backgrounds must be
 * GradientDrawables, because their fill and ring stroke are set here through a cast.
 */
package com.welmedex.piceditor.app.view.editor;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welmedex.piceditor.app.Paint.PaintView;
import com.welmedex.piceditor.app.R;

public class DrawFragment extends Fragment {
    private EditorActivity activity;
    private PaintView drawView;
    private View mView;

    @BindView(R.id.iv_eraser)
    ImageView ivEraser;
    @BindViews({R.id.v_clr1, R.id.v_clr2, R.id.v_clr3, R.id.v_clr4, R.id.v_clr5, R.id.v_clr6, R.id.v_clr7, R.id.v_clr8})
    View[] vClr;
    private int selClr = 0;
    private String[] clrStr = new String[]{"#F93021", "#FD7D32", "#FFE00D", "#85E81B", "#1792F9", "#B00ECD", "#1BE8E1", "#E81BD2"};

    public static DrawFragment newInstance(EditorActivity activity) {

        DrawFragment drawFragment = new DrawFragment();
        drawFragment.activity = activity;
        drawFragment.drawView = activity.drawView;
        return drawFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_draw, null);
        ButterKnife.bind(this, mView);
        // From the host again, for a fragment that the system recreates with its empty constructor.
        activity = (EditorActivity) getActivity();
        drawView = activity.drawView;
        initClrView();
        return mView;
    }

    @OnClick(R.id.iv_eraser)
    public void onEraserClick() {
        // Toggles on drawView.isPaint(). While painting, it switches to the eraser and removes the
        // chosen swatch's ring. Otherwise painting resumes in clrStr[selClr] and the ring returns
        // at width 10.
        GradientDrawable gradientDrawable = (GradientDrawable) vClr[selClr].getBackground();
        if (drawView.isPaint()) {
            ivEraser.setImageResource(R.mipmap.editdraw_eraser_bt_sel);
            drawView.Eraser();
            gradientDrawable.setStroke(0, Color.parseColor("#E5BA2A"));
        } else {
            ivEraser.setImageResource(R.mipmap.editdraw_eraser_bt_nor);
            drawView.setIsPaint(true);
            drawView.setColor(Color.parseColor(clrStr[selClr]));
            gradientDrawable.setStroke(10, Color.parseColor("#E5BA2A"));
        }

    }

    @OnClick(R.id.iv_undo)
    public void onUnDoClick() {
        drawView.undo();
    }

    @OnClick({R.id.v_clr1, R.id.v_clr2, R.id.v_clr3, R.id.v_clr4, R.id.v_clr5, R.id.v_clr6, R.id.v_clr7, R.id.v_clr8})
    public void onClrClick(View v) {
        // The eraser icon is set back to its normal image before the colour is chosen.
        ivEraser.setImageResource(R.mipmap.editdraw_eraser_bt_nor);
        drawView.Paint();
        // Matches the clicked view by id. The matching swatch becomes selClr, gets a 10 px ring
        // and sets drawView's colour, and every other swatch loses its ring.
        for (int i = 0; i < vClr.length; i++) {
            GradientDrawable gradientDrawable = (GradientDrawable) vClr[i].getBackground();
            if (vClr[i].getId() == v.getId()) {
                selClr = i;
                gradientDrawable.setStroke(10, Color.parseColor("#E5BA2A"));
                drawView.setColor(Color.parseColor(clrStr[i]));
            } else {
                gradientDrawable.setStroke(0, Color.parseColor("#E5BA2A"));
            }
        }
    }

    /**
     * Fills each swatch with its colour and clears every ring, then marks the first swatch with a
     * 3 px ring and sets drawView to paint in clrStr[0], so the fragment opens painting in the
     * first colour.
     */
    private void initClrView() {
        for (int i = 0; i < vClr.length; i++) {
            GradientDrawable gradientDrawable = (GradientDrawable) vClr[i].getBackground();
            gradientDrawable.setColor(Color.parseColor(clrStr[i]));
            gradientDrawable.setStroke(0, Color.parseColor("#E5BA2A"));
        }
        GradientDrawable gradientDrawable = (GradientDrawable) vClr[0].getBackground();
        gradientDrawable.setStroke(3, Color.parseColor("#E5BA2A"));
        drawView.setIsPaint(true);
        drawView.setColor(Color.parseColor(clrStr[0]));

    }

}
