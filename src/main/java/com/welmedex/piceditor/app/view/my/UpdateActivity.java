/*
 * Uploads a set of chosen pictures one after another, then posts them as one sharing, with a title
 * from the list header and the comments entered for each picture. A click uploads the picture at
 * index. Each successful upload callback stores the returned resource id and starts the next
 * upload, and after the last one the collected details are posted. index and detailsBody carry the
 * progress between callbacks. The loading dialog stays up from the click until the post answers or
 * a call fails, and a successful post returns to MainActivity.
 */
package com.welmedex.piceditor.app.view.my;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welmedex.piceditor.app.MainActivity;
import com.welmedex.piceditor.app.R;
import com.welmedex.piceditor.app.adapter.UpdateAdapter;
import com.welmedex.piceditor.app.entiy.Detail;
import com.welmedex.piceditor.app.entiy.Details;
import com.welmedex.piceditor.app.entiy.Result.ResourceResult;
import com.welmedex.piceditor.app.entiy.Result.Result;
import com.welmedex.piceditor.app.service.ServiceContext;
import com.welmedex.piceditor.app.service.annotation.ServiceCallback;
import com.welmedex.piceditor.app.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片标注页
 */

public class UpdateActivity extends BaseActivity{

    @BindView(R.id.listView)
    ListView listView;

    private UpdateAdapter adapter;
    /**
     * One entry per chosen picture, shown in the list and holding the comments the user types.
     */
    private List<Detail> detailShows = new ArrayList<>();
    /**
     * Position of the next picture to upload. It is reset to 0 only once every picture has been
     * uploaded.
     */
    private int index = 0;
    private EditText etTitle;

    /**
     * Request body built up during a round: one Detail per uploaded resource, in upload order.
     */
    private Details detailsBody = new Details();
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initHeader();
        ImageView ivRight = initTitle("上传图片", R.mipmap.myrelease_refer_bt);
        // Paths are taken unchecked from the Images extra.
        final List<String> paths = (List<String>) getIntent().getSerializableExtra("Images");
        for (String path : paths) {
            detailShows.add(new Detail(path));
        }
        adapter = new UpdateAdapter(currentContext, detailShows);
        listView.setAdapter(adapter);

        dialog = com.xinlan.imageeditlibrary.BaseActivity.getLoadingDialog(currentContext, "图片上传中...", false);
        // A call that fails on the way closes the dialog, so that the screen can be used again.
        apiServiceContext.addInvocationHandler(new ServiceContext.InvocationHandler() {
            @Override
            public boolean handleError(String serviceInvocationName, Throwable error) {
                dialog.cancel();
                return false;
            }
        });

        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = etTitle.getText().toString();
                if(TextUtils.isEmpty(title)) {
                    Result.showMsg(currentContext, "标题不能为空");
                    return;
                }
                dialog.show();
                // A new round after a failed post uploads every picture again, so it starts with
                // no details; after a failed upload the round goes on from that picture.
                if(index == 0) detailsBody.details.clear();
                // Only the first upload of a round starts here; the rest are chained from
                // onUpLoad.
                apiServiceContext.upload(paths.get(index), false);
            }
        });
    }

    private void initHeader() {
        // Inflated with the list as parent but not attached, then added as a header so that the
        // title scrolls with the pictures.
        View header = LayoutInflater.from(currentContext).inflate(R.layout.header_title, listView, false);
        etTitle = (EditText) header.findViewById(R.id.et);
        listView.addHeaderView(header);
    }

    @ServiceCallback("upload")
    public void onUpLoad(ResourceResult result) {
        if(result.isSucceed(currentContext)) {
            index++;
            // The title is read again on each success, so the text present at the last upload is
            // what gets posted.
            detailsBody.title = etTitle.getText().toString();
            detailsBody.details.add(new Detail(result.getResourceId()));
            if(index < detailShows.size()) apiServiceContext.upload(detailShows.get(index).getImgUrl(), false);
            // With three pictures, successes raise index to 1, 2 and 3. At 3 the comments of
            // pictures 0 to 2 are copied onto details 0 to 2, which line up because both lists are
            // in upload order, and the post is sent.
            if(index == detailShows.size()) {
                for(int i = 0; i < index; i++) {
                    detailsBody.details.get(i).setComments(detailShows.get(i).getComments());
                }
                // Reset before posting so that any later click starts again from the first
                // picture.
                index = 0;
                apiServiceContext.postSharings(detailsBody, false);
            }
        } else {
            // Only the dialog is closed; index and the collected details are kept.
            dialog.cancel();
        }
    }

    @ServiceCallback("sharings.post")
    public void onSharingsPost(Result result) {
        // Closed before the result is checked, so it also goes away on failure.
        dialog.cancel();
        if(result.isSucceed(currentContext)) {
            Result.showImage(currentContext, R.mipmap.myrelease_success_img);
            Intent intent = new Intent(currentContext, MainActivity.class);
            // CLEAR_TOP brings back an existing MainActivity and closes the screens stacked above
            // it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }
}
