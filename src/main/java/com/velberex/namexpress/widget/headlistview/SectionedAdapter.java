/*
 * Feeds a sectioned goods list in which each GoodsListInfo is one section: its header shows the
 * category name and its rows are its GoodsInfo entries. Each row shows name, sales, prices,
 * summary, rating and a thumbnail. The row's add and reduce buttons change the ShoppingCartCache
 * count for this merchant. A count change updates the row's count text, tells the total-price
 * listener and refreshes the list. The cart-add listener is told about every add that passes the
 * checks and about every reduce click.
 */
package com.velberex.namexpress.widget.headlistview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.velberex.namexpress.ExpressApplication;
import com.velberex.namexpress.R;
import com.velberex.namexpress.bean.GoodsInfo;
import com.velberex.namexpress.bean.GoodsListInfo;
import com.velberex.namexpress.gallery.GalleyShowActivity;
import com.velberex.namexpress.utils.ImageLoaderUtil;
import com.velberex.namexpress.utils.ShoppingCartCache;
import com.velberex.namexpress.utils.StringUtil;
import com.velberex.namexpress.utils.ToastUtil;
import com.velberex.namexpress.utils.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 右侧的ListView Adapter的具体实现
 * 
 */
public class SectionedAdapter extends SectionedBaseAdapter {
	/**
	 * Assigned, not copied, so the caller's changes to this list show after the next refresh.
	 */
	private List<GoodsListInfo> mData;
	private Context mContext;
	private OnCartAddListener mOnCartAddListener;
	private OnTotalPriceChangeListener mOnTotalPriceChangeListener;
	private DisplayImageOptions options;// DisplayImageOptions是用于设置图片显示的类
	private Map<String, String> mMap = new HashMap<String, String>();
	/**
	 * The value "1" marks the shop as on break, which blocks add clicks.
	 */
	private String mSalesholiday;
	
	/**
	 * Every ShoppingCartCache call is keyed by this id, so cart counts are kept per merchant.
	 */
	private String merchantId = null;

	@Override
	public Object getItem(int section, int position) {
		return mData.get(section).getGoodsInfo().get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		// Only the position inside the section, so the same id appears in different sections.
		return position;
	}

