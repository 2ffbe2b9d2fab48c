/*
 * Tabbed main screen that swaps one of four fragments into a single container as the bottom radio
 * buttons are clicked, tinting the status bar on KitKat and later. On creation it also sends an
 * update check and starts a GPS lookup, whose result is stored in preferences and posted to the
 * server. A GPS timeout schedules a fresh lookup one minute later, and this repeats until the
 * activity is destroyed, which is signalled through isMainActivityFinished.
 */
package com.velberex.namexpress;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.utils.L;
import com.velberex.namexpress.cart.CartFragment;
import com.velberex.namexpress.gps.GpsTask;
import com.velberex.namexpress.gps.GpsTaskCallBack;
import com.velberex.namexpress.home.HomeFragment;
import com.velberex.namexpress.interfaces.OnVolleyListener;
import com.velberex.namexpress.network.request.CheckUpdateRequest;
import com.velberex.namexpress.network.response.CheckUpdateResponse;
import com.velberex.namexpress.order.OrderFragment;
import com.velberex.namexpress.user.MineFragment;
import com.velberex.namexpress.utils.F;
import com.velberex.namexpress.utils.ParamKey;
import com.velberex.namexpress.utils.ParamUtil;
import com.velberex.namexpress.utils.PreferencesUtil;
import com.velberex.namexpress.utils.SystemBarTintManager;
import com.velberex.namexpress.utils.VolleyUtil;

/**
 * 主页面
 *
 */
public class MainActivity extends BaseNeActivity implements View.OnClickListener {

	/**
	 * Intent extra naming the tab to open: 1 selects the orders tab and 2 the mine tab.
	 */
	public static final String INTENT_FRAGMENT = "intent_fragment";
	protected Activity mActivity;
	private MineFragment mMineFragment;
	private HomeFragment mHomeFragment;
	private OrderFragment mOrderFragment;
	private CartFragment mCartFragment;
	private RadioButton mMineBtn;
	private Location mLastLocation;
	
	private SystemBarTintManager tintManager;
	
	private float mSpeed;
	private float mDirction;

	/**
	 * 60*1000 = 60,000 ms, the wait before a new lookup after a GPS timeout.
	 */
	private final int PostGpsTimeInterval = 60*1000;		//上传GPS间隔时间
	/**
	 * 10*1000 = 10,000 ms, passed to GpsTask as its lookup timeout.
	 */
	private final int GetGpsTimeout = 10*1000;		//获取GPS超时时间

	private RadioButton mHomeBtn;
	private RadioButton mOrderBtn;
	private RadioButton mCartBtn;

