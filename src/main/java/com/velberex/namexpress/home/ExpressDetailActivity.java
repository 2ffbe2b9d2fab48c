/*
 * Shows an express delivery order, passed in as a JSON string extra, and submits it to the server
 * on confirm. onCreate precomputes today's and tomorrow's date strings. init then parses the
 * orders into mDataList, fills the views from the first order and builds tappable photo
 * thumbnails. The first order's pickup and receiver times are rewritten by formatTimetString after
 * they are shown, so comfriData posts the converted times while the screen keeps the raw text.
 * Back returns RESULT_CANCELED, and a server code of 0 returns RESULT_OK.
 */
package com.velberex.namexpress.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.L;
import com.velberex.namexpress.BaseActivity;
import com.velberex.namexpress.Config;
import com.velberex.namexpress.R;
import com.velberex.namexpress.bean.DetailListInfo;
import com.velberex.namexpress.bean.OrderListInfo;
import com.velberex.namexpress.gallery.GalleyShowActivity;
import com.velberex.namexpress.interfaces.OnVolleyListener;
import com.velberex.namexpress.utils.DensityUtil;
import com.velberex.namexpress.utils.DialogUtil;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressDetailActivity extends BaseActivity implements OnClickListener{
	private String Tag= "ExpressDetailActivity";
	private Context context =this;
	private Bundle mBundle;
	private ImageView mLeftImage;
	private TextView mTitleTv;
	private ImageView mPickUpCheck;
	private ImageView mReceiptCheck;
	private TextView mStart_Name,mStart_Phone,mstart_Map_Address,mStart_Address,mEnd_Name,mEnd_Phone,mEnd_Map_Address,mEnd_Address;
	private TextView mPickup_Time,mReceiver_Time,mGoodsName,mRemark,mExpress_Detail_Amount,mDeliverDistance,mDeliverCost;
	private LinearLayout mExpress_Detail_Icon;
	private ImageView mExpress_Detail_Iv;
	private Button mExpress_Detail_Comfirm;
	private DisplayImageOptions options;
	private LzProgressDialog mProgressDialog;
	/**
	 * Holds every parsed order. Only the first is displayed, but the whole list is serialized and
	 * posted on confirm.
	 */
	private List<OrderListInfo> mDataList = new ArrayList<OrderListInfo>();
	private TextView mDiscountAmount, mCouponDetail;
	/**
	 * Thumbnail side length in dp, converted to pixels through DensityUtil for both width and
	 * height.
	 */
	private int Height = 60;
	/**
	 * Today's and tomorrow's dates in yyyy-MM-dd form, filled in onCreate and used by
	 * formatTimetString to replace the relative day words.
	 */
	private String mCalendarToday = "";
	private String mCalendarTomorrow = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_express_detail);
		// Calendar.add carries over month and year ends, so the second string is the next calendar
		// day.
		Calendar c = Calendar.getInstance();
	    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		mCalendarToday = dateFormat.format(c.getTime());
		c.add(Calendar.DAY_OF_MONTH, +1);
		mCalendarTomorrow = dateFormat.format(c.getTime());
		mProgressDialog = new LzProgressDialog(this);
		// Cancelable, so the user can dismiss the wait indicator while the order post is pending.
		mProgressDialog.setCancelable(true);
		init();
	}
	private void init() {
		mLeftImage =  (ImageView)F.get(R.id.img_left);
		mTitleTv = (TextView)F.get(R.id.tv_title);
		mPickUpCheck = (ImageView)F.get(R.id.express_detail_pickup_check);
		mReceiptCheck = (ImageView)F.get(R.id.express_detail_receipt_check);
		mStart_Name = (TextView)F.get(R.id.express_detail_start_name);
		mStart_Phone = (TextView)F.get(R.id.express_detail_start_phone);
		mstart_Map_Address = (TextView)F.get(R.id.express_detail_start_map_address);
		mStart_Address = (TextView)F.get(R.id.express_detail_start_address);
		mEnd_Name = (TextView)F.get(R.id.express_detail_end_name);
		mEnd_Phone = (TextView)F.get(R.id.express_detail_end_phone);
		mEnd_Map_Address = (TextView)F.get(R.id.express_detail_end_map_address);
		mEnd_Address = (TextView)F.get(R.id.express_detail_end_address);
		mPickup_Time = (TextView)F.get(R.id.express_detail_pickup_time);
		mReceiver_Time = (TextView)F.get(R.id.express_detail_receiver_time);
		mGoodsName = (TextView)F.get(R.id.express_detail_goodsname);
		mRemark = (TextView)F.get(R.id.express_detail_remark);
		mDeliverDistance = (TextView)F.get(R.id.express_detail_deliverDistance);
		mDeliverCost = (TextView)F.get(R.id.express_detail_delivercost);
		mDiscountAmount = (TextView) F.get(R.id.check_order_feediscount);
		mCouponDetail = (TextView) F.get(R.id.check_order_coupon);
		mExpress_Detail_Icon = (LinearLayout)F.get(R.id.express_detail_iconlayout);
		mExpress_Detail_Iv = (ImageView)F.get(R.id.express_detail_iv);
		mExpress_Detail_Amount = (TextView)F.get(R.id.express_detail_amount);
		mExpress_Detail_Comfirm = (Button)F.get(R.id.express_detail_comfirm);
		mTitleTv.setTextColor(getResources().getColor(R.color.title_black));
		mTitleTv.setText(getResources().getString(R.string.express_help_me));
		mLeftImage.setOnClickListener(this);
	
		// The OrderListInfo extra must be a JSON string with an orderList array under datas. A
		// parse failure is only printed, and the views stay unfilled.
		mBundle = getIntent().getExtras();
		String orderListInfo = mBundle.getString("OrderListInfo");
		
		try {
			JSONObject jsonObject = new JSONObject(orderListInfo);
			JSONObject jsondata =jsonObject.getJSONObject("datas");
			JSONArray jsonorderlist = jsondata.getJSONArray("orderList");
			// Each array element is re-serialized to text and mapped onto OrderListInfo through
			// JsonUtil.
			for (int i = 0; i < jsonorderlist.length(); i++) {
				JSONObject jsonObject2 = jsonorderlist.getJSONObject(i);
				OrderListInfo orderListInfo2 = JsonUtil.getObject(jsonObject2.toString(), OrderListInfo.class);
				mDataList.add(orderListInfo2);
			}
			// The list needs at least one entry: get(0) on an empty list throws
			// IndexOutOfBoundsException, which the JSONException handler below does not catch.
			final OrderListInfo orderListInfo2 = mDataList.get(0);
			mStart_Name.setText(orderListInfo2.getPickupName());
			mStart_Phone.setText(orderListInfo2.getPickupPhone());
			mstart_Map_Address.setText(StringUtil.replace3(orderListInfo2.getPickupRegionName()));
			mStart_Address.setText(orderListInfo2.getPickupAddress());
			mEnd_Name.setText(orderListInfo2.getReceiverName());
			mEnd_Phone.setText(orderListInfo2.getReceiverPhone());
			mEnd_Map_Address.setText(StringUtil.replace3(orderListInfo2.getReceiverRegionName()));
			mEnd_Address.setText(orderListInfo2.getReceiverAddress());
			mRemark.setText(orderListInfo2.getRemark());
			// Only an exact empty string hides the parenthesised distance.
			if (!"".equals(orderListInfo2.getDeliverDistance())) {
				mDeliverDistance.setText("(" + orderListInfo2.getDeliverDistance() + ")");
			}
			mDeliverCost.setText(orderListInfo2.getDeliverCost());
			mDiscountAmount.setText(orderListInfo2.getDiscountAmount());
			mCouponDetail.setText(orderListInfo2.getCouponAmount());
			mPickup_Time.setText(orderListInfo2.getPickupTime());
			mReceiver_Time.setText(orderListInfo2.getReceiverTime());
			// These run after the time views are set, so the screen keeps the raw text. The same
			// object inside mDataList, however, gets the converted times that comfriData sends.
			// Moving these lines above the setText calls would change what is displayed.
			orderListInfo2.setPickupTime(formatTimetString(orderListInfo2.getPickupTime()));
			orderListInfo2.setReceiverTime(formatTimetString(orderListInfo2.getReceiverTime()));
			mGoodsName.setText(orderListInfo2.getMerchantName());
			List<DetailListInfo> detailList = orderListInfo2.getDetailList();
			// One LayoutParams instance is shared by every thumbnail. Its width and height
			// override the MATCH_PARENT and WRAP_CONTENT given to the constructor, and the right
			// margin of 10 is in pixels.
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	        params.height = DensityUtil.dip2px(context, Height);
	        params.width = DensityUtil.dip2px(context, Height);
	        params.setMargins(0, 0, 10, 0);//设置外边距  
					// RoundedBitmapDisplayer gets a radius of 0, so thumbnails keep square
					// corners.
					options = new DisplayImageOptions.Builder()
				 .showStubImage(R.drawable.shop_no) // 设置图片下载期间显示的图片  
				 .showImageForEmptyUri(R.drawable.shop_no) // 设置图片Uri为空或是错误的时候显示的图片  
				 .showImageOnFail(R.drawable.shop_no) // 设置图片加载或解码过程中发生错误显示的图片        
				 .cacheInMemory(true) // 设置下载的图片是否缓存在内存中  
				 .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中  
				 .displayer(new RoundedBitmapDisplayer(0))
				 .build(); // 创建配置过得DisplayImageOption对象  
			if (detailList.size()>0) {
				// Full-size picture paths, collected in thumbnail order and shared by all click
				// listeners. The list is complete before any click can happen, so each thumbnail
				// opens the gallery over every picture.
				final ArrayList<String> iamgelist = new ArrayList<String>();
				for (int i = 0; i < detailList.size(); i++) {
					ImageView imageView = new ImageView(this); 
					DetailListInfo detailListinfo = detailList.get(i);
					// The thumbnail loads from the small picture path after
					// StringUtil.replaceString, while the gallery list gets the full-size path
					// unchanged.
					ImageLoaderUtil.getInstance().displayImage(StringUtil.replaceString(detailListinfo.getDetailPicMin()), imageView, options);
					imageView.setLayoutParams(params);
					imageView.setScaleType(ScaleType.FIT_XY);
					iamgelist.add(detailListinfo.getDetailPic());
				        mExpress_Detail_Icon.addView(imageView);
				  // Copied into a final local because the anonymous listener cannot capture the
				  // changing loop counter. It becomes StartIndex, so tapping the third thumbnail
				  // opens the gallery at index 2.
				  final int index = i;
					imageView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(ExpressDetailActivity.this,GalleyShowActivity.class);
							Bundle bundle = new Bundle();
							bundle.putStringArrayList("ImageList", iamgelist);
							bundle.putInt("StartIndex", index);
							intent.putExtras(bundle);
							ExpressDetailActivity.this.startActivity(intent);
						}
					}); 
				}
			}
			String payType = orderListInfo2.getPayType();
			// A payType of 1 marks the pickup option; any other value, null included, marks the
			// receipt option.
			if ("1".equals(payType)) {
				mPickUpCheck.setVisibility(View.VISIBLE);
				mReceiptCheck.setVisibility(View.INVISIBLE);
			}else{
				mReceiptCheck.setVisibility(View.VISIBLE);
				mPickUpCheck.setVisibility(View.INVISIBLE);
			}
			mExpress_Detail_Amount.setText(orderListInfo2.getPaymentAmount()+"");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Wired outside the try, so confirm still works after a parse failure and posts whatever
		// mDataList holds.
		mExpress_Detail_Comfirm.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_left:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.express_detail_comfirm:
			comfriData();
		break;
		default:
			break;
		}
	}
	/**
	 * Posts mDataList as an EXPRESSORDER request with orderType 2 and the stored user id. Code 0
	 * shows a success toast, returns RESULT_OK and finishes. Any other code shows the server msg
	 * in a dialog and leaves the screen open. The progress dialog is dismissed on response and on
	 * network failure, and a network failure shows no message.
	 */
	public void comfriData() {
		mProgressDialog.show();
		ParamUtil paramUtil = new ParamUtil();
		VolleyUtil volleyUtil = new VolleyUtil();
		int userId = PreferencesUtil.getInstance().getUserId();
		paramUtil.setDatas(ParamKey.loginId,""+userId);
		paramUtil.setDatas(ParamKey.orderType, "2");
		// The false argument asks fastjson for compact rather than pretty-printed JSON.
		paramUtil.setDatas(ParamKey.orderList, JSON.toJSONString(mDataList,false));
		volleyUtil.post(context,Config.SERVER_RIA_URL + "/appServiceInf",paramUtil.getParam("EXPRESSORDER"), new  OnVolleyListener() {
			@Override
			public void onSuccess(String response) {
				L.e(Tag, "response/"+response);
				mProgressDialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(response);
					String code = jsonObject.getString("code");
					// A missing msg field throws JSONException and lands in the catch without any
					// dialog.
					if (!"0".equals(code)) {
						String msg = jsonObject.getString("msg");
						DialogUtil.showdialog(context,msg, getResources().getString(R.string.dialog_sure));
					}else{
						ToastUtil.showToast(context,getResources().getString( R.string.checkoutsuccess));
						setResult(RESULT_OK);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mProgressDialog.dismiss();
				}
			}
			@Override
			public void onFailed(VolleyError error) {
				mProgressDialog.dismiss();
			}
		});
	}
	/**
	 * Turns relative time text into dates. Null gives an empty string, and the localized
	 * immediately word becomes Immediately. Then either the today word or, if it is absent, the
	 * tomorrow word is replaced by the matching date. For example, the today word followed by
	 * 14:00 becomes today's yyyy-MM-dd date followed by 14:00. replaceAll treats the resource
	 * strings as regular expressions.
	 */
	private String formatTimetString(String value) {
		if(value == null)
		{
			return "";
		}
		String result = value;
		if(result.indexOf(getResources().getString(R.string.express_order_immediately)) >= 0)
		{
			result = result.replaceAll(getResources().getString(R.string.express_order_immediately), "Immediately");
		}
		if(result.indexOf(getResources().getString(R.string.express_order_today)) >= 0)
		{
			result = result.replaceAll(getResources().getString(R.string.express_order_today), mCalendarToday);
		}else if(result.indexOf(getResources().getString(R.string.express_order_tomorrow)) >= 0){
			result = result.replaceAll(getResources().getString(R.string.express_order_tomorrow), mCalendarTomorrow);
		}
		return result;
	}
}
