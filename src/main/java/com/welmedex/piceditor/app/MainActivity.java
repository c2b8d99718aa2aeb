/*
 * Hosts the app's bottom-menu shell: it shows the master tab, switches between the master and
 * personal tabs, and opens the TuSdk camera or album. A photo from either path is sent to
 * EditorActivity along with a fresh output file from FileUtils.genEditFile. On start it checks the
 * stored login against the server through ApiServiceContext, whose results come back to the
 * methods marked with ServiceCallback. The camera's album button reaches openAlbum through the
 * camera delegate built here.
 */
package com.welmedex.piceditor.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welmedex.piceditor.app.custom.SPUtils;
import com.welmedex.piceditor.app.entiy.Result.SharingsResult;
import com.welmedex.piceditor.app.entiy.Result.TokenResult;
import com.welmedex.piceditor.app.service.ApiServiceContext;
import com.welmedex.piceditor.app.service.annotation.ServiceCallback;
import com.welmedex.piceditor.app.view.base.BaseFragmentActivity;
import com.welmedex.piceditor.app.view.editor.EditorActivity;
import com.welmedex.piceditor.app.view.master.MasterFragment;

import java.io.File;
import java.util.UUID;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

public class MainActivity extends BaseFragmentActivity {
    private Context currentContext;
    public static String TAG_MASTER = "Master";
    public static String TAG_My = "My";

