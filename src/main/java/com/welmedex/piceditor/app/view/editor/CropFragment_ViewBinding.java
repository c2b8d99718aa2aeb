/*
 * Connects the four crop toolbar views in the fragment's layout to its reset, clockWise,
 * antiClockWise and ok handlers, and detaches them again in unbind.
 */
package com.welmedex.piceditor.app.view.editor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmedex.piceditor.app.R;

public class CropFragment_ViewBinding<T extends CropFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove each view's listener.
   */
  private View tvResetView;

  private View ivClockwiseView;

  private View ivAntiClockwiseView;

  private View tvOkView;

  @UiThread
  public CropFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the id is missing from source, and the string names the binding
    // in that error. Every listener is a DebouncingOnClickListener, which drops rapid repeat
    // clicks.
    view = Utils.findRequiredView(source, R.id.tv_reset, "method 'reset'");
    tvResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reset();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clockwise, "method 'clockWise'");
    ivClockwiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clockWise();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_anti_clockwise, "method 'antiClockWise'");
    ivAntiClockwiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.antiClockWise();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'ok'");
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ok();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Target is cleared at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each listener is removed before its view reference is dropped, so no view can call into the
    // fragment after unbind.
    tvResetView.setOnClickListener(null);
    tvResetView = null;
    ivClockwiseView.setOnClickListener(null);
    ivClockwiseView = null;
    ivAntiClockwiseView.setOnClickListener(null);
    ivAntiClockwiseView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;

    this.target = null;
  }
}
