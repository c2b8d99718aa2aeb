/*
 * Wraps each ApiService endpoint in a method that first checks reachability, then hands
 * performAsyncCall a request identifier and a ServiceInvocation. That invocation's invoke() runs
 * the Retrofit call with execute() and returns the decoded body. The constructors build the
 * ApiService once from the given Retrofit instance, and every request method shares it and the
 * stored context. Every request method returns void, so the body returned by invoke is the only
 * result, and it goes to performAsyncCall. When isNetwork fails, the method shows a toast and
 * returns without calling performAsyncCall, so no outcome arrives for that request.
 */
package com.welmedex.piceditor.app.service;

import android.content.Context;

import com.welmedex.piceditor.app.custom.PicUtils;
import com.welmedex.piceditor.app.entiy.Code;
import com.welmedex.piceditor.app.entiy.Details;
import com.welmedex.piceditor.app.entiy.Login;
import com.welmedex.piceditor.app.entiy.Member;
import com.welmedex.piceditor.app.entiy.Mobile;
import com.welmedex.piceditor.app.entiy.Result.AuditLogsResult;
import com.welmedex.piceditor.app.entiy.Result.MemberResult;
import com.welmedex.piceditor.app.entiy.Result.ResourceResult;
import com.welmedex.piceditor.app.entiy.Result.Result;
import com.welmedex.piceditor.app.entiy.Result.SharingInfoResult;
import com.welmedex.piceditor.app.entiy.Result.SharingsResult;
import com.welmedex.piceditor.app.entiy.Result.TokenResult;
import com.welmedex.piceditor.app.entiy.Result.UrlResult;
import com.welmedex.piceditor.app.entiy.Sharing;
import com.welmedex.piceditor.app.entiy.WxToken;
import com.welmedex.piceditor.app.entiy.WxUser;

import java.util.UUID;

import retrofit2.Retrofit;

public class ApiServiceContext extends ServiceContext {

    /**
     * Kept for isNetwork, which needs it both to test reachability and to show the offline
     * message; Result.showMsg shows nothing when it is null.
     */
    private Context context;

    /**
     * Created once in the primary constructor, so every request below shares the base URL, HTTP
     * client and converters of the Retrofit instance passed in.
     */
    private ApiService apiService;

    private Retrofit retrofit;

    /**
     * Primary constructor, which the other two call into. retrofit must be non-null because create
     * is called on it right away.
     */
    public ApiServiceContext(Context context, ServiceContext.InvocationHandler uiHandler, Object listener, Retrofit retrofit) {
        super(context, uiHandler, listener);
        this.context = context;
        this.retrofit = retrofit;
        apiService = retrofit.create(ApiService.class);
    }

    public ApiServiceContext(Context context, ServiceContext.InvocationHandler uiHandler, Retrofit retrofit) {
        // Passes context a second time, as the listener argument of the primary constructor.
        this(context, uiHandler, context, retrofit);
        this.context = context;
    }

    public ApiServiceContext(Context context, Retrofit retrofit) {
        // Passes a null uiHandler; the listener again becomes the context, through the constructor
        // above.
        this(context, null, retrofit);
        this.context = context;
    }

    /**
     * Returns false and shows the 无网络 toast when CacheInterceptor reports no reachable network.
     * Every request method checks this first and does nothing more on false, so an offline caller
     * sees only the toast and gets no callback. The return type is boxed, but the value is never
     * null.
     */
    public Boolean isNetwork() {
        if (!CacheInterceptor.isNetworkReachable(context)) {
            Result.showMsg(context, "无网络");
            return false;
        }
        return true;
    }

    /**
     * 网络请求标识
     */
    public static final String SHARINGS = "sharings";

    /**
     * All nineteen identifiers have distinct values, and a new one should stay distinct because it
     * is what names the request kind passed to performAsyncCall. Both postSharings overloads share
     * SHARINGS_POST, and both upload overloads share UPLOAD.
     */
    public static final String AUDITLOGS = "auditLogs";

