/*
 * Progress dialog with a custom style and a circular bar that shows an arrow and cycles three
 * colours. Tapping outside does not cancel it, and it dismisses itself whenever its window loses
 * focus.
 */
package com.welmedex.piceditor.app.view.custom;

import android.app.Dialog;
import android.content.Context;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.welmedex.piceditor.app.R;

public class DlgProg extends Dialog {
    private CircleProgressBar progBar;

    public DlgProg(Context context) {
        super(context, R.style.CustomProgressDialog);
        setContentView(R.layout.dlg_prog);
        setCanceledOnTouchOutside(false);

        progBar = (CircleProgressBar) findViewById(R.id.prog);
        progBar.setShowArrow(true);
        progBar.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Once dismissed this way it stays hidden until ServiceContext.build shows the shared
        // instance again.
        if (!hasFocus) {
            dismiss();
        }
    }

}