	/**
	 * Set in onDestroy so that a pending delayed retry does not start a new GPS lookup for a
	 * destroyed activity.
	 */
	private boolean isMainActivityFinished = false;
	private int fragmentIndex = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Translucent status and tinting rely on a KitKat flag, so older versions keep the default
		// bar and tintManager stays null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintColor(getResources().getColor(R.color.title_black));
		}
		setContentView(R.layout.activity_main);
		init();

		//GPS开启状态检查
		do_gps();
		//检测APP信息

		CheckUpdateRequest request = new CheckUpdateRequest();
		request.sendRequest(new CheckUpdateResponse(this, true));
	}


	private void do_gps()
	{
		GpsTask gpstask = new GpsTask(this, new GpsTaskCallBack() {
			@Override
			public void gpsConnectedTimeOut() {
				Log.e("do_gps://","gpstask timeout....");
				// The delayed runnable re-enters do_gps, forming a retry loop that continues only
				// while lookups keep timing out and the flag is unset.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if(isMainActivityFinished == false)
							do_gps();
					}
				}, PostGpsTimeInterval);

			}

			@Override
			public void gpsConnected(GpsTask.GpsData gpsdata) {
				// A null result neither posts nor retries, so the lookup chain stops here.
				if(gpsdata!=null)
				{
					Log.e("gps://",gpsdata.getLatitude()+","+gpsdata.getLongitude()+"//");
					postGpsData(gpsdata);
				}

			}
		},GetGpsTimeout);
		gpstask.execute();
	}


	/**
	 * 初始化
	 */
	private void init() {
		//底部导航按钮
		mMineBtn = (RadioButton) F.get(R.id.rb_tab_user);
		mHomeBtn = (RadioButton) F.get(R.id.rb_tab_home);
		mOrderBtn = (RadioButton) F.get(R.id.rb_tab_order);
		mCartBtn = (RadioButton) F.get(R.id.rb_tab_cart);

		mMineFragment = new MineFragment();
		mHomeFragment = new HomeFragment();
		mOrderFragment = new OrderFragment();
		mCartFragment = new CartFragment();

		mMineBtn.setOnClickListener(this);
		mHomeBtn.setOnClickListener(this);
		mOrderBtn.setOnClickListener(this);
		mCartBtn.setOnClickListener(this);

		//获取Intent
		fragmentIndex = getIntent().getIntExtra(INTENT_FRAGMENT, -1);
		// performClick runs onClick, so the chosen tab is installed with replace.
		if (fragmentIndex > 0) {		//进行页面跳转
			switch (fragmentIndex) {
				case 0:
					//首页
					mHomeBtn.performClick();
					break;
				case 1:
					//订单
					mOrderBtn.performClick();
					break;
				case 2:
					//我的页面
					mMineBtn.performClick();
					break;
			}
		} else if (getFragmentManager().findFragmentById(R.id.fl_main_content) == null) {
			//默认首页 (重建时已恢复的页面保留)
			changeFragment(mHomeFragment, true);
		}

	}

	/**
	 * 切换Fragment
	 */
	@SuppressLint("NewApi")
	private void changeFragment(Fragment fragment, boolean isAdd) {

		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		// add places the fragment without removing anything and is used only for the first page;
		// replace first removes whatever is in the container.
		if (isAdd) {
			fragmentTransaction.add(R.id.fl_main_content, fragment);
		} else {
			fragmentTransaction.replace(R.id.fl_main_content, fragment);
		}
		fragmentTransaction.commit();


	}

	@Override
	public void onClick(View v) {

		// Every click first resets the tint, so leaving the mine tab restores the dark bar colour.
		if (tintManager != null) {
			tintManager.setStatusBarTintColor(getResources().getColor(R.color.title_black));
		}

		if (v == mHomeBtn) {

			changeFragment(mHomeFragment, false);

		} 
		if (v == mOrderBtn) {

			changeFragment(mOrderFragment, false);

		}
		if (v == mCartBtn) {

			changeFragment(mCartFragment, false);

		}
		if (v == mMineBtn) {

			changeFragment(mMineFragment, false);

			if (tintManager != null) {
				tintManager.setStatusBarTintColor(getResources().getColor(R.color.appGreen));
			}
		}

	}



	/**
	 * 设置窗口为透明状态栏
	 *
	 * @param on
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// OR sets the translucent bit, and AND with its complement clears it, leaving the
			// other window flags unchanged.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	
	/**
	 * 向服务器上传位置信息
	 *
	 */

	public void postGpsData(GpsTask.GpsData gpsdata) {
			// Coordinates are saved locally before the upload, so they are kept even if the
			// request fails.
			PreferencesUtil.getInstance().setLatitude(String.valueOf(gpsdata.getLatitude()));
			PreferencesUtil.getInstance().setLongitude(String.valueOf(gpsdata.getLongitude()));

			int userId = PreferencesUtil.getInstance().getUserId();
			ParamUtil paramUtil = new ParamUtil();
			VolleyUtil volleyUtil = new VolleyUtil();
			//登陆ID
			paramUtil.setDatas(ParamKey.loginId, String.valueOf(userId));
			paramUtil.setDatas(ParamKey.latitude, String.valueOf(gpsdata.getLatitude()));
			paramUtil.setDatas(ParamKey.longitude, String.valueOf(gpsdata.getLongitude()));

			// The response is only logged and failures are ignored; nothing is retried.
			volleyUtil.post(this, Config.SERVER_RIA_URL + "/appServiceInf", paramUtil.getParam("USERLOCATION"), new OnVolleyListener() {
				@Override
				public void onSuccess(String response) {
					L.e("", "response/" + response);

				}

				@Override
				public void onFailed(VolleyError error) {

				}
			});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onDestroy() {
		//页面销毁后不再重试GPS
		isMainActivityFinished = true;
		super.onDestroy();
	}
}
