package org.lasque.tusdk.modules.components;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;

/** Stand-in for TuSDK's TuSdkComponent: a camera-kit task that reports to its delegate when done. */
public abstract class TuSdkComponent {
    public abstract void showComponent();

    public interface TuSdkComponentDelegate {
        void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment);
    }
}
