/*
 * Shows key/value pairs as two-text rows, writing each pair's key and value into their own text
 * views through the holder's chained setText calls.
 */
package com.welmedex.piceditor.app.adapter;

import android.content.Context;

import com.welmedex.piceditor.app.R;
import com.welmedex.piceditor.app.entiy.KeyValue;

import java.util.List;

public class KeyValueAdapter extends CommonAdapter<KeyValue> {

    public KeyValueAdapter(Context context, List<KeyValue> datas) {
        super(context, datas, R.layout.item_key_value);
    }

    @Override
    public void convert(ViewHolder holder, KeyValue keyValue, int pos) {
        holder.setText(R.id.tv_key, keyValue.getKey()).setText(R.id.tv_value, keyValue.getValue());
    }


}
