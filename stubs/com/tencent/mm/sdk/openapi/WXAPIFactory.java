package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.welmedex.piceditor.server.WeChatApi;

import java.util.UUID;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory: a WeChat app installed on this device, signed in to
 * one account ({@link #OPENID}, {@link #nickname}, {@link #headimgurl}). Its IWXAPI keeps the last
 * request in {@link #lastReq} and answers it as WeChat does once the person agrees: it starts the
 * app's wxapi.WXEntryActivity with a sign-in code that {@link WeChatApi} issued for the account, or
 * with a share's answer. {@link #installed} false takes WeChat away.
 */
public class WXAPIFactory {
    private static final String EXTRA_AUTH_CODE = "wx_auth_code";
    private static final String EXTRA_SHARE = "wx_share";
    public static final String OPENID = "o" + UUID.randomUUID().toString().replace("-", "");
    public static volatile String nickname = "微信用户";
    /** Empty, as WeChat answers for an account without a head picture. */
    public static volatile String headimgurl = "";
    public static volatile boolean installed = true;
    /** The last request sent to WeChat (SendAuth.Req or SendMessageToWX.Req). */
    public static volatile BaseReq lastReq;

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return installed;
            }

            @Override
            public boolean isWXAppInstalled() {
                return installed;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return installed;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastReq = req;
                if (!installed) {
                    return false;
                }
                Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
                if (req instanceof SendAuth.Req) {
                    answer.putExtra(EXTRA_AUTH_CODE, WeChatApi.authorize(appId, OPENID, nickname, headimgurl));
                } else {
                    answer.putExtra(EXTRA_SHARE, true);
                }
                context.startActivity(answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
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
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                handler.onResp(resp);
                return true;
            }
        };
    }
}
