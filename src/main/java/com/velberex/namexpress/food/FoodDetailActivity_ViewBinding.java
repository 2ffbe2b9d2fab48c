/*
 * Wires FoodDetailActivity's annotated view fields and click handler to the inflated layout, and
 * undoes this on unbind. The constructor looks up each required view in source and assigns it to
 * the target field. For the five clickable views it also keeps the view, so unbind can detach its
 * listener. unbind must run at most once: it clears the target's view fields and listeners, then
 * forgets the target, and a second call throws.
 */
package com.velberex.namexpress.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velberex.namexpress.R;
import com.velberex.namexpress.widget.MyScrollView;
import com.velberex.namexpress.widget.ShopOrderBar;

public class FoodDetailActivity_ViewBinding<T extends FoodDetailActivity> implements Unbinder {
  protected T target;

  private View view2131493159;

  private View view2131493161;

  private View view2131493167;

  private View view2131493171;

  private View view2131493173;

  /**
   * Must run on the main thread. A required view that is absent or of another type makes the
   * lookup throw, and the quoted field and method names go into that error message.
   */
  @UiThread
  public FoodDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Plain fields are looked up and cast in one step.
    target.ivFoodShow = Utils.findRequiredViewAsType(source, R.id.iv_food_show, "field 'ivFoodShow'", ImageView.class);
    target.tvGoodName = Utils.findRequiredViewAsType(source, R.id.tv_good_name, "field 'tvGoodName'", TextView.class);
    target.tvMonthSales = Utils.findRequiredViewAsType(source, R.id.tv_month_sales, "field 'tvMonthSales'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvPrePrice = Utils.findRequiredViewAsType(source, R.id.tv_pre_price, "field 'tvPrePrice'", TextView.class);
    // Clickable views are found once and then cast, so the same view instance serves both the
    // field and the listener and can be stored for unbind.
    view = Utils.findRequiredView(source, R.id.shop_detail_list_item_reduce_btn, "field 'ivReduce' and method 'onClick'");
    target.ivReduce = Utils.castView(view, R.id.shop_detail_list_item_reduce_btn, "field 'ivReduce'", ImageView.class);
    view2131493159 = view;
    // Every click listener forwards to the single onClick, which branches on the view id; the
    // debouncing base class drops repeat taps that arrive before the main thread has handled the
    // first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvGoodNum = Utils.findRequiredViewAsType(source, R.id.shop_detail_list_item_num_btn, "field 'tvGoodNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shop_detail_list_item_add_btn, "field 'ivAdd' and method 'onClick'");
    target.ivAdd = Utils.castView(view, R.id.shop_detail_list_item_add_btn, "field 'ivAdd'", ImageView.class);
    view2131493161 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlPriceBar = Utils.findRequiredViewAsType(source, R.id.rl_price_bar, "field 'rlPriceBar'", RelativeLayout.class);
    target.tvInstruction = Utils.findRequiredViewAsType(source, R.id.tv_instruction, "field 'tvInstruction'", TextView.class);
    target.svRoot = Utils.findRequiredViewAsType(source, R.id.sv_root, "field 'svRoot'", MyScrollView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131493167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvPriceTop = Utils.findRequiredViewAsType(source, R.id.tv_price_top, "field 'tvPriceTop'", TextView.class);
    target.tvPrePriceTop = Utils.findRequiredViewAsType(source, R.id.tv_pre_price_top, "field 'tvPrePriceTop'", TextView.class);
    // The top-bar buttons bind to ids different from the inline ones but reach the same onClick.
    view = Utils.findRequiredView(source, R.id.iv_reduce, "field 'ivReduceTop' and method 'onClick'");
    target.ivReduceTop = Utils.castView(view, R.id.iv_reduce, "field 'ivReduceTop'", ImageView.class);
    view2131493171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvGoodNumTop = Utils.findRequiredViewAsType(source, R.id.tv_good_num, "field 'tvGoodNumTop'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAddTop' and method 'onClick'");
    target.ivAddTop = Utils.castView(view, R.id.iv_add, "field 'ivAddTop'", ImageView.class);
    view2131493173 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The cart view's parent, the order bar and its root view are bound last; onCreate passes them
    // on in initViews, so binding must finish before initViews runs.
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", CoordinatorLayout.class);
    target.shopOrderBar = Utils.findRequiredViewAsType(source, R.id.order_bar, "field 'shopOrderBar'", ShopOrderBar.class);
    target.rlRootView = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRootView'", RelativeLayout.class);
    target.rlAddCart = Utils.findRequiredViewAsType(source, R.id.rl_add_cart, "field 'rlAddCart'", RelativeLayout.class);
    target.rlInfoRoot = Utils.findRequiredViewAsType(source, R.id.rl_info_root, "field 'rlInfoRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the activity stop holding its views.
    target.ivFoodShow = null;
    target.tvGoodName = null;
    target.tvMonthSales = null;
    target.tvScore = null;
    target.tvPrice = null;
    target.tvPrePrice = null;
    target.ivReduce = null;
    target.tvGoodNum = null;
    target.ivAdd = null;
    target.rlPriceBar = null;
    target.tvInstruction = null;
    target.svRoot = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.rlTitle = null;
    target.tvPriceTop = null;
    target.tvPrePriceTop = null;
    target.ivReduceTop = null;
    target.tvGoodNumTop = null;
    target.ivAddTop = null;
    target.clRoot = null;
    target.shopOrderBar = null;
    target.rlRootView = null;
    target.rlAddCart = null;
    target.rlInfoRoot = null;

    // Removing listeners matters because each anonymous listener holds the final target, so a view
    // kept alive would keep the activity alive too.
    view2131493159.setOnClickListener(null);
    view2131493159 = null;
    view2131493161.setOnClickListener(null);
    view2131493161 = null;
    view2131493167.setOnClickListener(null);
    view2131493167 = null;
    view2131493171.setOnClickListener(null);
    view2131493171 = null;
    view2131493173.setOnClickListener(null);
    view2131493173 = null;

    // Clearing the target last marks the binding as released for the check above.
    this.target = null;
  }
}
