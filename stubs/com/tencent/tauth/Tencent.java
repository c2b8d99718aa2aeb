package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.common.Constants;

import org.json.JSONObject;

/**
 * Stand-in for the QQ SDK's Tencent class (no QQ app on this device): a share is kept in
 * {@link #lastShareParams} and {@link #lastShareRequest} for a run to read and reported to the
 * listener as done.
 */
public class Tencent {
    /** Parameters of the last QQ or Qzone share. */
    public static volatile Bundle lastShareParams;
    /** Kind of the last share: Constants.REQUEST_QQ_SHARE or Constants.REQUEST_QZONE_SHARE. */
    public static volatile int lastShareRequest;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(Constants.REQUEST_QQ_SHARE, params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(Constants.REQUEST_QZONE_SHARE, params, listener);
    }

    private void share(int request, Bundle params, IUiListener listener) {
        lastShareParams = params;
        lastShareRequest = request;
        listener.onComplete(new JSONObject());
    }

    /** Hands a QQ share's activity result to the listener; false when the request is not a QQ share. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != Constants.REQUEST_QQ_SHARE && requestCode != Constants.REQUEST_QZONE_SHARE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(new JSONObject());
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            listener.onError(new UiError(resultCode, "share failed"));
        }
        return true;
    }
}
