package com.welmedex.piceditor.app.view.editor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmedex.piceditor.app.R;

/**
 * Binds the eraser, undo and eight swatch views to DrawFragment. It fills ivEraser and vClr and
 * wires the ten click handlers.
 */
public class DrawFragment_ViewBinding<T extends DrawFragment> implements Unbinder {
  protected T target;

  private View view2131493025;

  private View view2131493024;

  private View view2131493026;

  private View view2131493027;

  private View view2131493028;

  private View view2131493029;

  private View view2131493030;

  private View view2131493031;

  private View view2131493032;

  private View view2131493033;

  @UiThread
  public DrawFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id. The text names both the field and the method for the
    // error message.
    view = Utils.findRequiredView(source, R.id.iv_eraser, "field 'ivEraser' and method 'onEraserClick'");
    // Throws if the view is not an ImageView, because the field requires that type.
    target.ivEraser = Utils.castView(view, R.id.iv_eraser, "field 'ivEraser'", ImageView.class);
    view2131493025 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEraserClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_undo, "method 'onUnDoClick'");
    view2131493024 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnDoClick();
      }
    });
    // Each swatch passes the clicked view on, so onClrClick can tell which swatch was tapped from
    // its id.
    view = Utils.findRequiredView(source, R.id.v_clr1, "method 'onClrClick'");
    view2131493026 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClrClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_clr2, "method 'onClrClick'");
    view2131493027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClrClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_clr3, "method 'onClrClick'");
    view2131493028 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClrClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_clr4, "method 'onClrClick'");
    view2131493029 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClrClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_clr5, "method 'onClrClick'");
    view2131493030 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClrClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_clr6, "method 'onClrClick'");
    view2131493031 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClrClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_clr7, "method 'onClrClick'");
    view2131493032 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClrClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_clr8, "method 'onClrClick'");
    view2131493033 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClrClick(p0);
      }
    });
    // Fills vClr in the order v_clr1 to v_clr8. This order must match clrStr in DrawFragment,
    // because index i chooses colour i. Each view is looked up again, so the same views serve as
    // both listeners and array entries.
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
    // A local copy so that the null check and the field clearing use the same reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are cleared before the listeners are removed. After unbind, vClr and ivEraser are
    // null, so nothing may call the handlers.
    target.ivEraser = null;
    target.vClr = null;

    // Every listener set in the constructor is removed, so the views no longer hold the fragment.
    view2131493025.setOnClickListener(null);
    view2131493025 = null;
    view2131493024.setOnClickListener(null);
    view2131493024 = null;
    view2131493026.setOnClickListener(null);
    view2131493026 = null;
    view2131493027.setOnClickListener(null);
    view2131493027 = null;
    view2131493028.setOnClickListener(null);
    view2131493028 = null;
    view2131493029.setOnClickListener(null);
    view2131493029 = null;
    view2131493030.setOnClickListener(null);
    view2131493030 = null;
    view2131493031.setOnClickListener(null);
    view2131493031 = null;
    view2131493032.setOnClickListener(null);
    view2131493032 = null;
    view2131493033.setOnClickListener(null);
    view2131493033 = null;

    // Cleared last so that a second unbind fails the null check above.
    this.target = null;
  }
}