    @BindView(R.id.iv_master)
    ImageView ivMaster;
    @BindView(R.id.iv_my)
    ImageView ivMy;
    public ApiServiceContext apiServiceContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ButterKnife.bind(this);
        // Built after ButterKnife binding and before verifyToken, which needs this context to send
        // the request.
        apiServiceContext = new ApiServiceContext(this, getDefaultInvocationHandler(), getRetrofit());
        currentContext = this;
        // The first tab is added under TAG_MASTER so that switchFragment and getFragment can find
        // it later by tag.
        getSupportFragmentManager().beginTransaction().add(R.id.content, new MasterFragment(), TAG_MASTER).commit();
        verifyToken();
    }

    /**
     * The caller must pass the MainActivity itself; any other Context type makes the cast throw
     * ClassCastException.
     */
    public static MainActivity instance(Context context) {
        return  (MainActivity)context;
    }
    /**
     * Does not call super, so nothing is written into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Both the stored member id and the access token must be present; either one missing counts as
     * logged out.
     */
    public Boolean isLogin() {
        UUID uuid = SPUtils.getMemberId(currentContext);
        String token = SPUtils.getAccessToken(currentContext);
        return uuid != null && token != null;
    }

    private void verifyToken() {
        if (isLogin()) {
            apiServiceContext.verifyToken();
        }
    }

    /**
     * When the server rejects the token, all SPUtils storage is cleared, so the member id and
     * token that isLogin reads are dropped along with it.
     */
    @ServiceCallback("verifyToken")
    public void verifyToken(TokenResult result) {
        if (!result.isSucceed()) {
            SPUtils.clear(currentContext);
        }
    }

    /**
     * A fragment already added under the tag is reused and only shown, so the passed-in instance
     * is discarded in that case. Hidden fragments stay alive, which is why MyFragment refreshes
     * itself in onHiddenChanged instead of being rebuilt.
     */
    public void switchFragment(Fragment fragment, String tag) {
        Fragment from = getSupportFragmentManager().findFragmentById(R.id.content);
        Fragment to = getSupportFragmentManager().findFragmentByTag(tag);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (to == null) {
            to = fragment;
        }
        if (!to.isAdded()) {
            transaction.hide(from).add(R.id.content, to, tag);
        } else {
            transaction.hide(from).show(to);
        }
        transaction.commit();
    }

    public void onMenuClick(View v) {
        switch (v.getId()) {
            // The two menu icons are set in pairs so that exactly one tab shows as selected;
            // iv_record opens the camera and leaves the tab icons unchanged.
            case R.id.iv_master:
                ivMaster.setImageResource(R.mipmap.home_picture_bt_sel);
                ivMy.setImageResource(R.mipmap.home_my_bt_nor);
                switchFragment(new MasterFragment(), TAG_MASTER);
                break;
            case R.id.iv_record:
                openCamera();
                break;
            case R.id.iv_my:
                ivMaster.setImageResource(R.mipmap.my_picture_bt_nor);
                ivMy.setImageResource(R.mipmap.my_my_bt_sel);
                switchFragment(new MyFragment(), TAG_My);
                break;
        }
    }


    private void openCamera() {
        // Returns early when the helper reports that no camera is supported, and that helper shows
        // its own alert.
        if (CameraHelper.showAlertIfNotSupportCamera(this)) {
            return;
        }
        TuCameraOption option = new TuCameraOption();
        option.setComponentClazz(CustomCameraFragment.class);//设置自定义组件的 Class

        //显示相册按钮
        option.setDisplayAlbumPoster(true);
        // The capture is kept only in temp storage and not added to the gallery; the delegate
        // below reads it back from tuSdkResult.imageFile.
        option.setSaveToAlbum(false);
        option.setSaveToTemp(true);
        option.setDisableCaptureSound(true);    //关闭截图音

        option.setRootViewLayoutId(CustomCameraFragment.getLayoutId());
        //自定义布局文件

        TuCameraFragment fragment = option.fragment();

        fragment.setDelegate(new TuCameraFragment.TuCameraFragmentDelegate() {
            @Override
            public void onTuCameraFragmentCaptured(TuCameraFragment tuCameraFragment, TuSdkResult tuSdkResult) {
                Intent it = new Intent(MainActivity.this, EditorActivity.class);
                // The editor receives the captured file as input, a newly generated file for
                // output, and IsCamera=true to mark where the photo came from.
                it.putExtra("file_path", tuSdkResult.imageFile.getAbsolutePath());
                File file = FileUtils.genEditFile();
                System.out.println(tuSdkResult.cutRect);
                it.putExtra("extra_output", file.getAbsolutePath());
                it.putExtra("IsCamera", true);
                MainActivity.this.startActivity(it);
            }

            @Override
            public boolean onTuCameraFragmentCapturedAsync(TuCameraFragment tuCameraFragment, TuSdkResult tuSdkResult) {
                // Returning false leaves the result on the synchronous onTuCameraFragmentCaptured
                // path above.
                return false;
            }

            @Override
            public void onTuAlbumDemand(TuCameraFragment tuCameraFragment) {
                // Called when the custom camera fragment's album button is clicked.
                openAlbum();
            }


            @Override
            public void onComponentError(TuFragment tuFragment, TuSdkResult tuSdkResult, Error error) {

            }
        });

        TuSdkHelperComponent componentHelper = new TuSdkHelperComponent(this);
        componentHelper.presentModalNavigationActivity(fragment, true);

    }

    private void openAlbum() {
        TuSdkHelperComponent componentHelper = new TuSdkHelperComponent(this);
        TuSdkComponent albumCommponent = TuSdkGeeV1.albumCommponent(this, new TuSdkComponent.TuSdkComponentDelegate() {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                System.out.println(result.imageSqlInfo.path);
                // The album screen is dismissed before the editor starts, so backing out of the
                // editor returns here and not to the picker.
                lastFragment.dismissActivity();
                openEditor(result.imageSqlInfo.path);
            }
        });
        albumCommponent.showComponent();

    }

    private void openEditor(String path) {
        Intent it = new Intent(this, EditorActivity.class);
        it.putExtra("file_path", path);
        it.putExtra("extra_output", FileUtils.genEditFile().getAbsolutePath());
        // Request code 9 identifies this editor launch to onActivityResult.
        this.startActivityForResult(it, 9);
    }

    /**
     * Forwards the sharings result to the master tab, found by TAG_MASTER; this relies on the
     * fragment added in onCreate still being registered under that tag.
     */
    @ServiceCallback("sharings")
    public void onSharings(SharingsResult result) {
        ((MasterFragment) getFragment(TAG_MASTER)).onSharings(result);
    }

    private Fragment getFragment(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }
}
