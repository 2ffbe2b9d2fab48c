/*
 * Binds views from a shop detail layout to fields of a ShopBusinessDetailActivity and sends
 * close-button taps to the activity's onClick. The constructor fills every field and attaches the
 * listener, and unbind later reverses both. unbind must come after the constructor and only once,
 * since the second call finds target null and throws.
 */
package com.velberex.namexpress.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velberex.namexpress.R;
import com.velberex.namexpress.widget.ActivityFoldView;

public class ShopBusinessDetailActivity_ViewBinding<T extends ShopBusinessDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the close button so unbind can detach its listener; it is set in the constructor and
   * cleared in unbind.
   */
  private View view2131493293;

  @UiThread
  public ShopBusinessDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup stops with an exception naming the field if the id is missing from source or the
    // view is not of the requested class, so a layout change breaks binding at once.
    target.rlShopRoot = Utils.findRequiredViewAsType(source, R.id.rl_shop_business_detail_root, "field 'rlShopRoot'", RelativeLayout.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_business_name, "field 'tvShopName'", TextView.class);
    target.rlShopMid = Utils.findRequiredViewAsType(source, R.id.rl_shop_business_mid, "field 'rlShopMid'", RelativeLayout.class);
    target.rlShopBottom = Utils.findRequiredViewAsType(source, R.id.rl_shop_business_bottom, "field 'rlShopBottom'", RelativeLayout.class);
    target.rbShopRating = Utils.findRequiredViewAsType(source, R.id.shop_business_rating_bar, "field 'rbShopRating'", RatingBar.class);
    target.tvShopRating = Utils.findRequiredViewAsType(source, R.id.tv_shop_rating, "field 'tvShopRating'", TextView.class);
    target.tvShopMonthSalesLabel = Utils.findRequiredViewAsType(source, R.id.shop_business_month_sales, "field 'tvShopMonthSalesLabel'", TextView.class);
    target.tvShopMonthSales = Utils.findRequiredViewAsType(source, R.id.shop_item_sale, "field 'tvShopMonthSales'", TextView.class);
    target.afvShopDiscount = Utils.findRequiredViewAsType(source, R.id.afv_activity_fold_item, "field 'afvShopDiscount'", ActivityFoldView.class);
    target.tvShopNotice = Utils.findRequiredViewAsType(source, R.id.tv_shop_business_notice, "field 'tvShopNotice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_shop_business_info_close_btn, "method 'onClick'");
    view2131493293 = view;
    // The debouncing listener drops rapid repeat taps, so a double tap on close reaches
    // target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; failing here stops a second call from nulling the
    // listener view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlShopRoot = null;
    target.tvShopName = null;
    target.rlShopMid = null;
    target.rlShopBottom = null;
    target.rbShopRating = null;
    target.tvShopRating = null;
    target.tvShopMonthSalesLabel = null;
    target.tvShopMonthSales = null;
    target.afvShopDiscount = null;
    target.tvShopNotice = null;

    // Detaching the listener drops its reference to the activity, so a view that outlives it does
    // not keep it alive.
    view2131493293.setOnClickListener(null);
    view2131493293 = null;

    this.target = null;
  }
}
