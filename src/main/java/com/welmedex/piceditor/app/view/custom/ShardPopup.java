/*
 * Full-width, content-height popup offering four share targets. Tapping one passes that view's
 * tag, as a string, to the OnItemClickListener declared in this class. The blank area and the
 * cancel button dismiss the popup.
 */
package com.welmedex.piceditor.app.view.custom;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welmedex.piceditor.app.R;

public class ShardPopup extends BasePopup implements View.OnClickListener {
    /**
     * This interface is separate from BasePopup's, and the setter below is an overload for it, so
     * BasePopup's own listener field stays unset.
     */
    private OnItemClickListener onItemClickListener;


    public interface OnItemClickListener {
        void onClick(String tag);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }


    public ShardPopup(Activity activity) {
        super(activity, R.layout.popup_shard);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable());
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        view.findViewById(R.id.v_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShardPopup.this.dismiss();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShardPopup.this.dismiss();
            }
        });

        ImageView ivWxFriends = (ImageView) view.findViewById(R.id.iv_wx_friends);
        ImageView ivWxSpace = (ImageView) view.findViewById(R.id.iv_wx_space);
        ImageView ivQqFriends = (ImageView) view.findViewById(R.id.iv_qq_friends);
        ImageView ivQqSpace = (ImageView) view.findViewById(R.id.iv_qq_space);

        // All four targets share this popup as their click handler, which tells them apart by view
        // tag, not by id.
        ivWxFriends.setOnClickListener(this);
        ivWxSpace.setOnClickListener(this);
        ivQqFriends.setOnClickListener(this);
        ivQqSpace.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every target needs a tag set in the layout and a listener must be set, or this throws;
        // the popup stays open after a choice unless the listener dismisses it.
        String tag = v.getTag().toString();
        onItemClickListener.onClick(tag);
    }
}
