/*
 * Shows the signed-in user's own shared works in a pull-to-refresh list, requesting pages from
 * apiServiceContext and receiving them through the @ServiceCallback("mySharings") method. datas is
 * the one list that the adapter, the share and delete menu and the detail screen all index into,
 * and selectItem records which row a later delete result or detail result should remove. The share
 * menu sends a row's sharing URL straight to WeChat or QQ. Deleting happens either from the row
 * menu through the "sharing.delete" callback, or in WorksInfoActivity, which reports back through
 * onActivityResult.
 */
package com.welmedex.piceditor.app.view.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.welmedex.piceditor.app.PiceditorApplication;
import com.welmedex.piceditor.app.R;
import com.welmedex.piceditor.app.UIListener;
import com.welmedex.piceditor.app.adapter.WorksAdapter;
import com.welmedex.piceditor.app.entiy.Result.Result;
import com.welmedex.piceditor.app.entiy.Result.SharingsResult;
import com.welmedex.piceditor.app.entiy.Sharing;
import com.welmedex.piceditor.app.service.annotation.ServiceCallback;
import com.welmedex.piceditor.app.view.base.BaseActivity;
import com.welmedex.piceditor.app.view.custom.ShardPopup;
import com.welmedex.piceditor.app.view.custom.XListView;
import com.welmedex.piceditor.app.wxapi.WXEntryActivity;
import com.tencent.connect.common.Constants;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的作品
 */
