/*
 * Declares the app's HTTP endpoints for Retrofit. Each method names a path relative to the
 * Retrofit base URL, states how its arguments travel (request body, query parameter or multipart
 * part), and names the Result subclass the reply is decoded into. ApiServiceContext builds the
 * implementation with Retrofit.create and runs each Call synchronously with execute(). Paged lists
 * take the page as query parameter p, which Retrofit leaves out when it is null.
 */
package com.welmedex.piceditor.app.service;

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

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * 发送短信验证码
     */
    @POST("validationCodes/send")
    Call<Result> send(@Body Code entity);

    /**
     * 注册
     */
    @POST("member/register")
    Call<Result> register(@Query("mobile") String mobile, @Query("validationCode") String validationCode, @Query("password") String password);

    /**
     * 查询广场分享信息
     */
    @GET("sharings")
    Call<SharingsResult> sharings(@Query("p") Integer p);

    /**
     * 删除广场分享信息
     */
    @POST("sharing/delete")
    Call<Result> delSharing(@Body Sharing sharing);

    /**
     * 查询指定分享
     */
    @POST("sharing")
    Call<SharingInfoResult> sharing(@Body Sharing sharing);

    /**
     * 分享点赞数
     */
    @POST("sharing/hit")
    Call<Result> hit(@Body Sharing sharing);

    /**
     * 添加收藏
     */
    @POST("member/favorites/add")
    Call<Result> addFavorite(@Body Sharing sharing);

    /**
     * 取消收藏
     */
    @POST("member/favorites/remove")
    Call<Result> removeFavorite(@Body Sharing sharing);

    /**
     * 收藏列表
     */
    @POST("member/favorites")
    Call<SharingsResult> favorites(@Query("p") Integer p);

    /**
     * 登录
     */
    @POST("member/login")
    Call<MemberResult> login(@Body Login entity);

    /**
     * 校验token
     */
    @POST("member/verifyToken")
    Call<TokenResult> verifyToken();

    /**
     * 上传
     */
    @Multipart
    @POST("resource/upload")
    Call<ResourceResult> upload(@Part("file\";filename=\"image.jpg")RequestBody body);

    /**
     * 发布图片集作品
     */
    @POST("sharing/post")
    Call<Result> postSharings(@Body Details entity);

    /**
     * 我的作品列表
     */
    @POST("member/mySharings")
    Call<SharingsResult> mySharings(@Query("p") Integer p);

    /**
     * 查询相册
     */
    @POST("album/list")
    Call<Result> albumList(@Query("p") Integer p);

    /**
     * 审计日志查询
     */
    @POST("auditLogs")
    Call<AuditLogsResult> auditLogs(@Query("p") Integer p);

    /**
     * 作品url查询
     */
    @POST("sharings/url")
    Call<UrlResult> sharingUrl(@Body Sharing entity);

    /**
     * 修改用户信息
     */
    @POST("member/update")
    Call<Result> update(@Body Member entity);

    /**
     * 修改手机号
     */
    @POST("member/changeMobile")
    Call<Result> changeMobile(@Body Mobile entity);

    /**
     * 获取微信token
     */
    @GET
    Call<WxToken> wxToken(@Url String url);

    /**
     * 获取微信用户信息
     */
    @GET
    Call<WxUser> userInfo(@Url String url);

}
