/*
 * A focusable popup that inflates the given layout as its content. Showing it from the bottom dims
 * the host activity's window, and any dismissal restores full opacity. Lifting a touch outside the
 * content view's bounds dismisses it. Subclasses reach the activity and the inflated view through
 * protected fields.
 */
package com.welmedex.piceditor.app.view.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopup extends PopupWindow {
    protected Activity activity;
    protected View view;

    protected OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View parent, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public BasePopup(final Activity activity, int layout) {
        super(activity);
        this.activity = activity;
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable());
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.view = inflater.inflate(layout, null);
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom()) {
                        dismiss();
                    }
                }
                // Returning true makes the content view consume every touch, including those
                // inside its bounds.
                return true;
            }
        });
        setContentView(view);
    }

    @Override
    public void dismiss() {
        // Restoring alpha to 1 here, however the popup was shown or closed, keeps the activity
        // from staying dimmed.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
        super.dismiss();
    }


    public void setSize(int width, int height) {
        this.setWidth(width);
        this.setHeight(height);
    }

    public void showBottom() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dims the whole activity window to 70% opacity for as long as the popup is showing.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        this.showAtLocation(this.view, Gravity.BOTTOM, 0, 0);
    }

}
