/*
 * Goods detail screen with two tabs and a server lookup. init wires the back image and both tab
 * buttons, then posts a GOODSDETAIL request for the Goodid extra. On code 0, the returned
 * merchantName becomes the title. A tab click first resets both tabs to black text on white, then
 * turns the clicked tab's button text and indicator view green.
 */
package com.velberex.namexpress.home;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.utils.L;
import com.velberex.namexpress.BaseActivity;
import com.velberex.namexpress.Config;
import com.velberex.namexpress.R;
import com.velberex.namexpress.interfaces.OnVolleyListener;
import com.velberex.namexpress.utils.DialogUtil;
import com.velberex.namexpress.utils.F;
import com.velberex.namexpress.utils.ParamKey;
import com.velberex.namexpress.utils.ParamUtil;
import com.velberex.namexpress.utils.PreferencesUtil;
import com.velberex.namexpress.utils.VolleyUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailActivity extends BaseActivity implements OnClickListener{
	
	private Context context =this;
	private Button mDetailBtn;
	private Button mCommentBtn;
	private View mDetailView;
	private View mCommentView;
	private String Tag = "GoodsDetailActivity";
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_goods_detail);
		init();
	}

	private void init() {
		TextView mTitleTv = (TextView)F.get(R.id.tv_title);
		ImageView mLeftImage = (ImageView)F.get(R.id.img_left);
		mDetailBtn = (Button)F.get(R.id.goods_detail_btn);
		mCommentBtn = (Button)F.get(R.id.goods_comment_btn);
		mDetailView = (View)F.get(R.id.goods_detail_view);
		mCommentView = (View)F.get(R.id.goods_comment_view);
		
		mDetailBtn.setOnClickListener(this);
		mCommentBtn.setOnClickListener(this);
		mLeftImage.setOnClickListener(this);
		String goodsid = getIntent().getStringExtra("Goodid");
		postData(goodsid);
	}
	/**
	 * Puts both tabs back to black text and white indicators so that setView can highlight exactly
	 * one of them.
	 */
	private void resetView() {
		mDetailBtn.setTextColor(getResources().getColor(R.color.title_black));
		mCommentBtn.setTextColor(getResources().getColor(R.color.title_black));
		mDetailView.setBackgroundColor(getResources().getColor(R.color.white));
		mCommentView.setBackgroundColor(getResources().getColor(R.color.white));
	}

	private void setView(Button button, View view) {
		button.setTextColor(getResources().getColor(R.color.appGreen));
		view.setBackgroundColor(getResources().getColor(R.color.appGreen));
	}
	@Override
	public void onClick(View v) {
		// Only the back image and the two tabs have this listener, so every other click resets
		// first and leaves exactly one tab highlighted.
		if (v.getId() == R.id.img_left) {
			finish();
		}else {
			resetView();
			if (v == mDetailBtn) {
				setView(mDetailBtn, mDetailView);
			}
			if (v == mCommentBtn) {
				setView(mCommentBtn, mCommentView);
			}
		}
		
	}
	/**
	 * Sends the stored user id and the goods id without showing any progress dialog. A non-zero
	 * code shows the server msg in a dialog, a JSON error is only printed, and onFailed does
	 * nothing.
	 */
	public void postData(String goodsid) {
		Log.e("", "goodsid/="+goodsid);
		ParamUtil paramUtil = new ParamUtil();
		VolleyUtil volleyUtil = new VolleyUtil();
		int userId = PreferencesUtil.getInstance().getUserId();
		paramUtil.setDatas(ParamKey.loginId,""+userId);
		paramUtil.setDatas(ParamKey.goodsId, goodsid);
		volleyUtil.post(context,Config.SERVER_RIA_URL + "/appServiceInf",paramUtil.getParam("GOODSDETAIL"), new  OnVolleyListener() {
			@Override
			public void onSuccess(String response) {
				L.e(Tag, "response/"+response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					String code = jsonObject.getString("code");
					// Any code other than the string 0 counts as an error, including a numeric
					// code that the server sends in another text form.
					if (!"0".equals(code)) {
						String string = jsonObject.getString("msg");
						DialogUtil.showdialog(context,string, getResources().getString(R.string.dialog_sure));
					}else{
						((TextView) findViewById(R.id.tv_title)).setText(jsonObject.getJSONObject("datas").getString("merchantName"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailed(VolleyError error) {
				
			}
		});
		
	}
}
