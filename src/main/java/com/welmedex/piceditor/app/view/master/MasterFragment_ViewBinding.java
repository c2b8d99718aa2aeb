/*
 * Connects MasterFragment's listView field and its two handlers to the inflated layout. Item
 * clicks on listView call onItemClick with the adapter position, and clicks on iv_msg call
 * onMsgClick through a debouncing listener. unbind undoes this by nulling the field and the
 * listeners; a second unbind throws IllegalStateException because target is already null.
 */
package com.welmedex.piceditor.app.view.master;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmedex.piceditor.app.R;
import com.welmedex.piceditor.app.view.custom.XListView;

public class MasterFragment_ViewBinding<T extends MasterFragment> implements Unbinder {
  protected T target;

  private View listView;

  private View ivMsgView;

  @UiThread
  public MasterFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.listView, "field 'listView' and method 'onItemClick'");
    target.listView = Utils.castView(view, R.id.listView, "field 'listView'", XListView.class);
    listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_msg, "method 'onMsgClick'");
    ivMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMsgClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;

    ((AdapterView<?>) listView).setOnItemClickListener(null);
    listView = null;
    ivMsgView.setOnClickListener(null);
    ivMsgView = null;

    this.target = null;
  }
}
