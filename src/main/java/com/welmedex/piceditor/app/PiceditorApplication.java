/*
 * App-wide entry point for this app. On top of the Gson from MigoApplication, it sets up the TuSdk
 * image engine, a Retrofit client, Picasso caching, and the WeChat and QQ SDK handles, and other
 * classes reach these through instance(Context). It also holds the single WeChat-login and
 * share-success listeners that screens register and that setCode reads.
 */
package com.welmedex.piceditor.app;

import android.app.Application;
import android.content.Context;

import com.welmedex.piceditor.app.custom.CacheUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import okhttp3.OkHttpClient;

import org.lasque.tusdk.core.TuSdk;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PiceditorApplication extends MigoApplication {
    private static final String domin = "http://203.0.113.10/piceditor/api/";
    private IWXAPI wxApi;
    private Tencent tencent;
    private Retrofit retrofit;
    private OnWxSuccess mOnWxSuccess;
    private OnShardSuccess onShardSuccess;
    public void setOnWxSuccess(OnWxSuccess onWxSuccess) {
        mOnWxSuccess = onWxSuccess;
    }

    public void setOnShardSuccess(OnShardSuccess onShardSuccess) {
        this.onShardSuccess = onShardSuccess;
    }

    public OnShardSuccess getOnShardSuccess() {
        return onShardSuccess;
    }

    @Override
    public void onCreate() {
        // Must run first: it builds the Gson that initRetrofit passes to the converter.
        super.onCreate();
        TuSdk.init(getApplicationContext(), "YOUR_TUSDK_APP_KEY");
        initRetrofit();
        CacheUtils.initPicasso(getApplicationContext());
        initWeChat();
        initQQ();
    }

    public static PiceditorApplication instance(Context context) {
        if (context instanceof Application) {
            return  (PiceditorApplication) context;
        } else {
            return  (PiceditorApplication)context.getApplicationContext();
        }
    }

    /**
     * Requires a listener registered through setOnWxSuccess; with none set, mOnWxSuccess is null
     * and this throws NullPointerException.
     */
    public void setCode(String code) {
        mOnWxSuccess.onWxSuccess(code);
    }

    private void initWeChat() {
        String APP_ID = getResources().getString(R.string.wechat_api);
        // The app id comes from the wechat_api string resource, and the handle is registered with
        // the same id.
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), APP_ID, true);
        wxApi.registerApp(APP_ID);
    }

    private void initQQ() {
        String APP_ID = getResources().getString(R.string.qq_api);
        tencent = Tencent.createInstance(APP_ID, getApplicationContext());
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    public Tencent getTencent() {
        return tencent;
    }

    private void initRetrofit() {
        OkHttpClient client = CacheUtils.getClient(getApplicationContext());
        // The system property piceditor.api, when set, replaces the built-in base URL; requests
        // use the cached OkHttp client from CacheUtils and the application's Gson.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("piceditor.api", domin))
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .client(client)
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }


    /**
     * Only one listener of each kind is held; a later setter call replaces the earlier one.
     */
    public interface OnWxSuccess {
        void onWxSuccess(String code);
    }

    public interface OnShardSuccess {
        void onSuccess();
    }
}
