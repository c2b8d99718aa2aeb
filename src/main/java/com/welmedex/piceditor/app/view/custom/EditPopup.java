/*
 * Full-screen text-entry popup on top of BasePopup. Showing it from the bottom also requests the
 * soft keyboard. Pressing Enter in the field, or lifting a touch outside the field, calls
 * OnOkListener and then dismisses. Read the entered text afterwards with getText.
 */
package com.welmedex.piceditor.app.view.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.welmedex.piceditor.app.R;

public class EditPopup extends BasePopup {

    private OnOkListener onOkListener;
    private EditText et;

    public interface OnOkListener {
        void onOk();
    }

    public void setOnOkListener(OnOkListener listener) {
        onOkListener = listener;
    }

    public EditPopup(Activity activity) {
        super(activity, R.layout.popup_edit);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable());
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Filling the screen makes the outside-of-field touch check cover the whole display.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        et = (EditText) this.view.findViewById(R.id.et);
        et.setFocusable(true);
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean handle = false;
                // Needs an actual Enter key-down event; an editor action delivered with a null
                // event is not handled and returns false.
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // Called with no null check, so a listener must be set before the user can
                    // press Enter or tap outside.
                    onOkListener.onOk();
                    dismiss();
                    handle = true;
                }
                return handle;
            }
        });
        // Replaces BasePopup's touch listener, so completion is triggered by touches outside the
        // text field rather than outside the whole content view.
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (x < et.getLeft() || x > et.getRight() || y < et.getTop() || y > et.getBottom()) {
                        onOkListener.onOk();
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    public String getText() {
        return et.getText().toString();
    }

    @Override
    public void showBottom() {
        super.showBottom();
        // The keyboard is requested after the popup is shown, once the field is in a displayed
        // window.
        showSoftKeyboard(activity);
    }

    public void showSoftKeyboard(Context context) {
        if (et != null && context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }
}