public class WorksActivity extends BaseActivity implements XListView.IXListViewListener {
    @BindView(R.id.listView)
    XListView listView;                                                     //上拉列表
    private WorksAdapter adapter;                                           //数据适配器
    private List<Sharing> datas = new ArrayList<>();                        //作品数据集
    /**
     * Zero-based page index: onLoadMore advances it before the request is sent, and a successful
     * onSharings replaces it with the page number the server reports.
     */
    private Integer page = 0;                                               //当前页号
    /**
     * Derived in onSharings from the total record count and the page size, and compared with page
     * to detect the end of the list.
     */
    private Integer  lastPage = 0;                                          //最后一页的序号
    private Boolean isMore = true;                                          //是否有更多
    /**
     * Index into datas, not a list position: onItemClick and the delete confirmation both write
     * it, and onDelete and onActivityResult remove the row it points at.
     */
    private int selectItem = 0;                                             //当前选择的项目
    private ShardPopup shardpopup;                                          //分享框
    private UIListener shareListener;                                       //qq分享回调

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        ButterKnife.bind(this);
        initView();
    }
    // 初始化数据
    private void initView() {
        initTitle("我的作品",null);
        // The first page is requested before the adapter exists, but the answer only arrives later
        // in onSharings, where clearing and filling datas is picked up by the adapter built below.
        sharings(0);
        //  上拉列表控制
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        shareListener = new UIListener(currentContext);
        shardpopup = new ShardPopup(this);
        adapter = new WorksAdapter(currentContext,datas);
        listView.setAdapter(adapter);
        adapter.setOnMenuClickListener(new WorksAdapter.OnMenuClickListener() {
            @Override
            public void onShare(int pos) {
                shardpopup.showBottom();
                // The item listener is replaced on every share tap, so the popup always shares the
                // row whose menu opened it last; pos is captured here and the URL is read only
                // when a target is picked.
                shardpopup.setOnItemClickListener(new ShardPopup.OnItemClickListener() {
                    @Override
                    public void onClick(String tag) {
                        String url = datas.get(pos).getSharingUrl();
                        // Rows without a sharing URL do nothing and leave the popup open.
                        if(!TextUtils.isEmpty(url)) {
                            IWXAPI wxApi = PiceditorApplication.instance(currentContext).getWxApi();
                            switch (tag) {
                                //微信好友
                                case "1":
                                    WXEntryActivity.share(wxApi,currentContext,url,0);
                                    break;
                                //微信朋友圈
                                case "2":
                                    WXEntryActivity.share(wxApi,currentContext,url,1);
                                    break;
                                //qq分享
                                case "3":
                                    UIListener.shareUrlToQQ(WorksActivity.this,url,shareListener);
                                    break;
                                //qq空间
                                case "4":
                                    UIListener.shareUrlToQzone(WorksActivity.this,url,shareListener);
                                    break;
                            }
                        }
                    }
                });
            }

            @Override
            public void onDelete(int pos) {
                new AlertDialog.Builder(currentContext).setTitle("确认删除").setMessage("是否删除选中作品?")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Stored only on confirmation, because the delete result comes
                                // back asynchronously and onDelete removes datas.get(selectItem).
                                selectItem = pos;
                                apiServiceContext.sharingDel(datas.get(pos));
                            }
                        }).setNegativeButton("否", null).create().show();
            }
        });
        //微信分享成功回调
        PiceditorApplication.instance(this).setOnShardSuccess(new PiceditorApplication.OnShardSuccess() {
            @Override
            public void onSuccess() {
                Result.createMsg(currentContext,"分享成功");
                shardpopup.dismiss();
            }
        });
    }

    /** 下拉刷新*/
    @Override
    public void onRefresh() {
        // Resetting page to 0 makes onSharings clear datas before adding the fresh first page.
        isMore = true;
        page = 0;
        sharings(page);
        listView.setIsMore(isMore);
    }
    /** 上拉加载更多*/
    @Override
    public void onLoadMore() {
        if(isMore){
            // The pre-increment sends the next page number; if that request fails, onSharings
            // decrements it back.
            sharings(++page);
        }else {
            listView.stopLoadMore();
            listView.noMore();
        }
    }
    /** 单击列表项 */
    @OnItemClick({R.id.listView})
    public void onItemClick(int position) {
        //  跳转到作品详细
        Intent intent = new Intent(currentContext,WorksInfoActivity.class);
        // The list's positions are one ahead of datas, so position 1 maps to datas index 0.
        selectItem = position-1;
        intent.putExtra("SharingId",datas.get(selectItem).getSharingId());
        // Sent as a String because WorksInfoActivity reads it with getStringExtra.
        intent.putExtra("HitCount",datas.get(selectItem).getHitCount().toString());
        // Request code 0 is what onActivityResult matches to remove the deleted work.
        startActivityForResult(intent,0);
    }
    //获取分享列表
    private void sharings(Integer page){
        // Fire-and-forget request whose answer is delivered to onSharings.
        apiServiceContext.mySharings(page);
    }
    /** 获取分享列表 */
    @ServiceCallback("mySharings")
    public void onSharings(SharingsResult result){
        if(result.isSucceed(currentContext)){
            //计算页数
            lastPage = (result.pageInfo.getTotalRecords()-1)/result.pageInfo.getPageSize();
            // Checked before page is overwritten with the server's value, so a refresh or the
            // initial load replaces the list instead of appending to it.
            if(page==0){
                datas.clear();
            }
            page = result.pageInfo.getCurrentPage();
            // Paging stops when the server returns -1 or the page equals lastPage.
            if(page == -1 || page.equals(lastPage)){
                listView.noMore();
                isMore = false;
            }
            datas.addAll(result.data);
            adapter.notifyDataSetChanged();
        }else if(page > 0){
            // The page that failed is asked for again by the next load-more.
            page--;
        }
        // Both indicators are stopped whether the request succeeded or not, so a failed load does
        // not leave the spinner running.
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /** 删除分享列表 */
    @ServiceCallback("sharing.delete")
    public void onDelete(Result result){
        if(result.isSucceed(currentContext)){
            datas.remove(selectItem);
            adapter.notifyDataSetChanged();
        }
    }

    /** 返回回调 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the QQ SDK so that shareListener is told the outcome of a QQ or
        // Qzone share.
        Tencent.onActivityResultData(requestCode,resultCode,data,shareListener);
        //qq分享成功回调
        if(requestCode == Constants.REQUEST_QQ_SHARE || requestCode == Constants.REQUEST_QZONE_SHARE){
            if(resultCode == RESULT_OK){
                shardpopup.dismiss();
            }
        }
        //自详情返回
        if(requestCode == 0 && resultCode == WorksInfoActivity.RESULT){
            datas.remove(selectItem);
            adapter.notifyDataSetChanged();
        }
    }
}
