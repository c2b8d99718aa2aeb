package org.lasque.tusdk.core.utils.hardware;

import android.app.Activity;

/** Stand-in for TuSDK's CameraHelper: the stand-in camera is always there. */
public class CameraHelper {
    /** Returns true (after warning) when there is no camera; the stand-in camera always exists. */
    public static boolean showAlertIfNotSupportCamera(Activity activity) {
        return false;
    }
}