    public static final String SHARINGS_POST = "sharings.post";

    public static final String SHARINGS_URL = "sharings_url";

    public static final String MYSHARINGS = "mySharings";

    public static final String DELSHARING = "sharing.delete";

    public static final String SHARING = "sharing";

    public static final String LOGIN = "login";

    public static final String SHARING_HIT = "sharingHit";

    public static final String FAVORITE_ADD = "favorite_add";

    public static final String FAVORITE_REMOVE = "favorite_remove";

    public static final String FAVORITES = "favorites";

    public static final String VERIFTTOKEN = "verifyToken";

    public static final String VALIDATION_CODES = "validationCodes";

    public static final String UPLOAD = "upload";

    public static final String UPDATE_MEMBER = "update";

    public static final String CHANGE_MOBILE = "mobile";

    public static final String WXTOKEN = "wxToken";

    public static final String WXUSER = "wxUser";

    /**
     * 获取微信用户信息
     * @param url
     */
    public void wxUserInfo(final String url){
        // url must be a complete address, because ApiService.userInfo takes it through @Url and
        // ignores the base URL.
        if (isNetwork()) {
            performAsyncCall(WXUSER, new ServiceContext.ServiceInvocation<WxUser>() {
                @Override
                public WxUser invoke() throws Exception {
                    // execute() runs the request synchronously inside invoke. body() is null for a
                    // non-2xx reply, and an IOException from a network failure propagates out of
                    // invoke. Every invoke below behaves this way, so whatever handles each
                    // identifier must cope with a null body and with a thrown exception.
                    return apiService.userInfo(url).execute().body();
                }
            });
        }
    }

    /**
     * 获取微信token
     *
     * @param url
     */
    public void wxToken(final String url) {
        if (isNetwork()) {
            performAsyncCall(WXTOKEN, new ServiceContext.ServiceInvocation<WxToken>() {
                @Override
                public WxToken invoke() throws Exception {
                    // Same pattern as wxUserInfo: the full url goes through @Url and a failed
                    // reply yields a null WxToken.
                    return apiService.wxToken(url).execute().body();
                }
            });
        }
    }

    /**
     * 修改手机号
     * @param newMobile
     */
    public void changeMobile(final String oldMobile, final String newMobile, final String validationCode){
        if (isNetwork()) {
            performAsyncCall(CHANGE_MOBILE, new ServiceContext.ServiceInvocation<Result>() {
                @Override
                public Result invoke() throws Exception {
                    // A fresh Mobile is built each time invoke runs, from oldMobile, newMobile and
                    // validationCode in that order.
                    return apiService.changeMobile(new Mobile(oldMobile, newMobile, validationCode)).execute().body();
                }
            });
        }
    }

    /**
     * 修改用户信息
     */
    public void updateMember(final Member member){
        if (isNetwork()) {
            performAsyncCall(UPDATE_MEMBER, new ServiceContext.ServiceInvocation<Result>() {
                @Override
                public Result invoke() throws Exception {
                    // The caller's Member is sent whole, and it is serialized only when invoke
                    // runs, so changes made before then are sent too.
                    return apiService.update(member).execute().body();
                }
            });
        }
    }

    /**
     * 作品url查询
     * @param id
     */
    public void sharingUrl(final UUID id){
        if (isNetwork()) {
            performAsyncCall(SHARINGS_URL, new ServiceContext.ServiceInvocation<UrlResult>() {
                @Override
                public UrlResult invoke() throws Exception {
                    // Only sharingId is set on this new Sharing; its other fields keep whatever
                    // defaults the Sharing class gives them.
                    Sharing sharing = new Sharing();
                    sharing.setSharingId(id);
                    return apiService.sharingUrl(sharing).execute().body();
                }
            });
        }
    }

