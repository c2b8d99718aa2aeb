/*
 * Shows the images of one sharing in a swipeable pager, with a caption, a favorite toggle, a share
 * menu and a long-press save. initView reads the SharingId extra, records a hit and requests the
 * sharing. The "sharing" callback then fills the details list, which both the adapter and
 * setComments read, so the pager stays empty until that reply arrives. Favorite state lives in the
 * favorite field; the sharing reply sets it, and after that only successful add or remove
 * callbacks change it. Sharing first asks the service for a URL; the tag chosen in the popup is
 * kept in type and read when the "sharings_url" callback arrives.
 */
package com.welmedex.piceditor.app.view.master;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welmedex.piceditor.app.PiceditorApplication;
import com.welmedex.piceditor.app.R;
import com.welmedex.piceditor.app.UIListener;
import com.welmedex.piceditor.app.adapter.NetworkImageAdapter;
import com.welmedex.piceditor.app.custom.CacheUtils;
import com.welmedex.piceditor.app.entiy.Result.Result;
import com.welmedex.piceditor.app.entiy.Result.SharingInfoResult;
import com.welmedex.piceditor.app.entiy.Result.UrlResult;
import com.welmedex.piceditor.app.entiy.Sharing;
import com.welmedex.piceditor.app.service.annotation.ServiceCallback;
import com.welmedex.piceditor.app.view.base.BaseActivity;
import com.welmedex.piceditor.app.view.custom.BtnPopup;
import com.welmedex.piceditor.app.view.custom.ShardPopup;
import com.welmedex.piceditor.app.wxapi.WXEntryActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tencent.connect.common.Constants;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ImageActivity extends BaseActivity {
    /**
     * Result code handed back through setResult when the user leaves with the back button or the
     * back key.
     */
    public static Integer RESULT=1;

    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    private NetworkImageAdapter adapter;
    /**
     * Images of the current sharing. The adapter is built over this same list, so replies clear
     * and refill it in place instead of replacing it.
     */
    private List<SharingInfoResult.Detail> details=new ArrayList<>();
    /**
     * Whether the sharing is in the user's favorites; it picks the collect icon and which service
     * call a collect tap makes.
     */
    private Boolean  favorite=false;
    private UUID sharingId;
    private Boolean isShowShare;
    private ShardPopup shardpopup;
    /**
     * Share target tag from the share popup, kept until the URL reply arrives; it stays null until
     * a share item is tapped.
     */
    private String type;
    private BtnPopup savePopup;
    private List<File> files=new ArrayList<>();
    /**
     * Index of the page last selected in the pager.
     */
    private int curPage=0;
    private UIListener shareListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        ButterKnife.bind(this);
        initView();
    }
    private void getImages(){
        System.out.println("details.size():"+details.size());
        for(int i=0;i<details.size();i++){
            final int finalI = i;
            Picasso.with(currentContext).load(details.get(i).getImage().getUrl()).into(new Target() {
                @Override
                public void onBitmapLoaded (Bitmap bitmap, Picasso.LoadedFrom from){
                    File file=new File(CacheUtils.CachePath
                            +File.separator+details.get(finalI).getImageId()+".png");
                    System.out.println(file.getAbsolutePath());
                    try {
                        FileOutputStream ostream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                        ostream.close();
                        files.add(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            });
        }
    }
	private void initView() {
        // The caller must pass the sharing's UUID as the SharingId extra; every service call here
        // uses it.
        sharingId=(UUID)getIntent().getSerializableExtra("SharingId");
        // ShowShare defaults to true, so a caller hides the collect and share buttons only by
        // passing false.
        isShowShare=getIntent().getBooleanExtra("ShowShare",true);
        if(!isShowShare){
            ivCollect.setVisibility(View.GONE);
            ivShare.setVisibility(View.GONE);
        }
        Sharing sharing=new Sharing();
        sharing.setSharingId(sharingId);
        // The hit is recorded and the details are requested together; replies come back through
        // the annotated callbacks below.
        apiServiceContext.sharingHit(sharing);
        apiServiceContext.sharing(sharing);
        shareListener=new UIListener(currentContext);
        savePopup=new BtnPopup(this);
        shardpopup=new ShardPopup(this);
        savePopup.setOnSaveListener(new BtnPopup.OnSaveListener() {
            @Override
            public void onClick() {
                // Saves the bitmap the pager's current page is showing. If that image has no
                // drawable yet nothing is written, and the popup is dismissed either way.
                ImageView iv=adapter.getPrimaryItem();
                BitmapDrawable drawable = (BitmapDrawable) iv.getDrawable();
                if (drawable != null) {
                    Bitmap bitmap = drawable.getBitmap();
                    if (null != bitmap) {
                        String path =Environment.getExternalStorageDirectory()+File.separator+"收藏";
                        save(currentContext,path,bitmap);
                    }
                }
                savePopup.dismiss();
            }
        });
        // The adapter is created over the still-empty details list; onSharing later fills it and
        // notifies the adapter.
        adapter=new NetworkImageAdapter(currentContext,details);
        viewPager.setAdapter(adapter);
        adapter.setOnImageClickListener(new NetworkImageAdapter.OnImageListener() {
            @Override
            public void onClick() {
                // A tap on an image shows or hides the caption.
                if(tvIntroduce.getVisibility()== View.VISIBLE){
                    tvIntroduce.setVisibility(View.GONE);
                }else{
                    tvIntroduce.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLongClick() {
                savePopup.showBottom();
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The caption and collect icon are rebuilt for the page that just became current.
                setComments(position);
                curPage=position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Hooks the application's share-success notice so that a completed share shows a message
        // and closes the share popup.
        PiceditorApplication.instance(this).setOnShardSuccess(new PiceditorApplication.OnShardSuccess() {
            @Override
            public void onSuccess() {
                Result.createMsg(currentContext,"分享成功");
                shardpopup.dismiss();
            }
        });
    }
    /**
     * Builds the caption as position/total, two spaces and the image's comments. The first
     * character gets tvStyle1 and the rest tvStyle2, so for position 0 of 12 with comment "Lake"
     * the text is "1/12  Lake" and only "1" takes tvStyle1; at 10/12 still only "1" does. It also
     * refreshes the collect icon from favorite, and position must index into details.
     */
    private void setComments(int position){
        String introduce=(position+1)+"/"+ details.size()+"  "+details.get(position).getComments();
        SpannableString styleText = new SpannableString(introduce);
        styleText.setSpan(new TextAppearanceSpan(this,R.style.tvStyle1), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styleText.setSpan(new TextAppearanceSpan(this,R.style.tvStyle2), 1,styleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvIntroduce.setText(styleText, TextView.BufferType.SPANNABLE);
        ivCollect.setImageResource(favorite ? R.mipmap.picturedetails_collect_bt_sel : R.mipmap.picturedetails_collect_bt_nor);
    }
    @OnClick(R.id.iv_back)
    public void onBackClick(View v){
        // The Favorite extra and RESULT are set only when favorite is false; otherwise the
        // activity finishes without setting a result here.
        if(!favorite){
            Intent intent=getIntent();
            intent.putExtra("Favorite",favorite);
            setResult(RESULT,intent);
        }
        finish();
    }
    @OnClick(R.id.iv_collect)
    public void onCollectClick(View v){
        // The call depends on the current state, but favorite itself changes only in the
        // callbacks, once the server confirms.
        if(favorite){
            apiServiceContext.removeFavorite(sharingId);
        }else{
            apiServiceContext.addFavorite(sharingId);
        }
    }
    @OnClick(R.id.iv_share)
    public void onShareClick(View v){
        // The listener is set each time the popup opens. Picking an item stores its tag and
        // requests a share URL for this sharing.
        shardpopup.showBottom();
        shardpopup.setOnItemClickListener(new ShardPopup.OnItemClickListener() {
            @Override
            public void onClick(String tag) {
                type=tag;
                apiServiceContext.sharingUrl(sharingId);
            }

        });
    }
    @ServiceCallback("sharings_url")
    public void onSharingsUrl(UrlResult result){
        if (result.isSucceed(currentContext)) {
            if(!TextUtils.isEmpty(result.url)){
                IWXAPI wxApi= PiceditorApplication.instance(currentContext).getWxApi();
                switch(type){
                    case "1"://转发到微信好友
                        WXEntryActivity.share(wxApi,currentContext,result.url, 0);
                        break;
                    case "2"://转发到微信朋友圈
                        WXEntryActivity.share(wxApi,currentContext,result.url, 1);
                        break;
                    case "3"://QQ好友
                        UIListener.shareUrlToQQ(this,result.url,shareListener);
                        break;
                    case "4"://QQ空间
                        UIListener.shareUrlToQzone(this,result.url,shareListener);
                        break;
                }
            }
        }
    }
    @ServiceCallback("favorite_add")
    public void onFavpriteAdd(Result result) {
        if (result.isSucceed(currentContext)) {
            Result.showImage(currentContext,R.mipmap.picturedetails_collectsuccess_img);
            ivCollect.setImageResource(R.mipmap.picturedetails_collect_bt_sel);
            favorite=true;
        }
    }
    @ServiceCallback("favorite_remove")
    public void onFavpriteRemove(Result result){
        if(result.isSucceed(currentContext)){
            Result.showImage(currentContext,R.mipmap.mycollect_cancel_img);
            ivCollect.setImageResource(R.mipmap.picturedetails_collect_bt_nor);
            favorite=false;
        }
    }
    @ServiceCallback("sharing")
    public void onSharing(SharingInfoResult result){
        if (result.isSucceed(currentContext)) {
            // favorite is set before setComments runs, so the icon it draws matches the server's
            // state.
            favorite=result.getFavorite();
            details.clear();
            details.addAll(result.details);
            // A sharing without details has no caption to show.
            if(!details.isEmpty()) setComments(0);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode,resultCode, data, shareListener);
        if (requestCode == Constants.REQUEST_QQ_SHARE || requestCode == Constants.REQUEST_QZONE_SHARE) {
            if (resultCode == RESULT_OK) {
                shardpopup.dismiss();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rule as onBackClick and consumes the event; other keys
        // fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(!favorite){
                Intent intent=getIntent();
                intent.putExtra("Favorite",favorite);
                setResult(RESULT,intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 保存图片到本地相册
     *dir 文件夹路径
     */
    public  void save(final Context context, String dir,Bitmap bm ){
        try {
            File folder = new File(dir);
            if (!folder.exists()) {
                folder.mkdir();
            }
            File fileTem = new File(folder, System.currentTimeMillis()+".jpg");
            // try-with-resources closes the stream even when compress or flush throws.
            try (FileOutputStream fos = new FileOutputStream(fileTem)) {
                bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            }
            //加入媒体库
            MediaScannerConnection.scanFile(context,
                    new String[]{fileTem.getAbsolutePath()},
                    null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            // The scan callback is not guaranteed to run on the UI thread, so the
                            // message is posted back to it.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Result.showMsg(context,"保存成功!");
                                }
                            });
                        }
                    });
        } catch (Exception e1) {
            Result.showMsg(context,"保存失败!");
        }
    }
}
