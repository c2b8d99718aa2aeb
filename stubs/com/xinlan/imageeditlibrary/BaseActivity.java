package com.xinlan.imageeditlibrary;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for the image-edit library's base activity (no registry serves that library): a support
 * FragmentActivity with a loading dialog helper.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * A dialog showing title with a spinner; cancelable says whether Back closes it.
     */
    public static Dialog getLoadingDialog(Context context, String title, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(title);
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
