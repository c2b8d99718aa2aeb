package com.welmedex.piceditor.app.view.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmedex.piceditor.app.R;
import com.welmedex.piceditor.app.service.ApiServiceContext;

/**
 * Base of the app's screens: the activity itself receives its @ServiceCallback answers.
 */
public class BaseActivity extends BaseFragmentActivity {

    protected Context currentContext;
    public ApiServiceContext apiServiceContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentContext = this;
        apiServiceContext = new ApiServiceContext(this, getDefaultInvocationHandler(), getRetrofit());
    }

    /**
     * Fills the included title bar once the layout is set. Back closes the screen; the right icon
     * is shown only when one is given. Returns the right icon's view.
     */
    public ImageView initTitle(String title, Integer rightIcon) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView ivRight = (ImageView) findViewById(R.id.iv_right);
        if (rightIcon != null) {
            ivRight.setImageResource(rightIcon);
            ivRight.setVisibility(View.VISIBLE);
        }
        return ivRight;
    }
}
