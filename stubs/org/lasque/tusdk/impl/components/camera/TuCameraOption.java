package org.lasque.tusdk.impl.components.camera;

import android.os.Bundle;

/** Stand-in for TuSDK's TuCameraOption: builds the camera screen from its class and root layout. */
public class TuCameraOption {
    private Class<? extends TuCameraFragment> componentClazz;
    private int rootViewLayoutId;

    public void setComponentClazz(Class<? extends TuCameraFragment> componentClazz) {
        this.componentClazz = componentClazz;
    }

    public void setRootViewLayoutId(int rootViewLayoutId) {
        this.rootViewLayoutId = rootViewLayoutId;
    }

    // The next four change nothing here: the screen's own layout holds the album button, the shutter
    // always saves into the app's cache (as with saveToTemp) and there is no capture sound.
    public void setDisplayAlbumPoster(boolean displayAlbumPoster) {
    }

    public void setSaveToAlbum(boolean saveToAlbum) {
    }

    public void setSaveToTemp(boolean saveToTemp) {
    }

    public void setDisableCaptureSound(boolean disableCaptureSound) {
    }

    public TuCameraFragment fragment() {
        TuCameraFragment fragment;
        try {
            fragment = componentClazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Bundle args = new Bundle();
        args.putInt(TuCameraFragment.ARG_ROOT_LAYOUT, rootViewLayoutId);
        fragment.setArguments(args);
        return fragment;
    }
}
