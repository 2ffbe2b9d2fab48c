/*
 * Shows one goods item for a merchant, with a large image, prices, description and add/reduce
 * controls, and hosts the order bar and a pop-up cart. Goods data arrives as JSON in the launching
 * intent and is handed to FoodDetailPresenter, which calls back through the FoodDetailView setters
 * to fill the screen and refresh the cart. Scrolling drives a parallax image, a colored title bar
 * and a compact price bar with its own add/reduce buttons. Back presses go to the cart view first.
 */
package com.velberex.namexpress.food;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.velberex.namexpress.BaseAppActivity;
import com.velberex.namexpress.R;
import com.velberex.namexpress.bean.GoodsInfo;
import com.velberex.namexpress.bean.OrgAddresses;
import com.velberex.namexpress.utils.DisplayUtil;
import com.velberex.namexpress.utils.ImageLoaderUtil;
import com.velberex.namexpress.utils.ViewUtils;
import com.velberex.namexpress.widget.MyScrollView;
import com.velberex.namexpress.widget.ShopCartView;
import com.velberex.namexpress.widget.ShopOrderBar;
import com.velberex.namexpress.widget.dialog.LzProgressDialog;

public class FoodDetailActivity extends BaseAppActivity implements FoodDetailView,
		MyScrollView.ScrollChangedListener, ShopOrderBar.ProcessEventListener, ShopCartView.CartCallBack {
	private ShopCartView shopCartView;

	private LzProgressDialog mProgressDialog;

	@BindView(R.id.iv_food_show)
	ImageView ivFoodShow;

	@BindView(R.id.tv_good_name)
	TextView tvGoodName;

	@BindView(R.id.tv_month_sales)
	TextView tvMonthSales;

	@BindView(R.id.tv_score)
	TextView tvScore;

	@BindView(R.id.tv_price)
	TextView tvPrice;

	@BindView(R.id.tv_pre_price)
	TextView tvPrePrice;

	@BindView(R.id.shop_detail_list_item_reduce_btn)
	ImageView ivReduce;

	@BindView(R.id.shop_detail_list_item_num_btn)
	TextView tvGoodNum;

	@BindView(R.id.shop_detail_list_item_add_btn)
	ImageView ivAdd;

	@BindView(R.id.rl_price_bar)
	RelativeLayout rlPriceBar;

	@BindView(R.id.tv_instruction)
	TextView tvInstruction;

	@BindView(R.id.sv_root)
	MyScrollView svRoot;

	@BindView(R.id.iv_back)
	ImageView ivBack;

	@BindView(R.id.tv_title)
	TextView tvTitle;

	@BindView(R.id.rl_title)
	RelativeLayout rlTitle;

	@BindView(R.id.tv_price_top)
	TextView tvPriceTop;

	@BindView(R.id.tv_pre_price_top)
	TextView tvPrePriceTop;

	@BindView(R.id.iv_reduce)
	ImageView ivReduceTop;

	@BindView(R.id.tv_good_num)
	TextView tvGoodNumTop;

	@BindView(R.id.iv_add)
	ImageView ivAddTop;

	@BindView(R.id.cl_root)
	CoordinatorLayout clRoot;

	@BindView(R.id.order_bar)
	ShopOrderBar shopOrderBar;

	@BindView(R.id.rl_root)
	RelativeLayout rlRootView;

	@BindView(R.id.rl_add_cart)
	RelativeLayout rlAddCart;

	@BindView(R.id.rl_info_root)
	RelativeLayout rlInfoRoot;

	private FoodDetailPresenter presenter;

	private String minOrder = null;

	private OrgAddresses orgAddresses = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food_detail);
		ButterKnife.bind(this);
		presenter = new FoodDetailPresenterImpl(this);
		// Intent extras: the goods item as JSON, the minimum order as a string, the holiday flag
		// and the merchant address as JSON; missing JSON extras leave the values null.
		String goodInfoString = getIntent().getStringExtra("intent_good_info");
		GoodsInfo goodsInfo = null;
		if(goodInfoString != null){
			goodsInfo = new Gson()
					.fromJson(goodInfoString, GoodsInfo.class);
		}
		minOrder = getIntent().getStringExtra("intent_merchant_min_order");
		boolean isHoliday = getIntent().getBooleanExtra("intent_merchant_min_holiday", false);
		presenter.setHoliday(isHoliday);
		shopOrderBar.setHoliday(isHoliday);
		String addressStr = getIntent().getStringExtra("intent_merchant_address");
		if(addressStr != null){
			orgAddresses = new Gson().fromJson(addressStr, OrgAddresses.class);
		}
		// initViews must follow reading minOrder and orgAddresses, which it passes to the order
		// bar, and must precede presenter.setData, because view callbacks such as setMerchantId
		// use shopCartView, created in initViews.
		initViews();
		mProgressDialog = new LzProgressDialog(this);
		mProgressDialog.setCancelable(true);
		if(goodsInfo != null){
			presenter.setData(goodsInfo);
		}
	}

	private void initViews(){
		// The image is made square at screen width, and the info block is pushed down by the same
		// width so it starts below the image.
		ViewUtils.setHeightPixel(ivFoodShow, DisplayUtil.getScreenWidth());
		ViewUtils.setMarginTopPixel(
				findViewById(R.id.rl_good_info), DisplayUtil.getScreenWidth());
		tvPrePrice.getPaint().setFlags(tvPrePrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		tvPrePriceTop.getPaint().setFlags(tvPrePriceTop.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		svRoot.setScrollChangedListener(this);
		svRoot.scrollTo(0,0);
		shopOrderBar.setRootView(rlRootView);
		shopOrderBar.setMinOrderPrice(minOrder);
		shopOrderBar.setProcessEventListener(this);
		shopOrderBar.setOrgAddresses(orgAddresses);
		shopCartView = new ShopCartView(this,clRoot);
		shopCartView.setCartCallBack(this);
		// Keeps the scroll content at least one screen height plus the image height minus 80dp, so
		// the page can scroll past the image; e.g. 1920 + 1080 - 240 = 2760 px at density 3.
		rlInfoRoot.setMinimumHeight(
				(int) (DisplayUtil.getScreenHeight()+DisplayUtil.getScreenWidth()-30*DisplayUtil.getDesity()-50*DisplayUtil.getDesity()));
	}

	@OnClick({R.id.shop_detail_list_item_reduce_btn,R.id.shop_detail_list_item_add_btn,
			R.id.iv_back,R.id.iv_reduce,R.id.iv_add})
	public void onClick(View view){
		// The inline and top-bar buttons share the same presenter actions.
		switch (view.getId()){
			case R.id.shop_detail_list_item_reduce_btn:
				presenter.reduceGood();
				break;
			case R.id.shop_detail_list_item_add_btn:
				presenter.addGood();
				break;
			case R.id.iv_back:
				onBackPressed();
				break;
			case R.id.iv_reduce:
				presenter.reduceGood();
				break;
			case R.id.iv_add:
				presenter.addGood();
				break;
		}
	}

	@Override
	public void onScrollChanged(int y) {
		// Parallax: while the image is still in view it moves down half the scroll distance.
		if(y < DisplayUtil.getScreenWidth()){
			ViewUtils.setMarginTopPixel(ivFoodShow,y/2);
			ivFoodShow.requestLayout();
		}
		// The title bar threshold is 72dp above the image bottom, e.g. 1080 - 72*3 = 864 px on a
		// 1080 px wide screen at density 3.
		int criticalTop = (int) (DisplayUtil.getScreenWidth()-72*DisplayUtil.getDesity());

		if(y >= criticalTop){
			showTitleBar(y-criticalTop);
		}else{
			hideTitleBar();
		}

		// The compact price bar shows once the scroll passes the inline price bar's top, measured
		// from the title threshold.
		int cartTop = criticalTop + rlPriceBar.getTop();

		if(y >= cartTop){
			showCartBar();
		}else{
			hideCartBar();
		}
	}

	@Override
	public void setMerchantId(String id){
		shopOrderBar.setMerchantId(id);
		shopCartView.setMerchantId(id);
	}

	private void showCartBar(){
		rlAddCart.setVisibility(View.VISIBLE);
	}

	private void hideCartBar(){
		rlAddCart.setVisibility(View.GONE);
	}

	private void showTitleBar(int y){
		rlTitle.setBackgroundColor(0xff0cc86d);
		tvTitle.setVisibility(View.VISIBLE);

		// The title slides with scroll past the threshold, lagging 20dp and capped at 15dp; at
		// density 3, y = 90 gives 30 px, and y = 200 gives 140, capped to 45.
		int marginBottom = (int) (y-20*DisplayUtil.getDesity());
		int criticalBottom = (int) (15*DisplayUtil.getDesity());
		if(marginBottom >= criticalBottom){
			marginBottom = criticalBottom;
		}
		ViewUtils.setMarginBottomPixel(tvTitle,marginBottom);
		tvTitle.requestLayout();
	}

	private void hideTitleBar(){
		rlTitle.setBackgroundColor(Color.TRANSPARENT);
		tvTitle.setVisibility(View.GONE);
	}

	@Override
	public void onConfirmPre() {
		mProgressDialog.show();
	}

	@Override
	public void onConfirmFinish() {
		mProgressDialog.dismiss();
	}

	@Override
	public void onPopCart() {
		shopCartView.changeBehaviorState();
	}

	@Override
	public void popCartUpdate() {
		presenter.updateCart();
	}

	/**
	 * Performs the real back navigation; it calls super directly because onBackPressed here hands
	 * the press to the cart view instead.
	 */
	@Override
	public void processbackPress() {
		super.onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// The cart view gets the back press first; the plain back action runs only before the cart
		// view exists.
		if(shopCartView != null){
			shopCartView.onBackPress();
		}else{
			super.onBackPressed();
		}
	}

	@Override
	public void setTitleText(String title) {
		tvTitle.setText(title);
		tvGoodName.setText(title);
	}

	@Override
	public void setMonthSales(String monthSales) {
		tvMonthSales.setText(getString(R.string.good_month_sales)+" "+monthSales);
	}

	@Override
	public void setScore(String score) {
		tvScore.setText(getString(R.string.shopdetail_rating)+" "+score);
	}

	@Override
	public void setCurPrice(String price) {
		tvPrice.setText(price);
		tvPriceTop.setText(price);
	}

	@Override
	public void setPrePrice(String price) {
		tvPrePrice.setText(price);
		tvPrePriceTop.setText(price);
	}

	@Override
	public void setInstruction(String instruction) {
		tvInstruction.setText(instruction);
	}

	@Override
	public void setGoodNum(int num) {
		tvGoodNum.setText(num+"");
		tvGoodNumTop.setText(num+"");
	}

	@Override
	public void updateCart(boolean isAdd) {
		shopOrderBar.updateAmount();
		if(isAdd){
			// The add animation starts from whichever add button is on screen: the top bar's when
			// it is shown, else the inline one.
			if(rlAddCart.getVisibility() == View.VISIBLE){
				shopOrderBar.addGoodAnimate(ivAddTop);
			}else {
				shopOrderBar.addGoodAnimate(ivAdd);
			}
		}
		shopOrderBar.updateItemNum();
	}

	@Override
	public void setBigImg(String imgUrl){
		// The same placeholder covers loading, an empty URL and a failed load; a zero corner
		// radius keeps the image square-cornered.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.shop_no)
				.showImageForEmptyUri(R.drawable.shop_no)
				.showImageOnFail(R.drawable.shop_no)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(0))
				.build();
		ImageLoaderUtil.getInstance().displayImage(imgUrl,ivFoodShow,options);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result from a launched screen also closes this one.
		if(resultCode == Activity.RESULT_OK){
			finish();
		}
	}
}