	public SectionedAdapter(Context context, List<GoodsListInfo> mData,
			String salesholiday,String shopmid) {
		super();
		this.mData = mData;
		this.mContext = context;
		this.mSalesholiday = salesholiday;
		this.merchantId = shopmid;
		// The stub, empty-URI and failure cases all show the same placeholder; images are cached
		// in memory and on disk and drawn with rounded corners of radius 15.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.shop_no)
				.showImageForEmptyUri(R.drawable.shop_no)
				.showImageOnFail(R.drawable.shop_no).cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(15)).build();
	}

	@Override
	public int getSectionCount() {
		return mData.size();
	}

	@Override
	public int getCountForSection(int section) {
		return mData.get(section).getGoodsInfo().size();
	}

	@Override
	public View getItemView(int section, final int position,
			View convertView, ViewGroup parent) {

		// A new view is inflated only when there is no recycled one; the lookups below then read
		// the children of whichever view is used.
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflator.inflate(R.layout.shop_detail_list_item, null);
		}
		// 商品名称
		TextView item_name = ViewHolder.get(convertView,
				R.id.shop_detail_list_item_name);
		// 月销量
		TextView item_sales = ViewHolder.get(convertView,
				R.id.shop_detail_list_item_sales);
		// 好评数
		TextView item_commentcnt = ViewHolder.get(convertView,
				R.id.shop_detail_list_item_commentcnt);
		// 折扣价
		TextView item_price = ViewHolder.get(convertView,
				R.id.cart_item_price);
		// 原价
		TextView item_orgprice = ViewHolder.get(convertView,
				R.id.cart_item_orgprice);
		// 月销量
		TextView tvMonthSales = ViewHolder.get(convertView,
				R.id.tv_month_sales);
		// 参考信息
		TextView tvGoodSummary = ViewHolder.get(convertView,
				R.id.tv_good_summary);
		
		RatingBar item_ratingbar = ViewHolder.get(convertView, R.id.shop_detail_item_ratingbar);

		ImageView shop_detail_list_item_icon = ViewHolder.get(convertView,
				R.id.shop_detail_list_item_icon);
		final GoodsInfo goodsInfo = mData.get(section).getGoodsInfo()
				.get(position);
		item_name.setText(goodsInfo.getGoodsName());
		
		item_sales.setText( mContext.getResources().getString(
				R.string.good_month_sales) +" "+ goodsInfo.getGoodsSales());
		
		item_commentcnt.setText(goodsInfo.getGoodsCommentCnt() + "");

		item_price
				.setText(goodsInfo.getGoodsDiscountPrice() + "");
		
		// The original price is shown struck through only when it differs from the discount price,
		// e.g. a discount of "8" and a price of "10" show "10" struck; equal prices leave that
		// text empty.
		if(!goodsInfo.getGoodsDiscountPrice().equals(goodsInfo.getGoodsPrice())){
			item_orgprice.getPaint().setFlags(item_orgprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			item_orgprice.setText(goodsInfo.getGoodsPrice() + "");
		}else{
			item_orgprice.setText("");
		}	
		
		tvMonthSales.setText(mContext.getResources().getString(
				R.string.good_month_sales) +" "+ goodsInfo.getGoodsSales());
		
		// A null or empty summary is hidden so the row takes no space for it.
		if(!TextUtils.isEmpty(goodsInfo.getGoodsSummary())){
			tvGoodSummary.setText(goodsInfo.getGoodsSummary());
			tvGoodSummary.setVisibility(View.VISIBLE);
		}else
		{
			tvGoodSummary.setVisibility(View.GONE);
		}
		
				
		item_ratingbar.setRating(goodsInfo.getGoodsRate());
		

		ImageView tv_add = ViewHolder.get(convertView,
				R.id.shop_detail_list_item_add_btn);
		final TextView btn_num = ViewHolder.get(convertView,
				R.id.shop_detail_list_item_num_btn);

		ImageView tv_reduce = ViewHolder.get(convertView,
				R.id.shop_detail_list_item_reduce_btn);

		ImageLoaderUtil.getInstance().displayImage(
				StringUtil.replaceString(goodsInfo.getGoodsLogoMin()),
				shop_detail_list_item_icon, options);

		// Listeners are set again on each bind so they use this row's goodsInfo and btn_num, not
		// those of the item a recycled view last showed.
		shop_detail_list_item_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The gallery opens only for a non-empty logo URL and gets a one-item list that
				// starts at index 0.
				if(!"".equals(StringUtil.replaceString(goodsInfo.getGoodsLogo()))){
					// imageList is one field shared by all rows, so it is cleared first to hold
					// only this image.
					imageList.clear();
					imageList.add(StringUtil.replaceString(goodsInfo.getGoodsLogo()));
					Intent intent = new Intent(mContext, GalleyShowActivity.class);
    				Bundle bundle = new Bundle();
    				bundle.putStringArrayList("ImageList", imageList);
    				bundle.putInt("StartIndex", 0);
    				intent.putExtras(bundle);
    				mContext.startActivity(intent);
				}
			}
		});

		// The count comes from the cart cache, not the row data, so it stays correct when the row
		// is bound again.
		btn_num.setText(ShoppingCartCache.getInstance().getGoodNum(merchantId, goodsInfo) + "");
		tv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Either the shop's break flag or the app-wide rest flag refuses the add before
				// stock is checked.
				if ("1".equals(mSalesholiday) || ExpressApplication.isPlatformRest) {
					ToastUtil
							.showToast(
									mContext,
									mContext.getResources().getString(
											R.string.order_holiday_break));
				} else {
					// The add is refused when stock is at or below the cart count: with stock 3
					// and 3 in the cart the stock toast shows, while with 2 in the cart a third is
					// added.
					if (goodsInfo.getGoodsStoreCnt() <= ShoppingCartCache.getInstance().getGoodNum(merchantId, goodsInfo)) {
						ToastUtil
								.showToast(
										mContext,
										mContext.getResources().getString(
												R.string.shopdetail_stock));
					} else {
						setNum(btn_num, goodsInfo, true);
						if (mOnCartAddListener != null) {
							mOnCartAddListener.onCartAdded(v, true);
						}
					}
				}
			}
		});

		tv_reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reduce has no break or stock check; the cart-add listener is called with false
				// even when setNum changes nothing.
				setNum(btn_num, goodsInfo, false);
				if (mOnCartAddListener != null) {
					mOnCartAddListener.onCartAdded(v, false);
				}

			}
		});
		return convertView;
	}
	private ArrayList<String> imageList = new ArrayList<String>();
	// isadd true表示加 否则表示减
	private void setNum(TextView btn_num, GoodsInfo goodsInfo, boolean isadd) {
		// The count is read back from the cache after the change so the label shows what the cache
		// stores, and notifyDataSetChanged then binds the visible rows again.
		if (isadd) {
			ShoppingCartCache.getInstance().addGood(merchantId, goodsInfo);
		} else {
			// At a count of 0 the method returns early, so the count never goes below zero and
			// there is no label update, price callback or refresh.
			if ( ShoppingCartCache.getInstance().getGoodNum(merchantId, goodsInfo) < 1)
				return;
			ShoppingCartCache.getInstance().reduceGood(merchantId, goodsInfo);
		}
		int num = ShoppingCartCache.getInstance().getGoodNum(merchantId, goodsInfo);
		btn_num.setText(num + "");

		if (mOnTotalPriceChangeListener != null)
			updapteTotalPrice(isadd);
		
		notifyDataSetChanged();
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflator.inflate(R.layout.header_item, null);
		}
		TextView mTypeTv = (TextView) ViewHolder.get(convertView,
				R.id.shop_detail__right_item_type);
		mTypeTv.setText(mData.get(section).getCateName());
		convertView.setClickable(false);
		return convertView;
	}

	/**
	 * v is the add or reduce button that was clicked, and isadd is true for add.
	 */
	public interface OnCartAddListener {
		public void onCartAdded(View v, boolean isadd);
	}

	public OnCartAddListener getOnCartAddListener() {
		return mOnCartAddListener;
	}

	public void setOnCartAddListener(OnCartAddListener mOnCartAddListener) {
		this.mOnCartAddListener = mOnCartAddListener;
	}

	public OnTotalPriceChangeListener getmOnTotalPriceChangeListener() {
		return mOnTotalPriceChangeListener;
	}

	public void setOnTotalPriceChangeListener(
			OnTotalPriceChangeListener mOnTotalPriceChangeListener) {
		this.mOnTotalPriceChangeListener = mOnTotalPriceChangeListener;
	}

	/**
	 * Called from setNum only after the cart count has changed, with isadd giving the direction.
	 */
	public interface OnTotalPriceChangeListener {
		public void onTotalPriceChange(boolean isadd);
	}

	/**
	 * Public, so callers can also fire the price callback without any cart change.
	 */
	public void updapteTotalPrice(boolean isadd) {
		if (mOnTotalPriceChangeListener != null) {
			mOnTotalPriceChangeListener.onTotalPriceChange(isadd);
		}
	}
}
