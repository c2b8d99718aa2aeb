/*
 * Turns audit log entries into message rows. Each row shows a localized status text, the page
 * count from the linked sharing, the formatted audit date and the sharing's cover thumbnail.
 */
package com.welmedex.piceditor.app.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.welmedex.piceditor.app.R;
import com.welmedex.piceditor.app.custom.FormatUtils;
import com.welmedex.piceditor.app.entiy.AuditLog;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MsgAdapter extends CommonAdapter<AuditLog> {

    public MsgAdapter(Context context, List<AuditLog> datas) {
        super(context, datas, R.layout.item_msg);
    }

    /**
     * Resolves a string resource through the adapter's context, so the status texts come from the
     * app's localized resources.
     */
    private String getString(int id) {
        return mContext.getResources().getString(id);
    }

    @Override
    public void convert(ViewHolder holder, AuditLog audit, int pos) {
        String status;
        // 99 maps to the success text, 98 to the failure text, and any other status to the
        // in-progress text.
        if (audit.getAuditStatus() == 99) {
            status = getString(R.string.audit_status_success);
        } else if (audit.getAuditStatus() == 98) {
            status = getString(R.string.audit_status_fail);
        } else {
            status = getString(R.string.audit_status_ing);
        }
        // A sharing with 5 details shows 共5页.
        int size = audit.getSharing().getDetailCount();
        holder.setText(R.id.tv_audit, status)
                .setText(R.id.tv_page, "共" + size + "页")
                .setText(R.id.tv_date, FormatUtils.dateToString(audit.getAuditDate()));
        ImageView iv = holder.getView(R.id.iv_icon);

        Picasso.with(mContext).load(audit.getSharing().getCoverThumbnail().getUrl()).into(iv);
    }
}
