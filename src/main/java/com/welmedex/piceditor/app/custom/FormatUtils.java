package com.welmedex.piceditor.app.custom;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks and formats of text shown or typed in the app.
 */
public class FormatUtils {

    /**
     * A mainland mobile number: exactly 11 digits starting with 1. Null or empty is false.
     */
    public static boolean isMobile(String mobile) {
        return !TextUtils.isEmpty(mobile) && mobile.matches("1\\d{10}");
    }

    /**
     * Date as "yyyy-MM-dd HH:mm", for example 2024-05-01 09:30; a null date gives "".
     */
    public static String dateToString(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }
}
