package org.lasque.tusdk.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Stand-in for TuSDK's TuSdkImageView: a plain ImageView. */
public class TuSdkImageView extends ImageView {
    public TuSdkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
