/*
 * Binds MobileActivity's two view fields to the views under the given layout root and clears them
 * again on unbind; ButterKnife.bind(this) relies on this class. The fields are package-private so
 * that this class can assign them.
 */
package com.welmedex.piceditor.app.view.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmedex.piceditor.app.R;

public class MobileActivity_ViewBinding<T extends MobileActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MobileActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing view, or one of another type, fails here while binding rather than later.
    target.etOldMobile = Utils.findRequiredViewAsType(source, R.id.et_old_mobile, "field 'etOldMobile'", TextView.class);
    target.etNewMobile = Utils.findRequiredViewAsType(source, R.id.et_new_mobile, "field 'etNewMobile'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etOldMobile = null;
    target.etNewMobile = null;

    this.target = null;
  }
}
