/*
 * Shows favorite sharing entries as rows with an avatar, name, title, cover and a collect icon,
 * and hands taps on that icon to a single listener as the row position. The listener may be set at
 * any time, since the click handler reads the field only when tapped.
 */
package com.welmedex.piceditor.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.welmedex.piceditor.app.R;
import com.welmedex.piceditor.app.entiy.Sharing;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FavoritesAdapter extends CommonAdapter<Sharing> {
    private OnFavoriteListener onFavoriteListener;

    public void setOnFavoriteListener(OnFavoriteListener onFavoriteListener) {
        this.onFavoriteListener = onFavoriteListener;
    }

    public FavoritesAdapter(Context context, List<Sharing> datas) {
        super(context, datas, R.layout.item_favorites);
    }

    @Override
    public void convert(ViewHolder holder, Sharing sharing, final int pos) {
        CircleImageView ivIcon = holder.getView(R.id.iv_icon);
        String imgHeaderUrl = sharing.getHeaderImageUrl();
        // A null or empty header URL shows the bundled default avatar instead of starting a load.
        if (TextUtils.isEmpty(imgHeaderUrl)) {
            ivIcon.setImageResource(R.mipmap.my_head_img);
        } else {
            Picasso.with(mContext).load(imgHeaderUrl).fit().into(ivIcon);
        }
        holder.setText(R.id.iv_name, sharing.getDisplayName()).setText(R.id.tv_introduce, sharing.getTitle());
        ImageView ivImage = holder.getView(R.id.iv_image);
        Picasso.with(mContext).load(sharing.getCoverImageUrl()).into(ivImage);
        ImageView ivCollect = holder.getView(R.id.iv_collect);
        // The icon mirrors getFavorite: true picks the selected collect image, false the cancel
        // image.
        ivCollect.setImageResource(sharing.getFavorite() ? R.mipmap.picturedetails_collect_bt_sel : R.mipmap.mycollect_cancel_bt);
        ivCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFavoriteListener != null) {
                    // pos is captured when the row is bound, so the listener gets the position the
                    // row held at that time.
                    onFavoriteListener.onFavorite(pos);
                }
            }
        });
    }

    public interface OnFavoriteListener {
        void onFavorite(int pos);
    }
}
