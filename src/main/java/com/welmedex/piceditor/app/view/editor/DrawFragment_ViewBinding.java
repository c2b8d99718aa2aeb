/*
 * Connects DrawFragment to its layout. It fills the ivEraser and vClr fields and gives ten views
 * debounced click listeners that forward to onEraserClick, onUnDoClick and onClrClick. Each swatch
 * view is looked up twice, once for its listener and once for the vClr array. unbind reverses all
 * of this and leaves the fragment's bound fields null.
 */
package com.welmedex.piceditor.app.view.editor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmedex.piceditor.app.R;

public class DrawFragment_ViewBinding<T extends DrawFragment> implements Unbinder {
  protected T target;

  /**
   * View references kept only so that unbind can detach each listener; they are the same views the
   * fragment reaches through ivEraser and vClr.
   */
  private View ivEraserView;

  private View ivUndoView;

  private View vClr1View;

  private View vClr2View;

  private View vClr3View;

  private View vClr4View;

  private View vClr5View;

  private View vClr6View;

  private View vClr7View;

  private View vClr8View;

  @UiThread
  public DrawFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Every required lookup throws if its id is absent from source, and the description string
    // names the field or method in that error.
    view = Utils.findRequiredView(source, R.id.iv_eraser, "field 'ivEraser' and method 'onEraserClick'");
    // castView checks that the found view is an ImageView before storing it, which onEraserClick
    // needs to set its image resource.
    target.ivEraser = Utils.castView(view, R.id.iv_eraser, "field 'ivEraser'", ImageView.class);
    ivEraserView = view;
    // Debounced like every listener here, so rapid repeat clicks are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEraserClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_undo, "method 'onUnDoClick'");
    ivUndoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnDoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.v_clr1, "method 'onClrClick'");
    vClr1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on, since onClrClick tells the swatches apart by its id; all
        // eight swatches share this one handler.
        target.onClrClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_clr2, "method 'onClrClick'");
    vClr2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClrClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_clr3, "method 'onClrClick'");
    vClr3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClrClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_clr4, "method 'onClrClick'");
    vClr4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClrClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_clr5, "method 'onClrClick'");
    vClr5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClrClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_clr6, "method 'onClrClick'");
    vClr6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClrClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_clr7, "method 'onClrClick'");
    vClr7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClrClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_clr8, "method 'onClrClick'");
    vClr8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClrClick(p0);
      }
    });
    // The array follows v_clr1 to v_clr8, the order DrawFragment relies on to pair vClr[i] with
    // clrStr[i]. It is built after the listeners are set, so each swatch must be found by both
    // lookups.
    target.vClr = Utils.arrayOf(
        Utils.findRequiredView(source, R.id.v_clr1, "field 'vClr'"), 
        Utils.findRequiredView(source, R.id.v_clr2, "field 'vClr'"), 
        Utils.findRequiredView(source, R.id.v_clr3, "field 'vClr'"), 
        Utils.findRequiredView(source, R.id.v_clr4, "field 'vClr'"), 
        Utils.findRequiredView(source, R.id.v_clr5, "field 'vClr'"), 
        Utils.findRequiredView(source, R.id.v_clr6, "field 'vClr'"), 
        Utils.findRequiredView(source, R.id.v_clr7, "field 'vClr'"), 
        Utils.findRequiredView(source, R.id.v_clr8, "field 'vClr'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local before the check. The fragment's bound fields are nulled first, so
    // onEraserClick and onClrClick must not run after unbind.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivEraser = null;
    target.vClr = null;

    // Each view drops its listener before its reference is cleared, so none can call into the
    // fragment after unbind.
    ivEraserView.setOnClickListener(null);
    ivEraserView = null;
    ivUndoView.setOnClickListener(null);
    ivUndoView = null;
    vClr1View.setOnClickListener(null);
    vClr1View = null;
    vClr2View.setOnClickListener(null);
    vClr2View = null;
    vClr3View.setOnClickListener(null);
    vClr3View = null;
    vClr4View.setOnClickListener(null);
    vClr4View = null;
    vClr5View.setOnClickListener(null);
    vClr5View = null;
    vClr6View.setOnClickListener(null);
    vClr6View = null;
    vClr7View.setOnClickListener(null);
    vClr7View = null;
    vClr8View.setOnClickListener(null);
    vClr8View = null;

    // Clearing target makes a second unbind throw at the check above.
    this.target = null;
  }
}
