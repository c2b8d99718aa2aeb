/*
 * Carries login request data, filled either with a login name and validation code or with a
 * third-party id, type and display name. No constructor sets memberId.
 */
package com.welmedex.piceditor.app.entiy;

import android.os.Build;

import java.util.UUID;

/**
 * login model
 */
public class Login {

    private String loginName;
    private String validationCode;
    private String thirdPartyId;
    private Integer thirdPartyType;
    private UUID memberId;
    private String displayName;
    /**
     * The device model and Android release are read from Build when the object is built, and every
     * Login carries them.
     */
    private final String deviceName = Build.MODEL;
    private final String deviceVersion = Build.VERSION.RELEASE;

    public Login() {
    }

    public Login(String loginName, String validationCode) {
        this.loginName = loginName;
        this.validationCode = validationCode;
    }

    public Login(String thirdPartyId, Integer thirdPartyType, String displayName) {
        this.thirdPartyId = thirdPartyId;
        this.thirdPartyType = thirdPartyType;
        this.displayName = displayName;
    }
}
