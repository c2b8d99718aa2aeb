package org.lasque.tusdk.core;

import android.content.Context;

/** Stand-in for the TuSDK camera kit's entry point: the stand-in has no engine or licence to set up. */
public class TuSdk {
    public static void init(Context context, String appKey) {
        // Nothing to load: the camera and album stand-ins need neither native code nor a key check.
    }
}
