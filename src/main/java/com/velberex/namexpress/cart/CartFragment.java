/*
 * Shows the cart saved on the device in a list and keeps the select-all box, the total label and
 * the empty-state image in step with the adapter's total-price callback. The cart is read from
 * file again in onResume and onActivityResult, so it refreshes when the user comes back from
 * checkout. Settlement collects only the goods the user has ticked and posts them as an ORDERCHECK
 * request. On success it opens CheckOrderActivity with the raw response and the first order's
 * pickup coordinates, and it strips the ticked goods from the adapter's orders. ischeakall is
 * written by both the checkbox click and the adapter callback.
 */
package com.velberex.namexpress.cart;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.velberex.namexpress.Config;
import com.velberex.namexpress.R;
import com.velberex.namexpress.adapter.CartAdapter;
import com.velberex.namexpress.bean.DetailListInfo;
import com.velberex.namexpress.bean.OrderListInfo;
import com.velberex.namexpress.bean.OrgAddresses;
import com.velberex.namexpress.cartfile.CartListInfo;
import com.velberex.namexpress.cartfile.FileService;
import com.velberex.namexpress.interfaces.OnVolleyListener;
import com.velberex.namexpress.utils.F;
import com.velberex.namexpress.utils.ParamKey;
import com.velberex.namexpress.utils.ParamUtil;
import com.velberex.namexpress.utils.PreferencesUtil;
import com.velberex.namexpress.utils.StringUtil;
import com.velberex.namexpress.utils.ToastUtil;
import com.velberex.namexpress.utils.VolleyUtil;
import com.velberex.namexpress.widget.dialog.LzProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CartFragment extends Fragment implements View.OnClickListener {

	private CartAdapter mCartAdapter;
	private ListView mListView;
	/**
	 * Starts empty so the adapter has a list before the file is read; reloadCartItems replaces it
	 * with the stored order list and passes that same list to the adapter.
	 */
	List<OrderListInfo> mData = new ArrayList<OrderListInfo>();
	private CheckBox mCheckAll;
	private TextView mCart_total_tv;
	private Button mSettlementBtn;
	private ImageView mImageView1;
	/**
	 * Select-all state; the click handler flips it and the price callback recomputes it from the
	 * checked count.
	 */
	boolean ischeakall;
	private RelativeLayout mCcart_Bottom_Bar;
	private LzProgressDialog mProgressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// With a null root the view is inflated unattached, and the container is not used to
		// resolve the layout root's parameters.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_cart, null);
		init(view);
		return view;
	}

	private void init(View view) {

		TextView mTitleTv = (TextView) F.get(view, R.id.tv_title);
		ImageView mImageView = (ImageView) F.get(view, R.id.img_left);
		mImageView.setVisibility(View.GONE);
		mTitleTv.setText(getResources().getString(R.string.cart));
		mTitleTv.setTextColor(getResources().getColor(R.color.title_black));
		mListView = (ListView) F.get(view, R.id.cart_list);
		mCheckAll = (CheckBox) F.get(view, R.id.cart_bottom_checkbox);
		mCart_total_tv = (TextView) F.get(view, R.id.cart_total_tv);
		mImageView1 = (ImageView) F.get(view, R.id.imageView1);

		// Shows a zero total until the adapter first reports a price.
		mCart_total_tv.setText(getResources().getString(R.string.user_cart_item_total) + "0.00");
		// 找到listview控件
		mListView = (ListView) F.get(view, R.id.cart_list);
		mSettlementBtn = (Button) F.get(view, R.id.user_cart_item_settlement_btn);
		mCcart_Bottom_Bar = (RelativeLayout) F.get(view, R.id.cart_bottom_bar);
		mCartAdapter = new CartAdapter(getActivity(), mData, R.layout.cart_list_item);
		mListView.setAdapter(mCartAdapter);
		mSettlementBtn.setOnClickListener(this);
		mProgressDialog = new LzProgressDialog(getActivity());
		// The user can dismiss the dialog while the request is still in flight, which is why
		// onSuccess checks whether the fragment still has an activity.
		mProgressDialog.setCancelable(true);

		mCheckAll.setOnClickListener(this);

		mCartAdapter.setOnTotalPriceChangeListener(new CartAdapter.OnTotalPriceChangeListener() {

			@Override
			public void onTotalPriceChange(double totalPrice,int checkGoodCount,boolean isEmpty) {

				Log.e("CartFragment", "fffffffffff" + totalPrice + "checkGoodCount/" + checkGoodCount);

				if (!isEmpty) {
					mCcart_Bottom_Bar.setVisibility(View.VISIBLE);
					mImageView1.setVisibility(View.GONE);
				} else {
					mCcart_Bottom_Bar.setVisibility(View.GONE);
					mImageView1.setVisibility(View.VISIBLE);
				}
				// Equal counts check the box, zero included: 3 of 3 ticked gives true, 2 of 3
				// gives false.
				if (checkGoodCount == mCartAdapter.getGoodCount()) {
					ischeakall = true;
				} else {
					ischeakall = false;
				}
				Log.e("ischeakall", "ischeakall/=" + ischeakall);
				mCheckAll.setChecked(ischeakall);
				mCart_total_tv.setText(getResources().getString(R.string.user_cart_item_total)
						+ StringUtil.parseValue(totalPrice));

			}
		});
	}

	private void reloadCartItems() {
		// A null result leaves the adapter and the views as they were; otherwise getOrderList is
		// expected to be non-null because its size is read right away.
		CartListInfo info = (CartListInfo) FileService.getObject(getActivity(), FileService.CartFileName);
		if (info != null) {
			mData = info.getOrderList();
			Log.e("", "OrderList//=" + mData.size());
			mCartAdapter.setmDatas(mData);
			mCartAdapter.notifyDataSetChanged();
			if (mData.size() > 0) {

				mCcart_Bottom_Bar.setVisibility(View.VISIBLE);
				mImageView1.setVisibility(View.GONE);

			} else {
				mCcart_Bottom_Bar.setVisibility(View.GONE);
				mImageView1.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads on any result, whatever the request or result code, so changes saved by
		// CheckOrderActivity appear on return.
		reloadCartItems();
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onResume() {

		reloadCartItems();

		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cart_bottom_checkbox:
			// An empty cart ignores the tap, so ischeakall does not flip while there is nothing to
			// check.
			if (mData.size() != 0) {
				ischeakall = !ischeakall;
				mCartAdapter.checkAll(ischeakall);
			}
			break;
		case R.id.user_cart_item_settlement_btn:
			comfriData();

			break;

		default:
			break;
		}

	}

	// 加载 付款订单状态的参数
	public void comfriData() {
		// 封装参数

		ParamUtil paramUtil = new ParamUtil();
		VolleyUtil volleyUtil = new VolleyUtil();
		// A new outer list, so removing orders from it leaves cartInfo's own order list alone; the
		// detail lists inside the orders are still pruned in place.
		List<OrderListInfo> list = new ArrayList<OrderListInfo>();
		CartListInfo cartInfo = (CartListInfo) FileService.getObject(getActivity(), FileService.CartFileName);
		if (cartInfo != null) {
			list.addAll(cartInfo.getOrderList());
		}
		boolean isextra = false;
		// Keeps only ticked goods and drops orders left with none; each removal steps the index
		// back one so the element that shifted into the freed slot is not skipped. With details [A
		// ticked, B not, C ticked], B is removed at j = 1, j goes back to 0 and then up to 1,
		// where C now sits.
		for (int i = 0; i < list.size(); i++) {
			{
				OrderListInfo orderListInfo = list.get(i);
				List<DetailListInfo> detailList = orderListInfo.getDetailList();
				boolean isgoods = false;
				for (int j = 0; j < detailList.size(); j++) {
					DetailListInfo detailListInfo = detailList.get(j);
					if (detailListInfo.isChoosed()) {
						isextra = true;
						isgoods = true;
					} else {
						detailList.remove(detailListInfo);
						j--;
					}
				}
				if (isgoods == false) {
					list.remove(orderListInfo);
					i--;
				}
			}
		}

		// isextra stays false only when no good in any order is ticked.
		if (isextra == false) {
			ToastUtil.showToast(getActivity(), getResources().getString(R.string.note_addshop));
		} else {
			if (list.size() < 1) {
				ToastUtil.showToast(getActivity(), getResources().getString(R.string.note_addshop));
				return;
			}
			// Dismissed in onSuccess, in its JSON error path and in onFailed.
			mProgressDialog.show();
			int userId = PreferencesUtil.getInstance().getUserId();

			// The user id is sent as text under loginId, along with a fixed orderType of "1".
			paramUtil.setDatas(ParamKey.loginId, userId + "");
			paramUtil.setDatas(ParamKey.orderType, "1");

			// 将list集合转为json数组
			String orderList = JSON.toJSONString(list, true);

			// The filtered orders go out as a pretty-printed JSON array; fastjson's second
			// argument turns on line breaks and indentation.
			paramUtil.setDatas(ParamKey.orderList, orderList);

			volleyUtil.post(getActivity(), Config.SERVER_RIA_URL + "/appServiceInf",
					paramUtil.getParam("ORDERCHECK"), new OnVolleyListener() {

						@Override
						public void onSuccess(String response) {
							mProgressDialog.dismiss();
							// The dialog can be cancelled and the cart left before the reply comes:
							// there is no screen to open checkout from then.
							if (getActivity() == null) {
								return;
							}
							try {
								// fails with JSONException when the response has no order in "datas"
								JSONObject order = new JSONObject(response).getJSONObject("datas")
										.getJSONArray("orderList").getJSONObject(0);

								Intent intent = new Intent(getActivity(), CheckOrderActivity.class);
								Bundle bundle = new Bundle();
								// Passes the whole response text on, so CheckOrderActivity gets
								// every order in it, not just the first one read above.
								bundle.putString("OrderListInfo", response);
								// The first shop is the pickup point that DISTANCE quotes from.
								OrgAddresses orgAddresses = new OrgAddresses();
								orgAddresses.setLatitude(order.getString("pickupLatitude"));
								orgAddresses.setLongitude(order.getString("pickupLongitude"));
								bundle.putSerializable("orgAddresses", orgAddresses);
								intent.putExtras(bundle);
								// Request code 1; onActivityResult then reads the cart file again.
								startActivityForResult(intent, 1);

								// newlist is a copy of the adapter's outer list, but the orders
								// are the adapter's own objects, so removing ticked goods changes
								// the detail lists the adapter displays.
								List<OrderListInfo> getmDatas = mCartAdapter.getmDatas();
								List<OrderListInfo> newlist = new ArrayList<OrderListInfo>();
								newlist.addAll(getmDatas);

								// drop the chosen goods, and shops left without goods
								for (int i = 0; i < newlist.size(); i++) {
									{
										OrderListInfo orderListInfo = newlist.get(i);
										List<DetailListInfo> detailList = orderListInfo.getDetailList();
										for (int j = 0; j < detailList.size(); j++) {
											DetailListInfo detailListInfo = detailList.get(j);
											if (detailListInfo.isChoosed()) {
												detailList.remove(detailListInfo);
												j--;
											}
										}
										// Removing an order here affects only newlist, not the
										// adapter's list.
										if (detailList.size() < 1) {
											newlist.remove(orderListInfo);
											i--;
										}

									}
								}

							} catch (JSONException e) {
								// A response without an order in datas ends here: nothing is
								// opened and the cart is left as it was.
								e.printStackTrace();
								mProgressDialog.dismiss();
							}

						}

						@Override
						public void onFailed(VolleyError error) {
							// A network failure only closes the dialog; the user gets no message
							// and the cart is unchanged.
							mProgressDialog.dismiss();
						}

					});

		}

	}
}