    /**
     * 我的作品查询
     * @param p
     */
    public void mySharings(final Integer p){
        if (isNetwork()) {
            performAsyncCall(MYSHARINGS, new ServiceContext.ServiceInvocation<SharingsResult>() {
                @Override
                public SharingsResult invoke() throws Exception {
                    // Retrofit omits a null query parameter, so mySharings(null) posts to
                    // member/mySharings with no p, while mySharings(2) adds ?p=2. The same holds
                    // for auditLogs, favorites and sharings.
                    return apiService.mySharings(p).execute().body();
                }
            });
        }
    }

    /**
     * 审计日志列表查询
     * @param p
     */
    public void auditLogs(final Integer p){
        if (isNetwork()) {
            performAsyncCall(AUDITLOGS, new ServiceContext.ServiceInvocation<AuditLogsResult>() {
                @Override
                public AuditLogsResult invoke() throws Exception {
                    return apiService.auditLogs(p).execute().body();
                }
            });
        }
    }

    /**
     * 发布作品
     * @param entity
     */
    public void postSharings(final Details entity, final Boolean showProg){
        if (isNetwork()) {
            performAsyncCall(SHARINGS_POST, new ServiceContext.ServiceInvocation<Result>() {
                @Override
                public Result invoke() throws Exception {
                    return apiService.postSharings(entity).execute().body();
                }
            }, showProg);
        }
    }

    /**
     * Unlike the overload above, this one does not forward a showProg flag, so the two-argument
     * performAsyncCall decides about progress display.
     */
    public void postSharings(final Details entity){
        if (isNetwork()) {
            performAsyncCall(SHARINGS_POST, new ServiceContext.ServiceInvocation<Result>() {
                @Override
                public Result invoke() throws Exception {
                    return apiService.postSharings(entity).execute().body();
                }
            });
        }
    }

    /**
     * 资源服务器上传
     * @param path
     */
    public void upload(final String path, final Boolean showProg){
        if (isNetwork()) {
            performAsyncCall(UPLOAD, new ServiceContext.ServiceInvocation<ResourceResult>() {
                @Override
                public ResourceResult invoke() throws Exception {
                    // The image is loaded through PicUtils.getImage only when invoke runs, so any
                    // failure while reading it surfaces from invoke rather than from upload. Its
                    // bytes become the single multipart part, which ApiService.upload names file
                    // with filename image.jpg.
                    okhttp3.RequestBody body = okhttp3.MultipartBody.create(okhttp3.MultipartBody.FORM, PicUtils.getImage(path).toByteArray());
                    return apiService.upload(body).execute().body();
                }
            }, showProg);
        }
    }

    /**
     * Same request as the overload above, except that no showProg flag is forwarded.
     */
    public void upload(final String path){
        if (isNetwork()) {
            performAsyncCall(UPLOAD, new ServiceContext.ServiceInvocation<ResourceResult>() {
                @Override
                public ResourceResult invoke() throws Exception {
                    okhttp3.RequestBody body = okhttp3.MultipartBody.create(okhttp3.MultipartBody.FORM, PicUtils.getImage(path).toByteArray());
                    return apiService.upload(body).execute().body();
                }
            });
        }
    }

    /**
     * 添加收藏
     * @param id
     */
    public void addFavorite(final UUID id) {
        if (isNetwork()) {
            // The Sharing is built once here, before performAsyncCall, and carries only the id;
            // sharingUrl instead builds its Sharing inside invoke.
            final Sharing sharing = new Sharing();
            sharing.setSharingId(id);
            performAsyncCall(FAVORITE_ADD, new ServiceContext.ServiceInvocation<Result>() {
                @Override
                public Result invoke() throws Exception {
                    return apiService.addFavorite(sharing).execute().body();
                }
            });
        }
    }

    /**
     * 取消收藏
     * @param id
     */
    public void removeFavorite(final UUID id) {
        if (isNetwork()) {
            // Same shape as addFavorite: a Sharing built here carrying only the id, sent to the
            // remove endpoint.
            final Sharing sharing = new Sharing();
            sharing.setSharingId(id);
            performAsyncCall(FAVORITE_REMOVE, new ServiceContext.ServiceInvocation<Result>() {
                @Override
                public Result invoke() throws Exception {
                    return apiService.removeFavorite(sharing).execute().body();
                }
            });
        }
    }

