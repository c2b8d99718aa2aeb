/*
 * Handles QQ share callbacks and builds QQ and Qzone share requests for a URL. Both share methods
 * take the Tencent handle created in PiceditorApplication.initQQ and pass this listener, which
 * shows a success message when the share completes.
 */
package com.welmedex.piceditor.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.welmedex.piceditor.app.entiy.Result.Result;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class UIListener implements IUiListener {
    private Context context;

    public UIListener(Context context) {
        this.context = context;
    }

    /**
     * Shows the message through the Context given to the constructor.
     */
    @Override
    public void onComplete(Object response) {
        Result.createMsg(context, "分享成功");
    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }

    /**
     * Sends the URL as the share target with a fixed title, app name and an empty summary.
     */
    public static void shareUrlToQQ(Activity activity, String url, UIListener listener) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "炫图");
        //分享的消息摘要，可选
        params.putString("summary", "");
        params.putString("targetUrl", url);
        params.putString("appName", "炫图");
        // Works only when the activity's application is a PiceditorApplication, since instance
        // casts to it.
        Tencent mTencent = PiceditorApplication.instance(activity).getTencent();
        mTencent.shareToQQ(activity, params, listener);
    }

    public static void shareUrlToQzone(Activity activity, String url, UIListener listener) {
        Bundle params = new Bundle();
        params.putInt("cflag", 1);
        params.putString("title", "炫图");
        //分享的消息摘要，可选
        params.putString("summary", "");
        //分享的内容跳转URL。
        params.putString("targetUrl", url);
        //分享图片的URL或者本地路径
        ArrayList<String> list = new ArrayList<>();
        // The same URL is used both as the link target and as the only entry in the imageUrl list.
        list.add(url);
        params.putStringArrayList("imageUrl", list);
        Tencent mTencent = PiceditorApplication.instance(activity).getTencent();
        mTencent.shareToQzone(activity, params, listener);
    }
}
