/*
 * Shows the profile held in SPUtils: an avatar header, a nickname row and, when a mobile number is
 * stored, a mobile row. Tapping the avatar opens the popup from ImageUtils.getPopup, and the
 * nickname and mobile rows open NickNameActivity and MobileActivity, whose results reload that row
 * from SPUtils. An image from request 1 or 5 is cropped with ImageUtils.startPhotoZoom, and the
 * crop comes back as request 2 and is uploaded as a 180 x 180 thumbnail. onUpLoad sets the
 * uploaded resource as header image through updateMember, and onUpdateMember saves and shows the
 * URL kept in iconUrl.
 */
package com.welmedex.piceditor.app.view.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.welmedex.piceditor.app.R;
import com.welmedex.piceditor.app.adapter.KeyValueAdapter;
import com.welmedex.piceditor.app.custom.PicUtils;
import com.welmedex.piceditor.app.custom.SPUtils;
import com.welmedex.piceditor.app.entiy.KeyValue;
import com.welmedex.piceditor.app.entiy.Member;
import com.welmedex.piceditor.app.entiy.Result.ResourceResult;
import com.welmedex.piceditor.app.entiy.Result.Result;
import com.welmedex.piceditor.app.service.annotation.ServiceCallback;
import com.welmedex.piceditor.app.view.base.BaseActivity;
import com.welmedex.piceditor.app.view.custom.ImageUtils;
import com.welmedex.piceditor.app.view.custom.SingleSelectionPopup;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InfoActivity extends BaseActivity {

    public static Integer RESULT = 1;

    @BindView(R.id.listView)
    ListView listView;

    private List<KeyValue> datas = new ArrayList<>();
    private KeyValueAdapter adapter;
    public SingleSelectionPopup typePopup;

    private CircleImageView ivIcon;
    /**
     * URL of the uploaded avatar, kept from onUpLoad until onUpdateMember confirms the change.
     */
    private String iconUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initTitle("个人资料", null);
        String nickName = SPUtils.getDisplayName(currentContext);
        String mobile = SPUtils.getMobile(currentContext);
        datas.add(new KeyValue("我的昵称", nickName));
        // List positions count the header: 0 is the avatar, 1 the nickname and 2 the mobile row
        // when it exists.
        if (!TextUtils.isEmpty(mobile)) {
            datas.add(new KeyValue("手机号码", mobile));
        }
        initHeader();
        adapter = new KeyValueAdapter(this, datas);
        listView.setAdapter(adapter);
        typePopup = ImageUtils.getPopup(this);
    }

    @OnItemClick(R.id.listView)
    public void onItemClick(int i) {
        if (i == 0) {
            typePopup.showBottom();
        }
        if (i == 1) {
            Intent intent = new Intent(currentContext, NickNameActivity.class);
            startActivityForResult(intent, 0);
        } else if (i == 2) {
            Intent intent = new Intent(currentContext, MobileActivity.class);
            startActivityForResult(intent, 0);
        }
    }

    private void initHeader() {
        View header = LayoutInflater.from(currentContext).inflate(R.layout.include_info_icon, listView, false);
        listView.addHeaderView(header);
        // The header is not part of the bound layout, so its view is looked up directly.
        ivIcon = ButterKnife.findById(header, R.id.iv_value);
        String url = SPUtils.getUrl(currentContext);
        if (TextUtils.isEmpty(url)) {
            ivIcon.setImageResource(R.mipmap.my_head_img);
        } else {
            Picasso.with(currentContext).load(url).into(ivIcon);
        }
    }

    @ServiceCallback("upload")
    public void onUpLoad(ResourceResult result) {
        if (result.isSucceed(currentContext)) {
            Member member = new Member();
            // The Member sent carries the new header image id and a null display name.
            member.setDisplayName(null);
            member.setHeaderImageId(result.getResourceId());
            apiServiceContext.updateMember(member);
            iconUrl = result.getUrl();
        }
    }

    @ServiceCallback("update")
    public void onUpdateMember(Result result) {
        if (result.isSucceed(currentContext)) {
            // The stored URL and the shown avatar change only after the member update succeeds.
            SPUtils.setUrl(currentContext, iconUrl);
            Picasso.with(currentContext).load(iconUrl).into(ivIcon);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Nickname and mobile results are matched by result code alone; any other result code goes
        // to the avatar steps, which are told apart by request code.
        if (resultCode == NickNameActivity.RESULT) {
            datas.get(0).setValue(SPUtils.getDisplayName(currentContext));
            adapter.notifyDataSetChanged();
        } else if (resultCode == MobileActivity.RESULT) {
            datas.get(1).setValue(SPUtils.getMobile(currentContext));
            adapter.notifyDataSetChanged();
        } else {
            if (requestCode == 1) {
                if (intent == null) {
                    return;
                }
                // Without a returned Uri there is nothing to crop.
                Uri imgUri = intent.getData();
                if (imgUri == null) {
                    return;
                }
                ImageUtils.startPhotoZoom(this, imgUri, true);
            }
            if (requestCode == 5) {  //拍照
                // Cropping starts only if the camera file exists.
                if (ImageUtils.mCameraFile.exists()) {
                    Uri imgUri = Uri.fromFile(ImageUtils.mCameraFile);
                    ImageUtils.startPhotoZoom(this, imgUri, true);
                }
            }

            if (requestCode == 2) {
                // decodeFile returns null when the cropped file is missing or cannot be decoded,
                // and then nothing is uploaded.
                Bitmap bitmap = BitmapFactory.decodeFile(ImageUtils.mImageFile.getPath());
                if (bitmap != null) {
                    File file = PicUtils.getThumbFile(bitmap, 180, 180);
                    apiServiceContext.upload(file.getPath());
                }
            }
        }
    }
}
