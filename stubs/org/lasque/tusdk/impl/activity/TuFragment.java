package org.lasque.tusdk.impl.activity;

import android.support.v4.app.Fragment;

/** Stand-in for TuSDK's TuFragment: a screen of the camera kit, shown over the app's activity. */
public class TuFragment extends Fragment {
    /** Closes the modal camera this fragment belongs to; does nothing when none is shown. */
    public void dismissActivity() {
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
