package org.lasque.tusdk.modules.components;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

/** Stand-in for TuSDK's TuSdkHelperComponent: shows a camera-kit screen full screen over the activity. */
public class TuSdkHelperComponent {
    /** Tag of the modal fragment in the activity's support FragmentManager. */
    public static final String MODAL_TAG = "tusdk_modal";
    private final Activity activity;

    public TuSdkHelperComponent(Activity activity) {
        this.activity = activity;
    }

    public void presentModalNavigationActivity(Fragment fragment, boolean animated) {
        FragmentTransaction transaction = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
        if (animated) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        transaction.add(android.R.id.content, fragment, MODAL_TAG).commit();
    }
}
