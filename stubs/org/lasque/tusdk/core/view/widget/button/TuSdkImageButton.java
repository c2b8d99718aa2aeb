package org.lasque.tusdk.core.view.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/** Stand-in for TuSDK's TuSdkImageButton: a plain ImageButton. */
public class TuSdkImageButton extends ImageButton {
    public TuSdkImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
