/*
 * Finishes a mobile number change: the old and new numbers come from the Intent, and a tap on the
 * code label sends a verification code to the old number. The title's right icon submits the old
 * number, new number and typed code. A Timer counts down once a second and passes each count to
 * mHandler, which writes it on the label. When the server accepts the change, the new number is
 * stored through SPUtils and the screen closes with result 1.
 */
package com.welmedex.piceditor.app.view.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welmedex.piceditor.app.R;
import com.welmedex.piceditor.app.custom.SPUtils;
import com.welmedex.piceditor.app.entiy.Code;
import com.welmedex.piceditor.app.entiy.Result.Result;
import com.welmedex.piceditor.app.service.annotation.ServiceCallback;
import com.welmedex.piceditor.app.view.base.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class CodeActivity extends BaseActivity {

    @BindView(R.id.et_code)
    EditText etCode;

    @BindView(R.id.tv_code)
    TextView tvCode;

    /**
     * Seconds left in the countdown; it is set back to 60 when the countdown ends.
     */
    private int timeCode;
    private Timer timer;
    private String oldMobile;
    private String newMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        ImageView ivRight = initTitle("更换手机号", R.mipmap.mydata_finnish_bt);
        oldMobile = getIntent().getStringExtra("OldMobile");
        newMobile = getIntent().getStringExtra("NewMobile");
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = etCode.getText().toString();
                // An empty code shows a message and nothing is sent.
                if (TextUtils.isEmpty(code)) {
                    Result.showMsg(currentContext, "请输入验证码");
                } else {
                    apiServiceContext.changeMobile(oldMobile, newMobile, code);
                }
            }
        });
    }

    @OnClick(R.id.tv_code)
    public void onClick(View v) {
        String text = tvCode.getText().toString();
        // The label shows code_send only while no countdown is running, so taps during a countdown
        // send nothing.
        if (text.equals(getResources().getString(R.string.code_send))) {
            countDown();
            Code code = new Code(oldMobile, 2);
            apiServiceContext.sendCode(code);
        }
    }

    private void countDown() {
        timeCode = 60;
        timer = new Timer();
        // Runs first at once, then every 1000 ms. Starting from 60, the 60th run takes timeCode to
        // 0, sets it back to 60, cancels the timer and posts 60.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timeCode--;
                if (timeCode == 0) {
                    timeCode = 60;
                    timer.cancel();
                }
                // The timer runs on its own thread; the Handler, created with the activity,
                // carries the count to the UI thread, where the label may be changed.
                mHandler.sendEmptyMessage(timeCode);
            }
        }, 0, 1000);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Ticks send 59 down to 1. 60 arrives only after the countdown ends. The label text
            // shows the tick's own count, msg.what.
            int what = msg.what;
            if (what != 60)
                tvCode.setText("重新发送(" + what + ")");
            else
                tvCode.setText(getResources().getString(R.string.code_send));
        }
    };

    @ServiceCallback("validationCodes")
    public void onSendCode(Result result) {
        result.isSucceed(currentContext);
    }

    @ServiceCallback("mobile")
    public void onChangeMobile(Result result) {
        if (result.isSucceed(currentContext)) {
            SPUtils.setMobile(currentContext,newMobile);
            setResult(1);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown stops with the screen.
        if (timer != null) {
            timer.cancel();
        }
    }
}
