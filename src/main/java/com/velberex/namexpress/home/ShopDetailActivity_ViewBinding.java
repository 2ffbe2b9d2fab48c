package com.velberex.namexpress.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velberex.namexpress.R;

/**
 * Binds the cart-sheet root of ShopDetailActivity; call unbind once when the activity goes away.
 */
public class ShopDetailActivity_ViewBinding<T extends ShopDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ShopDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is absent from source or the view has the wrong type; the quoted string
    // names the field in that error.
    target.mBottomSheet = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'mBottomSheet'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here because target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBottomSheet = null;

    this.target = null;
  }
}
