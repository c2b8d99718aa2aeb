/*
 * Shows one shared work as a swipeable set of network images, each with a caption, and lets the
 * user delete or share it. The sharing id and hit count come in through the launching Intent; the
 * image details, the delete result and the share URL arrive asynchronously through three
 * @ServiceCallback methods. Sharing is a two-step flow: tapping a target in the popup stores its
 * tag in type and asks the server for a URL, and onSharingsUrl then dispatches on that stored tag.
 * A successful delete finishes the activity with RESULT so that the list screen can drop the row.
 */
package com.welmedex.piceditor.app.view.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welmedex.piceditor.app.PiceditorApplication;
import com.welmedex.piceditor.app.R;
import com.welmedex.piceditor.app.UIListener;
import com.welmedex.piceditor.app.adapter.NetworkImageAdapter;
import com.welmedex.piceditor.app.entiy.Result.Result;
import com.welmedex.piceditor.app.entiy.Result.SharingInfoResult;
import com.welmedex.piceditor.app.entiy.Result.UrlResult;
import com.welmedex.piceditor.app.entiy.Sharing;
import com.welmedex.piceditor.app.service.annotation.ServiceCallback;
import com.welmedex.piceditor.app.view.base.BaseActivity;
import com.welmedex.piceditor.app.view.custom.ShardPopup;
import com.welmedex.piceditor.app.wxapi.WXEntryActivity;
import com.tencent.connect.common.Constants;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/*
作品详细(轮播图显示)
 **/
