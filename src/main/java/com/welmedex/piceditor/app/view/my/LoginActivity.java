/*
 * Signs the user in either with a mobile number and a texted code or through WeChat authorization.
 * On success it stores the member and access token through SPUtils and closes with result code 1.
 * The mobile path runs getSend, then onLoginClick, then onLogin. The WeChat path runs
 * onWeChatClick, then the application-level onWxSuccess callback registered in initView, then the
 * wxToken, wxUser and login service calls, whose answers come back to the methods annotated with
 * those names. A Timer and a main-thread Handler share timeCode to drive the 60-second resend
 * countdown on the code button.
 */
package com.welmedex.piceditor.app.view.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welmedex.piceditor.app.PiceditorApplication;
import com.welmedex.piceditor.app.R;
import com.welmedex.piceditor.app.custom.FormatUtils;
import com.welmedex.piceditor.app.custom.SPUtils;
import com.welmedex.piceditor.app.entiy.Code;
import com.welmedex.piceditor.app.entiy.Login;
import com.welmedex.piceditor.app.entiy.Result.MemberResult;
import com.welmedex.piceditor.app.entiy.Result.Result;
import com.welmedex.piceditor.app.entiy.WxToken;
import com.welmedex.piceditor.app.entiy.WxUser;
import com.welmedex.piceditor.app.service.CacheInterceptor;
import com.welmedex.piceditor.app.service.annotation.ServiceCallback;
import com.welmedex.piceditor.app.view.base.BaseActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_mobile)
    TextView etMobile;
    @BindView(R.id.et_code)
    TextView etCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.iv_wechat)
    ImageView ivWechat;


    /**
     * Seconds left in the resend countdown. It is written on the Timer thread and reaches the
     * screen only through Handler messages.
     */
    private int timeCode;
    /**
     * Kept so onDestroy can stop the countdown.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initTitle("登录", null);
        // The callback is set on the application-wide instance, so it has to be registered before
        // the user taps the WeChat button. It receives the authorization code and trades it for an
        // access token.
        PiceditorApplication.instance(this). setOnWxSuccess(new PiceditorApplication.OnWxSuccess() {
            @Override
            public void onWxSuccess(String code) {
                // The base address can be overridden with the piceditor.wechat system property;
                // otherwise the public API host is used. The app id and key come from string
                // resources.
                String url = System.getProperty("piceditor.wechat", "https://api.weixin.qq.com/") + "sns/oauth2/access_token?appid=" +
                        getString(R.string.wechat_api) + "&secret=" + getString(R.string.wechat_secret) + "&code=" + code + "&grant_type=authorization_code";
                apiServiceContext.wxToken(url);
            }
        });
    }

    @OnClick(R.id.tv_code)
    public void getSend() {
        String text = tvCode.getText().toString();
        String mobile = etMobile.getText().toString();
        // The button only acts while it shows the send label. During the countdown it shows a
        // number, so repeated taps send nothing.
        if(text.equals(getResources().getString(R.string.code_send))) {
            if(!FormatUtils.isMobile(mobile)) {
                Result.showMsg(currentContext, getResources().getString(R.string.error_mobile));
            }else {
                // The countdown starts before the request is made, whatever the request's outcome.
                countDown();
                Code codeBody = new Code(mobile, 3);
                apiServiceContext.sendCode(codeBody);
            }
        }
    }

    @OnClick(R.id.btn_login)
    public void onLoginClick() {
        String mobile = etMobile.getText().toString();
        String code = etCode.getText().toString();
        // Only emptiness is checked here; the number's format is validated only when a code is
        // requested.
        if(TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code)) {
            Result.showMsg(currentContext, getResources().getString(R.string.error_login));
            return;
        }
        Login loginBody = new Login(mobile, code);
        apiServiceContext.login(loginBody);
    }

    @OnClick(R.id.iv_wechat)
    public void onWeChatClick() {
        // Reachability is checked first so that no authorization request is sent while offline.
        if (!CacheInterceptor.isNetworkReachable(currentContext)) {
            Result.showMsg(currentContext, "网络异常");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state value is the app's package name.
        req.state = getPackageName();
        // 第三方向微信终端发送一个SendAuth.Req消息结构
        IWXAPI wxApi = PiceditorApplication.instance(currentContext).getWxApi();
        if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
            wxApi.sendReq(req);
        }else {
            Result.showMsg(currentContext, getResources().getString(R.string.error_wechat));
        }
    }


    @ServiceCallback("validationCodes")
    public void onSendCode(Result result) {
        // The outcome is only passed to isSucceed; nothing else is done with it.
        result.isSucceed(currentContext);
    }

    @ServiceCallback("login")
    public void onLogin(MemberResult result) {
        // Shared end of both sign-in paths, mobile and WeChat.
        if(result.isSucceed(currentContext)) {
            SPUtils.setMember(currentContext, result.getMember(), result.getAccessToken());
            System.out.println(" ++++++++++++++++++++++++++ ");
            System.out.println(result.getMember().getMemberId());
            // Result code 1 tells the caller that sign-in succeeded. A failed sign-in leaves this
            // screen open.
            setResult(1);
            finish();
        }
    }

    @ServiceCallback("wxToken")
    public void onWxToken(WxToken result) {
        // Second WeChat step: the access token and openid from the token response are used to
        // fetch the user profile.
        String url = System.getProperty("piceditor.wechat", "https://api.weixin.qq.com/") + "sns/userinfo?access_token=" + result.access_token +
                "&openid=" + result.openid;
        apiServiceContext.wxUserInfo(url);
    }

    @ServiceCallback("wxUser")
    public void onWxUser(WxUser result) {
        System.out.println("openid:" + result.openid);
        System.out.println("nickname:" + result.nickname);
        // Logs in with the WeChat openid in place of a mobile number; the 2 and the nickname are
        // passed to Login as they are.
        Login loginBody = new Login(result.openid, 2, result.nickname);
        apiServiceContext.login(loginBody);

        // The nickname and avatar URL are saved as soon as the profile arrives, before the login
        // answer comes back.
        SPUtils.setLoginInfo(this, result.nickname, result.headimgurl);
    }


    /**
     * Runs the task at once and then every second on the Timer thread. Starting at 60, the first
     * tick sends 59, so the label reads 重新发送(59). The 60th tick brings timeCode to 0, resets it to
     * 60, cancels the timer and sends 60, which restores the send label.
     */
    private void countDown() {
        timeCode = 60;
        timer = new Timer();
        TimerTask tt = new TimerTask() {

            @Override
            public void run() {
                timeCode--;
                if (timeCode == 0) {
                    timeCode = 60;
                    timer.cancel();
                }
                mHandler.sendEmptyMessage(timeCode);
            }

        };
        timer.schedule(tt, 0, 1000);
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it is tied to
     * the main thread's looper and may update tvCode. msg.what carries the seconds left, and 60
     * marks the end of the countdown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 60) {
                tvCode.setText(getResources().getString(R.string.code_send));
            }else {
                tvCode.setText("重新发送(" + msg.what + ")");
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks once the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
    }
}
