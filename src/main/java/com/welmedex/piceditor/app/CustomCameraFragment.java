/*
 * Customizes the camera screen shown by the TuSdk camera component: it supplies the root layout id
 * and wires its own album and flash buttons once the view loads. The album button hands control
 * back to the fragment delegate, which MainActivity sets to open the album picker. The flash
 * button keeps its on/off state in the fragment's default flash mode and flips the icon and the
 * live camera flash together.
 */
package com.welmedex.piceditor.app;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import org.lasque.tusdk.core.utils.hardware.CameraConfigs;
import org.lasque.tusdk.core.view.TuSdkImageView;
import org.lasque.tusdk.core.view.widget.button.TuSdkImageButton;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;

public class CustomCameraFragment extends TuCameraFragment {
    /**
     * Passed by MainActivity to TuCameraOption.setRootViewLayoutId, so the component inflates this
     * layout, which must contain the lsq_cameraView, lsq_albumPosterView_my and lsq_flashButton_my
     * ids cast below.
     */
    public static int getLayoutId()
    {
        return R.layout.activity_camera;
    }

    @Override
    protected void loadView(ViewGroup viewGroup) {
        super.loadView(viewGroup);

        //  监听相机显示区域大小 TEST
        final RelativeLayout layout= (RelativeLayout)this.getViewById(R.id.lsq_cameraView);
        ViewTreeObserver vto = layout.getViewTreeObserver();
        // The listener is never removed, so it prints the measured size on every layout pass of
        // the camera area, not just the first.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                System.out.println("Layout: "+layout.getMeasuredWidth()+"   "+layout.getMeasuredHeight());
            }
        });



        //相册按钮
        TuSdkImageView btnAlbum=(TuSdkImageView)this.getViewById(R.id.lsq_albumPosterView_my);
        btnAlbum.setImageResource(R.mipmap.take_photoalbum_bt);
        btnAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delegate is the one set in MainActivity.openCamera, whose onTuAlbumDemand
                // calls openAlbum.
                getDelegate().onTuAlbumDemand(CustomCameraFragment.this);
            }
        });

        //闪光灯按钮
        final TuSdkImageButton btnFlash=(TuSdkImageButton)this.getViewById(R.id.lsq_flashButton_my);
        // Every time the view loads, flash is reset to Off and the icon is set to match, so the
        // toggle below starts from a known state.
        this.setDefaultFlashMode(CameraConfigs.CameraFlash.Off);
        btnFlash.setImageResource(R.mipmap.take_flashoff_bt);

        btnFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default flash mode doubles as the toggle state: Off goes to Always, and any
                // other value, Always included, goes back to Off, updating icon, live flash and
                // stored mode each time.
                if(getDefaultFlashMode() ==CameraConfigs.CameraFlash.Off){
                    btnFlash.setImageResource(R.mipmap.take_flashon_bt);
                    handleFlashModel(CameraConfigs.CameraFlash.Always);
                    setDefaultFlashMode(CameraConfigs.CameraFlash.Always);
                }else{
                    btnFlash.setImageResource(R.mipmap.take_flashoff_bt);
                    setDefaultFlashMode(CameraConfigs.CameraFlash.Off);
                    handleFlashModel(CameraConfigs.CameraFlash.Off);
                }

            }
        });

        System.out.println("Layout: 1");
    }

}
