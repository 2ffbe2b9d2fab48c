/*
 * Shows one order's details. onCreate sets the layout, creates a cancelable progress dialog, binds
 * every view in init and only then calls PostData, because the request callback writes into those
 * fields. PostData posts an ORDERDETAIL request with the orderId taken from intent extras and the
 * stored user id. A reply with code "0" has its datas.orderInfo parsed into an OrderListInfo,
 * which is copied into the views. One thumbnail is added per detail item, and tapping it opens a
 * gallery of all full-size pictures at that position. The title bar's right button calls the
 * customer-service number.
 */
package com.velberex.namexpress.order;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.velberex.namexpress.BaseActivity;
import com.velberex.namexpress.Config;
import com.velberex.namexpress.R;
import com.velberex.namexpress.bean.DetailListInfo;
import com.velberex.namexpress.bean.OrderListInfo;
import com.velberex.namexpress.gallery.GalleyShowActivity;
import com.velberex.namexpress.interfaces.OnVolleyListener;
import com.velberex.namexpress.utils.F;
import com.velberex.namexpress.utils.ImageLoaderUtil;
import com.velberex.namexpress.utils.JsonUtil;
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

public class AssistantOrderActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds the activity so code inside the anonymous listener, where this means the listener, can
	 * still pass it to post and to toasts.
	 */
	private Context context = this;
    private String Tag="AssistantOrderActivity";
    //标题栏右侧的电话按钮
	private ImageView mRightTv;
    //订单编号
    private TextView mTv_Assistant_OrderNo;
    //物品备注
    private EditText mRemark;
    //寄件人信息
    private TextView mStart_Name;
    private TextView mStart_Phone;
    private TextView mstart_Map_Address;
    private TextView mStart_Address;
    //收货人信息
    private TextView mEnd_Name;
    private TextView mEnd_Phone;
    private TextView mEnd_Map_Address;
    private TextView mEnd_Address;
    //上门取件时间
    private TextView mPickup_Time;
    //配送时间
    private TextView mReceiver_Time;
    //物品信息
    private EditText mGoodsName;
    //配送费用
    private TextView mDeliverCost;
    //优惠信息
    private TextView mDiscountAmount;
    //代金券信息
    private TextView mCoupon;
    //订单状态
    private TextView mOrderStatusName;
    //支付方式
    private TextView mReceipt;
    //物品详情图片容器
    private LinearLayout mExpress_Detail_Icon;
  //配送距离
    private TextView mDeliverDistance;
    //添加图片按钮，用于获取图片尺寸
    private ImageView mExpress_Detail_Add;
    //实际付款
    private TextView mAssistant_Order_Real_Fee;
    /**
     * Shown when the request starts and dismissed in both the success and the failure callback.
     */
    private LzProgressDialog mProgressDialog;
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assistant_order);
		// Must exist before PostData, which shows it straight away.
		mProgressDialog = new LzProgressDialog(this);
		mProgressDialog.setCancelable(true);
		init();
		PostData();
	}

	// 初始化方法
	private void init() {
		TextView mTitleTv =(TextView) F.get(R.id.tv_title);
		ImageView mLeftImage=(ImageView) F.get(R.id.img_left);
		mRightTv = (ImageView) F.get(R.id.img_right);
		mTitleTv.setText(this.getResources().getString(R.string.order_detail));
		mLeftImage.setOnClickListener(this);
		mRightTv.setOnClickListener(this);
		mTv_Assistant_OrderNo = (TextView) F.get(R.id.tv_assistant_orderNo);
		mRemark = (EditText) F.get(R.id.express_detail_goodsremark);
		mStart_Name = (TextView) F.get(R.id.express_detail_start_name);
		mStart_Phone = (TextView) F.get(R.id.express_detail_start_phone);
		mstart_Map_Address = (TextView) F.get(R.id.express_detail_start_map_address);
		mStart_Address = (TextView) F.get(R.id.express_detail_start_address);
		mEnd_Name = (TextView) F.get(R.id.express_detail_end_name);
		mEnd_Phone = (TextView) F.get(R.id.express_detail_end_phone);
		mEnd_Map_Address = (TextView) F.get(R.id.express_detail_end_map_address);
		mEnd_Address = (TextView) F.get(R.id.express_detail_end_address);
		mEnd_Address = (TextView) F.get(R.id.express_detail_end_address);
		mPickup_Time = (TextView) F.get(R.id.express_detail_pickup_time);
		mReceiver_Time = (TextView) F.get(R.id.express_detail_receiver_time);
		mGoodsName = (EditText) F.get(R.id.express_detail_goodsname);
		mDeliverCost = (TextView) F.get(R.id.express_detail_delivercost);
		mDiscountAmount = (TextView) F.get(R.id.express_detail_discountamount);
		mOrderStatusName = (TextView) F.get(R.id.tv_assistant_orderstatusname);
		mCoupon =(TextView) F.get(R.id.check_order_coupon);
		mReceipt = (TextView) F.get(R.id.express_pay_receipt);
		mDeliverDistance = (TextView) F.get(R.id.shop_order_run_deliverDistanceValue);
		// With hints cleared, an empty goods name or remark from the server shows as blank instead
		// of as hint text.
		mGoodsName.setHint("");
		mRemark.setHint("");
		mAssistant_Order_Real_Fee = (TextView) F.get(R.id.assistant_order_real_fee);
		mExpress_Detail_Icon = (LinearLayout) this.findViewById(R.id.express_detail_icon);
		// Its getWidth and getHeight are read in the success callback, so thumbnails take whatever
		// size this view has when the reply arrives.
		mExpress_Detail_Add = (ImageView) F.get(R.id.express_detail_add);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_left:
			this.finish();
			break;
		case R.id.img_right:
			// A stored number equal to "" shows the app_customerPhone toast and returns before any
			// call intent is built.
			String customerPhone = PreferencesUtil.getInstance().getCustomerPhone();
			//客服电话为空时提示
			if("".equals(customerPhone)){
				ToastUtil.showToast(this,this.getResources().getString(R.string.app_customerPhone));
				return;
			}
			Intent intent = new Intent();
			// ACTION_CALL places the call directly rather than opening the dialer, and on Android
			// this needs the CALL_PHONE permission.
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + customerPhone));
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 数据检索
	public void PostData() {
		// Shown before the parameters are built; only the two callbacks below dismiss it.
		mProgressDialog.show();
		ParamUtil paramUtil = new ParamUtil();
		VolleyUtil volleyUtil = new VolleyUtil();

		// 获取信息
		Bundle bundle = this.getIntent().getExtras();
		// 获取信息
		int orderId = bundle.getInt("orderId");
		int userId = PreferencesUtil.getInstance().getUserId();


		// Both ints go in as strings through + "", e.g. order 42 becomes "42".
		paramUtil.setDatas(ParamKey.orderId, orderId + "");
		paramUtil.setDatas(ParamKey.loginId, userId + "");
		// 访问网络
		volleyUtil.post(context, Config.SERVER_RIA_URL + "/appServiceInf", paramUtil.getParam("ORDERDETAIL"),
				new OnVolleyListener() {
					public void onSuccess(String response) {
						Log.e("", "response//=" + response);
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
						}
						try {
							// A reply other than code "0" carries no order: its message is shown.
							JSONObject reply = new JSONObject(response);
							if (!"0".equals(reply.getString("code"))) {
								ToastUtil.showToast(context, reply.getString("msg"));
								return;
							}
							// The order sits two levels down, at datas.orderInfo; a missing key
							// throws JSONException, which the catch below turns into the
							// order_detail_failed toast.
							JSONObject jsonObject = reply.getJSONObject("datas");
							JSONObject jsonObject2 = jsonObject.getJSONObject("orderInfo");
							OrderListInfo orderlistinfo = JsonUtil.getObject(jsonObject2.toString(), OrderListInfo.class);
							mTv_Assistant_OrderNo.setText(orderlistinfo.getOrderNo());
							mStart_Name.setText(orderlistinfo.getPickupName());
							mStart_Phone.setText(orderlistinfo.getPickupPhone());
							mstart_Map_Address.setText(StringUtil.replace3(orderlistinfo.getPickupRegionName()));
							mStart_Address.setText(orderlistinfo.getPickupAddress());
							mEnd_Name.setText(orderlistinfo.getReceiverName());
							mEnd_Phone.setText(orderlistinfo.getReceiverPhone());
							mEnd_Map_Address.setText(StringUtil.replace3(orderlistinfo.getReceiverRegionName()));
							mEnd_Address.setText(orderlistinfo.getReceiverAddress());
							
							// A non-empty distance is wrapped in parentheses, e.g. "5" becomes
							// "(5)"; an empty one clears the view.
							if (!("").equals(orderlistinfo.getDeliverDistance())) {
								mDeliverDistance.setText("(" + orderlistinfo.getDeliverDistance() + ")");
							} else {
								mDeliverDistance.setText("");
							}
							// 支付方式
							if ("1".equals(orderlistinfo.getPayType())) {
								mReceipt.setText(getResources().getString(R.string.express_pay_pick));
							} else if ("2".equals(orderlistinfo.getPayType())) {
								mReceipt.setText(getResources().getString(R.string.express_pay_receipt));
							} else if ("3".equals(orderlistinfo.getPayType())) {
								mReceipt.setText(getResources().getString(R.string.express_pay_balance));
							} else if ("4".equals(orderlistinfo.getPayType())) {
								
							}
							// 订单状态大于16时隐藏电话按钮
							if(orderlistinfo.getOrderStatus() > 16){
								mRightTv.setVisibility(View.INVISIBLE);
							}else{
								mRightTv.setVisibility(View.VISIBLE);
							}
							mPickup_Time.setText(orderlistinfo.getPickupTime());
							mReceiver_Time.setText(orderlistinfo.getReceiverTime());
							mGoodsName.setText(orderlistinfo.getMerchantName());

							mRemark.setText(orderlistinfo.getRemark());
							mDeliverCost.setText(orderlistinfo.getDeliverCost());
							mDiscountAmount.setText(orderlistinfo.getDiscountAmount());
							mCoupon.setText(orderlistinfo.getCouponAmount());
							mOrderStatusName.setText(orderlistinfo.getOrderStatusName());
							mAssistant_Order_Real_Fee.setText(orderlistinfo.getPaymentAmount());
							
							
							List<DetailListInfo> detailList = orderlistinfo.getDetailList();
							// One options object serves every thumbnail: express_no appears while
							// loading, for an empty URI and on failure, and images are cached in
							// memory and on disk; a corner radius of 0 leaves them square.
							DisplayImageOptions mDisplayImageOptions = new DisplayImageOptions.Builder()
									.showStubImage(R.drawable.express_no)
									.showImageForEmptyUri(R.drawable.express_no)
									.showImageOnFail(R.drawable.express_no)
									.cacheInMemory(true)
									.cacheOnDisc(true)
									.displayer(new RoundedBitmapDisplayer(0))
									.build();
							// Thumbnails load the small picture (getDetailPicMin), but this list
							// collects the full-size getDetailPic URLs in the same order, so list
							// position i matches thumbnail i.
							final ArrayList<String> iamgelist = new ArrayList<String>();
							for(int i=0;i<detailList.size();i++){
								final DetailListInfo detailListinfo = detailList.get(i);
								final ImageView imageView=new ImageView(AssistantOrderActivity.this);
								ImageLoaderUtil.getInstance().displayImage(StringUtil.replaceString(detailListinfo.getDetailPicMin()), imageView, mDisplayImageOptions);
								// The MATCH_PARENT and WRAP_CONTENT sizes are replaced on the next
								// two lines by the add button's size; the 10-pixel right margin
								// spaces the thumbnails apart.
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								params.height = mExpress_Detail_Add.getHeight();
								params.width =mExpress_Detail_Add.getWidth();
								params.setMargins(0, 0, 10, 0);
								imageView.setLayoutParams(params);
								iamgelist.add(detailListinfo.getDetailPic());
								mExpress_Detail_Icon.addView(imageView);
								// Copied into a final local so the click handler keeps this
								// thumbnail's own position instead of the loop variable.
								final int index=i;
								imageView.setOnClickListener(new View.OnClickListener(){
									@Override
									public void onClick(View arg0) {
										//图片详情查看
										Intent intent=new Intent(AssistantOrderActivity.this, GalleyShowActivity.class);
										Bundle bundle = new Bundle();
										bundle.putStringArrayList("ImageList", iamgelist);
										bundle.putInt("StartIndex", index);
										intent.putExtras(bundle);
										AssistantOrderActivity.this.startActivity(intent);
									}
								});
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
							ToastUtil.showToast(context, getResources().getString(R.string.order_detail_failed));
						}
					}
					// A network failure only closes the dialog; no message is shown and the views
					// stay empty.
					public void onFailed(VolleyError error) {
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
						}
					}
				});
	}
}
