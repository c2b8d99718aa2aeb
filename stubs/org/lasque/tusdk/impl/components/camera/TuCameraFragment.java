package org.lasque.tusdk.impl.components.camera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.hardware.CameraConfigs;
import org.lasque.tusdk.impl.activity.TuFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for TuSDK's camera screen (no camera sensor on this device): it shows its root layout
 * plus a shutter button (拍照, or {@link #captureImage()}) that saves a solid-colour placeholder
 * picture into the app's cache and hands it to the delegate.
 */
public class TuCameraFragment extends TuFragment {
    static final String ARG_ROOT_LAYOUT = "rootViewLayoutId";
    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;
    private ViewGroup rootView;
    private TuCameraFragmentDelegate delegate;
    private CameraConfigs.CameraFlash defaultFlashMode = CameraConfigs.CameraFlash.Off;
    private CameraConfigs.CameraFlash flashMode = CameraConfigs.CameraFlash.Off;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(getArguments().getInt(ARG_ROOT_LAYOUT), container, false);
        loadView(rootView);
        return rootView;
    }

    /** Sets up the screen's views; this one adds the shutter button at the bottom. */
    protected void loadView(ViewGroup viewGroup) {
        Button shutter = new Button(getActivity());
        shutter.setText("拍照");
        shutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureImage();
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        viewGroup.addView(shutter, params);
    }

    public View getViewById(int id) {
        return rootView.findViewById(id);
    }

    public TuCameraFragmentDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(TuCameraFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    public CameraConfigs.CameraFlash getDefaultFlashMode() {
        return defaultFlashMode;
    }

    public void setDefaultFlashMode(CameraConfigs.CameraFlash defaultFlashMode) {
        this.defaultFlashMode = defaultFlashMode;
    }

    /** Switches the flash; with the flash on, the placeholder picture comes out white instead of grey. */
    public void handleFlashModel(CameraConfigs.CameraFlash flashMode) {
        this.flashMode = flashMode;
    }

    /**
     * The shutter. The delegate may take the picture in onTuCameraFragmentCapturedAsync (true);
     * otherwise onTuCameraFragmentCaptured gets it.
     */
    public void captureImage() {
        Bitmap picture = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        picture.eraseColor(flashMode == CameraConfigs.CameraFlash.Always ? Color.WHITE : Color.GRAY);
        TuSdkResult result = new TuSdkResult();
        result.imageFile = new File(getActivity().getCacheDir(), "tusdk_" + System.currentTimeMillis() + ".jpg");
        result.cutRect = new Rect(0, 0, WIDTH, HEIGHT);
        try (FileOutputStream out = new FileOutputStream(result.imageFile)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            delegate.onComponentError(this, result, new Error(e));
            return;
        }
        if (!delegate.onTuCameraFragmentCapturedAsync(this, result)) {
            delegate.onTuCameraFragmentCaptured(this, result);
        }
    }

    public interface TuCameraFragmentDelegate {
        void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result);

        boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result);

        void onTuAlbumDemand(TuCameraFragment fragment);

        void onComponentError(TuFragment fragment, TuSdkResult result, Error error);
    }
}
