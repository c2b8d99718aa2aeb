/*
 * Connects the three mosaic buttons to MosaicFragment: iv_undo calls onEraserClick, tv_reset calls
 * onResetClick and tv_save calls onSaveClick. Each goes through a debouncing listener so rapid
 * taps are not all delivered. The views are kept in fields only so unbind can detach them; nothing
 * is written to the target's fields.
 */
package com.welmedex.piceditor.app.view.editor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmedex.piceditor.app.R;

public class MosaicFragment_ViewBinding<T extends MosaicFragment> implements Unbinder {
  protected T target;

  private View ivUndoView;

  private View tvResetView;

  private View tvSaveView;

  @UiThread
  public MosaicFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id fails at once, with an error naming the method it was meant to call.
    view = Utils.findRequiredView(source, R.id.iv_undo, "method 'onEraserClick'");
    ivUndoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEraserClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset, "method 'onResetClick'");
    tvResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onSaveClick'");
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind clears target, so a second call stops here instead of dereferencing the
    // nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing the listeners keeps the views from calling into a fragment whose view has been
    // unbound.
    ivUndoView.setOnClickListener(null);
    ivUndoView = null;
    tvResetView.setOnClickListener(null);
    tvResetView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;

    this.target = null;
  }
}
