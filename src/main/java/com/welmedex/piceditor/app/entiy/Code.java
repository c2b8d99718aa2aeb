/*
 * Pairs a mobile number with an integer type, both set once in the constructor.
 */
package com.welmedex.piceditor.app.entiy;

public class Code {

    private String mobile;
    private Integer type;

    public Code(String mobile,Integer type) {
        this.mobile = mobile;
        this.type = type;
    }
}
