/*
 * Bottom popup built from popup_btn, as wide as the screen and as tall as its content. tv_save
 * calls the listener given to setOnSaveListener, and tv_cancel dismisses the popup.
 */
package com.welmedex.piceditor.app.view.custom;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.welmedex.piceditor.app.R;

/**
 * Bottom popup with a save button and a cancel button.
 */
public class BtnPopup extends BasePopup {

    /**
     * Read at click time, so it can be set any time before the save tap.
     */
    private OnSaveListener onSaveListener;

    public interface OnSaveListener {
        void onClick();
    }

    public void setOnSaveListener(OnSaveListener listener) {
        onSaveListener = listener;
    }

    public BtnPopup(Activity activity) {
        super(activity, R.layout.popup_btn);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is not dismissed here; closing it after saving is left to the
                // listener.
                onSaveListener.onClick();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
