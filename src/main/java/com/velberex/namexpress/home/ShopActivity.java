/*
 * Shows a paged list of shops fetched from the server with a SHOPLIST request. The request is
 * filtered by merchant type or a search name, and by the stored coordinates when both are present.
 * merchantType and mPageNum are shared state. Category buttons, the address picker result and
 * pull-down all reset the page to 1 before calling postData, while pull-up increments it first and
 * postData rolls it back when loading fails. Each parsed response goes to ShopAdapter together
 * with the page number. The title shows an address resolved from stored coordinates at start,
 * later replaced by the one chosen in AddressChangeActivity.
 */
package com.velberex.namexpress.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.utils.L;
import com.velberex.namexpress.BaseActivity;
import com.velberex.namexpress.Config;
import com.velberex.namexpress.R;
import com.velberex.namexpress.adapter.ShopAdapter;
import com.velberex.namexpress.address.AddressChangeActivity;
import com.velberex.namexpress.bean.AddressInfo;
import com.velberex.namexpress.bean.ShopInfo;
import com.velberex.namexpress.interfaces.OnVolleyListener;
import com.velberex.namexpress.map.GetAddressTask;
import com.velberex.namexpress.map.GetAddressTaskCallBack;
import com.velberex.namexpress.map.MapAddressInfo;
import com.velberex.namexpress.utils.F;
import com.velberex.namexpress.utils.ParamKey;
import com.velberex.namexpress.utils.ParamUtil;
import com.velberex.namexpress.utils.PreferencesUtil;
import com.velberex.namexpress.utils.VolleyUtil;
import com.velberex.namexpress.widget.PullToRefreshView;
import com.velberex.namexpress.widget.dialog.LzProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopActivity extends BaseActivity implements View.OnClickListener , AdapterView.OnItemClickListener, PullToRefreshView.RefreshListener{

	private LzProgressDialog mProgressDialog;
	/**
	 * Request code for the address picker; onActivityResult tells it apart from the shop detail
	 * screen, opened with code 1, whose OK result closes this screen.
	 */
	private int mSelectCityRequestCode=3001;
	
	private TextView mTitleTv;
	private ListView mListView;
	private ShopAdapter mShopAdapter;

    /**
     * Category sent to the server: 0 for all shops, 1 to 7 from the category buttons, and 10 for a
     * name search.
     */
    private int merchantType;
	private String Tag = "ShopActivity";
	private Context context = this;

	private PullToRefreshView mPullToRefreshView;
	/**
	 * Page sent with every request and passed to the adapter alongside the returned list; a fresh
	 * load always starts at 1.
	 */
	private int mPageNum = 1;
    /**
     * Refresh kinds passed to postData. The value 0 from the one-argument overload matches
     * neither, so no refresh indicator is closed and the page is never rolled back.
     */
    private static final int PULL_DOWN    = 1;
    private static final int PULL_UP      = 2;

	private List<ShopInfo> mData = new ArrayList<ShopInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop);
    	// A missing extra falls back to 0, the same value the all-shops button uses.
    	merchantType = getIntent().getIntExtra("merchantType",0);
		mProgressDialog = new LzProgressDialog(this);
		mProgressDialog.setCancelable(true);
		init();
		// init has already started the first request, and its callback writes into mShopAdapter,
		// so the adapter has to be in place before any response is handled.
		mShopAdapter = new ShopAdapter(context, mData, R.layout.shop_list_item);
		mListView.setAdapter(mShopAdapter);
	}
	@Override
	protected void onResume() {
		if(mShopAdapter !=null) {
            // Selection state is cleared each time the screen returns, for example after coming
            // back from shop detail.
            mShopAdapter.resetSelectStatus();
			mShopAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	private void init() {
		mTitleTv = (TextView) F.get(R.id.tv_title);
		ImageView mLeftImage = (ImageView) F.get(R.id.img_left);
		LinearLayout mSousuoLayout = (LinearLayout) F.get(R.id.ll_sousuo);
		mSousuoLayout.setVisibility(View.GONE);
		mTitleTv.setText(getResources().getString(R.string.user_home_shop));
    	mLeftImage.setOnClickListener(this);
    	mListView = (ListView) F.get(R.id.shop_list);
		mPullToRefreshView = (PullToRefreshView) F.get(R.id.order_list_layout);

        mPullToRefreshView.setRefreshListener(this);
		F.get(R.id.bt_shop_cate01).setOnClickListener(this);
		F.get(R.id.bt_shop_cate02).setOnClickListener(this);
		F.get(R.id.bt_shop_cate03).setOnClickListener(this);
		F.get(R.id.bt_shop_cate04).setOnClickListener(this);
		F.get(R.id.bt_shop_cate05).setOnClickListener(this);
		F.get(R.id.bt_shop_cate06).setOnClickListener(this);
		F.get(R.id.bt_shop_cate07).setOnClickListener(this);
		F.get(R.id.bt_input_all).setOnClickListener(this);
		// Both the title text and the whole title bar open the address picker.
		mTitleTv.setOnClickListener(this);
		F.get(R.id.layout_title).setOnClickListener(this);

		mListView.setOnItemClickListener(this);//ListView item 点击响应

		// Resolves the address for the title first, then loads page 1 for the type passed in the
		// intent.
		doGetAddress();
		postData(merchantType);
	}

	

	@Override
	public void onClick(View v) {
		Intent intent;

		switch (v.getId()) {
		case R.id.img_left:
			finish();
			break;

		case R.id.bt_shop_cate01:
        	merchantType = 1;
			// Each category button resets to page 1, so a new category starts from its first page
			// rather than the page reached by scrolling.
			mPageNum = 1;
            postData(merchantType);
        	break;
        case R.id.bt_shop_cate02:
        	merchantType = 2;
			mPageNum = 1;
            postData(merchantType);
        	break;  
        case R.id.bt_shop_cate03:
        	merchantType = 3;
			mPageNum = 1;
            postData(merchantType);
        	break;
        case R.id.bt_shop_cate04:
        	merchantType = 4;
			mPageNum = 1;
            postData(merchantType);
        	break;
        case R.id.bt_shop_cate05:
        	merchantType = 5;
			mPageNum = 1;
            postData(merchantType);
        	break;
        case R.id.bt_shop_cate06:
        	merchantType = 6;
			mPageNum = 1;
            postData(merchantType);
        	break;  
        case R.id.bt_shop_cate07:
        	merchantType = 7;
			mPageNum = 1;
            postData(merchantType);
        	break;

			case R.id.tv_title:
			case R.id.layout_title:
				intent = new Intent();
				intent.setClass(this, AddressChangeActivity.class);
				startActivityForResult(intent, mSelectCityRequestCode);
				break;

        case R.id.bt_input_all:
        	// 0 requests shops of every type.
        	merchantType = 0;
			mPageNum = 1;
            postData(merchantType);
            break;
		}
	}
	
	/**
	 * 提交数据
	 * @param merchantid 商店类型
	 */
	public void postData(final int merchantid, final int type) {

        // Each call shows the progress dialog; both callbacks dismiss it.
        mProgressDialog.show();
		ParamUtil paramUtil = new ParamUtil();
		VolleyUtil volleyUtil = new VolleyUtil();
		int userId = PreferencesUtil.getInstance().getUserId();
        paramUtil.setDatas(ParamKey.loginId, "" + userId);
		paramUtil.setDatas(ParamKey.pageNum, "" + mPageNum);
		// Values below 10 are sent as merchantType, and exactly 10 sends the SearchInfo extra as
		// merchantName instead. Anything above 10 sends neither filter.
		if(merchantid<10){
			paramUtil.setDatas(ParamKey.merchantType,""+merchantid);
		}else if(merchantid==10){
			//商店搜索
			String searchinfo=getIntent().getStringExtra("SearchInfo");
			paramUtil.setDatas(ParamKey.merchantName,searchinfo);
		}
		//地址
		String latitude = PreferencesUtil.getInstance().getLatitude();
		String longitude = PreferencesUtil.getInstance().getLongitude();
		// Coordinates are sent only when both are stored, so a half-set location is left out of
		// the request.
		if(latitude.length() > 0 && longitude.length() > 0){
            paramUtil.setDatas(ParamKey.latitude, latitude);
            paramUtil.setDatas(ParamKey.longitude, longitude);
		}
		volleyUtil.post(context, Config.SERVER_RIA_URL + "/appServiceInf", paramUtil.getParam("SHOPLIST"), new OnVolleyListener() {
			@Override
			public void onSuccess(String response) {
				L.e(Tag, "response/" + response);
				if ((mProgressDialog != null) && (mProgressDialog.isShowing())) {
					mProgressDialog.dismiss();
				}

				JSONObject jObj;
				try {
					jObj = new JSONObject(response);
					// Expects the shops under datas.ShopList; a missing key throws JSONException
					// and leaves the adapter unchanged.
					JSONObject jsonObject = jObj.getJSONObject("datas");
					JSONArray jsonArray = jsonObject.getJSONArray("ShopList");
					Gson gson_updev = new Gson();
					java.lang.reflect.Type listType = new TypeToken<List<ShopInfo>>() {
					}.getType();
					List<ShopInfo> ShopList = gson_updev.fromJson(jsonArray.toString(), listType);
                    mShopAdapter.setmDatas(ShopList, mPageNum);
                    mShopAdapter.resetSelectStatus();
                    mShopAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					// A failed pull-up steps the page back so the next pull asks for the same page
					// again: page 2 fails, becomes 1, and the next pull requests 2 again.
					if (type == PULL_UP) {
						mPageNum--;
					}
				}
				// Closes only the indicator belonging to the gesture that started this request;
				// loads with type 0 leave both untouched.
				switch (type) {
					case PULL_DOWN:
						mPullToRefreshView.finishRefresh();
						break;
					case PULL_UP:
						mPullToRefreshView.setBotFinish();
						break;
				}

			}

			@Override
			public void onFailed(VolleyError error) {
				mProgressDialog.dismiss();
                switch (type) {
                    case PULL_DOWN:
                        mPullToRefreshView.finishRefresh();
                        break;
                    case PULL_UP:
                        // The same rollback as for a parse failure, so a network error does not
                        // skip a page.
                        mPageNum--;
                        mPullToRefreshView.setBotFinish();
                        break;
                }

			}
		});
	}

	/**
	 * A plain load that is not tied to a pull gesture.
	 */
	public void postData(final int merchantid) {
        postData(merchantid, 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// pos is used directly as an index into the adapter's current list.
		ShopInfo shopInfo = mShopAdapter.getmDatas().get(pos);
		Intent intent = new Intent(this, ShopDetailActivity.class);
		Bundle bundle = new Bundle();
		// from=1 marks entry from this list, with the whole ShopInfo attached; the home screen
		// uses 2 with only a merchantId.
		bundle.putInt("from", 1);//区分不同地方进入商店页面
        bundle.putSerializable("ShopInfo", shopInfo);
		intent.putExtras(bundle);
		// Request code 1 falls into the else branch of onActivityResult, so an OK result from
		// detail finishes this screen as well.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);


        // Cancelled results change nothing.
        if(RESULT_OK == resultCode){
            if(requestCode == mSelectCityRequestCode){
                String latitude,longitude;
                // "1" means the picker returned a saved AddressInfo. Otherwise it returned
                // separate region, address and coordinate strings, each defaulting to empty.
                if("1".equals(data.getStringExtra("ActionFrom"))){
                    AddressInfo addressinfo= (AddressInfo) data.getExtras().getSerializable("AddressInfo");
                    mTitleTv.setText(addressinfo.getAddrMapRegion() + ", "+ addressinfo.getAddrMapAddress());
                    latitude = addressinfo.getAddrLatitude();
                    longitude = addressinfo.getAddrLongitude();
                }else{
                    if (resultCode != RESULT_OK || data == null) {
                        return;
                    }
                    Bundle bundle = data.getExtras();
                    mTitleTv.setText(bundle.getString("selRegionName","") + " " + bundle.getString("selAddress",""));
                    latitude  = bundle.getString("selLatitude","");
                    longitude = bundle.getString("selLongitude","");
                }
                // Coordinates are saved only when both are non-empty; otherwise the previously
                // stored ones stay, and the reload below still uses them.
                if(!"".equals(latitude) && !"".equals(longitude)){
                    PreferencesUtil.getInstance().setLatitude(latitude);
                    PreferencesUtil.getInstance().setLongitude(longitude);
                }
                // Reloads page 1 of the current category at the new location.
                mPageNum = 1;
                postData(merchantType);
            }else{
                finish();
            }
        }

	}

    @Override
    public void onTopRefresh(PullToRefreshView view) {
        // The indicator is closed at once; page 1 is then reloaded, and the PULL_DOWN callback
        // closes it again.
        mPullToRefreshView.finishRefresh();
        mPageNum = 1;
        postData(merchantType, PULL_DOWN);
    }

    @Override
    public void onBotRefresh(PullToRefreshView view) {
        // The page is advanced before the request; postData takes it back if loading fails.
        mPageNum++;
        postData(merchantType, PULL_UP);
    }

    private void doGetAddress(){
        String latitude = PreferencesUtil.getInstance().getLatitude();
        String longitidue = PreferencesUtil.getInstance().getLongitude();
        // Without stored coordinates no lookup runs, and the title keeps the text set in init.
        if ((latitude.length()==0)||(longitidue.length()==0)) {
            Log.e("ShopActivity", "doGetAddress, can't get the location.");
            return;
        }

        // The callback stores the returned address even when it is null, but writes it to the
        // title only when it is not null.
        GetAddressTask addressTask = new GetAddressTask(this, new GetAddressTaskCallBack() {
            @Override
            public void callBackDataFromAsyncTask(MapAddressInfo mapInfo) {
                Log.i("ShopActivity", "callBackDataFromAsyncTask,." +
                        mapInfo.getAddress());
                PreferencesUtil.getInstance().setCurrentAddress(
                        mapInfo.getAddress());
                if (mapInfo.getAddress() != null) {
                    mTitleTv.setText(""+mapInfo.getAddress());
                }
            }
        });

        addressTask.execute(latitude, longitidue);
    }

}
