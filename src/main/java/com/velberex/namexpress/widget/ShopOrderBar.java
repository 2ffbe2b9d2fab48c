/*
 * Custom bottom bar for a merchant's shop screen: it shows the cart item count, the cart total,
 * and a settlement button whose text and enabled state follow a minimum order price. All cart
 * figures come from ShoppingCartCache keyed by merchantId, so setMerchantId and setMinOrderPrice
 * decide what the bar shows. Holiday mode swaps the cart and total area for a holiday notice.
 * Tapping settlement builds an order from the cached goods, posts an ORDERCHECK request through
 * VolleyUtil, and on code "0" opens CheckOrderActivity, with ProcessEventListener told before and
 * after the request. addGoodAnimate flies a copy of a product image along a curve to the cart icon
 * inside the view given to setRootView.
 */
package com.velberex.namexpress.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.velberex.namexpress.Config;
import com.velberex.namexpress.R;
import com.velberex.namexpress.bean.DetailListInfo;
import com.velberex.namexpress.bean.GoodsInfo;
import com.velberex.namexpress.bean.OrderListInfo;
import com.velberex.namexpress.bean.OrgAddresses;
import com.velberex.namexpress.cart.CheckOrderActivity;
import com.velberex.namexpress.interfaces.OnVolleyListener;
import com.velberex.namexpress.utils.DialogUtil;
import com.velberex.namexpress.utils.ParamKey;
import com.velberex.namexpress.utils.ParamUtil;
import com.velberex.namexpress.utils.PreferencesUtil;
import com.velberex.namexpress.utils.ShoppingCartCache;
import com.velberex.namexpress.utils.StringUtil;
import com.velberex.namexpress.utils.ToastUtil;
import com.velberex.namexpress.utils.VolleyUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopOrderBar extends RelativeLayout implements View.OnClickListener {
	private Context mContext = null;
	private LayoutInflater inflater;
	private TextView tvAmount = null;
	private TextView tvHoliday = null;
	private Button btnSettlement = null;
	private RelativeLayout rlBottom;
	private ImageView ivCart = null;
	private TextView tvItemNum = null;
	/**
	 * Stays 0 until setMinOrderPrice; with 0, any positive total enables the button.
	 */
	private double minOrderPrice = 0;
	/**
	 * Copy of the cart total, written only by updateAmount and read by updateSettlementBtnState.
	 */
	private double mTotalPrice;
	private String merchantId = null;
	private OrgAddresses orgAddresses;
	private RelativeLayout mRootView = null;
	private Animation mAnimation = null;
	/**
	 * Reused buffer that receives each point from PathMeasure.getPosTan during the fly animation.
	 */
	private float mCurrentPosition[] = new float[2];
	private ProcessEventListener listener;
	/**
	 * onConfirmPre runs before the order request, onConfirmFinish after it succeeds or fails, and
	 * onPopCart when the cart icon is tapped with items in the cart.
	 */
	public interface ProcessEventListener{
		void onConfirmFinish();
		void onConfirmPre();
		void onPopCart();
	}
	
	public void setProcessEventListener(ProcessEventListener listener) {
		this.listener = listener;
	}
	
	public OrgAddresses getOrgAddresses() {
		return orgAddresses;
	}

	public void setOrgAddresses(OrgAddresses orgAddresses) {
		this.orgAddresses = orgAddresses;
	}

	/**
	 * All three displays are refreshed, because every cart figure is looked up by merchant id.
	 */
	public void setMerchantId(String id) {
		merchantId = id;
		updateItemNum();
		updateAmount();
		updateSettlementBtnState();
	}
	
	public void setHoliday(boolean isHoliday) {
		mIsHoliday = isHoliday;
		refreshHolidayStatus();
	}
	
	public boolean isHoliday() {
		return mIsHoliday;
	}
	
	/**
	 * Goes through updateAmount so the button text and state reflect the new minimum right away.
	 */
	public void setMinOrderPrice(String minOrderPrice) {
		this.minOrderPrice = StringUtil.parseDouble(minOrderPrice);
		updateAmount();
	}

	/**
	 * Returns the double's plain string form, for example 20.0 gives "20.0", not a two-decimal
	 * format.
	 */
	public String getMinOrder() {
		String minorder = ""+minOrderPrice;
		return minorder;
	}

	/**
	 * Also read by updateItemNum, so the count badge stays hidden during a holiday even with items
	 * in the cart.
	 */
	private boolean mIsHoliday = false;

	public ShopOrderBar(Context context) {
		super(context);
		initView(context);
	}

	public ShopOrderBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ShopOrderBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * Must be set before addGoodAnimate: the flying copy is added to this layout and all
	 * coordinates are measured relative to it.
	 */
	public void setRootView(RelativeLayout rl) {
		mRootView = rl;
	}

	private void initView(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		// Inflated without a parent and then added with addView, so the whole bar is one child of
		// this RelativeLayout.
		View view = inflater.inflate(R.layout.include_order_bar, null);
		rlBottom = (RelativeLayout)view.findViewById(R.id.bottom);
		tvAmount = (TextView) view.findViewById(R.id.shop_detail_amount);
		tvHoliday = (TextView) view.findViewById(R.id.tv_holiday_bottom);
		btnSettlement = (Button) view.findViewById(R.id.shop_detail_buy_right_now_btn);
		ivCart = (ImageView) view.findViewById(R.id.iv_cart);
		tvItemNum = (TextView) view.findViewById(R.id.tv_cart_item_num);
		// Stays disabled until updateSettlementBtnState finds a positive total that meets the
		// minimum.
		btnSettlement.setEnabled(false);
		btnSettlement.setOnClickListener(this);
		ivCart.setOnClickListener(this);
		addView(view);
	}

	private void refreshHolidayStatus() {
		// Holiday hides the whole ordering area; leaving holiday shows it again and lets
		// updateItemNum decide the badge.
		if (isHoliday()) {
			ivCart.setVisibility(View.GONE);
			tvItemNum.setVisibility(View.GONE);
			rlBottom.setVisibility(View.GONE);
			tvHoliday.setVisibility(View.VISIBLE);
		} else {
			// updateItemNum restores the badge from the count and the holiday flag.
			ivCart.setVisibility(View.VISIBLE);
			rlBottom.setVisibility(View.VISIBLE);
			tvHoliday.setVisibility(View.GONE);
			updateItemNum();
		}
	}

	public void updateAmount() {
		double amount = ShoppingCartCache.getInstance().getTotalPrice(merchantId);
		mTotalPrice = amount;
		tvAmount.setText(getResources().getString(R.string.user_cart_item_total)
				+ " " + StringUtil.parseValueWithBits(amount,2));
		updateSettlementBtnState();
	}

	/**
	 * Three states: an empty cart shows the minimum, a total under the minimum shows the
	 * shortfall, and otherwise the button is enabled. With a minimum of 20.0 and a total of 15.0,
	 * the text uses "5.00" and the button stays disabled.
	 */
	public void updateSettlementBtnState(){
		double deltaPrice = minOrderPrice-mTotalPrice;
		String mBuynowEmptyFormat = getResources().getString(R.string.shop_detail_min_amount);
		String mBuynowFormat = getResources().getString(R.string.shop_detail_less_amount);
		// Checked first, so an empty cart shows the minimum even when minOrderPrice is 0 and
		// deltaPrice is 0.
		if (mTotalPrice <= 0) {
			btnSettlement.setEnabled(false);
			// The minimum goes into the text unformatted, for example "20.0".
			btnSettlement.setText(String.format(mBuynowEmptyFormat,""+minOrderPrice));
		}else if (deltaPrice > 0){
			btnSettlement.setEnabled(false);
			btnSettlement.setText(String.format(mBuynowFormat, StringUtil.parseValueWithBits(deltaPrice, 2)));
		}else {
			btnSettlement.setEnabled(true);
			btnSettlement.setText(getResources().getText(R.string.shop_detail_buy_right_now));
		}
	}

	public void updateItemNum() {
		int num = ShoppingCartCache.getInstance().getGoodsTotalNum(merchantId);
		tvItemNum.setText("" + num);
		tvItemNum.setVisibility(((num>0)&&!isHoliday())? View.VISIBLE:View.GONE);
		// The icon image switches between the full and empty cart drawables at a count of 0.
		ivCart.setBackgroundResource((num > 0) ? R.drawable.icon_cart : R.drawable.icon_cart_empty);
	}

	public void addGoodAnimate(ImageView cloneview) {
		// The copy takes the tapped image's padding, drawable and size, so it looks identical
		// while it moves.
		final ImageView goods = new ImageView(mContext);
		goods.setPadding(cloneview.getPaddingLeft(), cloneview.getPaddingTop(), cloneview.getPaddingRight(),cloneview.getPaddingBottom());
		goods.setImageDrawable(cloneview.getDrawable());
		LayoutParams params = new LayoutParams(cloneview.getWidth(), cloneview.getHeight());
		mRootView.addView(goods, params);
		//Path Animation
		int[] parentLocation = new int[2];
		// All three locations are window coordinates; subtracting mRootView's location turns them
		// into mRootView's own coordinate space.
		mRootView.getLocationInWindow(parentLocation);
		int startLoc[] = new int[2];
		cloneview.getLocationInWindow(startLoc);
		int endLoc[] = new int[2];
		ivCart.getLocationInWindow(endLoc);
		// Starts at the center of the source image and ends a fifth of the way across the cart
		// icon at its top edge; with the parent at x 0 and a 50-wide icon at x 40, toX is 40 + 10
		// = 50.
		float startX = startLoc[0] - parentLocation[0] + cloneview.getWidth() / 2;
		float startY = startLoc[1] - parentLocation[1] + cloneview.getHeight() / 2;
		float toX = endLoc[0]- parentLocation[0] + ivCart.getWidth() / 5;
		float toY = endLoc[1] - parentLocation[1];
		Path path = new Path();
		path.moveTo(startX, startY);
		// The control point sits at the horizontal midpoint and the start height, so the path
		// leaves level and curves down or up to the icon.
		path.quadTo((startX + toX) / 2, startY, toX, toY);
		final PathMeasure mPathMeasure = new PathMeasure(path, false);
		// 属性动画
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
		valueAnimator.setDuration(300);
		valueAnimator.setInterpolator(new LinearInterpolator());
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				mPathMeasure.getPosTan(value, mCurrentPosition, null);
				// The path point becomes the copy's translation, so it places the copy's top-left
				// corner, measured from its layout origin in mRootView.
				goods.setTranslationX(mCurrentPosition[0]);
				goods.setTranslationY(mCurrentPosition[1]);
			}
		});
		valueAnimator.start();
		
		valueAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The copy is removed first, then the cart icon plays anim_cart_add as feedback.
				mRootView.removeView(goods);
				mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_cart_add);
				ivCart.setAnimation(mAnimation);
				mAnimation.start();
				ivCart.requestLayout();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				// A canceled flight removes the copy and stops any pending cart animation.
				mRootView.removeView(goods);
				if(mAnimation!=null)
				{
					mAnimation.cancel();
					mAnimation=null;
				}
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
	}

	private void confirmData() {
		// Builds a single order for this merchant with one detail per cached good, the amount
		// taken from the cache count and unused fields set to empty strings with delivery type 1.
		OrderListInfo orderListInfo = new OrderListInfo();
		orderListInfo.setMerchantId(Integer.parseInt(merchantId));
		List<OrderListInfo> list = new ArrayList<>();
		List<DetailListInfo> detailList = new ArrayList<>();
		List<GoodsInfo> goodsList = ShoppingCartCache.getInstance().getGoodsList(merchantId);
		for (GoodsInfo info : goodsList) {
			DetailListInfo detaillistinfo = new DetailListInfo();
			detaillistinfo.setGoodsId(info.getGoodsId());
			detaillistinfo.setDetailName(info.getGoodsName());
			detaillistinfo.setDetailPrice(info.getGoodsPrice());
			detaillistinfo.setDetailAmount(ShoppingCartCache.getInstance().getGoodNum(merchantId, info));
			detaillistinfo.setDetailAttr("");
			detaillistinfo.setDetailDiscount(info.getGoodsDiscountPrice());
			detaillistinfo.setDetailRemark("");
			detailList.add(detaillistinfo);
		}
		orderListInfo.setPickupTime("");
		orderListInfo.setReceiverTime("");
		orderListInfo.setDeliverDistance("");
		orderListInfo.setRemark("");
		orderListInfo.setDeliveryType(1);
		orderListInfo.setDeliverCost("");
		orderListInfo.setDiscountAmount("");
		orderListInfo.setCollectionPayment("");
		
		// Checks run after the list is built: an empty cart shows the select-goods toast, a total
		// under the minimum shows the delivery-amount toast, and nothing is sent in either case.
		if(detailList.size()<1) {
			ToastUtil.showToast(mContext, getResources().getString(R.string.goods_select));
		} else if(ShoppingCartCache.getInstance().getTotalPrice(merchantId)<minOrderPrice){
			ToastUtil.showToast(mContext, getResources().getString(R.string.shop_detail_deliveramount));
		} else {
			orderListInfo.setDetailList(detailList);
			list.add(orderListInfo);
			int user_id = PreferencesUtil.getInstance().getUserId();
			if (listener != null) {
				// onConfirmPre precedes the request, and both the success and failure callbacks
				// call onConfirmFinish, so the host always gets a matching pair.
				listener.onConfirmPre();
			}
			ParamUtil paramUtil = new ParamUtil();
			VolleyUtil volleyUtil = new VolleyUtil();
			paramUtil.setDatas(ParamKey.loginId, "" + user_id);
			paramUtil.setDatas(ParamKey.orderType, "1");
			// The one-order list is serialized with fastjson as a JSON array.
			paramUtil.setDatas(ParamKey.orderList, JSON.toJSONString(list));
			volleyUtil.post(mContext, Config.SERVER_RIA_URL + "/appServiceInf",
					paramUtil.getParam("ORDERCHECK"), new OnVolleyListener() {
						@Override
						public void onSuccess(String result) {
							if (listener != null) {
								listener.onConfirmFinish();
							}
							try {
								JSONObject jsonObject = new JSONObject(result);
								String code = jsonObject.getString("code");
								// Any code other than "0" shows the server's msg in a dialog; on
								// "0" the whole response string and orgAddresses are passed to
								// CheckOrderActivity.
								if (!"0".equals(code)) {
									String msg = jsonObject.getString("msg");
									DialogUtil.showdialog(mContext, msg, getResources().getString(R.string.dialog_sure));
								} else {
									// mContext must be an Activity here, because it is cast to
									// start CheckOrderActivity for a result with request code 1.
									Intent intent = new Intent(mContext, CheckOrderActivity.class); 
									Bundle bundle=new Bundle();
									bundle.putString("OrderListInfo", result);
									bundle.putSerializable("orgAddresses", orgAddresses);
									intent.putExtras(bundle);
									((Activity) mContext).startActivityForResult(intent, 1);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFailed(VolleyError error) {
							if (listener != null) {
								listener.onConfirmFinish();
							}
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_detail_buy_right_now_btn:
			confirmData();
			break;
		case R.id.iv_cart:
			// The host is asked to pop the cart only when this merchant's cart holds at least one
			// item.
			int num = ShoppingCartCache.getInstance().getGoodsTotalNum(merchantId);
			if (num > 0 && listener != null) {
				listener.onPopCart();
			}
			break;
		default:
			break;
		}
	}
}
