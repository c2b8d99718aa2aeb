/*
 * Lets the user enter a new mobile number, checks its format and hands both the old and new
 * numbers to CodeActivity for confirmation. When CodeActivity reports result code 1 for request 0,
 * this screen closes with result code 9 so that its own caller can react.
 */
package com.welmedex.piceditor.app.view.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welmedex.piceditor.app.R;
import com.welmedex.piceditor.app.custom.FormatUtils;
import com.welmedex.piceditor.app.custom.SPUtils;
import com.welmedex.piceditor.app.entiy.Result.Result;
import com.welmedex.piceditor.app.view.base.BaseActivity;

/**
 * 更换手机号
 */

public class MobileActivity extends BaseActivity{

    /**
     * Result code returned to the caller once the number change is confirmed.
     */
    public static Integer RESULT = 9;

    @BindView(R.id.et_old_mobile)
    TextView etOldMobile;
    @BindView(R.id.et_new_mobile)
    EditText etNewMobile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        ImageView ivRight = initTitle("更换手机号", R.mipmap.mydata_next_bt);
        final String oldMobile = SPUtils.getMobile(currentContext);
        // With no stored number the field shows a placeholder text. The extra sent on still
        // carries the empty or null stored value, not that text.
        if(TextUtils.isEmpty(oldMobile))
            etOldMobile.setText("未绑定手机号码");
        else
            etOldMobile.setText(oldMobile);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String newMobile = etNewMobile.getText().toString();
                if(!FormatUtils.isMobile(newMobile)) {
                    Result.showMsg(currentContext, getResources().getString(R.string.error_mobile));
                    return;
                }
                Intent intent = new Intent(currentContext, CodeActivity.class);
                intent.putExtra("OldMobile", oldMobile);
                intent.putExtra("NewMobile", newMobile);
                // Request code 0 is the value onActivityResult matches.
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including the user backing out of CodeActivity, leaves this screen
        // open.
        if(requestCode == 0 && resultCode == 1) {
            setResult(RESULT);
            finish();
        }
    }
}
