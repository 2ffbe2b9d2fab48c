/*
 * Shows a checkout screen for express orders passed in as JSON, lets the user change the receiver
 * address, payment type and delivery time window, then submits the order list to the server.
 * onCreate records the current hour and today's and tomorrow's dates. Then init parses the orders
 * into mDataList and fills the receiver and total views from its first entry. An address chosen in
 * AddressManagerActivity is written into that first entry and triggers a distance request, which
 * recomputes the delivery fee and total. comfriData validates that same entry, posts every order,
 * then clears the cart caches and returns to MainActivity. The payment picker and the three-wheel
 * time picker share mDialogwindow.
 */
package com.velberex.namexpress.cart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.utils.L;
import com.velberex.namexpress.BaseActivity;
import com.velberex.namexpress.Config;
import com.velberex.namexpress.MainActivity;
import com.velberex.namexpress.R;
import com.velberex.namexpress.adapter.CheckOrderAdapter;
import com.velberex.namexpress.address.AddressManagerActivity;
import com.velberex.namexpress.bean.AddressInfo;
import com.velberex.namexpress.bean.DestAddresses;
import com.velberex.namexpress.bean.DistanceInfo;
import com.velberex.namexpress.bean.OrderListInfo;
import com.velberex.namexpress.bean.OrgAddresses;
import com.velberex.namexpress.cartfile.CartListInfo;
import com.velberex.namexpress.cartfile.FileService;
import com.velberex.namexpress.interfaces.OnVolleyListener;
import com.velberex.namexpress.utils.DialogUtil;
import com.velberex.namexpress.utils.F;
import com.velberex.namexpress.utils.JsonUtil;
import com.velberex.namexpress.utils.ListViewUtil;
import com.velberex.namexpress.utils.ParamKey;
import com.velberex.namexpress.utils.ParamUtil;
import com.velberex.namexpress.utils.PreferencesUtil;
import com.velberex.namexpress.utils.ShoppingCartCache;
import com.velberex.namexpress.utils.StringUtil;
import com.velberex.namexpress.utils.ToastUtil;
import com.velberex.namexpress.utils.VolleyUtil;
import com.velberex.namexpress.widget.PickerView;
import com.velberex.namexpress.widget.cityadapter.ArrayWheelAdapter;
import com.velberex.namexpress.widget.dialog.LzProgressDialog;
import com.velberex.namexpress.widget.wheelcity.OnWheelChangedListener;
import com.velberex.namexpress.widget.wheelcity.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on its own views and for changes on the three time wheels built in
 * getTimeForSel.
 */
public class CheckOrderActivity extends BaseActivity implements OnClickListener, OnWheelChangedListener {
	private String Tag = "CheckOrderActivity";
	private TextView mCheck_Order_Address_phone;
	private TextView mCheck_Order_Receiver_address;
	private TextView mCheck_Order_Address;
	private TextView mCheck_Order_Real_Fee;
	private TextView mTv_Selectpayment;
	private TextView mCheck_Order_Name;
	private ListView mListView;
	private CheckOrderAdapter mCheckOrderAdapter;
	private Bundle mBundle;
	private Dialog mDialogwindow;
	private PickerView mPickerView;
	private String[] payTypeArrays;
	private Context context;
	private ScrollView mScrollView;
	private DistanceInfo distanceInfo;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	private TextView mTv_ReceiverTime;
	private RelativeLayout mReceiverTimeLayout;
	/**
	 * Maximum delivery distance in kilometres, compared with deliverDistanceValue divided by 1000
	 * and truncated to int. For example, 35999 gives 35 and passes, while 36000 gives 36 and is
	 * rejected.
	 */
	private final int FoodDeliveryLimit = 35;
	private LzProgressDialog mProgressDialog;
	/**
	 * Orders parsed from the intent extra. Index 0 is the only entry that receives address, pay
	 * type, receiver time and delivery cost edits, but the whole list is sent on submit.
	 */
	List<OrderListInfo> mDataList = new ArrayList<OrderListInfo>();
	/**
	 * These three arrays back the day, start and end wheels and are rebuilt by setUpData,
	 * updateCities and updateAreas. The OK handler in getTimeForSel indexes them with each wheel's
	 * current item, so each array must match its wheel's adapter.
	 */
	private String[] mProvinceDatas = new String[] { "" };
	private String[] mCityDatas = new String[] { "" };
	private String[] mAreaDatas = new String[] { "" };
	private int mCurrentHour; // 当前时间
	private String mCalendarToday = ""; // 今天日期
	private String mCalendarTomorrow = ""; // 明天日期

