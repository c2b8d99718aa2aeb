package com.welmedex.piceditor.app.view.custom;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.welmedex.piceditor.app.R;

/**
 * Bottom popup offering the album (position 0) and the camera (position 1). A choice dismisses the
 * popup and goes to BasePopup's item listener; cancel only dismisses.
 */
public class SingleSelectionPopup extends BasePopup {

    public SingleSelectionPopup(Activity activity) {
        super(activity, R.layout.popup_single_selection);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        select(R.id.tv_album, 0);
        select(R.id.tv_camera, 1);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void select(int id, final int position) {
        view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position);
                }
            }
        });
    }
}
