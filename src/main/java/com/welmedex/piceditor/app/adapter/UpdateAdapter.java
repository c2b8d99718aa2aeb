/*
 * Lists pictures to describe. Each row loads a local image file and has an EditText whose typed
 * text is written straight into the row's Detail. The hint numbers each row against the item count
 * taken once in the constructor, so a row at position 0 of 4 is numbered 1/4. A touch handler lets
 * a long description scroll inside the grid.
 */
package com.welmedex.piceditor.app.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.welmedex.piceditor.app.R;
import com.welmedex.piceditor.app.entiy.Detail;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class UpdateAdapter extends CommonAdapter<Detail> {
    private Integer size;

    public UpdateAdapter(Context context, List<Detail> datas) {
        super(context, datas, R.layout.item_update);
        size = datas.size();
    }

    @Override
    public void convert(ViewHolder holder, Detail info, final int pos) {
        ImageView iv = holder.getView(R.id.iv);
        final EditText et = holder.getView(R.id.et);
        et.setHint(pos + 1 + "/" + size + " 请进行描述，0-200字");
        // The watcher reads this tag on each change, so it always writes into the entry now bound
        // to the row, even after the view is reused.
        et.setTag(info);
        et.clearFocus();
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Detail bean = (Detail) et.getTag();
                bean.setComments(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //禁止gridview滚动
        et.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                if (v.getId() == R.id.et) {
                    if (canVerticalScroll((EditText) v)) {
                        // While the text can scroll, the parent is told not to intercept until
                        // ACTION_UP; returning false keeps the EditText's own touch handling.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });
        // The tag is set before this setText, so the watcher it fires writes the entry's own text
        // back; a null comment becomes an empty string.
        if (TextUtils.isEmpty(info.getComments())) {
            et.setText("");
        } else {
            et.setText(info.getComments());
        }
        File file = new File(info.getImgUrl());
        Picasso.with(mContext).load(file).fit().into(iv);
    }

    private boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight();
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;

        // Text 600 high in a 300-high box with 20 padding above and below leaves a difference of
        // 340, so scrollY 0 counts as scrollable. Text shorter than the box gives a negative
        // difference and returns false.
        if (scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }
}
