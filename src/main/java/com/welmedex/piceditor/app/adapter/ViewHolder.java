package com.welmedex.piceditor.app.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One row of a CommonAdapter: the inflated row, kept in its tag, and the views found in it by id.
 */
public class ViewHolder {
    private SparseArray<View> views = new SparseArray<>();
    private View convertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /**
     * The holder of a recycled row, or a new one with a freshly inflated row.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        return convertView == null ? new ViewHolder(context, parent, layoutId) : (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public ViewHolder setText(int id, String text) {
        TextView tv = getView(id);
        tv.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int id, int resId) {
        ImageView iv = getView(id);
        iv.setImageResource(resId);
        return this;
    }

    /**
     * VISIBLE when show is true, otherwise GONE.
     */
    public ViewHolder setShow(int id, boolean show) {
        getView(id).setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }
}
