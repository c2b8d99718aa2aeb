/*
 * Shows the user's system messages in a pull-to-refresh, load-more list. initView requests page 0,
 * and onAuditLogs merges each reply into datas, which the adapter reads. page, lastPage and isMore
 * drive paging: refresh resets to page 0, load-more asks for the next page while isMore holds, and
 * a reply at the last page, or with current page -1, ends paging.
 */
package com.welmedex.piceditor.app.view.master;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welmedex.piceditor.app.R;
import com.welmedex.piceditor.app.adapter.MsgAdapter;
import com.welmedex.piceditor.app.entiy.AuditLog;
import com.welmedex.piceditor.app.entiy.Result.AuditLogsResult;
import com.welmedex.piceditor.app.service.annotation.ServiceCallback;
import com.welmedex.piceditor.app.view.base.BaseActivity;
import com.welmedex.piceditor.app.view.custom.XListView;

import java.util.ArrayList;
import java.util.List;

public class MsgActivity extends BaseActivity implements XListView.IXListViewListener {
    @BindView(R.id.listView)
    XListView listView;
    private List<AuditLog> datas=new ArrayList<>();
    private MsgAdapter adapter;

    private Integer page=0;
    private Integer lastPage=0;
    private Boolean isMore=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initTitle("系统消息",null);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);

        adapter=new MsgAdapter(this,datas);
        listView.setAdapter(adapter);

        auditLogs(0);
    }
    @Override
    public void onRefresh() {
        isMore=true;
        page=0;
        auditLogs(0);
        listView.setIsMore(true);
    }

    @Override
    public void onLoadMore() {
        // Asks for the next page while more remain; otherwise it only ends the loading state and
        // marks the list as complete.
        if(isMore){
            page++;
            auditLogs(page);
        }else{
            listView.stopLoadMore();
            listView.noMore();
        }
    }
    private void auditLogs(Integer page){
        apiServiceContext.auditLogs(page);
    }
    @ServiceCallback("auditLogs")
    public void onAuditLogs(AuditLogsResult result) {
        if (result.isSucceed(currentContext)) {
            // Index of the last page. For example, 21 records with page size 10 give (21 - 1) / 10 = 2.
            lastPage=(result.pageInfo.getTotalRecords()-1)/result.pageInfo.getPageSize();
            // page is 0 only on the first load or after a refresh, so only those replies replace
            // the list.
            if(page==0){
                datas.clear();
            }
            page=result.pageInfo.getCurrentPage();
            // With no records, lastPage is (0 - 1) / 10 = 0, because Java division truncates
            // toward zero, so a page 0 reply ends paging just as a current page of -1 does.
            if(page==-1||page.equals(lastPage)){
                listView.noMore();
                isMore=false;
            }
            datas.addAll(result.data);
            adapter.notifyDataSetChanged();
        }else if(page>0){
            // The page that failed is asked for again by the next load-more.
            page--;
        }
        listView.stopRefresh();
        listView.stopLoadMore();
    }


}
