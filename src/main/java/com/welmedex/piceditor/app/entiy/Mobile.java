/*
 * Holds the current mobile, the new mobile and a validation code, all fixed in the constructor,
 * with no getters.
 */
package com.welmedex.piceditor.app.entiy;

public class Mobile {
    private String mobile;
    private String newMobile;
    private String validationCode;

    public Mobile(String mobile, String newMobile, String validationCode) {
        this.mobile = mobile;
        this.newMobile = newMobile;
        this.validationCode = validationCode;
    }
}
