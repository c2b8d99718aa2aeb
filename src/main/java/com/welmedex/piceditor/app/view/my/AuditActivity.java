/*
 * Shows the user's own sharings in a paged XListView with pull-to-refresh and load-more; tapping
 * one opens ImageActivity with ShowShare false. Requests go out through
 * apiServiceContext.mySharings, and each answer comes back in onMySharings, which shares page,
 * lastPage and isMore with the two listeners. Refresh restarts from page 0, and load-more asks for
 * the next page until the callback sees the last one. A failed load-more rolls page back.
 */
package com.welmedex.piceditor.app.view.my;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.welmedex.piceditor.app.R;
import com.welmedex.piceditor.app.adapter.AuditAdapter;
import com.welmedex.piceditor.app.entiy.Result.SharingsResult;
import com.welmedex.piceditor.app.entiy.Sharing;
import com.welmedex.piceditor.app.service.annotation.ServiceCallback;
import com.welmedex.piceditor.app.view.base.BaseActivity;
import com.welmedex.piceditor.app.view.custom.XListView;
import com.welmedex.piceditor.app.view.master.ImageActivity;

import java.util.ArrayList;
import java.util.List;

public class AuditActivity extends BaseActivity implements XListView.IXListViewListener {

    @BindView(R.id.listView)
    XListView listView;
    private AuditAdapter adapter;
    private List<Sharing> datas = new ArrayList<>();
    /**
     * The page last asked for, replaced by the page the server reports once the answer arrives.
     */
    private Integer page = 0;
    private Integer lastPage = 0;
    /**
     * False after the last page has arrived; load-more then only stops the footer.
     */
    private Boolean isMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initTitle("作品审核", null);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        adapter = new AuditAdapter(currentContext, datas);
        listView.setAdapter(adapter);
        auditLogs(0);
    }

    /**
     * Only sends the request; the rows arrive later in onMySharings.
     */
    private void auditLogs(Integer p) {
        apiServiceContext.mySharings(p);
    }

    @Override
    public void onRefresh() {
        isMore = true;
        page = 0;
        auditLogs(0);
        // Re-enables the load-more footer that noMore switched off.
        listView.setIsMore(true);

    }

    @Override
    public void onLoadMore() {
        if (isMore) {
            page++;
            auditLogs(page);
        } else {
            listView.stopLoadMore();
            listView.noMore();
        }

    }

    @OnItemClick(R.id.listView)
    public void onItemClick(int position) {
        Intent intent = new Intent(currentContext, ImageActivity.class);
        // List positions run one ahead of datas, so position 1 is datas[0].
        intent.putExtra("SharingId", datas.get(position - 1).getSharingId());
        intent.putExtra("ShowShare", false);

        startActivity(intent);
    }

    @ServiceCallback("mySharings")
    public void onMySharings(SharingsResult result) {
        if (result.isSucceed(currentContext)) {
            // Index of the last page. Example: 45 records at page size 10 give (45 - 1) / 10 = 4.
            // The result is compared with the current page to detect the end.
            lastPage = (result.pageInfo.getTotalRecords() - 1) / result.pageInfo.getPageSize();
            // Page 0 means a first load or a refresh, so old rows are dropped; later pages are
            // appended.
            if (page == 0) {
                datas.clear();
            }
            page = result.pageInfo.getCurrentPage();
            // page and lastPage are Integer objects, so equals compares their values. == would
            // compare references. Once isMore is false, onLoadMore sends no request.
            if (page == -1 || page.equals(lastPage)) {
                listView.noMore();
                isMore = false;
            }
            datas.addAll(result.data);
            adapter.notifyDataSetChanged();
        } else if (page > 0) {
            // The page that failed is asked for again by the next load-more.
            page--;
        }
        // Both indicators stop whether the request succeeded or failed.
        listView.stopRefresh();
        listView.stopLoadMore();
    }

}
