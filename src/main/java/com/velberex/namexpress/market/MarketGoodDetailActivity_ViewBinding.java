/*
 * Connects every view field of a MarketGoodDetailActivity to its view in the given layout and
 * wires five clickable views to the activity's onClick. Every lookup is required, so a missing or
 * wrongly typed view fails while binding instead of leaving a null field. The clickable views are
 * kept in private fields so that unbind can detach their listeners after it has nulled the
 * activity's fields; unbind works once per binding.
 */
package com.velberex.namexpress.market;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velberex.namexpress.R;
import com.velberex.namexpress.viewpagerindicator.CirclePageIndicator;
import com.velberex.namexpress.widget.AdjustListView;
import com.velberex.namexpress.widget.MyScrollView;
import com.velberex.namexpress.widget.ShopOrderBar;

public class MarketGoodDetailActivity_ViewBinding<T extends MarketGoodDetailActivity> implements Unbinder {
  /**
   * The activity being bound; it is null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * This field and the four below hold the views that received click listeners, so unbind can
   * detach those listeners again.
   */
  private View view2131493167;

  private View view2131493159;

  private View view2131493161;

  private View view2131493171;

  private View view2131493173;

  /**
   * Each lookup searches source by resource id, and the string passed along names the field, which
   * is only used to describe a failed lookup.
   */
  @UiThread
  public MarketGoodDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the view and checks its type in one step and throws when either
    // fails.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.indicatorBanner = Utils.findRequiredViewAsType(source, R.id.indicator_banner, "field 'indicatorBanner'", CirclePageIndicator.class);
    target.tvGoodName = Utils.findRequiredViewAsType(source, R.id.tv_good_name, "field 'tvGoodName'", TextView.class);
    target.tvMonthSales = Utils.findRequiredViewAsType(source, R.id.tv_month_sales, "field 'tvMonthSales'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvPrePrice = Utils.findRequiredViewAsType(source, R.id.tv_pre_price, "field 'tvPrePrice'", TextView.class);
    target.rgInfoType = Utils.findRequiredViewAsType(source, R.id.rg_info_type, "field 'rgInfoType'", RadioGroup.class);
    target.lvGoodInfo = Utils.findRequiredViewAsType(source, R.id.lv_good_info, "field 'lvGoodInfo'", AdjustListView.class);
    target.tvConsultation = Utils.findRequiredViewAsType(source, R.id.consultation, "field 'tvConsultation'", TextView.class);
    target.tvInstruction = Utils.findRequiredViewAsType(source, R.id.tv_instruction, "field 'tvInstruction'", TextView.class);
    target.rlGoodDetails = Utils.findRequiredViewAsType(source, R.id.rl_good_details, "field 'rlGoodDetails'", RelativeLayout.class);
    target.svRoot = Utils.findRequiredViewAsType(source, R.id.sv_root, "field 'svRoot'", MyScrollView.class);
    // Clickable views are found and cast in two steps because the uncast view is also needed for
    // the listener and for the field kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131493167 = view;
    // ButterKnife's debouncing listener lets rapid repeated taps through only once; each accepted
    // tap calls the activity's single onClick with the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.flHeader = Utils.findRequiredViewAsType(source, R.id.fl_header, "field 'flHeader'", FrameLayout.class);
    target.shopOrderBar = Utils.findRequiredViewAsType(source, R.id.order_bar, "field 'shopOrderBar'", ShopOrderBar.class);
    target.rlRootView = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRootView'", RelativeLayout.class);
    target.tvGoodNum = Utils.findRequiredViewAsType(source, R.id.shop_detail_list_item_num_btn, "field 'tvGoodNum'", TextView.class);
    target.rlInstruction = Utils.findRequiredViewAsType(source, R.id.rl_instruction, "field 'rlInstruction'", RelativeLayout.class);
    // The reduce and add buttons in the page body are bound the same way as the back icon and
    // route to the same onClick.
    view = Utils.findRequiredView(source, R.id.shop_detail_list_item_reduce_btn, "field 'ivReduce' and method 'onClick'");
    target.ivReduce = Utils.castView(view, R.id.shop_detail_list_item_reduce_btn, "field 'ivReduce'", ImageView.class);
    view2131493159 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_detail_list_item_add_btn, "field 'ivAdd' and method 'onClick'");
    target.ivAdd = Utils.castView(view, R.id.shop_detail_list_item_add_btn, "field 'ivAdd'", ImageView.class);
    view2131493161 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPriceTop = Utils.findRequiredViewAsType(source, R.id.tv_price_top, "field 'tvPriceTop'", TextView.class);
    target.tvPrePriceTop = Utils.findRequiredViewAsType(source, R.id.tv_pre_price_top, "field 'tvPrePriceTop'", TextView.class);
    // The reduce and add icons of the sticky bar get their own listeners as well, so both sets of
    // buttons work.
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
    // The last four views are plain fields with no listener.
    target.rlAddCart = Utils.findRequiredViewAsType(source, R.id.rl_add_cart, "field 'rlAddCart'", RelativeLayout.class);
    target.mBottomSheet = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'mBottomSheet'", CoordinatorLayout.class);
    target.rlPriceBar = Utils.findRequiredViewAsType(source, R.id.rl_price_bar, "field 'rlPriceBar'", RelativeLayout.class);
    target.rlInfoRoot = Utils.findRequiredViewAsType(source, R.id.rl_info_root, "field 'rlInfoRoot'", RelativeLayout.class);
  }

  /**
   * Must be called on a bound instance; subclasses that override it have to call this
   * implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of failing on the fields cleared
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field releases the activity's references to the views, even if other
    // references to the activity remain.
    target.viewPager = null;
    target.indicatorBanner = null;
    target.tvGoodName = null;
    target.tvMonthSales = null;
    target.tvScore = null;
    target.tvPrice = null;
    target.tvPrePrice = null;
    target.rgInfoType = null;
    target.lvGoodInfo = null;
    target.tvConsultation = null;
    target.tvInstruction = null;
    target.rlGoodDetails = null;
    target.svRoot = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.rlTitle = null;
    target.flHeader = null;
    target.shopOrderBar = null;
    target.rlRootView = null;
    target.tvGoodNum = null;
    target.rlInstruction = null;
    target.ivReduce = null;
    target.ivAdd = null;
    target.tvPriceTop = null;
    target.tvPrePriceTop = null;
    target.ivReduceTop = null;
    target.tvGoodNumTop = null;
    target.ivAddTop = null;
    target.rlAddCart = null;
    target.mBottomSheet = null;
    target.rlPriceBar = null;
    target.rlInfoRoot = null;

    // Listeners are detached before the kept references are dropped, so the views no longer call
    // into the activity.
    view2131493167.setOnClickListener(null);
    view2131493167 = null;
    view2131493159.setOnClickListener(null);
    view2131493159 = null;
    view2131493161.setOnClickListener(null);
    view2131493161 = null;
    view2131493171.setOnClickListener(null);
    view2131493171 = null;
    view2131493173.setOnClickListener(null);
    view2131493173 = null;

    // Clearing target last marks the binding as used up for the check above.
    this.target = null;
  }
}
