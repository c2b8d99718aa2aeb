/*
 * Fills rows of sharing entries with an avatar, author name, view count, title and cover picture.
 * The avatar falls back to a bundled image when the entry has no header URL, and the cover is
 * requested without fit(), so it is not resized to the view.
 */
package com.welmedex.piceditor.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.welmedex.piceditor.app.R;
import com.welmedex.piceditor.app.entiy.Sharing;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MasterAdapter extends CommonAdapter<Sharing> {

    public MasterAdapter(Context context, List<Sharing> datas) {
        super(context, datas, R.layout.item_master);
    }

    @Override
    public void convert(ViewHolder holder, Sharing sharing, int pos) {
        //头像加载
        CircleImageView ivIcon = holder.getView(R.id.iv_icon);
        String imgHeaderUrl = sharing.getHeaderImageUrl();
        // Null and empty URLs both take the default-avatar branch.
        if (TextUtils.isEmpty(imgHeaderUrl)) {
            // A load still running for the row's earlier item would cover the default avatar.
            Picasso.with(mContext).cancelRequest(ivIcon);
            ivIcon.setImageResource(R.mipmap.my_head_img);
        } else {
            Picasso.with(mContext).load(imgHeaderUrl).fit().into(ivIcon);
        }
        // The view count is wrapped as 浏览(n), so a hit count of 12 reads 浏览(12).
        holder.setText(R.id.tv_userName, sharing.getDisplayName())
                .setText(R.id.tv_browse, "浏览(" + sharing.getHitCount() + ")")
                .setText(R.id.tv_introduce, sharing.getTitle());
        ImageView ivImage = holder.getView(R.id.iv_image);
        Picasso.with(mContext).load(sharing.getCoverImageUrl()).into(ivImage);
    }
}
