/*
 * Shows sharing entries with their view count, title and cover, and routes taps on the share and
 * delete labels to one optional listener along with the row position.
 */
package com.welmedex.piceditor.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmedex.piceditor.app.R;
import com.welmedex.piceditor.app.entiy.Sharing;
import com.squareup.picasso.Picasso;

import java.util.List;

public class WorksAdapter extends CommonAdapter<Sharing> {

    public interface OnMenuClickListener {
        void onShare(int pos);

        void onDelete(int pos);
    }

    private OnMenuClickListener onMenuClickListener;

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }

    public WorksAdapter(Context context, List<Sharing> datas) {
        super(context, datas, R.layout.item_works);
    }

    @Override
    public void convert(ViewHolder holder, Sharing sharing, final int pos) {
        // getHitCount is converted with toString, so 7 views read 浏览(7).
        holder.setText(R.id.tv_browse, "浏览(" + sharing.getHitCount().toString() + ")")
                .setText(R.id.tv_introduce, sharing.getTitle());
        ImageView ivImage = holder.getView(R.id.iv_image);
        // The cover is requested without fit(), so it is not resized to the view.
        Picasso.with(mContext).load(sharing.getCoverImageUrl()).into(ivImage);
        //分享删除
        TextView tvShare = holder.getView(R.id.tv_share);
        TextView tvDel = holder.getView(R.id.tv_del);
        // Both handlers check the listener when tapped, so a listener set after binding still
        // receives events; pos is the position at bind time.
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMenuClickListener != null) {
                    onMenuClickListener.onShare(pos);
                }
            }
        });
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMenuClickListener != null) {
                    onMenuClickListener.onDelete(pos);
                }

            }
        });


    }
}
