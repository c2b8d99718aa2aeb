package org.lasque.tusdk.core.utils.hardware;

/** Stand-in for TuSDK's CameraConfigs: the camera's flash modes. */
public class CameraConfigs {
    public enum CameraFlash {
        Off, Always
    }
}
