/*
 * Presents one goods item on a detail screen and keeps its cart count in step with the shared
 * ShoppingCartCache singleton. setData fills the view and must run first, because it stores the
 * goods and merchant key that updateCart, addGood and reduceGood read. Each cart change is made in
 * the cache first, and then the count is read back from the cache and pushed to the view.
 */
package com.velberex.namexpress.food;

import android.app.Activity;
import android.text.TextUtils;

import com.velberex.namexpress.ExpressApplication;
import com.velberex.namexpress.R;
import com.velberex.namexpress.bean.GoodsInfo;
import com.velberex.namexpress.utils.ShoppingCartCache;
import com.velberex.namexpress.utils.StringUtil;
import com.velberex.namexpress.utils.ToastUtil;

public class FoodDetailPresenterImpl implements FoodDetailPresenter{

	FoodDetailView detailView = null;
	private GoodsInfo goodsInfo;
	private String merchantId = null;
	private boolean isHoliday = false;
	/**
	 * The view is also cast to Activity to get strings and show toasts, so it must be an Activity
	 * that implements FoodDetailView, or those casts throw ClassCastException.
	 */
	public FoodDetailPresenterImpl(FoodDetailView view) {
		detailView = view;
	}

	@Override
	public void setData(GoodsInfo goodsInfo) {
		this.goodsInfo = goodsInfo;
		// Concatenating with an empty string turns the merchant id into the text key under which
		// this class reads and changes the cart cache.
		merchantId = (goodsInfo.getMerchantId() + "");
		detailView.setMerchantId(merchantId);
		detailView.setTitleText(goodsInfo.getGoodsName());
		// A null or empty detail falls back to the detail_empty string resource.
		if(!TextUtils.isEmpty(goodsInfo.getGoodsDetail())) {
			detailView.setInstruction(goodsInfo.getGoodsDetail());
		}else {
			detailView.setInstruction(((Activity)detailView).getString(R.string.detail_empty));
		}
		detailView.setBigImg(goodsInfo.getGoodsLogo());
		detailView.setCurPrice(goodsInfo.getGoodsDiscountPrice());
		detailView.setPrePrice(goodsInfo.getGoodsPrice());
		detailView.setMonthSales(goodsInfo.getGoodsSales() + "");
		detailView.setScore(StringUtil
				.parseValueWithBits(goodsInfo.getGoodsRate(), 1));

		// The count starts from whatever the cache already holds for this merchant and goods, so
		// reopening the screen shows earlier additions.
		int goodNum = ShoppingCartCache.getInstance().getGoodNum(merchantId,goodsInfo);
		detailView.setGoodNum(goodNum);
	}

	@Override
	public void setHoliday(boolean holiday) {
		isHoliday = holiday;
	}
	
	@Override
	public String getMerchantId() {
		return null;
	}
	
	@Override
	public void updateCart() {
		int num =ShoppingCartCache.getInstance().getGoodNum(merchantId,goodsInfo);
		detailView.setGoodNum(num);
		detailView.updateCart(false);
	}

	@Override
	public void addGood() {
		int num =ShoppingCartCache.getInstance().getGoodNum(merchantId,goodsInfo);
		// A rest day, set through setHoliday or flagged platform-wide, blocks adding before stock
		// is even checked.
		if(isHoliday || ExpressApplication.isPlatformRest){
			ToastUtil.showToast(((Activity)detailView),((Activity)detailView).getResources().getString(R.string.order_holiday_break));
		}else{
			// Stock caps the cart count. With 3 in stock and 3 already in the cart, the stock
			// toast shows. With 2 in the cart, one more is added, which brings it to 3.
			if(goodsInfo.getGoodsStoreCnt() <= ShoppingCartCache.getInstance().getGoodNum(merchantId, goodsInfo)){
				ToastUtil.showToast(((Activity)detailView), ((Activity)detailView).getResources().getString(R.string.shopdetail_stock));
			} else {
				ShoppingCartCache.getInstance().addGood(merchantId, goodsInfo);
				num =ShoppingCartCache.getInstance().getGoodNum(merchantId,goodsInfo);
				detailView.setGoodNum(num);
				detailView.updateCart(true);
			}
		}
	}

	@Override
	public void reduceGood() {
		int num =ShoppingCartCache.getInstance().getGoodNum(merchantId,goodsInfo);
		// Nothing happens at zero, so this method never takes the count below 0.
		if(num>0){
			ShoppingCartCache.getInstance().reduceGood(merchantId, goodsInfo);
			detailView.updateCart(false);
			num =ShoppingCartCache.getInstance().getGoodNum(merchantId,goodsInfo);
			detailView.setGoodNum(num);
		}
	}

}
