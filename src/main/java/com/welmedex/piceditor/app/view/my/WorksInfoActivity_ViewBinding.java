/*
 * Connects WorksInfoActivity to its layout: the constructor finds the pager and the two text views
 * by id and stores them in the activity's fields, and it wires the back, delete and share icons to
 * onBackClick, onDeleteClick and onShareClick. unbind undoes all of this and can be called only
 * once, because the second call finds target cleared and throws.
 */
package com.welmedex.piceditor.app.view.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmedex.piceditor.app.R;

public class WorksInfoActivity_ViewBinding<T extends WorksInfoActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which also uses it to detect a repeated unbind.
   */
  protected T target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View ivBackView;

  private View ivDelView;

  private View ivShareView;

  @UiThread
  public WorksInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view is not a ViewPager, so a mismatched
    // layout fails at bind time instead of later.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tvBrowse = Utils.findRequiredViewAsType(source, R.id.tv_browse, "field 'tvBrowse'", TextView.class);
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    ivBackView = view;
    // The debouncing listener drops further clicks that arrive before the first one has been
    // handled, so one tap cannot open two delete dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_del, "method 'onDeleteClick'");
    ivDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onShareClick'");
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since this.target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.tvBrowse = null;
    target.tvIntroduce = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivDelView.setOnClickListener(null);
    ivDelView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;

    this.target = null;
  }
}
