/*
 * Looks up eight RelativeLayouts in the fragment's inflated view and stores them in the target's
 * layoutFliters array, then clears that field again on unbind. The constructor must run before the
 * target reads the array, and unbind may be called only once.
 */
package com.welmedex.piceditor.app.view.editor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmedex.piceditor.app.R;

public class FliterFragment_ViewBinding<T extends FliterFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FliterFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The array order follows the ids: fliter1 lands at index 0 and fliter8 at index 7. If any id
    // is missing or is not a RelativeLayout, the lookup fails with an exception naming the field.
    target.layoutFliters = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.fliter1, "field 'layoutFliters'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.fliter2, "field 'layoutFliters'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.fliter3, "field 'layoutFliters'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.fliter4, "field 'layoutFliters'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.fliter5, "field 'layoutFliters'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.fliter6, "field 'layoutFliters'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.fliter7, "field 'layoutFliters'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.fliter8, "field 'layoutFliters'", RelativeLayout.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so a second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutFliters = null;

    this.target = null;
  }
}
