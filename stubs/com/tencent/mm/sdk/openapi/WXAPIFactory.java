package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory (no WeChat app on this device): its IWXAPI answers
 * "not installed" and keeps the last request in {@link #lastReq}. WeChat's answer is played with
 * {@link #answerIntent}, which handleIntent reads back.
 */
public class WXAPIFactory {
    public static final String EXTRA_ERR_CODE = "wx_err_code";
    public static final String EXTRA_AUTH_CODE = "wx_auth_code";
    public static final String EXTRA_SHARE = "wx_share";
    /** The last request sent to WeChat (SendAuth.Req or SendMessageToWX.Req). */
    public static volatile BaseReq lastReq;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastReq = req;
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                BaseResp resp;
                if (intent.hasExtra(EXTRA_AUTH_CODE)) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(EXTRA_AUTH_CODE);
                    resp = auth;
                } else if (intent.hasExtra(EXTRA_SHARE)) {
                    resp = new SendMessageToWX.Resp();
                } else {
                    return false;
                }
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
                handler.onResp(resp);
                return true;
            }
        };
    }

    /**
     * The intent WeChat would send to the app's wxapi.WXEntryActivity: a sign-in answer carrying
     * authCode, or a share's answer when authCode is null. errCode 0 is success.
     */
    public static Intent answerIntent(Context context, int errCode, String authCode) {
        Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
        intent.putExtra(EXTRA_ERR_CODE, errCode);
        if (authCode != null) {
            intent.putExtra(EXTRA_AUTH_CODE, authCode);
        } else {
            intent.putExtra(EXTRA_SHARE, true);
        }
        return intent;
    }
}
