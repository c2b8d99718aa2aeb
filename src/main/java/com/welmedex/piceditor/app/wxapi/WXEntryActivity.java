/*
 * Sends shares through the WeChat SDK and receives its callbacks. Both share overloads wrap their
 * content in a WXMediaMessage and hand it to send, which puts it with the scene into a
 * SendMessageToWX.Req on the given api. When this activity starts, the application's api passes
 * the intent back here, and onReq or onResp runs; each path ends the activity.
 */
package com.welmedex.piceditor.app.wxapi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.welmedex.piceditor.app.PiceditorApplication;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.io.ByteArrayOutputStream;

/**
 * WeChat's callback activity (found by its package name): shares go out through {@link #share},
 * and WeChat's answer comes back here. A sign-in code goes to the application, a finished share
 * to its OnShardSuccess.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Thumbnail width in pixels; the height follows the picture's aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    /** Shares a web page; scene 0 is a friend, 1 is moments. */
    public static void share(IWXAPI wxApi, Context context, String url, int scene) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(page);
        msg.title = "炫图";
        send(wxApi, msg, scene);
    }

    /** Shares a picture with a small thumbnail; scene 0 is a friend, 1 is moments. */
    public static void share(IWXAPI wxApi, Context context, Bitmap bitmap, int scene) {
        WXImageObject image = new WXImageObject();
        image.imageData = toJpeg(bitmap);
        WXMediaMessage msg = new WXMediaMessage(image);
        // Example: a 1200 x 800 picture gives 150 * 800 / 1200 = 100 px. The lower bound of 1
        // keeps a very wide picture from a zero height, which createScaledBitmap rejects.
        int height = Math.max(1, THUMB_SIZE * bitmap.getHeight() / bitmap.getWidth());
        msg.thumbData = toJpeg(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, height, true));
        send(wxApi, msg, scene);
    }

    private static void send(IWXAPI wxApi, WXMediaMessage msg, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = scene;
        wxApi.sendReq(req);
    }

    private static byte[] toJpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the intent is not one the api can handle, no callback will come, so the activity
        // closes at once.
        if (!PiceditorApplication.instance(this).getWxApi().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        PiceditorApplication app = PiceditorApplication.instance(this);
        // Only a success is acted on; a cancel or error just closes. A sign-in answer stores its
        // code, and any other success calls the share listener if one is set.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (resp instanceof SendAuth.Resp) {
                app.setCode(((SendAuth.Resp) resp).code);
            } else if (app.getOnShardSuccess() != null) {
                app.getOnShardSuccess().onSuccess();
            }
        }
        finish();
    }
}
