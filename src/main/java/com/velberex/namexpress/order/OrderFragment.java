/*
 * Shows the signed-in user's orders as a paged list under five status tabs, with each page fetched
 * by an ORDERLIST post. Tapping a tab resets the highlight and the page, stores the tab's status
 * and fetches again. Pulling down refetches page 1 after one second, and pulling up asks for the
 * next page. mPageNum and mOorderStatus are shared fields, read both when a request is built and
 * when its reply is applied. A row tap opens a detail screen chosen by order type; an adapter
 * message with what 0x10 asks the user to confirm, then posts ORDERCONFIRM and updates the
 * matching rows locally.
 */
package com.velberex.namexpress.order;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.utils.L;
import com.velberex.namexpress.Config;
import com.velberex.namexpress.R;
import com.velberex.namexpress.adapter.OrderAdapter;
import com.velberex.namexpress.bean.OrderListInfo;
import com.velberex.namexpress.interfaces.OnVolleyListener;
import com.velberex.namexpress.utils.DialogUtil;
import com.velberex.namexpress.utils.F;
import com.velberex.namexpress.utils.ParamKey;
import com.velberex.namexpress.utils.ParamUtil;
import com.velberex.namexpress.utils.PreferencesUtil;
import com.velberex.namexpress.utils.ToastUtil;
import com.velberex.namexpress.utils.VolleyUtil;
import com.velberex.namexpress.widget.PullToRefreshView;
import com.velberex.namexpress.widget.dialog.LzProgressDialog;
import com.velberex.namexpress.widget.dialog.XDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFragment extends Fragment implements View.OnClickListener ,AdapterView.OnItemClickListener ,PullToRefreshView.RefreshListener{
	private LzProgressDialog mProgressDialog;
    private Button mConfirmBtn;
	private Button mTakeBtn;
	private Button mDistributionBtn;
	private Button mCompletedBtn;
	private Button mAllBtn;
	private View mConfireView;
	private View mTakeView;
	private View mDistributionView;
	private View mCompletedView;
	private View mAllView;
	private ListView mListView;
	private PullToRefreshView mPullToRefreshView;
	private int mPageNum = 1;//记录当前页数
	private OrderAdapter mOrderAdapter;
	/**
	 * Status value sent as orderStatus, set from the tab buttons: 1 to 4 for the first four tabs
	 * and 0 for the all tab. It starts at 1, so the first fetch uses it.
	 */
	private int mOorderStatus = 1;
	/**
	 * Row taps and confirm updates read the adapter's getmDatas() rather than this field.
	 */
	private List<OrderListInfo> mData = new ArrayList<OrderListInfo>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the container's layout params are not applied to the root
		// from the XML.
		View view = LayoutInflater.from(getActivity())
				.inflate(R.layout.fragment_order, null);
		mProgressDialog = new LzProgressDialog(getActivity());
		mProgressDialog.setCancelable(true);
		init(view);
		// The handler field's initializer has already run at this point, so rows can post confirm
		// requests back through it.
		mOrderAdapter = new OrderAdapter(getActivity(), mData, R.layout.order_list_item, handler);
		mListView.setAdapter(mOrderAdapter);
		// The first fetch takes status 1 and page 1 from the field defaults.
		PostData(mOorderStatus);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refetches the current tab's first page on every resume; a later page would be added
		// to the list again.
		mPageNum = 1;
		PostData(mOorderStatus);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	private void init(View v){
		mConfirmBtn = F.get(v, R.id.order_comfirm_btn);
		mTakeBtn = F.get(v, R.id.order_take_btn); 
		mDistributionBtn = F.get(v, R.id.order_distribution_btn);
		mCompletedBtn = F.get(v, R.id.order_completed_btn);
		mAllBtn = F.get(v, R.id.order_all_btn);
		mConfireView = F.get(v, R.id.order_comfirm_view);
		mTakeView = F.get(v, R.id.order_take_view);
		mDistributionView = F.get(v, R.id.order_distribution_view);
		mCompletedView = F.get(v, R.id.order_completed_view);
		mAllView = F.get(v, R.id.order_all_view);
		mListView = F.get(v, R.id.order_list);
		mListView.setOnItemClickListener(this);
		mPullToRefreshView = F.get(v, R.id.order_list_layout);
		mPullToRefreshView.setRefreshListener(this);
		mConfirmBtn.setOnClickListener(this);
		mTakeBtn.setOnClickListener(this);
		mDistributionBtn.setOnClickListener(this);
		mCompletedBtn.setOnClickListener(this);
		mAllBtn.setOnClickListener(this);
		((ImageView)F.get(v, R.id.iv_right)).setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Clears every tab highlight and sets paging back to page 1, so the next fetch for any tab
	 * starts from the first page.
	 */
	private void resetView(){
		mPageNum = 1;
		mConfirmBtn.setTextColor(getResources().getColor(R.color.title_black));
		mTakeBtn.setTextColor(getResources().getColor(R.color.title_black));
		mDistributionBtn.setTextColor(getResources().getColor(R.color.title_black));
		mCompletedBtn.setTextColor(getResources().getColor(R.color.title_black));
		mAllBtn.setTextColor(getResources().getColor(R.color.title_black));
		mConfireView.setBackgroundResource(R.color.white);
		mTakeView.setBackgroundResource(R.color.white);
		mDistributionView.setBackgroundResource(R.color.white);
		mCompletedView.setBackgroundResource(R.color.white);
		mAllView.setBackgroundResource(R.color.white);
	}
	
	/**
	 * Highlights one tab and stores its status before fetching. A reply still arriving for the
	 * previous tab then fails the status check in PostData and is dropped.
	 */
	private void setView(Button btn,View view,int OrderStatus){
		btn.setTextColor(getResources().getColor(R.color.appGreen));
		view.setBackgroundResource(R.color.appGreen);
		mOorderStatus = OrderStatus;
		PostData(OrderStatus);
	}

	@Override
	public void onClick(View v) {
		// The highlight reset runs first, then the matching branch highlights the tapped tab.
		// Button to status: confirm 1, take 2, distribution 3, completed 4, all 0.
		resetView();
		if(v == mConfirmBtn){
			setView(mConfirmBtn,mConfireView,1);
		}else if(v == mTakeBtn){
		    setView(mTakeBtn,mTakeView,2);
		}else if(v == mDistributionBtn){
			setView(mDistributionBtn,mDistributionView,3);
		}else if(v == mCompletedBtn){
			setView(mCompletedBtn,mCompletedView,4);
		}else if(v == mAllBtn){
		    setView(mAllBtn,mAllView,0);
		}
	}
	
	/**
	 * Receives row actions from OrderAdapter. It is created without a Looper, so it runs on the
	 * thread that builds the fragment.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// For 0x10, obj holds the order id as an Integer. The order is confirmed only after
			// the user taps the dialog's OK button. Other what values are ignored.
			case 0x10:
				final int orderId = (Integer)msg.obj;
				new XDialog(getActivity())
				.setContent(R.string.order_statustrue_title)
				.setOkLinstener(R.string.dialog_sure, new XDialog.DialogClickListener() {

					@Override
					public void onClick() {
						ConfirmOrderData(orderId,"ORDERCONFIRM");
					}
				})
				.show();
				break;
			}
		}

	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		Bundle bundle = new Bundle();
		// pos indexes the adapter's current list, not mData.
		OrderListInfo orderListInfo = mOrderAdapter.getmDatas().get(pos);
		int orderType = orderListInfo.getOrderType();
		 // Order type 1 opens the shop detail screen and type 2 the assistant screen, each given
		 // the id under the key orderId. Any other type does nothing on tap.
		 if(orderType == 1){
			Intent intent = new Intent(getActivity(),ShopOrderActivity.class);
			bundle.putInt("orderId", orderListInfo.getOrderId());
			intent.putExtras(bundle);
			startActivity(intent);
		}else if(orderType == 2){
			Intent intent = new Intent(getActivity(),AssistantOrderActivity.class);
			bundle.putInt("orderId", orderListInfo.getOrderId());
			intent.putExtras(bundle);
			startActivity(intent);
		} 
	}
	
	@Override
	public void onTopRefresh(PullToRefreshView pullToRefreshView) {
		// The one-second delay keeps the pull indicator on screen. After it, the indicator closes
		// and page 1 of the current tab is fetched again.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.finishRefresh();
				mPageNum = 1;
				PostData(mOorderStatus);
			}
		}, 1000);		
	}

	@Override
	public void onBotRefresh(PullToRefreshView pullToRefreshView) {
		// The page number rises before the request, so a pull-up from page 1 asks for page 2. The
		// bottom indicator closes after a fixed two seconds, whether or not the reply has arrived.
		mPageNum++;
		PostData(mOorderStatus);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.setBotFinish();			
			}
		}, 2000);	
	}
	
	/**
	 * Posts ORDERLIST with the stored user id, the given status and the current mPageNum. The
	 * parameter shadows the status field, which lets the reply compare the tab it asked for with
	 * the tab now selected.
	 */
	public void PostData(int mOorderStatus){
		mProgressDialog.show();
		ParamUtil paramUtil = new ParamUtil();
		VolleyUtil volleyUtil = new VolleyUtil();
		int userId = PreferencesUtil.getInstance().getUserId();
		paramUtil.setDatas(ParamKey.loginId, userId+"");
		paramUtil.setDatas(ParamKey.orderStatus, mOorderStatus+"");
		paramUtil.setDatas(ParamKey.pageNum, mPageNum+"");
		volleyUtil.post(getActivity(), Config.SERVER_RIA_URL + "/appServiceInf", paramUtil.getParam("ORDERLIST"), new OnVolleyListener() {

			@Override
			public void onSuccess(String response) {
				L.e("", "response/"+response);
				// The progress dialog closes before any early return, so it never stays open after
				// a reply.
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				// Nothing is shown once the screen has left, nor under a tab other than the one
				// this list was asked for.
				if (getActivity() == null || mOorderStatus != OrderFragment.this.mOorderStatus) {
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(response);
					String code = jsonObject.getString("code");
					if (!"0".equals(code)) {
						String msg = jsonObject.getString("msg");
						DialogUtil.showdialog(getActivity(), msg, getResources().getString(R.string.dialog_sure));
						return;
					}
					// A success reply must hold datas.OrderList, and fastjson maps each element to
					// OrderListInfo. setmDatas receives the list with mPageNum as it stands when
					// the reply arrives.
					JSONArray jsonArray = jsonObject.getJSONObject("datas").getJSONArray("OrderList");
					List<OrderListInfo> orderList = JSON.parseArray(jsonArray.toString(), OrderListInfo.class);
					mOrderAdapter.setmDatas(orderList,mPageNum);
					mOrderAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailed(VolleyError error) {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				if (getActivity() != null) {
					ToastUtil.showToast(getActivity(), getResources().getString(R.string.request_failed));
				}
			}
		});
		
	}
	
	/**
	 * Posts the given request type with the user id and order id. Unlike PostData, it shows no
	 * progress dialog.
	 */
	public void ConfirmOrderData(final int orderId,String reqtype){
		ParamUtil paramUtil = new ParamUtil();
		VolleyUtil volleyUtil = new VolleyUtil();
		int userId = PreferencesUtil.getInstance().getUserId();
		paramUtil.setDatas(ParamKey.loginId, userId+"");
		paramUtil.setDatas(ParamKey.orderId, orderId+"");
		volleyUtil.post(getActivity(), Config.SERVER_RIA_URL + "/appServiceInf", paramUtil.getParam(reqtype), new OnVolleyListener() {

			@Override
			public void onSuccess(String response) {
				L.e("", "response/"+response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					String code = jsonObject.getString("code");
					if (!"0".equals(code)) {
						String msg = jsonObject.getString("msg");
						if (getActivity() != null) {
							DialogUtil.showdialog(getActivity(), msg, getResources().getString(R.string.dialog_sure));
						}
						return;
					}
					// On success the list is changed locally rather than fetched again. Each
					// loaded row with this order id gets status 17, then the adapter receives the
					// same list back and redraws.
					List<OrderListInfo> mDatas = mOrderAdapter.getmDatas();
					for(int i=0;i<mDatas.size();i++){
						OrderListInfo orderListInfo = mDatas.get(i);
					    if(orderId == orderListInfo.getOrderId()){
					    	orderListInfo.setOrderStatus(17);
					    }
					}
					mOrderAdapter.setmDatas(mDatas,mPageNum);
					mOrderAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailed(VolleyError error) {
				if (getActivity() != null) {
					ToastUtil.showToast(getActivity(), getResources().getString(R.string.request_failed));
				}
			}
		});
	}
}
