/*
 * Login reply holding the signed-in Member and its access token, readable only through getters,
 * alongside Result's error fields.
 */
package com.welmedex.piceditor.app.entiy.Result;

import com.welmedex.piceditor.app.entiy.Member;

public class MemberResult extends Result {


    private Member member;

    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public Member getMember() {
        return member;
    }
}