	/**
	 * The hour and the dates are captured before init runs because setUpData, updateCities,
	 * updateAreas and formatTimetString all read them. They are not refreshed while the screen
	 * stays open.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		context = this;
		setContentView(R.layout.activity_check_order);
		// 获取系统当前时间
		Calendar c = Calendar.getInstance();
		mCurrentHour = c.get(Calendar.HOUR_OF_DAY);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		mCalendarToday = dateFormat.format(c.getTime());
		// Calendar.add carries over month and year ends, so the last day of a month correctly
		// yields the first day of the next.
		c.add(Calendar.DATE, 1);
		mCalendarTomorrow = dateFormat.format(c.getTime());

		// A single progress dialog is shared by the distance request and the order submission;
		// each callback path dismisses it.
		mProgressDialog = new LzProgressDialog(this);
		mProgressDialog.setCancelable(true);
		init();

	}

	/**
	 * Binds the views and parses the "OrderListInfo" extra, expected as
	 * {"datas":{"orderList":[...]}}, into mDataList. It then shows the first order's receiver and
	 * amount and sets the default payment type.
	 */
	private void init() {
		final TextView mTitleTv;
		final ImageView mLeftImage;
		TextView tv_check_order;
		RelativeLayout layout;
		LinearLayout rl_orderaddress;

		mTitleTv = F.get(R.id.tv_title);
		mLeftImage = F.get(R.id.img_left);

		mListView = F.get(R.id.check_order_list);
		mTitleTv.setText(getResources().getString(R.string.check_order));
		mLeftImage.setOnClickListener(this);

		mCheck_Order_Name = F.get(R.id.check_order_Receiver_name);
		mCheck_Order_Address_phone = F.get(R.id.check_order_receiver_phone);
		mCheck_Order_Receiver_address = F.get(R.id.check_order_receiver_address);
		mCheck_Order_Address = F.get(R.id.check_order_address);
		mCheck_Order_Real_Fee = F.get(R.id.check_order_real_fee);
		tv_check_order = F.get(R.id.tv_check_order);
		rl_orderaddress = F.get(R.id.rl_orderaddress);
		mTv_Selectpayment = F.get(R.id.tv_selectpayment);
		layout = F.get(R.id.rl_selectpaymentmethod);

		rl_orderaddress.setOnClickListener(this);
		mTv_ReceiverTime = F.get(R.id.tv_receiver_time);
		mTv_ReceiverTime.setOnClickListener(this);
		mReceiverTimeLayout = F.get(R.id.order_select_receiver_time);
		mReceiverTimeLayout.setOnClickListener(this);

		mScrollView = F.get(R.id.main_scrollview);
		mBundle = this.getIntent().getExtras();
		String response = mBundle.getString("OrderListInfo");
		try {
			JSONObject jsonorderlist = new JSONObject(response);
			JSONArray jsonorderlistlist = jsonorderlist.getJSONObject("datas").getJSONArray("orderList");

			for (int i = 0; i < jsonorderlistlist.length(); i++) {
				JSONObject jsonObject2 = jsonorderlistlist.getJSONObject(i);
				OrderListInfo orderListInfo = JsonUtil
						.<OrderListInfo> getObject(jsonObject2.toString(), OrderListInfo.class);
				mDataList.add(orderListInfo);
				mCheckOrderAdapter = new CheckOrderAdapter(context, mDataList, R.layout.shop_order_common_item_title);
				mListView.setAdapter(mCheckOrderAdapter);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Sized once the adapter holds every order.
		ListViewUtil.setListViewHeightBasedOnChildren(mListView);
		// Order type "1" is the same value sent with the distance request and the order
		// submission.
		distanceInfo = new DistanceInfo();
		distanceInfo.setOrderType("1");

		// Only the first order's receiver and amount are shown. When the receiver name is blank,
		// the region line shows a no-address prompt instead, and comfriData refuses to submit
		// until a name is set.
		mCheck_Order_Name.setText(mDataList.get(0).getReceiverName());
		mCheck_Order_Address_phone.setText(mDataList.get(0).getReceiverPhone());
		mCheck_Order_Receiver_address.setText(StringUtil.replace3(mDataList.get(0).getReceiverRegionName()));
		mCheck_Order_Address.setText(mDataList.get(0).getReceiverAddress());
		if ("".equals(mCheck_Order_Name.getText().toString().trim())) {
			mCheck_Order_Receiver_address.setText("" + getResources().getString(R.string.order_check_no_address));
		}
		// The displayed total starts as the first order's paymentAmount and is replaced once a
		// distance response arrives.
		mCheck_Order_Real_Fee.setText(mDataList.get(0).getPaymentAmount());
		tv_check_order.setOnClickListener(this);

		// comfriData turns the choice into a pay type by matching this text, not by index: pick is
		// "1", receipt is "2" and balance is "3". The default shown here is the receipt option.
		payTypeArrays = new String[] { getResources().getString(R.string.express_pay_pick),
				getResources().getString(R.string.express_pay_receipt),
				getResources().getString(R.string.express_pay_balance) };
		mTv_Selectpayment.setText(payTypeArrays[1]);

		// Posting the scroll lets it run after layout, so the page opens at the top even after the
		// list height has been changed.
		mScrollView.post(new Runnable() {
			@Override
			public void run() {
				mScrollView.scrollTo(0, 0);
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.img_left:
			finish();
			break;
		case R.id.rl_input_start:
		case R.id.rl_orderaddress:
			intent.setClass(CheckOrderActivity.this, AddressManagerActivity.class);
			// onActivityResult does not check the request code; any RESULT_OK result is read as an
			// address selection.
			startActivityForResult(intent, 1003);
			break;
		case R.id.tv_check_order:
			comfriData();
			break;
		case R.id.tv_receiver_time:
		case R.id.order_select_receiver_time:
			getTimeForSel(mTv_ReceiverTime);
			break;
		case R.id.rl_selectpaymentmethod:
			// Builds a bottom-anchored dialog stretched to the display width. Its padding is
			// removed so the sheet can span the full width.
			mDialogwindow = new Dialog(context, R.style.ActionSheetDialogStyle);
			Window window = mDialogwindow.getWindow();
			window.setGravity(Gravity.BOTTOM);
			mDialogwindow.setContentView(R.layout.sp_dialog);
			window.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			LayoutParams lp = mDialogwindow.getWindow().getAttributes();
			lp.width = display.getWidth();
			mDialogwindow.getWindow().setAttributes(lp);
			// OK copies the picker's current text into the payment view, while back leaves it
			// unchanged; both then dismiss the dialog.
			OnClickListener dialogClick = new OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.dialog_ok:
						mTv_Selectpayment.setText(mPickerView.getPickerText());
						break;
					}
					mDialogwindow.dismiss();
				}
			};
			mDialogwindow.findViewById(R.id.dialog_back).setOnClickListener(dialogClick);
			mDialogwindow.findViewById(R.id.dialog_ok).setOnClickListener(dialogClick);
			TextView dialog_title = (TextView) mDialogwindow.findViewById(R.id.dialog_title);
			dialog_title.setText(getResources().getString(R.string.express_pay_type));
			mPickerView = (PickerView) mDialogwindow.findViewById(R.id.pickerView1);
			mDialogwindow.findViewById(R.id.dialog_ok).setOnClickListener(dialogClick);
			// The picker is preselected with the current payment text so reopening it shows the
			// last choice.
			mPickerView.setArray(payTypeArrays, mTv_Selectpayment.getText().toString().trim());
			mDialogwindow.show();
			break;

		}

	}

	/**
	 * Copies the returned AddressInfo into the receiver views and then into mDataList[0] from the
	 * trimmed view text. As a result, receiverRegionName stores the combined "region, map address"
	 * string. It then requests the distance from the origin stored in the "orgAddresses" extra to
	 * the new coordinates.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			AddressInfo addressinfo = (AddressInfo) data.getExtras().getSerializable("AddressInfo");
			mCheck_Order_Address_phone.setText(addressinfo.getAddrPhone());
			mCheck_Order_Receiver_address.setText(addressinfo.getAddrMapRegion() + ", " + addressinfo.getAddrMapAddress());
			mCheck_Order_Address.setText(addressinfo.getAddrAddress());
			mCheck_Order_Name.setText(addressinfo.getAddrName());
			
			if (mDataList != null) {
				OrderListInfo listInfo = mDataList.get(0);
				listInfo.setReceiverName(mCheck_Order_Name.getText().toString().trim());
				listInfo.setReceiverPhone(mCheck_Order_Address_phone.getText().toString().trim());
				listInfo.setReceiverRegionName(mCheck_Order_Receiver_address.getText().toString().trim());
				listInfo.setReceiverAddress(mCheck_Order_Address.getText().toString().trim());
				listInfo.setReceiverLatitude(addressinfo.getAddrLatitude());
				listInfo.setReceiverLongitude(addressinfo.getAddrLongitude());
			}
			// The area code is stored as a string in receiverRegion.
			int startCode = addressinfo.getAddrAreaCode();
			mDataList.get(0).setReceiverRegion("" + startCode);
			DestAddresses destaddinfo = new DestAddresses();
			destaddinfo.setLatitude("" + addressinfo.getAddrLatitude());
			destaddinfo.setLongitude("" + addressinfo.getAddrLongitude());
			OrgAddresses orgaddinfo = (OrgAddresses) mBundle.getSerializable("orgAddresses");
			// This local DistanceInfo shadows the field of the same name; only the local one is
			// sent.
			DistanceInfo distanceInfo = new DistanceInfo();
			distanceInfo.setOrderType("1");
			distanceInfo.setOrgAddresses(orgaddinfo);
			distanceInfo.setDestAddresses(destaddinfo);
			getDistanceData(distanceInfo);
		}

	}

	private void requestDistance() {
	}

	/**
	 * Serializes the DistanceInfo with fastjson under ParamKey.distanceInfo and posts it as a
	 * "DISTANCE" request. A non-zero code shows the server message in a dialog; code "0"
	 * recomputes the total and updates the first order.
	 */
	public void getDistanceData(DistanceInfo distanceInfo2) {
		mProgressDialog.show();
		ParamUtil paramUtil = new ParamUtil();
		VolleyUtil volleyUtil = new VolleyUtil();
		paramUtil.setDatas(ParamKey.distanceInfo, JSON.toJSONString(distanceInfo2));
		volleyUtil.post(context, Config.SERVER_RIA_URL + "/appServiceInf", paramUtil.getParam("DISTANCE"),
				new OnVolleyListener() {

					public void onSuccess(String response) {
						mProgressDialog.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(response);
							String code = jsonObject.getString("code");
							if (!("0".equals(code))) {
								String msg = jsonObject.getString("msg");
								DialogUtil.showdialog(context, msg, getResources().getString(R.string.dialog_sure));
							} else {
								JSONObject jsondata = jsonObject.getJSONObject("datas");
								JSONObject JSONdistanceInfo = jsondata.getJSONObject("distanceInfo");
								DistanceInfo distanceinfo = JSON.parseObject(JSONdistanceInfo.toString(),
										DistanceInfo.class);
								// Total = order sum − merchant discount − coupon + (deliver cost −
								// delivery discount). For example, with a sum of 50, a discount of
								// 5 and a coupon of 3 the goods come to 42. A cost of 8 with a
								// delivery discount of 3 then gives 47.
								double oldOrderAmount = StringUtil.parseDouble(mDataList.get(0).getOrderSumAmount());
								oldOrderAmount -= StringUtil.parseDouble(mDataList.get(0).getMerchantDiscount());
								oldOrderAmount -= StringUtil.parseDouble(mDataList.get(0).getCouponAmount());
								double deliverFee = StringUtil.parseDouble(distanceinfo.getDeliverCost());
								deliverFee -= StringUtil.parseDouble(distanceinfo.getDiscountAmount());
								// Any fee below 0.001, including a negative one, becomes 0. For
								// example, a cost of 8 with a delivery discount of 10 adds
								// nothing, so the goods amount itself is never reduced.
								if (deliverFee < 0.001) {
									deliverFee = 0.0;
								}
								double amount = oldOrderAmount + deliverFee;
								mCheck_Order_Real_Fee.setText("" + StringUtil.parseValueWithBits(amount, 2));
								// The adapter's first entry is updated so its row shows the new
								// delivery values after notifyDataSetChanged below.
								mCheckOrderAdapter.getmDatas().get(0).setDeliverCost(distanceinfo.getDeliverCost());
								mCheckOrderAdapter.getmDatas().get(0)
										.setDeliverDistance(distanceinfo.getDeliverDistance());
								mCheckOrderAdapter.getmDatas().get(0).setDiscountAmount(
										distanceinfo.getDiscountAmount());

								if (mDataList != null) {
									OrderListInfo listInfo = mDataList.get(0);
									listInfo.setDeliverCost(distanceinfo.getDeliverCost());
									listInfo.setDeliverDistance(distanceinfo.getDeliverDistance());
									listInfo.setDeliverDistanceValue(distanceinfo.getDeliverDistanceValue());
									listInfo.setDeliverTime(distanceinfo.getDeliverTime());
									listInfo.setDeliverTimeValue(distanceinfo.getDeliverTimeValue());
									listInfo.setDiscountAmount(distanceinfo.getDiscountAmount());
									// paymentAmount now holds the recomputed total, which
									// comfriData later checks against the stored balance and
									// subtracts from it.
									listInfo.setPaymentAmount("" + StringUtil.parseValueWithBits(amount, 2));
								}
								mCheckOrderAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							mProgressDialog.dismiss();
						}
					}

					// On a network failure the previous total and delivery values stay in place.
					public void onFailed(VolleyError error) {
						mProgressDialog.dismiss();
					}
				});
	}

	/**
	 * Maps the chosen payment text to a pay type and then validates the first order. The checks
	 * run in order: receiver name, pickup coordinates, receiver coordinates, then distance. The
	 * first failure shows a toast and nothing is sent; otherwise all orders are posted as an
	 * "EXPRESSORDER" request.
	 */
	public void comfriData() {
		if (mDataList.size() != 0) {
			ParamUtil paramUtil = new ParamUtil();
			VolleyUtil volleyUtil = new VolleyUtil();
			int userId = PreferencesUtil.getInstance().getUserId();
			paramUtil.setDatas(ParamKey.loginId, "" + userId);
			paramUtil.setDatas(ParamKey.orderType, "1");
			// If the text matches none of the three labels, the first order's payType is left as
			// it was.
			String payment = mTv_Selectpayment.getText().toString().trim();
			if (payment.equals(getResources().getString(R.string.express_pay_pick))) {
				mDataList.get(0).setPayType("1");
			} else if (payment.equals(getResources().getString(R.string.express_pay_receipt))) {
				mDataList.get(0).setPayType("2");
			} else if (payment.equals(getResources().getString(R.string.express_pay_balance))) {
				// Balance payment is refused when the amount exceeds the stored balance. For
				// example, an amount of 47 against a balance of 40 shows a toast and returns,
				// while an equal amount passes.
				if (StringUtil.parseDouble(mDataList.get(0).getPaymentAmount()) > StringUtil.parseDouble(PreferencesUtil
						.getInstance().getAssetGoodsPayment())) {
					ToastUtil.showToast(this, getResources().getString(R.string.login_assetgoodspayment));
					return;
				}
				mDataList.get(0).setPayType("3");
			}

			if ("".equals(mCheck_Order_Name.getText().toString().trim())) {
				ToastUtil.showToast(this, getResources().getString(R.string.order_check_no_address));
			} else {
				OrderListInfo listInfo = mDataList.get(0);
				if (StringUtil.isNotValidAddress(listInfo.getPickupLatitude())
						|| StringUtil.isNotValidAddress(listInfo.getPickupLongitude())) {
					ToastUtil.showToast(this, getResources().getString(R.string.order_check_pickup_nolocation));
				} else if (StringUtil.isNotValidAddress(listInfo.getReceiverLatitude())
						|| StringUtil.isNotValidAddress(listInfo.getReceiverLongitude())) {
					ToastUtil.showToast(this, getResources().getString(R.string.order_check_receiver_nolocation));
				} else if ((int) ((StringUtil.parseDouble(listInfo.getDeliverDistanceValue()) / 1000)) > FoodDeliveryLimit) {
					ToastUtil.showToast(this, String.format(getResources()
							.getString(R.string.order_check_cannot_delivery), FoodDeliveryLimit));
				} else {
					// The receiver time is set only when the time picker has produced text, and
					// formatTimetString converts it first.
					if (!"".equals(mTv_ReceiverTime.getText().toString())) {
						listInfo.setReceiverTime(formatTimetString(mTv_ReceiverTime.getText().toString()));
					}
					mProgressDialog.show();
					// The full list is serialized, including any orders beyond the first that were
					// never edited here.
					paramUtil.setDatas(ParamKey.orderList, JSON.toJSONString(mDataList, false));
					volleyUtil.post(context, Config.SERVER_RIA_URL + "/appServiceInf", paramUtil.getParam("EXPRESSORDER"),
							new OnVolleyListener() {

								public void onSuccess(String response) {
									L.e(Tag, "response/" + response);
									mProgressDialog.dismiss();
									try {
										JSONObject jsonObject = new JSONObject(response);
										String code = jsonObject.getString("code");
										if (!("0".equals(code))) {
											String msg = jsonObject.getString("msg");
											DialogUtil.showdialog(context, msg, getResources().getString(
													R.string.dialog_sure));
										} else {
											// An order paid from the balance reduces the stored balance; an
											// empty payment amount counts as 0.
											String paymentAmount = mDataList.get(0).getPaymentAmount();
											if ("".equals(paymentAmount)) {
												paymentAmount = "0";
											}
											// For balance orders the stored balance string is
											// reduced locally. For example, a balance of "40.5"
											// and a payment of "12" leave "28.5".
											if ("3".equals(mDataList.get(0).getPayType())) {
												double AssetGoodsPayment = Double.parseDouble(PreferencesUtil.getInstance()
														.getAssetGoodsPayment())
														- Double.parseDouble(paymentAmount);
												PreferencesUtil.getInstance().setAssetGoodsPayment("" + AssetGoodsPayment);
											}
											ToastUtil.showToast(context, getResources().getString(R.string.checkoutsuccess));
											// The in-memory cart is cleared for every submitted
											// order's merchant, but only after the server accepts
											// the submission.
											if (mDataList != null) {
												for (OrderListInfo info : mDataList) {
													ShoppingCartCache.getInstance().clear("" + info.getMerchantId());
												}
											}
											setResult(Activity.RESULT_OK);
											
											// MainActivity is opened with fragment index 1. finish
											// does not stop this callback, so the cart-file update
											// below still runs.
											Intent intent = new Intent(CheckOrderActivity.this, MainActivity.class);
											intent.putExtra("intent_fragment", 1);
											startActivity(intent);
											finish();

											// The persisted cart file, if present, has the
											// submitted orders removed and is saved back; a null
											// result means no cart file exists.
											CartListInfo cartInfo = (CartListInfo) FileService.getObject(
													CheckOrderActivity.this, FileService.CartFileName);
											if (cartInfo != null) {
												cartInfo.updateOrderList(mDataList,
														CartListInfo.UpdateOrderTypeRemove);
												FileService.saveObject(CheckOrderActivity.this,
														FileService.CartFileName, cartInfo);
											}
										}

									} catch (JSONException e) {
										e.printStackTrace();
										mProgressDialog.dismiss();
									}

								}

								public void onFailed(VolleyError error) {
									mProgressDialog.dismiss();
								}
							});
				}

			}
		}
	}

	/**
	 * Builds a bottom sheet with three wheels for day, start slot and end slot. On OK it writes
	 * them into view joined by spaces, for example "<today label> 14:00 ～ 18:00". The first title
	 * text is overwritten below with the time-selector title.
	 */
	private void getTimeForSel(final TextView view) {
		mDialogwindow = new Dialog(this, R.style.ActionSheetDialogStyle);
		Window window = mDialogwindow.getWindow();
		window.setGravity(Gravity.BOTTOM);
		LayoutInflater inflater = getLayoutInflater();
		View inflate = inflater.inflate(R.layout.select_rdgin_layout, null);
		mDialogwindow.setContentView(inflate);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		LayoutParams lp = mDialogwindow.getWindow().getAttributes();
		lp.width = display.getWidth();
		mDialogwindow.getWindow().setAttributes(lp);
		TextView titleView = (TextView) inflate.findViewById(R.id.tv_dialog_title);
		titleView.setText(getResources().getString(R.string.new_address_map_address));

		mViewProvince = (WheelView) inflate.findViewById(R.id.wheelcity_country);
		mViewCity = (WheelView) inflate.findViewById(R.id.wheelcity_city);
		mViewDistrict = (WheelView) inflate.findViewById(R.id.wheelcity_id_district);

		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);

		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);

