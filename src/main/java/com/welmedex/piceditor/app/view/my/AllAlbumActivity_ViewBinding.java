/*
 * Connects AllAlbumActivity to its layout: the constructor finds the grid and the right title icon
 * in source and stores them in the target's fields. It sends grid item clicks to onItemClick and
 * icon clicks to onRightClick. It keeps its own references to both views so unbind can detach the
 * listeners and clear the target's fields; unbind works once, and a second call throws
 * IllegalStateException.
 */
package com.welmedex.piceditor.app.view.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmedex.piceditor.app.R;

public class AllAlbumActivity_ViewBinding<T extends AllAlbumActivity> implements Unbinder {
  protected T target;

  private View gridView;

  private View ivRightView;

  @UiThread
  public AllAlbumActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent; the text names the field and method for that
    // error.
    view = Utils.findRequiredView(source, R.id.grid, "field 'grid' and method 'onItemClick'");
    target.grid = Utils.castView(view, R.id.grid, "field 'grid'", GridView.class);
    gridView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the clicked position is passed on.
        target.onItemClick(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onRightClick'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.grid = null;
    target.ivRight = null;

    ((AdapterView<?>) gridView).setOnItemClickListener(null);
    gridView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;

    this.target = null;
  }
}
