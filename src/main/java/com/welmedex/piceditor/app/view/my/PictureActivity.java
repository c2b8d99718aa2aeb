/*
 * Shows a list of image file paths in a swipeable pager, starting at the passed index, and lets
 * the user share or delete the picture on screen. index and imgUrl are state shared by the
 * handlers: index follows the pager, and imgUrl caches the uploaded address of the current picture
 * so that QQ and Qzone sharing can reuse it instead of uploading again. WeChat sharing sends the
 * decoded bitmap directly. QQ and Qzone need a URL, so the first share uploads the file and
 * onUpLoad finishes the share using shareType. Deleting the last picture closes the screen with
 * RESULT_CANCELED.
 */
package com.welmedex.piceditor.app.view.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welmedex.piceditor.app.PiceditorApplication;
import com.welmedex.piceditor.app.R;
import com.welmedex.piceditor.app.UIListener;
import com.welmedex.piceditor.app.adapter.PictureAdapter;
import com.welmedex.piceditor.app.custom.SystemAlbumUtils;
import com.welmedex.piceditor.app.entiy.Result.ResourceResult;
import com.welmedex.piceditor.app.entiy.Result.Result;
import com.welmedex.piceditor.app.service.annotation.ServiceCallback;
import com.welmedex.piceditor.app.view.base.BaseActivity;
import com.welmedex.piceditor.app.view.custom.ShardPopup;
import com.welmedex.piceditor.app.wxapi.WXEntryActivity;
import com.tencent.connect.common.Constants;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

/***
 * 大图查看页
 */
public class PictureActivity extends BaseActivity{

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private PictureAdapter adapter;
    /**
     * Position of the shown picture in paths. It is an Integer, which is why delPicture casts it
     * before removing.
     */
    private Integer index;
    private List<String> paths = new ArrayList<>();

    private ShardPopup popup;
    private UIListener shareListener;
    /**
     * Tag of the chosen share target, read by onUpLoad to pick QQ or Qzone once the upload
     * returns.
     */
    private String shareType;
    /**
     * Remote address of the current picture's upload. Null means the next QQ or Qzone share must
     * upload first.
     */
    private String imgUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        index = getIntent().getIntExtra("Index", 0);
        // The list is taken unchecked from the intent extra and is the list handed to the adapter
        // below.
        paths = (List<String>) getIntent().getSerializableExtra("Paths");
        adapter = new PictureAdapter(currentContext, paths);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(index);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                index = position;
                // The cached URL belongs to the previous picture, so it is dropped on every page
                // change.
                imgUrl = null;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Registered on the application instance, so a reported share success closes the popup
        // opened by this screen.
        PiceditorApplication.instance(this). setOnShardSuccess(new PiceditorApplication.OnShardSuccess() {
            @Override
            public void onSuccess() {
                Result.createMsg(currentContext, "分享成功");
                popup.dismiss();
            }
        });
        shareListener = new UIListener(currentContext);
    }

    @OnClick(R.id.iv_back)
    public void onBackClick() {
        finish();
    }

    @OnClick(R.id.iv_shard)
    public void onShareClick() {
        popup = new ShardPopup(this);
        popup.showBottom();
        popup.setOnItemClickListener(new ShardPopup.OnItemClickListener() {
            @Override
            public void onClick(String tag) {
                shareType = tag;
                // The file is decoded for every target, including QQ and Qzone, which do not use
                // the bitmap. A file that cannot be decoded stops the share without a message.
                Bitmap bitmap = BitmapFactory.decodeFile(paths.get(index));
                if (bitmap == null) {
                    return;
                }
                IWXAPI wxApi = PiceditorApplication.instance(currentContext).getWxApi();
                switch (tag) {
                    case "1":
                        // 微信
                        WXEntryActivity.share(wxApi, currentContext, bitmap, 0);
                        break;
                    case "2":
                        // 朋友圈
                        WXEntryActivity.share(wxApi, currentContext, bitmap, 1);
                        break;
                    case "3":
                        // qq
                        if (!TextUtils.isEmpty(imgUrl)) {
                            UIListener.shareUrlToQQ(PictureActivity.this, imgUrl, shareListener);
                        }else {
                            apiServiceContext.upload(paths.get(index));
                        }
                        break;
                    case "4":
                        // qzone
                        if (!TextUtils.isEmpty(imgUrl)) {
                            UIListener.shareUrlToQzone(PictureActivity.this, imgUrl, shareListener);
                        }else {
                            apiServiceContext.upload(paths.get(index));

                        }
                        break;
                }
            }
        });
    }

    @ServiceCallback("upload")
    public void onUpLoad(ResourceResult result) {
        if(result.isSucceed(currentContext)) {
            imgUrl = result.getUrl();
            // Any tag other than 3 goes to Qzone. Only tags 3 and 4 lead here, since they alone
            // start an upload.
            if(shareType.equals("3")) {
                UIListener.shareUrlToQQ(PictureActivity.this, imgUrl, shareListener);
            }else {
                UIListener.shareUrlToQzone(PictureActivity.this, imgUrl, shareListener);
            }
        }
    }

    @OnClick(R.id.iv_del)
    public void onDelClick() {
        // 删除图片
        AlertDialog dialog = new AlertDialog.Builder(currentContext).setTitle("确认删除").setMessage("是否删除当前图片?").setPositiveButton("是"
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delPicture();
                    }
                }).setNegativeButton("否", null).create();
        dialog.show();
    }

    private void delPicture() {
        // An empty path is left untouched.
        if(TextUtils.isEmpty(paths.get(index))) return;
        SystemAlbumUtils.delImage(currentContext, paths.get(index));
        // The cast makes this a removal by position. With the Integer it would call remove(Object)
        // and look for an equal element instead.
        paths.remove((int) index);
        // The upload cache is cleared because another picture now sits at this index.
        imgUrl = null;
        adapter.notifyDataSetChanged();
        // For example, with two paths, deleting one leaves one and the pager stays open; deleting
        // that last one empties the list and the screen closes.
        if(paths.size()==0) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the QQ share screens are first passed to Tencent.onActivityResultData
        // together with shareListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        // A successful QQ or Qzone share closes the share popup.
        if((requestCode == Constants.REQUEST_QQ_SHARE || requestCode == Constants.REQUEST_QZONE_SHARE) && resultCode == RESULT_OK ) {
            popup.dismiss();
        }
    }

}
