/*
 * Public string fields for an access token, expires_in, a refresh token, openid, scope and
 * unionid, with no logic.
 */
package com.welmedex.piceditor.app.entiy;

public class WxToken {
    public String access_token;
    public String expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
}
