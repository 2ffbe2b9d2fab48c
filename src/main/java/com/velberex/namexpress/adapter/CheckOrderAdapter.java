/*
 * Binds an order confirmation list in which each row shows one merchant order's delivery cost,
 * discounts, total and distance, a remark box and a nested list of its goods. Text typed into the
 * remark box is written back to the order by a watcher, so edited remarks live on the
 * OrderListInfo objects the caller passed in. Each row's watcher is kept in the EditText's tag, so
 * the next bind of that recycled row can remove it.
 */
package com.velberex.namexpress.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.velberex.namexpress.R;
import com.velberex.namexpress.bean.DetailListInfo;
import com.velberex.namexpress.bean.OrderListInfo;
import com.velberex.namexpress.utils.Holder;
import com.velberex.namexpress.utils.ImageLoaderUtil;
import com.velberex.namexpress.utils.ListViewUtil;
import com.velberex.namexpress.utils.StringUtil;

import java.util.List;

public class CheckOrderAdapter extends CommonAdapter<OrderListInfo> {

	private Context context;
	/**
	 * Holds only the remark box of the row bound most recently.
	 */
	private EditText mEditTextRemark;

	public CheckOrderAdapter(Context context, List<OrderListInfo> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.context = context;
		
	}

	@Override
	public void convert(Holder helper, final OrderListInfo item) {
		ListView lv_input_order = (ListView) helper
				.getView(R.id.lv_input_order);
		helper.setText(R.id.tv_input_shop, item.getMerchantName());
		helper.setText(R.id.check_order_delivercost, item.getDeliverCost());
		helper.setText(R.id.check_order_detailamount,
				item.getMerchantDiscount());
		// An empty promotion name shows nothing instead of empty brackets; a name X shows as
		// "(X)".
		if(!"".equals(item.getMerchantInfo().getPromotionName())){
			helper.setText(R.id.check_order_discountname, "("+item.getMerchantInfo().getPromotionName()+")");
		}else{
			helper.setText(R.id.check_order_discountname, "");
		}
		helper.setText(R.id.check_order_detailtotal, item.getOrderSumAmount());
		// The distance follows the same rule: an empty value shows nothing.
		if(!"".equals(item.getDeliverDistance())){
			helper.setText(R.id.check_order_run_distance,
					"(" + item.getDeliverDistance() + ")");
		}else{
			helper.setText(R.id.check_order_run_distance, "");
		}
		
		helper.setText(R.id.check_order_feediscount, item.getDiscountAmount());
		helper.setText(R.id.check_order_coupon, item.getCouponAmount());
		mEditTextRemark = (EditText) helper.getView(R.id.et_input_remark);
		// A recycled row drops the watcher of the order it showed before and shows this order's remark.
		mEditTextRemark.removeTextChangedListener((TextWatcher) mEditTextRemark.getTag());
		// The old watcher is removed before setText, so filling in this order's remark does not
		// overwrite the previous order's remark. The new watcher is added afterwards, so setText
		// does not trigger it.
		mEditTextRemark.setText(item.getRemark());
		TextWatcher watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.e("CheckOrderAdapter", "afterTextChanged/" + s.toString());
				// Stores every edit on the order bound to this row, so setText shows the remark
				// again when the row is rebound.
				item.setRemark(s.toString());

			}
		};
		mEditTextRemark.setTag(watcher);
		mEditTextRemark.addTextChangedListener(watcher);
		// Nested goods list: each row shows the item's discount value as its price and the amount
		// in the form "x3".
		CommonAdapter<DetailListInfo> adapter = new CommonAdapter<DetailListInfo>(
				mContext, item.getDetailList(),
				R.layout.shop_order_common_list_item) {

			@Override
			public void convert(Holder helper, DetailListInfo item) {
				helper.setText(R.id.tv_input_merchantName, item.getDetailName());
				helper.setText(R.id.shop_order_item_price,
						item.getDetailDiscount() + "");
				helper.setText(R.id.shop_order_item_num,
						"x" + item.getDetailAmount());
				ImageView shop_order_item_icon = (ImageView) helper
						.getView(R.id.shop_order_item_icon);
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showStubImage(R.drawable.shop_no)
						.showImageForEmptyUri(R.drawable.shop_no)
						.showImageOnFail(R.drawable.shop_no).cacheInMemory(true)
						.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(0))
						.build();
				ImageLoaderUtil.getInstance().displayImage(
						StringUtil.replaceString(item.getDetailPicMin()),
						shop_order_item_icon, options);

			}
		};
		lv_input_order.setAdapter(adapter);
		// Sizes the nested list to its children so all goods of the order fit in the row.
		ListViewUtil.setListViewHeightBasedOnChildren(lv_input_order);

	}

}