		// setUpData must run after the wheels exist and have their listeners, because it fills
		// them and reads their current items.
		setUpData();
		mDialogwindow.findViewById(R.id.tv_dialog_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialogwindow.dismiss();
			}
		});
		mDialogwindow.findViewById(R.id.tv_dialog_ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialogwindow.dismiss();
				view.setText(mProvinceDatas[mViewProvince.getCurrentItem()] + " " + mCityDatas[mViewCity.getCurrentItem()]
						+ " " + mAreaDatas[mViewDistrict.getCurrentItem()]);
			}
		});
		TextView dialog_title = (TextView) mDialogwindow.findViewById(R.id.tv_dialog_title);
		dialog_title.setText(getResources().getString(R.string.btn_time_selector));

		mDialogwindow.show();
	}

	/**
	 * Changing the day rebuilds both the start and end lists, and changing the start rebuilds the
	 * end list. Each rebuild resets the rebuilt wheel to its first item.
	 */
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			updateCities();
			updateAreas();
		} else if (wheel == mViewCity) {
			updateAreas();
		} else if (wheel == mViewDistrict) {

		}
	}

	/**
	 * Before 20:00 the day wheel offers today and tomorrow; from 20:00 only tomorrow. This is why
	 * index 0 means today only when the hour is below 20, and why updateCities and updateAreas
	 * test both conditions.
	 */
	private void setUpData() {

		if (mCurrentHour < 20) {
			mProvinceDatas = new String[] { getResources().getString(R.string.express_order_today),
					getResources().getString(R.string.express_order_tomorrow) };
		} else {
			mProvinceDatas = new String[] { getResources().getString(R.string.express_order_tomorrow) };
		}

		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
		updateCities();
		updateAreas();
	}

	/**
	 * For today, the start list begins with the immediate-delivery label, followed by two-hour
	 * slots from the next boundary after the current hour. For example, at 13:00 the list is
	 * immediate, 14, 16, 18 and 20. Tomorrow always offers 10 through 20.
	 */
	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		if (pCurrent == 0 && mCurrentHour < 20) {
			if (mCurrentHour < 10) {
				mCityDatas = new String[] { getResources().getString(R.string.express_order_immediately), "10:00 ～",
						"12:00 ～", "14:00 ～", "16:00 ～", "18:00 ～", "20:00 ～" };
			} else if (mCurrentHour < 12) {
				mCityDatas = new String[] { getResources().getString(R.string.express_order_immediately), "12:00 ～",
						"14:00 ～", "16:00 ～", "18:00 ～", "20:00 ～" };
			} else if (mCurrentHour < 14) {
				mCityDatas = new String[] { getResources().getString(R.string.express_order_immediately), "14:00 ～",
						"16:00 ～", "18:00 ～", "20:00 ～" };
			} else if (mCurrentHour < 16) {
				mCityDatas = new String[] { getResources().getString(R.string.express_order_immediately), "16:00 ～",
						"18:00 ～", "20:00 ～" };
			} else if (mCurrentHour < 18) {
				mCityDatas = new String[] { getResources().getString(R.string.express_order_immediately), "18:00 ～",
						"20:00 ～" };
			} else {
				mCityDatas = new String[] { getResources().getString(R.string.express_order_immediately), "20:00 ～" };
			}
		} else {
			mCityDatas = new String[] { "10:00 ～", "12:00 ～", "14:00 ～", "16:00 ～", "18:00 ～", "20:00 ～" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, mCityDatas));
		mViewCity.setCurrentItem(0);
	}

	/**
	 * Builds the end times for the selected start index, always later than that start. For
	 * example, at 13:00 with start index 2 ("16:00 ～") the list is 18, 20 and 22. For the
	 * immediate option, index 0 holds an empty end, followed by the same ends as the first slot.
	 */
	private void updateAreas() {
		int pCurrentProvince = mViewProvince.getCurrentItem();
		int pCurrent = mViewCity.getCurrentItem();
		// The same two conditions as updateCities decide whether the start list includes the
		// immediate option, so start indexes line up with these case numbers.
		if (pCurrentProvince == 0 && mCurrentHour < 20) {
			if (mCurrentHour < 10) {
				switch (pCurrent) {
				case 0:
					mAreaDatas = new String[] { "", "12:00", "14:00", "16:00", "18:00", "20:00", "22:00" };
					break;
				case 1:
					mAreaDatas = new String[] { "12:00", "14:00", "16:00", "18:00", "20:00", "22:00" };
					break;
				case 2:
					mAreaDatas = new String[] { "14:00", "16:00", "18:00", "20:00", "22:00" };
					break;
				case 3:
					mAreaDatas = new String[] { "16:00", "18:00", "20:00", "22:00" };
					break;
				case 4:
					mAreaDatas = new String[] { "18:00", "20:00", "22:00" };
					break;
				case 5:
					mAreaDatas = new String[] { "20:00", "22:00" };
					break;
				case 6:
					mAreaDatas = new String[] { "22:00" };
					break;
				}
			} else if (mCurrentHour < 12) {
				switch (pCurrent) {
				case 0:
					mAreaDatas = new String[] { "", "14:00", "16:00", "18:00", "20:00", "22:00" };
					break;
				case 1:
					mAreaDatas = new String[] { "14:00", "16:00", "18:00", "20:00", "22:00" };
					break;
				case 2:
					mAreaDatas = new String[] { "16:00", "18:00", "20:00", "22:00" };
					break;
				case 3:
					mAreaDatas = new String[] { "18:00", "20:00", "22:00" };
					break;
				case 4:
					mAreaDatas = new String[] { "20:00", "22:00" };
					break;
				case 5:
					mAreaDatas = new String[] { "22:00" };
					break;
				}
			} else if (mCurrentHour < 14) {
				switch (pCurrent) {
				case 0:
					mAreaDatas = new String[] { "", "16:00", "18:00", "20:00", "22:00" };
					break;
				case 1:
					mAreaDatas = new String[] { "16:00", "18:00", "20:00", "22:00" };
					break;
				case 2:
					mAreaDatas = new String[] { "18:00", "20:00", "22:00" };
					break;
				case 3:
					mAreaDatas = new String[] { "20:00", "22:00" };
					break;
				case 4:
					mAreaDatas = new String[] { "22:00" };
					break;
				}
			} else if (mCurrentHour < 16) {
				switch (pCurrent) {
				case 0:
					mAreaDatas = new String[] { "", "18:00", "20:00", "22:00" };
					break;
				case 1:
					mAreaDatas = new String[] { "18:00", "20:00", "22:00" };
					break;
				case 2:
					mAreaDatas = new String[] { "20:00", "22:00" };
					break;
				case 3:
					mAreaDatas = new String[] { "22:00" };
					break;
				}
			} else if (mCurrentHour < 18) {
				switch (pCurrent) {
				case 0:
					mAreaDatas = new String[] { "", "20:00", "22:00" };
					break;
				case 1:
					mAreaDatas = new String[] { "20:00", "22:00" };
					break;
				case 2:
					mAreaDatas = new String[] { "22:00" };
					break;
				}
			} else {
				switch (pCurrent) {
				case 0:
					mAreaDatas = new String[] { "", "22:00" };
					break;
				case 1:
					mAreaDatas = new String[] { "22:00" };
					break;
				}
			}
		} else {
			switch (pCurrent) {
			case 0:
				mAreaDatas = new String[] { "12:00", "14:00", "16:00", "18:00", "20:00", "22:00" };
				break;
			case 1:
				mAreaDatas = new String[] { "14:00", "16:00", "18:00", "20:00", "22:00" };
				break;
			case 2:
				mAreaDatas = new String[] { "16:00", "18:00", "20:00", "22:00" };
				break;
			case 3:
				mAreaDatas = new String[] { "18:00", "20:00", "22:00" };
				break;
			case 4:
				mAreaDatas = new String[] { "20:00", "22:00" };
				break;
			case 5:
				mAreaDatas = new String[] { "22:00" };
				break;
			}
		}
		// The end wheel is reset to its first entry so its current item stays within the new
		// array.
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, mAreaDatas));
		mViewDistrict.setCurrentItem(0);
	}

	/**
	 * Turns the picker text into server form. The localized immediate label becomes "Immediately",
	 * and a today or tomorrow label becomes the yyyy-MM-dd date captured in onCreate. For example,
	 * "<tomorrow label> 10:00 ～ 14:00" becomes "<tomorrow's date> 10:00 ～ 14:00". Null input
	 * yields an empty string.
	 */
	private String formatTimetString(String value) {
		String result = "";
		if (value == null) {
			result = "";
		} else {
			if (value.indexOf(getResources().getString(R.string.express_order_immediately)) >= 0) {
				result = value.replaceAll(getResources().getString(R.string.express_order_immediately), "Immediately");
			} else {
				result = value;
			}

			// Only one of the two day labels is replaced, and the today label is checked first.
			if (result.indexOf(getResources().getString(R.string.express_order_today)) >= 0) {
				result = result.replaceAll(getResources().getString(R.string.express_order_today), mCalendarToday);
			} else if (result.indexOf(getResources().getString(R.string.express_order_tomorrow)) >= 0) {
				result = result.replaceAll(getResources().getString(R.string.express_order_tomorrow), mCalendarTomorrow);
			}
		}

		return result;
	}

}
