/*
 * Screen where a user rates the items of one order and submits the ratings. The order arrives as a
 * serialized extra, and its detail list feeds the list adapter. The send button posts that
 * adapter's list together with the user, order and merchant IDs. A success code closes the screen;
 * any other code shows the server's message in a dialog.
 */
package com.velberex.namexpress;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.utils.L;
import com.velberex.namexpress.adapter.Evaluationdapter;
import com.velberex.namexpress.bean.DetailListInfo;
import com.velberex.namexpress.bean.OrderListInfo;
import com.velberex.namexpress.interfaces.OnVolleyListener;
import com.velberex.namexpress.utils.DialogUtil;
import com.velberex.namexpress.utils.F;
import com.velberex.namexpress.utils.ParamKey;
import com.velberex.namexpress.utils.ParamUtil;
import com.velberex.namexpress.utils.PreferencesUtil;
import com.velberex.namexpress.utils.VolleyUtil;
import com.velberex.namexpress.widget.dialog.LzProgressDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户评价
 */
public class EvaluationActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private Context context = this;
	private String Tag = "SettingActivity";

	private ListView mLv_evaluation;
	private Button Evaluation_Send_Btn;
	private LzProgressDialog mProgressDialog;
	private Evaluationdapter mEvaluationAdapter;
	private OrderListInfo orderlistinfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation);
		mProgressDialog = new LzProgressDialog(this);
		// Cancelable, so the user can dismiss the spinner while the submit request is still
		// running.
		mProgressDialog.setCancelable(true);
		init();
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		TextView mTitleTv = (TextView) F.get(R.id.tv_title);
		ImageView mLeftImage = (ImageView) F.get(R.id.img_left);
		mTitleTv.setText(getResources().getString(R.string.comment_write_evaluation));
		mLeftImage.setOnClickListener(this);
		mLv_evaluation = (ListView) F.get(R.id.lv_evaluation);
		// Requires an extras bundle holding an OrderListInfo under this key; getExtras returns
		// null when the intent carries no extras, so the screen cannot start without it.
		orderlistinfo = (OrderListInfo)getIntent().getExtras().getSerializable("OrderListInfo");
		List<DetailListInfo> detailList = orderlistinfo.getDetailList();
		// The adapter's list is later read back through getList and serialized as the comment
		// payload, so that list is the data that gets sent.
		mEvaluationAdapter = new Evaluationdapter(this, detailList,R.layout.evaluation_list_item);
		mLv_evaluation.setAdapter(mEvaluationAdapter);
		Evaluation_Send_Btn = (Button) F.get(R.id.evaluation_send_btn);
		Evaluation_Send_Btn.setOnClickListener(this);
	}
	
	/**
	 * Sends the ratings; the progress dialog stays up until one of the two callbacks dismisses it.
	 */
	public void ConfirmOrderData()
	{
		mProgressDialog.show();
		ParamUtil paramUtil = new ParamUtil();
		VolleyUtil volleyUtil = new VolleyUtil();
		int userId = PreferencesUtil.getInstance().getUserId();
		//登陆ID
		paramUtil.setDatas(ParamKey.loginId, ""+userId);
		//订单ID
		paramUtil.setDatas(ParamKey.orderId, ""+orderlistinfo.getOrderId());
		//商家ID
		paramUtil.setDatas(ParamKey.merchantId, ""+orderlistinfo.getMerchantId());
		//评论数据
		paramUtil.setDatas(ParamKey.goodsComment,JSON.toJSONString(mEvaluationAdapter.getList(), true));
		
		volleyUtil.post(this, Config.SERVER_RIA_URL + "/appServiceInf", paramUtil.getParam("ORDERCOMMENT"), new OnVolleyListener() {
			
			@Override
			public void onSuccess(String response) {
				L.e("", "response/" + response);
				mProgressDialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(response);
					String code = jsonObject.getString("code");
					// Example: code "0" closes the screen, while code "1" with msg "x" shows x in
					// a dialog and keeps the user on this screen.
					if (!"0".equals(code)) {
						String msg = jsonObject.getString("msg");
						DialogUtil.showdialog(EvaluationActivity.this, msg,EvaluationActivity.this.getResources().getString(R.string.dialog_sure));
					} else {
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailed(VolleyError error) {
				mProgressDialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 返回
		case R.id.img_left:
			finish();
			break;
		case R.id.evaluation_send_btn:
			ConfirmOrderData();
			break;
		}
	}
}
