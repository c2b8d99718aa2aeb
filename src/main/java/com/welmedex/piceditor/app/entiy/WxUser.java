/*
 * Public string fields for a user's openid, nickname, sex, province, city, country and head image
 * url, with no logic.
 */
package com.welmedex.piceditor.app.entiy;

public class WxUser {
    public String openid;
    public String nickname;
    public String sex;
    public String province;
    public String city;
    public String country;
    public String headimgurl;

}