public class WorksInfoActivity extends BaseActivity {
    @BindView(R.id.viewPager)
    ViewPager viewPager;                                       // 多图翻页显示
    @BindView(R.id.tv_browse)
    TextView tvBrowse;                                         // 浏览数
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;                                      // 图片说明
    private NetworkImageAdapter adapter;                      // 图片网络加载
    /**
     * Read from the Intent extra "SharingId" and used for the detail, delete and share-URL
     * requests.
     */
    private UUID sharingId;                                    // 分享Id
    private ShardPopup shardpopup;                            //分享框
    private UIListener shareListener;                        //qq分享回调
    private List<SharingInfoResult.Detail> details = new ArrayList<>();      //图片列表
    /**
     * Share target tag saved between the popup tap and the asynchronous URL answer: "1"/"2" are
     * the two WeChat scenes and "3"/"4" are QQ and Qzone.
     */
    private String type;                                                   //分享类型
    /**
     * Result code for a completed delete; with value 1 it differs from Android's RESULT_OK (-1)
     * and RESULT_CANCELED (0), and WorksActivity checks for it on request code 0.
     */
    public static Integer RESULT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_works);
        ButterKnife.bind(this);
        initView();
    }

    //初始化数据
    private void initView() {
        // The extra is cast to UUID, so the launcher must put a UUID under "SharingId".
        sharingId = (UUID)getIntent().getSerializableExtra("SharingId");
        tvBrowse.setText("("+getIntent().getStringExtra("HitCount")+") ");
        shareListener = new UIListener(currentContext);
        Sharing sharing = new Sharing();
        sharing.setSharingId(sharingId);
        // Only the id is filled in; the detail list comes back in onSharing.
        apiServiceContext.sharing(sharing);
        shardpopup = new ShardPopup(this);
        //初始化网络图片
        adapter = new NetworkImageAdapter(currentContext,details);
        viewPager.setAdapter(adapter);
        adapter.setOnImageClickListener(new NetworkImageAdapter.OnImageListener() {
            @Override
            public void onClick() {
                // A tap on any image toggles the caption between visible and gone.
                if(tvIntroduce.getVisibility() == View.VISIBLE){
                    tvIntroduce.setVisibility(View.GONE);
                }else {
                    tvIntroduce.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLongClick() {

            }
        });
        //翻页切换
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Keeps the caption in step with the page that is showing.
                setComments(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {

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


    /** 设置作品图片说明 */
    private void setComments(int position){
        //设置图片说明
        String introduce = (position+1)+"/"+(details.size())+"  "+details.get(position).getComments();
        SpannableString styleText = new SpannableString(introduce);
        // Only the first character gets tvStyle1 and the rest gets tvStyle2, so for "1/3  Sunset"
        // just the "1" is styled differently.
        styleText.setSpan(new TextAppearanceSpan(this, R.style.tvStyle1),0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styleText.setSpan(new TextAppearanceSpan(this, R.style.tvStyle2),1,styleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvIntroduce.setText(styleText, TextView.BufferType.SPANNABLE);
    }
    @OnClick(R.id.iv_back)
    public void onBackClick(View v) {
        finish();
    }
    @OnClick(R.id.iv_del)
    public void onDeleteClick(View v) {
        new AlertDialog.Builder(currentContext).setTitle("确认删除").setMessage("是否删除选中作品?")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //根据分享id删除分享
                        Sharing sharing = new Sharing();
                        sharing.setSharingId(sharingId);
                        // The result is handled by onDelete, which closes this screen on success.
                        apiServiceContext.sharingDel(sharing);
                    }
                }).setNegativeButton("否", null).create().show();
    }
    //分享图片
    @OnClick(R.id.iv_share)
    public void onShareClick(View v) {
        shardpopup.showBottom();
        shardpopup.setOnItemClickListener(new ShardPopup.OnItemClickListener() {
            @Override
            public void onClick(String tag) {
                // Saved because the URL is not known yet; onSharingsUrl reads this tag when the
                // server answers.
                type = tag;
                // The share URL is requested from the server each time rather than taken from the
                // list screen's data.
                apiServiceContext.sharingUrl(sharingId);
            }
        });
    }

    /** 删除作品返回 */
    @ServiceCallback("sharing.delete")
    public void onDelete(Result result){
        if(result.isSucceed(currentContext)){
            // Tells WorksActivity to remove the row it opened; finishing right away means the
            // deleted work is not shown again.
            setResult(RESULT);
            finish();
        }
    }
    /** 获取网络分享分享地址 */
    @ServiceCallback("sharings_url")
    public void onSharingsUrl(UrlResult result){
        // A failed request or an empty URL leaves the popup open and shares nothing.
        if(result.isSucceed(currentContext)) {
            if(!TextUtils.isEmpty(result.url)) {
                IWXAPI wxApi = PiceditorApplication.instance(currentContext).getWxApi();
                switch (type) {
                    //微信好友
                    case "1":
                        WXEntryActivity.share(wxApi,currentContext,result.url,0);
                        break;
                    //微信朋友圈
                    case "2":
                        WXEntryActivity.share(wxApi,currentContext,result.url,1);
                        break;
                    //qq分享
                    case "3":
                        UIListener.shareUrlToQQ(this,result.url,shareListener);
                        break;
                    //qq空间
                    case "4":
                        UIListener.shareUrlToQzone(this,result.url,shareListener);
                        break;
                }
            }
        }
    }
    //获取网络结果
    @ServiceCallback("sharing")
    public void onSharing(SharingInfoResult result){
        if(result.isSucceed(currentContext)){
            // Clearing first makes a repeated answer replace the images instead of appending
            // duplicates.
            details.clear();
            details.addAll(result.details);
            // Caption is set for page 0 because onPageSelected does not fire for the initial page;
            // a sharing without details has none.
            if(!details.isEmpty()) setComments(0);
            adapter.notifyDataSetChanged();
        }
    }

    /** 返回回调 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the QQ SDK deliver the share outcome to shareListener; WeChat results come through
        // the application's OnShardSuccess callback instead.
        Tencent.onActivityResultData(requestCode,resultCode,data,shareListener);
        //qq分享成功回调
        if(requestCode == Constants.REQUEST_QQ_SHARE || requestCode == Constants.REQUEST_QZONE_SHARE){
            if(resultCode == RESULT_OK){
                shardpopup.dismiss();
            }
        }
    }
}
