/*
 * Wires FontFragment's six font labels. For each of tv_font1 to tv_font6 it finds the view, keeps
 * it in a field and routes its clicks to onClrClick with the clicked view. It then fills the
 * target's tvFont array with the same six views in id order. unbind reverses this: it nulls the
 * array, removes every listener and drops the references, and throws if called a second time.
 */
package com.welmedex.piceditor.app.view.editor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmedex.piceditor.app.R;

public class FontFragment_ViewBinding<T extends FontFragment> implements Unbinder {
  protected T target;

  /**
   * These view fields exist only so unbind can detach the listeners set in the constructor.
   */
  private View tvFont1View;

  private View tvFont2View;

  private View tvFont3View;

  private View tvFont4View;

  private View tvFont5View;

  private View tvFont6View;

  @UiThread
  public FontFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The text names the bound method so that a missing id produces a clear failure message.
    view = Utils.findRequiredView(source, R.id.tv_font1, "method 'onClrClick'");
    tvFont1View = view;
    // The debouncing listener keeps a burst of rapid taps from all reaching onClrClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on because onClrClick finds the selected font by comparing
        // its id with each tvFont entry.
        target.onClrClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_font2, "method 'onClrClick'");
    tvFont2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClrClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_font3, "method 'onClrClick'");
    tvFont3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClrClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_font4, "method 'onClrClick'");
    tvFont4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClrClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_font5, "method 'onClrClick'");
    tvFont5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClrClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_font6, "method 'onClrClick'");
    tvFont6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClrClick(p0);
      }
    });

    // This order sets the indexes onClrClick uses into fontName: tv_font1 is 0 and tv_font6 is 5.
    target.tvFont = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_font1, "field 'tvFont'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_font2, "field 'tvFont'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_font3, "field 'tvFont'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_font4, "field 'tvFont'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_font5, "field 'tvFont'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_font6, "field 'tvFont'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, before the already-nulled view fields could throw a
    // NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvFont = null;

    tvFont1View.setOnClickListener(null);
    tvFont1View = null;
    tvFont2View.setOnClickListener(null);
    tvFont2View = null;
    tvFont3View.setOnClickListener(null);
    tvFont3View = null;
    tvFont4View.setOnClickListener(null);
    tvFont4View = null;
    tvFont5View.setOnClickListener(null);
    tvFont5View = null;
    tvFont6View.setOnClickListener(null);
    tvFont6View = null;

    this.target = null;
  }
}
