/*
 * Stores the logged-in member's id, mobile, display name, token and avatar url in a private
 * SharedPreferences file and reads them back. The preferences object and the editor are cached in
 * static fields by whichever method runs first, so later calls ignore their Context. All setters
 * share one editor and commit synchronously. Getters return an empty string for a key that was
 * never set, while getMemberId returns null instead.
 */
package com.welmedex.piceditor.app.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.welmedex.piceditor.app.entiy.Image;
import com.welmedex.piceditor.app.entiy.Member;

import java.util.UUID;

public class SPUtils {
    private static String spName = "PiceditorSP";
    /**
     * Loaded lazily by the first method that runs. Getters set only sp; setters set both sp and
     * editor.
     */
    private static SharedPreferences sp;
    private static SharedPreferences.Editor editor;

    /**
     * 存入当前登录用户信息
     * @param context
     * @param entity
     * @param accessToken
     */
    public static void setMember(Context context, Member entity, String accessToken){
        if(sp==null||editor==null)
        {
            sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            editor = sp.edit();
        }
        // entity.getMemberId() must be non-null, since toString is called on it.
        editor.putString("memberId", entity.getMemberId().toString());
        // If the member has no mobile but the login name passes FormatUtils.isMobile, the login
        // name is stored as the mobile. Otherwise the member's own mobile is stored as it is, even
        // if empty.
        if(TextUtils.isEmpty(entity.getMobile()) && FormatUtils.isMobile(entity.getLoginName())){
            editor.putString("mobile", entity.getLoginName());
        }else {
            editor.putString("mobile", entity.getMobile());
        }
        editor.putString("displayName",entity.getDisplayName());
        editor.putString("token", accessToken);
        Image headerImg=entity.getHeaderImage();
        // The url key is written only when there is a non-empty header image url, so an earlier
        // stored url stays when the new member has none.
        if(headerImg!=null&&!TextUtils.isEmpty(headerImg.getUrl())){
            editor.putString("url", headerImg.getUrl());
        }
        // commit writes all the puts above in one synchronous step before returning.
        editor.commit();
    }

    /**
     * 获取memberId
     * @param context
     * @return
     */
    public static UUID getMemberId(Context context){
        if(sp==null)
        {
            sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        }
        String memberId = sp.getString("memberId", "");
        // An empty or absent value gives null. Any other stored text must be a valid UUID, or
        // fromString throws IllegalArgumentException.
        return TextUtils.isEmpty(memberId)?null:UUID.fromString(memberId);
    }

    /**
     * 存入手机号码
     * @param context
     * @param mobile
     */
    public static void setMobile(Context context,String mobile){
        if(sp==null||editor==null)
        {
            sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            editor = sp.edit();
        }
        editor.putString("mobile", mobile);
        editor.commit();
    }
    /**
     * 获取手机号
     * @param context
     * @return
     */
    public static String getMobile(Context context){
        if(sp==null)
        {
            sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        }
        return sp.getString("mobile", "");
    }

    /**
     * 获取token
     * @param context
     * @return
     */
    public static String getAccessToken(Context context){
        if(sp==null)
        {
            sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        }
        return sp.getString("token","");
    }

    /**
     * 清除
     * @param context
     */
    public static void clear(Context context){
        if(sp==null||editor==null)
        {
            sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            editor = sp.edit();
        }
        // Removes every key in the file, including token and memberId, so getMemberId returns null
        // afterwards.
        editor.clear().commit();
    }

    /**
     * 保存头像url
     * @param context
     * @param url
     */
    public static void setUrl(Context context,String url){
        if(sp==null||editor==null)
        {
            sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            editor = sp.edit();
        }
        editor.putString("url", url);
        editor.commit();
    }


    /**
     * Writes the display name and the url together in one commit, while setDisplayName and setUrl
     * each commit on their own.
     */
    public static void setLoginInfo(Context context,String name,String url){
        if(sp==null||editor==null)
        {
            sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            editor = sp.edit();
        }
        editor.putString("displayName",name);
        editor.putString("url",url);
        editor.commit();
    }


    /**
     * 存入昵称
     * @param context
     * @param displayName
     */
    public static void setDisplayName(Context context,String displayName){
        if(sp==null||editor==null)
        {
            sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            editor = sp.edit();
        }
        editor.putString("displayName", displayName);
        editor.commit();
    }

    /**
     * 获取昵称
     * @param context
     * @return
     */
    public static String getDisplayName(Context context){
        if(sp==null)
        {
            sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        }
        return sp.getString("displayName", "");
    }


    /**
     * 获取头像url
     * @param context
     * @return
     */
    public static String getUrl(Context context){
        if(sp==null)
        {
            sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        }
        return sp.getString("url","");
    }
}
