/*
 * Fills audit rows from sharing entries: a cover image loaded from its URL, a status icon chosen
 * by the numeric status, and the title as the row text.
 */
package com.welmedex.piceditor.app.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.welmedex.piceditor.app.R;
import com.welmedex.piceditor.app.entiy.Sharing;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AuditAdapter extends CommonAdapter<Sharing> {

    public AuditAdapter(Context context, List<Sharing> datas) {
        super(context, datas, R.layout.item_audit);
    }

    @Override
    public void convert(ViewHolder holder, Sharing sharing, int pos) {
        ImageView ivimage =holder.getView(R.id.iv_image);
        ImageView ivStatus = holder.getView(R.id.iv_status);
        Picasso.with(mContext).load(sharing.getCoverImageUrl()).fit().into(ivimage);
        // Status 1 gets the review icon and 98 the failure icon; every other value, 0 or 99 alike,
        // falls through to the success icon.
        if (sharing.getStatus() == 1) {//status
            ivStatus.setImageResource(R.mipmap.myaudit_review_icon);
        } else if (sharing.getStatus() == 98) {
            ivStatus.setImageResource(R.mipmap.myaudit_failure_icon);
        } else {
            ivStatus.setImageResource(R.mipmap.myaudit_success_icon);
        }
        holder.setText(R.id.tv_introduce, sharing.getTitle());
    }
}