    /**
     * 查询收藏列表
     * @param p
     */
    public void favorites(final Integer p) {
        if (isNetwork()) {
            performAsyncCall(FAVORITES, new ServiceContext.ServiceInvocation<SharingsResult>() {
                @Override
                public SharingsResult invoke() throws Exception {
                    return apiService.favorites(p).execute().body();
                }
            });
        }
    }

    /**
     * 分享点赞数
     * @param entity
     */
    public void sharingHit(final Sharing entity){
        if (isNetwork()) {
            performAsyncCall(SHARING_HIT, new ServiceContext.ServiceInvocation<Result>() {
                @Override
                public Result invoke() throws Exception {
                    // The caller's Sharing is sent as it stands and is read only when invoke
                    // serializes it, so the caller should leave it unchanged until the request has
                    // been made.
                    return apiService.hit(entity).execute().body();
                }
            });
        }
    }

    /**
     * 按id查询分享
     * @param entity
     */
    public void sharing(final Sharing entity){
        if (isNetwork()) {
            performAsyncCall(SHARING, new ServiceContext.ServiceInvocation<SharingInfoResult>() {
                @Override
                public SharingInfoResult invoke() throws Exception {
                    // In the decoded reply, a missing favorite flag reads as false through
                    // SharingInfoResult.getFavorite.
                    return apiService.sharing(entity).execute().body();
                }
            });
        }
    }

    /**
     * 删除广场分享
     * @param entity
     */
    public void sharingDel(final Sharing entity){
        if (isNetwork()) {
            performAsyncCall(DELSHARING, new ServiceContext.ServiceInvocation<Result>() {
                @Override
                public Result invoke() throws Exception {
                    // Sends the caller's Sharing as it stands; the reply is a plain Result, so
                    // success is known only from its error fields.
                    return apiService.delSharing(entity).execute().body();
                }
            });
        }
    }

    /**
     * 查询广场分享信息
     *
     * @param p
     */
    public void sharings(final Integer p) {
        if (isNetwork()) {
            performAsyncCall(SHARINGS, new ServiceContext.ServiceInvocation<SharingsResult>() {
                @Override
                public SharingsResult invoke() throws Exception {
                    return apiService.sharings(p).execute().body();
                }
            });
        }
    }

    /**
     * 发送短信验证吗
     *
     * @param entity
     */
    public void sendCode(final Code entity) {
        if (isNetwork()) {
            performAsyncCall(VALIDATION_CODES, new ServiceContext.ServiceInvocation<Result>() {
                @Override
                public Result invoke() throws Exception {
                    // Sends the caller's Code as the request body; the reply is a plain Result
                    // checked through its error fields.
                    return apiService.send(entity).execute().body();
                }
            });
        }
    }

    /**
     * 用户登录
     *
     * @param entity
     */
    public void login(final Login entity) {
        if (isNetwork()) {
            performAsyncCall(LOGIN, new ServiceContext.ServiceInvocation<MemberResult>() {
                @Override
                public MemberResult invoke() throws Exception {
                    // The MemberResult carries the member and its access token; this class does
                    // not keep either, so whoever handles LOGIN must keep them.
                    return apiService.login(entity).execute().body();
                }
            });
        }
    }

    /**
     * 校验token
     */
    public void verifyToken() {
        if (isNetwork()) {
            performAsyncCall(VERIFTTOKEN, new ServiceContext.ServiceInvocation<TokenResult>() {
                @Override
                public TokenResult invoke() throws Exception {
                    // The result is a TokenResult delivered under VERIFTTOKEN; as with every
                    // request here, a non-2xx reply yields null rather than a TokenResult.
                    return apiService.verifyToken().execute().body();
                }
            });
        }
    }
}
