/*
 * Shows the details of one order, fetched by an ORDERDETAIL post that sends the orderId from the
 * launching intent's extras and the stored user id. onCreate builds the progress dialog, binds the
 * views and then posts. The reply fills the text fields and a one-item list, then scrolls back to
 * the top. In the title bar, the left image closes the screen and the right image calls the stored
 * customer phone number.
 */
package com.velberex.namexpress.order;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.velberex.namexpress.BaseActivity;
import com.velberex.namexpress.Config;
import com.velberex.namexpress.R;
import com.velberex.namexpress.adapter.ShopOrderAdapter;
import com.velberex.namexpress.bean.OrderListInfo;
import com.velberex.namexpress.interfaces.OnVolleyListener;
import com.velberex.namexpress.utils.F;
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

public class ShopOrderActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Captured when the activity is constructed and used as the Context for the request and its
	 * toasts.
	 */
	private Context context = ShopOrderActivity.this;
	private ListView mListView;
	private ScrollView mScrollView;
	private ShopOrderAdapter mShopOrderAdapter;
	private TextView mTv_Shop_OrderNo;
	private TextView mTv_Shop_Status;
	private TextView mReceiver_Name;
	private TextView mReceiver_Phone;
	private TextView mReceiver_Mapaddress;
	private TextView mReceiver_Address;
	private TextView mReceiver_Time;
	private TextView mShop_Order_Total;
	private TextView mShop_selectorpayment;
	private LzProgressDialog mProgressDialog;
	private String Tag = "ShopOrderActivity";
	
	  
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_order);
        // Created before PostData, which shows it at once.
        mProgressDialog = new LzProgressDialog(this);
		mProgressDialog.setCancelable(true);
        init();
        PostData();
    }
	
	private void init(){
		TextView mTitleTv = F.get(R.id.tv_title);
		ImageView mLeftImage = F.get(R.id.img_left);
		ImageView mRightImage = F.get(R.id.img_right);		
		mTitleTv.setText(getResources().getString(R.string.order_detail));
        mLeftImage.setOnClickListener(this);
        // Both title images send their clicks to onClick below.
        mRightImage.setOnClickListener(this);	
        
        mListView = F.get(R.id.shop_order_list);
        mTv_Shop_OrderNo = F.get(R.id.tv_shop_orderNo);
        mReceiver_Name = F.get(R.id.tv_shop_receiver_name);
        mReceiver_Phone = F.get(R.id.tv_shop_receiver_phone);
        mReceiver_Mapaddress = F.get(R.id.tv_shop_receiver_mapaddress);
        mReceiver_Address =  F.get(R.id.tv_shop_receiver_address);
        mReceiver_Time = F.get(R.id.order_detail_receiver_time);
        mScrollView = F.get(R.id.main_scrollview);
        mShop_Order_Total = F.get(R.id.shop_order_total);
        mShop_selectorpayment = F.get(R.id.shop_order_selectorpayment);
        mTv_Shop_Status = F.get(R.id.tv_shop_status);
	}
	
 	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// The left image closes the screen; the right image calls the support number kept in
		// preferences.
		case R.id.img_left:
			finish();
			break;
		case R.id.img_right:
			String customerPhone = PreferencesUtil.getInstance().getCustomerPhone();
			// If the stored number is empty, a toast is shown instead of dialing.
			if("".equals(customerPhone)){
				ToastUtil.showToast(this, getResources().getString(R.string.app_customerPhone));
				return;
			}else{
				Intent intent = new Intent();
				// ACTION_CALL places the call directly instead of opening the dialer, which needs
				// the CALL_PHONE permission.
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + customerPhone));
				startActivity(intent);
			}
			break;
		}
	}
	
  
	public void PostData(){
		mProgressDialog.show();
		ParamUtil paramUtil = new ParamUtil();
		VolleyUtil volleyUtil = new VolleyUtil();
		// The id comes from the extras that OrderFragment's row tap puts in. If the key is absent,
		// getInt returns 0 and 0 is sent.
		int orderId = getIntent().getExtras().getInt("orderId");
		int userId = PreferencesUtil.getInstance().getUserId();
		paramUtil.setDatas(ParamKey.orderId, orderId+"");
		paramUtil.setDatas(ParamKey.loginId, userId+"");
        volleyUtil.post(context, Config.SERVER_RIA_URL + "/appServiceInf", paramUtil.getParam("ORDERDETAIL"), new OnVolleyListener() {

			@Override
			public void onSuccess(String response) {
				Log.e("", "response//="+response);
					// Dismissed before parsing, so the dialog closes on every reply, including
					// error codes.
					if(mProgressDialog != null){
						mProgressDialog.dismiss();						
					}				
				try {
				    // A reply other than code "0" carries no order: its message is shown and the
				    // fields stay blank. A reply without datas.orderInfo throws JSONException.
				    JSONObject reply = new JSONObject(response);
				    if (!"0".equals(reply.getString("code"))) {
				        ToastUtil.showToast(context, reply.getString("msg"));
				        return;
				    }
				    JSONObject jsonObject = reply.getJSONObject("datas").getJSONObject("orderInfo");
					// The adapter takes a list, so the single order is wrapped in a list of one.
					List<OrderListInfo>	mdata = new ArrayList<OrderListInfo>();
					final OrderListInfo orderlistinfo = JsonUtil.getObject(jsonObject.toString(), OrderListInfo.class);
					mdata.add(orderlistinfo);
					// payType is compared as a string: "1", "2" and "3" each pick a label, and any
					// other value leaves the label as the layout set it.
					if("1".equals(orderlistinfo.getPayType())){
						mShop_selectorpayment.setText(getResources().getString(R.string.express_pay_pick));
					}else if("2".equals(orderlistinfo.getPayType())){
						mShop_selectorpayment.setText(getResources().getString(R.string.express_pay_receipt));
					}else if("3".equals(orderlistinfo.getPayType())){
						mShop_selectorpayment.setText(getResources().getString(R.string.express_pay_balance));
					}
					mTv_Shop_OrderNo.setText(orderlistinfo.getOrderNo());
					mTv_Shop_Status.setText(orderlistinfo.getOrderStatusName());
					mReceiver_Name.setText(orderlistinfo.getReceiverName());
					mReceiver_Phone.setText(orderlistinfo.getReceiverPhone());
					mReceiver_Mapaddress.setText(StringUtil.replace3(orderlistinfo.getReceiverRegionName()));
				    mReceiver_Address.setText(orderlistinfo.getReceiverAddress());
				    mReceiver_Time.setText(orderlistinfo.getReceiverTime());
				    // Appending an empty string turns the amount into text, so setText never gets
				    // a number it could take as a resource id.
				    mShop_Order_Total.setText(orderlistinfo.getPaymentAmount()+"");
				    mShopOrderAdapter = new ShopOrderAdapter(ShopOrderActivity.this, mdata, R.layout.shop_order_common_item_title);
				    mListView.setAdapter(mShopOrderAdapter);
				    // Posted so the scroll runs after the layout the new adapter triggers, leaving
				    // the page at its top.
				    new Handler().post(new Runnable() {
						public void run() {
							mScrollView.scrollTo(0, 0);
						}
					});
				    
				} catch (JSONException e) {
					// A JSONException is logged and a failure toast shown. Fields set before the
					// throw keep their values.
					e.printStackTrace();
					ToastUtil.showToast(context, getResources().getString(R.string.order_detail_failed));
				}

			   
			}
			@Override
			public void onFailed(VolleyError error) {
	
				// A network failure only closes the dialog: no message is shown and the fields
				// stay empty.
				if(mProgressDialog != null){
					mProgressDialog.dismiss();						
				}			
			}
 	 
	  });
	}
	
}
