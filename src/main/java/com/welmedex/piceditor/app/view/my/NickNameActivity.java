/*
 * Edits the user's display name, prefilled from the value stored by SPUtils. On confirm, an empty
 * name is refused, an unchanged name simply closes the screen, and a new name is sent in an update
 * request. Only when that request succeeds is the name stored locally and result code 8 returned.
 */
package com.welmedex.piceditor.app.view.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welmedex.piceditor.app.R;
import com.welmedex.piceditor.app.custom.SPUtils;
import com.welmedex.piceditor.app.entiy.Member;
import com.welmedex.piceditor.app.entiy.Result.Result;
import com.welmedex.piceditor.app.service.annotation.ServiceCallback;
import com.welmedex.piceditor.app.view.base.BaseActivity;

/**
 * 修改昵称
 */

public class NickNameActivity extends BaseActivity{

    public static Integer RESULT = 8;

    @BindView(R.id.et_name)
    EditText etName;

    /**
     * Kept from the click so that the success callback stores the same text that was sent.
     */
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        ImageView ivRight = initTitle("个人资料", R.mipmap.mydata_finnish_bt);

        String oldName = SPUtils.getDisplayName(currentContext);
        etName.setText(oldName);
        // Puts the cursor after the existing text.
        etName.setSelection(oldName.length());

        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = etName.getText().toString();
                if(TextUtils.isEmpty(name)) {
                    Result.showMsg(currentContext, "昵称不能为空");
                }else {
                    // Closing without setResult leaves the caller with the default canceled
                    // result.
                    if(name.equals(SPUtils.getDisplayName(currentContext))) {
                        finish();
                    }else {
                        // The update body carries only the new name, with the header image id
                        // explicitly null.
                        Member member = new Member();
                        member.setDisplayName(name);
                        member.setHeaderImageId(null);
                        apiServiceContext.updateMember(member);
                    }
                }
            }
        });
    }

    @ServiceCallback("update")
    public void onUpdateMember(Result result) {
        // On failure the screen stays open with the edited text.
        if(result.isSucceed(currentContext)) {
            SPUtils.setDisplayName(currentContext, name);
            setResult(RESULT);
            finish();
        }
    }
}
