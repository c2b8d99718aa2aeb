/*
 * Shows menu rows where each item is a drawable resource id; the divider is hidden only at
 * position 5 and shown at every other position.
 */
package com.welmedex.piceditor.app.adapter;

import android.content.Context;

import com.welmedex.piceditor.app.R;

import java.util.List;

public class MyAdapter extends CommonAdapter<Integer> {

    public MyAdapter(Context context, List<Integer> datas) {
        super(context, datas, R.layout.item_my);
    }

    @Override
    public void convert(ViewHolder holder, Integer menu, int pos) {
        holder.setImageResource(R.id.iv_menu, menu).setShow(R.id.v_divider, pos != 5);
    }
}
