package org.lasque.tusdk;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

/**
 * Stand-in for TuSDK's component factory. Its album has no screen: it picks the newest picture of
 * the media store (nothing happens when there is none).
 */
public class TuSdkGeeV1 {
    public static TuSdkComponent albumCommponent(final Activity activity, final TuSdkComponent.TuSdkComponentDelegate delegate) {
        return new TuSdkComponent() {
            @Override
            public void showComponent() {
                Cursor cur = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                if (cur == null) {
                    return;
                }
                String path = cur.moveToFirst() ? cur.getString(0) : null;
                cur.close();
                if (path == null) {
                    return;
                }
                TuSdkResult result = new TuSdkResult();
                result.imageSqlInfo = new TuSdkResult.ImageSqlInfo();
                result.imageSqlInfo.path = path;
                Fragment shown = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(TuSdkHelperComponent.MODAL_TAG);
                // With no fragment under MODAL_TAG, the delegate gets a new TuFragment that was
                // never added, so its dismissActivity does nothing.
                delegate.onComponentFinished(result, null, shown instanceof TuFragment ? (TuFragment) shown : new TuFragment());
            }
        };
    }
}
