/*
 * Screen that creates a new delivery address or edits an existing one, depending on the "form"
 * extra. In edit mode it fills the form from a serialized AddressInfo. In add mode it shows a
 * placeholder region label. The region row opens AddressAreaActivity, whose returned region name,
 * map address and coordinates fill the form, and a contact picker fills the phone field. Saving
 * validates the inputs, requires both coordinates, and posts the address as JSON under the action
 * ADDRESSADD or ADDRESSEDIT. A bottom dialog with three cascading wheels (country, city, district)
 * is also built from region JSON kept in preferences, and it tracks the chosen district and its
 * code.
 */
package com.velberex.namexpress.address;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.velberex.namexpress.BaseActivity;
import com.velberex.namexpress.Config;
import com.velberex.namexpress.R;
import com.velberex.namexpress.bean.AddressInfo;
import com.velberex.namexpress.bean.AreaList;
import com.velberex.namexpress.bean.RegionListInfo;
import com.velberex.namexpress.bean.SectorList;
import com.velberex.namexpress.interfaces.OnVolleyListener;
import com.velberex.namexpress.map.AddressAreaActivity;
import com.velberex.namexpress.network.request.AddAddressRequest;
import com.velberex.namexpress.network.request.JsonObjectRequest;
import com.velberex.namexpress.network.response.BaseRespBean;
import com.velberex.namexpress.network.response.HttpResponse;
import com.velberex.namexpress.utils.DialogUtil;
import com.velberex.namexpress.utils.F;
import com.velberex.namexpress.utils.JsonUtil;
import com.velberex.namexpress.utils.ParamKey;
import com.velberex.namexpress.utils.ParamUtil;
import com.velberex.namexpress.utils.PreferencesUtil;
import com.velberex.namexpress.utils.ToastUtil;
import com.velberex.namexpress.utils.VolleyUtil;
import com.velberex.namexpress.widget.cityadapter.ArrayWheelAdapter;
import com.velberex.namexpress.widget.dialog.LzProgressDialog;
import com.velberex.namexpress.widget.wheelcity.OnWheelChangedListener;
import com.velberex.namexpress.widget.wheelcity.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存\编辑收货地址界面
 * 
 */
public class NewAddressActivity extends BaseActivity implements
		View.OnClickListener, OnWheelChangedListener {
	/**
	 * Log tag used by the onActivityResult and network-response logs.
	 */
	private String Tag = "NewAddressActivity";
	/**
	 * The activity itself, used as the context for toasts, dialogs and the Volley post inside
	 * anonymous listeners.
	 */
	private Context context = this;
	private EditText mEt_Consignee;
	private EditText mEt_ConsigneePhone;
	private RelativeLayout mRl_New_Address;
	private EditText mEt_AddressDetail;
	private CheckBox mCb_default;
	private TextView mNew_Address;
	private TextView mTxt_MapAddress;
	/**
	 * Bottom-sheet dialog holding the three region wheels, built once by popwindow during init.
	 */
	private Dialog mDialogwindow;
	/**
	 * 滚轮
	 */
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	/**
	 * Area code of the district chosen on the wheels, looked up by name in mZipcodeDatasMap;
	 * showSelectedResult copies it into AreaCode.
	 */
	protected int mCurrentZipCode;
	protected String mCurrentDistrictName = "";
	/**
	 * 所有国家
	 */
	protected String[] mProvinceDatas;
	/**
	 * key---国家value-----城市
	 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/**
	 * key---城市值像，value---地区
	 */
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	/**
	 * key---地区 value---邮政编码
	 */
	protected Map<String, Integer> mZipcodeDatasMap = new HashMap<String, Integer>();
	/**
	 * 当前省的名称
	 */
	protected String mCurrentProviceName;
	/**
	 * 当前市的名称
	 */
	protected String mCurrentCityName;
	/**
	 * Read once in init; it decides the title, whether the form is pre-filled, and which action
	 * name onClick sends on save.
	 */
	private int form; // 当form为1时是编辑，其他的都是新增收货地址。
	private Bundle mBundle;
	/**
	 * Set only in edit mode from the passed AddressInfo; in add mode it stays 0 and is not sent.
	 */
	private int addressId; // addressId 用来区分编辑还是新增
	/**
	 * Latitude and longitude start as empty strings, and postData refuses to send until both are
	 * non-empty.
	 */
	private String mLatitude; // 纬度
	private String mLongitude; // 经度
	/**
	 * Starts at -1; init sets it from the edited address or, through showSelectedResult, from the
	 * first district's code.
	 */
	private int AreaCode = -1; // 地区编号
	private LzProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_address);
		// Shown while the save request runs and dismissed on success, server error or network
		// failure; being cancelable, the user can also close it early.
		mProgressDialog = new LzProgressDialog(this);
		mProgressDialog.setCancelable(true);
		// Empty strings, not null, because postData tests for "" to decide whether a location has
		// been chosen; edit mode overwrites both in init.
		mLatitude = "";
		mLongitude = "";
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// 头部内容
		TextView mTitleTv = F.get(R.id.tv_title);
		ImageView mLeftImage = F.get(R.id.img_left);
		TextView mRightTv = F.get(R.id.tv_right);
		mTitleTv.setText(getResources().getString(R.string.new_address));
		mRightTv.setText(getResources().getString(R.string.new_address_save));
		// 输入框
		mEt_Consignee = F.get(R.id.et_input_consignee); // 收货人姓名
		mEt_ConsigneePhone = F.get(R.id.et_input_consigneephone); // 收货人手机号码
		mRl_New_Address = F.get(R.id.rl_new_address); // 收货地址
		mEt_AddressDetail = F.get(R.id.et_input_addressdetail); // 门牌信息（详细地址）
		mCb_default = F.get(R.id.cb_input_default); // 设置其为默认
		mNew_Address = F.get(R.id.new_address);
		F.get(R.id.tv_selctor_phone).setOnClickListener(this);
		mTxt_MapAddress = F.get(R.id.txt_map_addressdetail);

		// The launching intent must carry extras, since getExtras returns null otherwise and the
		// next line would throw.
		mBundle = getIntent().getExtras();
		form = mBundle.getInt("form");
		// Runs before showSelectedResult because setUpData, called inside it, loads the region
		// data that sets mCurrentZipCode.
		popwindow();
		if (form == 1) {
			// 编辑地址
			mTitleTv.setText(getResources().getString(R.string.edit_address));
			// Edit mode expects a Serializable AddressInfo under the key "AddressInfo"; the region
			// label, map address, coordinates and id all come from it.
			AddressInfo addressinfo = (AddressInfo) mBundle.getSerializable("AddressInfo");
			mEt_Consignee.setText(addressinfo.getAddrName());
			mEt_ConsigneePhone.setText(addressinfo.getAddrPhone());
			mEt_ConsigneePhone.setText(addressinfo.getAddrPhone());
			mNew_Address.setText("" + addressinfo.getAddrMapRegion()); // 所在地区
			mTxt_MapAddress.setText("" + addressinfo.getAddrMapAddress()); // 门牌信息
			mEt_AddressDetail.setText(addressinfo.getAddrAddress()); // 详细地址
			mLatitude = addressinfo.getAddrLatitude();
			mLongitude = addressinfo.getAddrLongitude();
			AreaCode = addressinfo.getAddrAreaCode();
			addressId = addressinfo.getAddressId();
			// Only the exact string "1" marks the default address; any other value, including
			// null, leaves the box unchecked.
			if ("1".equals(addressinfo.getAddrDefault())) {
				mCb_default.setChecked(true);
			} else {
				mCb_default.setChecked(false);
			}
		} else {
			// Add mode shows the "select location area" prompt and takes AreaCode from the default
			// first district.
			showSelectedResult();
		}

		mLeftImage.setOnClickListener(this);
		mRightTv.setOnClickListener(this);
		mRl_New_Address.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_left:
			// Back closes with RESULT_CANCELED, so the caller can tell it apart from a successful
			// save.
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.tv_right: // 保存
			// Edit passes the stored id; add passes -1, which fails the addressId > 0 check in
			// postData, so no id is sent.
			if (form == 1) {
				// 编辑地址
				postData("ADDRESSEDIT", addressId); // 修改收货地址
			} else {
				// 新增地址
				postData("ADDRESSADD", -1); // 新增收货地址
			}
			break;
		case R.id.tv_selctor_phone:
			// 弹出通讯录，同时进入获取权限。
			insertDummyContactWrapper();
			break;
		case R.id.rl_new_address:
			// 选择地区，获取经纬度。
			Intent areaIntent = new Intent(this, AddressAreaActivity.class);
			// The chosen area comes back in onActivityResult under LOCATION_AREA_REQUEST_CODE
			// (1020), separate from the contact picker's code 1.
			startActivityForResult(areaIntent,LOCATION_AREA_REQUEST_CODE);
			break;
		}
	}

	/**
	 * 选择手机通讯录
	 */
	private void insertDummyContactWrapper() {
		// The first Runnable opens the system contact picker with request code 1 once
		// READ_CONTACTS is handled; the second Runnable is empty, so nothing happens on that path.
		requestPermission(ParamKey.requestReadContact,
				"android.permission.READ_CONTACTS", new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(Intent.ACTION_PICK,
								ContactsContract.Contacts.CONTENT_URI);
						startActivityForResult(intent, 1);
					}
				}, new Runnable() {
					@Override
					public void run() {
					}
				});
	}

	/**
	 * 弹出对话框
	 */
	private void popwindow() {
		// Dialog anchored to the bottom with zero decor padding and sized below to the full
		// display width, so it spans the screen edge to edge.
		mDialogwindow = new Dialog(NewAddressActivity.this,
				R.style.ActionSheetDialogStyle);
		Window window = mDialogwindow.getWindow();
		window.setGravity(Gravity.BOTTOM);
		View inflate = getLayoutInflater().inflate(
				R.layout.select_rdgin_layout, null);
		mDialogwindow.setContentView(inflate);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		android.view.WindowManager.LayoutParams lp = mDialogwindow.getWindow()
				.getAttributes();
		lp.width = display.getWidth(); // 设置宽度
		mDialogwindow.getWindow().setAttributes(lp);
		TextView titleView = (TextView) inflate
				.findViewById(R.id.tv_dialog_title);
		titleView.setText(getResources().getString(
				R.string.new_address_map_address));
		mViewProvince = (WheelView) inflate
				.findViewById(R.id.wheelcity_country);
		mViewCity = (WheelView) inflate.findViewById(R.id.wheelcity_city);
		mViewDistrict = (WheelView) inflate
				.findViewById(R.id.wheelcity_id_district);
		// All three wheels report to onChanged, which cascades a country change to cities and
		// districts, and a city change to districts.
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);
		// Must follow the findViewById calls, since setUpData sets adapters on these wheels.
		setUpData();

		mDialogwindow.findViewById(R.id.tv_dialog_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						mDialogwindow.dismiss();
					}
				});
		mDialogwindow.findViewById(R.id.tv_dialog_ok).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						mDialogwindow.dismiss();
						showSelectedResult();
					}
				});
		// This sets the same title view again, so btn_time_selector replaces
		// new_address_map_address as the text shown.
		TextView dialog_title = (TextView) mDialogwindow
				.findViewById(R.id.tv_dialog_title);
		dialog_title.setText(getResources()
				.getString(R.string.btn_time_selector));
	}

	/**
	 * 设置控件
	 */
	private void setUpData() {
		// Fills mProvinceDatas and the lookup maps first, because the adapter and updateCities
		// read them.
		initProvinceDatas();
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,
				mProvinceDatas));
		// 设置可见条目数量
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		updateCities();
		updateAreas();

	}

	// ---------------获取通讯录信息start---------------//
	private static final int LOCATION_AREA_REQUEST_CODE = 1020;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Contact picker result; resultCode is not checked, only that data is non-null.
		case 1:
			Log.e(Tag, "onActivityResult/RESULT_FIRST_USER:" + requestCode);

			if (data != null) {
				// Content URI of the picked contact row, queried to read its phone flag and id.
				Uri uri = data.getData();
				// 得到ContentResolver对象
				ContentResolver cr = getContentResolver();
				// 取得电话本中开始一项的光标
				Cursor cursor = cr.query(uri, null, null, null, null);
				// 向EditView中赋联系人的电话号码
				mEt_ConsigneePhone.setText(getContactPhone(cursor));
			}
			break;
		case LOCATION_AREA_REQUEST_CODE:
			//获取经纬度值，然后将值用于地址详情更新。
			if(resultCode == RESULT_OK && data!=null){
				Bundle b = data.getExtras();
				Log.e(Tag, "onActivityResult/latitude:"+b.getString("selLatitude", "")+","+b.getString("selLongitude", ""));
				mNew_Address.setText(""+b.getString("selRegionName",""));
				// Region and street address are joined with one space, e.g. "Area" and "12 Road"
				// become "Area 12 Road".
				mTxt_MapAddress.setText(b.getString("selRegion","")+" "+b.getString("selAddress",""));
				mLatitude = b.getString("selLatitude","");
				mLongitude = b.getString("selLongitude","");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取手机号码
	 * 
	 * @param cursor
	 * @return
	 */
	private String getContactPhone(Cursor cursor) {
		// Returns "" when the cursor is null or the contact has no phone number; otherwise it
		// queries the Phone table filtered by CONTACT_ID and returns column data1 of the first
		// row. The passed cursor is closed here.
		String phoneNumber;
		if (cursor == null) {
			phoneNumber = "";
		} else {
			// Moves to the single picked row before reading the has_phone_number column.
			cursor.moveToFirst();// 将cursor拉倒第一项
			int phoneColumn = cursor.getColumnIndex("has_phone_number");
			int phoneNum = cursor.getInt(phoneColumn);
			phoneNumber = "";
			if (phoneNum > 0) {
				// 获得联系人ID
				int idColumn = cursor.getColumnIndex("_id");
				String contactId = cursor.getString(idColumn);
				// 获得联系人的电话号码
				Cursor phone = getContentResolver().query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID
								+ "=" + contactId, null, null);
				if (phone.moveToFirst()) {
					// 只取第一个电话
					while (!phone.isAfterLast()) {
						int index = phone.getColumnIndex("data1");
						// 查询TYPE类型值
						int typeindex = phone.getColumnIndex("data2");
						int type = phone.getInt(typeindex);
						phoneNumber = phone.getString(index);
						break;
					}
					if (!phone.isClosed()) {
						phone.close();
					}
				}
			}
			cursor.close();
		}
		return phoneNumber;
	}

	// ---------------获取通讯录信息end---------------//

	/**
	 * 根据当前的市，更新区WheelView的信息
	 */
	private void updateAreas() {
		// Uses the city wheel's index into the current country's city array. If the country has no
		// cities, the city name becomes null, and a one-item array holding "" keeps the district
		// wheel from being empty.
		int pCurrent = mViewCity.getCurrentItem();
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		mCurrentCityName = cities == null ? null : cities[pCurrent];
		String[] areas = mDistrictDatasMap.get(mCurrentCityName);
		if (areas == null) {
			areas = new String[] { "" };
		}
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		// Resets to the first district whenever the city changes, so a stale index from the
		// previous city is not kept.
		mViewDistrict.setCurrentItem(0);
	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		// Guards the empty case: with no countries loaded, index 0 is out of range and the name
		// becomes null.
		mCurrentProviceName = pCurrent < mProvinceDatas.length ? mProvinceDatas[pCurrent] : null;
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null) {
			cities = new String[] { "" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		mViewCity.setCurrentItem(0);
		// A new country resets the city wheel to index 0 and then rebuilds the district wheel for
		// that first city.
		updateAreas();
	}

	/**
	 * 解析保存的省市区JSON数据
	 */
	protected void initProvinceDatas() {
		// Parses the preference string as a JSON array and converts each element to
		// RegionListInfo. If parsing fails, the exception is only printed, leaving the elements
		// read before the failure (none if the array itself is malformed).
		List<RegionListInfo> provinceList = new ArrayList<RegionListInfo>();
		String regionListInfo = PreferencesUtil.getInstance()
				.getRegionListInfo();
		try {
			JSONArray jsonArray = new JSONArray(regionListInfo);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				RegionListInfo infoList = JsonUtil.getObject(
						jsonObject.toString(), RegionListInfo.class);
				provinceList.add(infoList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// * 添加默认的区
		if (provinceList != null && !provinceList.isEmpty()) {
			// Defaults come from the first country, its first city and that city's first district,
			// so the wheels' initial position matches mCurrentZipCode.
			mCurrentProviceName = provinceList.get(0).getRegionCityName();
			List<SectorList> cityList = provinceList.get(0).getSectorList();
			if (cityList != null && !cityList.isEmpty()) {
				mCurrentCityName = cityList.get(0).getSectorName();
				List<AreaList> districtList = cityList.get(0).getAreaList();
				if (districtList != null && !districtList.isEmpty()) {
					mCurrentDistrictName = districtList.get(0).getAreaName();
					mCurrentZipCode = districtList.get(0).getAreaCode();
				}
			}
		}

		// A country whose sector list is null still gets its name here but no mCitisDatasMap
		// entry, so updateCities shows a single blank city for it.
		mProvinceDatas = new String[provinceList.size()];
		for (int i = 0; i < provinceList.size(); i++) {
			// 遍历所有省的数据
			mProvinceDatas[i] = provinceList.get(i).getRegionCityName();
			List<SectorList> cityList = provinceList.get(i).getSectorList();
			if (cityList == null) {
				continue;
			}
			String[] cityNames = new String[cityList.size()];
			for (int j = 0; j < cityList.size(); j++) {
				// 遍历省下面的所有市的数据
				cityNames[j] = cityList.get(j).getSectorName();
				List<AreaList> districtList = cityList.get(j).getAreaList(); // 市下面的区域名
				if (districtList == null) {
					continue;
				}
				String[] distrinctNameArray = new String[districtList.size()];
				AreaList[] distrinctArray = new AreaList[districtList.size()];
				for (int k = 0; k < districtList.size(); k++) {
					// 遍历市下面所有区的数据
					AreaList districtModel = districtList.get(k);
					// Keyed by district name alone, so two districts with the same name in
					// different cities share one entry, and the one read last wins.
					mZipcodeDatasMap.put(districtList.get(k).getAreaName(),
							districtList.get(k).getAreaCode());
					distrinctArray[k] = districtModel;
					distrinctNameArray[k] = districtList.get(k).getAreaName();
				}
				// Keyed by city name alone; a city name repeated under another country replaces
				// the earlier district list.
				mDistrictDatasMap.put(cityNames[j], distrinctNameArray);
			}
			// 省-市 的数据，保存到mCitisDatasMap
			mCitisDatasMap
					.put(provinceList.get(i).getRegionCityName(), cityNames);
		}
	}

	/**
	 * 显示选择结果
	 */
	private void showSelectedResult() {
		mNew_Address.setText(getResources().getString(R.string.sel_location_area));
		// Copies the wheels' current district code into AreaCode, which in add mode is the first
		// district's code unless a wheel was moved.
		AreaCode = mCurrentZipCode;

	}

	/**
	 * 滚轮监听
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Identity checks pick the wheel; country and city changes cascade downward, and only a
		// district change updates the name and code.
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		} else if (wheel == mViewDistrict) {// 选择区后
			// newValue indexes the current city's district names, e.g. newValue 2 picks the third
			// name, whose code is then looked up in mZipcodeDatasMap.
			mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
			mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName).intValue();
		}
	}

	/**
	 * 发送数据
	 */
	public void postData(String url, int addressId) {
		// Fields are checked in order (name, phone, detail address), and only the first empty one
		// produces a toast; nothing is sent in those cases.
		ParamUtil paramUtil = new ParamUtil();
		VolleyUtil volleyUtil = new VolleyUtil();
		int userId = PreferencesUtil.getInstance().getUserId();
		String consignee = mEt_Consignee.getText().toString().trim();
		String consigneePhone = mEt_ConsigneePhone.getText().toString().trim();
		String mapAddressdetail = mTxt_MapAddress.getText().toString().trim();
		String inputAddressdetail = mEt_AddressDetail.getText().toString()
				.trim();
		if (consignee.isEmpty()) {
			ToastUtil.showToast(context,
					getResources().getString(R.string.user_register_consignee));
		} else if (consigneePhone.isEmpty()) {
			ToastUtil.showToast(context,
					getResources().getString(R.string.user_login_phone_hint));
		} else if (inputAddressdetail.isEmpty()) {
			ToastUtil.showToast(context, getResources().getString(
					R.string.new_address_detail_address));
		}
		else {
			// Both coordinates must be non-empty, which in add mode means a location was returned
			// from AddressAreaActivity; otherwise a location_failed toast is shown.
			if (!"".equals(mLatitude) && !"".equals(mLongitude)) { // 当纬度和经度都不为空时才传递数据。
				AddressInfo addressinfo = new AddressInfo();
				addressinfo.setLoginId(userId);
				// The area code is always sent as 0; the region goes as the text in addrMapRegion
				// instead.
				addressinfo.setAddrAreaCode(0); // 区域名称已经有了
				// Edit mode sends the stored id so the server can target that record; add mode
				// passes -1 and skips this.
				if (addressId > 0) {
					// 修改收货地址需要传送addressId，而新增地址则不用传，因为没有。
					addressinfo.setAddressId(addressId);
				}
				addressinfo.setAddrAddress(inputAddressdetail); // 详细地址
				addressinfo.setAddrName(consignee); // 收货人
				addressinfo.setAddrPhone(consigneePhone); // 手机号码
				if (mCb_default.isChecked()) {
					addressinfo.setAddrDefault("1"); // 是否默认地址 1：是 0：否
				} else {
					addressinfo.setAddrDefault("0"); // 是否默认地址 1：是 0：否
				}
				addressinfo.setAddrLatitude(mLatitude);
				addressinfo.setAddrLongitude(mLongitude);
				addressinfo.setAddrMapRegion(mNew_Address.getText().toString()
						.trim()); // 所在地区
				addressinfo.setAddrMapAddress(mapAddressdetail); // 详细地址
				// 添加数据到请求体中
				paramUtil.setDatas(ParamKey.addressInfo,
						JSON.toJSONString(addressinfo));
				mProgressDialog.show();
				// Posted to Config.SERVER_RIA_URL + "/appServiceInf" for both add and edit; only
				// the action name differs.
				volleyUtil.post(context, Config.SERVER_RIA_URL + "/appServiceInf", paramUtil.getParam(url),new OnVolleyListener() {
							@Override
							public void onSuccess(String response) {
								Log.d(Tag, "response/" + response);
								mProgressDialog.dismiss();
								// 返回数据需要做处理。
								try {
									JSONObject jsonObject = new JSONObject(
											response);
									// A code of "0" means success. Any other code shows the
									// server's msg in a dialog and keeps the screen open. A JSON
									// parse error falls through to RESULT_OK and finish.
									String code = jsonObject.getString("code");
									if (!("0".equals(code))) {
										// 显示错误信息
										String msg = jsonObject
												.getString("msg");
										DialogUtil.showdialog(context, msg, getResources().getString(
												R.string.dialog_sure));
										return;
									}
								} catch (JSONException e) {
									e.printStackTrace();
									mProgressDialog.dismiss();
								}
								// RESULT_OK tells the caller the address was saved so it can
								// refresh.
								setResult(RESULT_OK);
								finish();
							}

							@Override
							public void onFailed(VolleyError error) {
								// A network failure only closes the progress dialog, leaving the
								// form filled so the user can retry.
								mProgressDialog.dismiss();
							}
						});
			} else {
				ToastUtil.showToast(context,
						getResources().getString(R.string.location_failed));
			}
		}
	}

	/**
	 * 新增收货地址请求
	 */
	private void requestAddAddress() {
		// Applies the same validation and coordinate check as postData but fills a
		// JsonObjectRequest.AddressInfoElem and sends it through AddAddressRequest with no address
		// id. On success it logs the response as Gson JSON, and exceptions are ignored.
		JsonObjectRequest.AddAddressReq req = new JsonObjectRequest.AddAddressReq();
		JsonObjectRequest.AddressInfoElem addressInfo = new JsonObjectRequest.AddressInfoElem();
		int userId = PreferencesUtil.getInstance().getUserId();
		String consignee = mEt_Consignee.getText().toString().trim();
		String consigneePhone = mEt_ConsigneePhone.getText().toString().trim();
		String mapAddressdetail = mTxt_MapAddress.getText().toString().trim();
		String inputAddressdetail = mEt_AddressDetail.getText().toString()
				.trim();
		if (consignee.isEmpty()) {
			ToastUtil.showToast(context,
					getResources().getString(R.string.user_register_consignee));
		} else if (consigneePhone.isEmpty()) {
			ToastUtil.showToast(context,
					getResources().getString(R.string.user_login_phone_hint));
		} else if (inputAddressdetail.isEmpty()) {
			ToastUtil.showToast(context, getResources().getString(
					R.string.new_address_detail_address));
		}
		else {
			if (!"".equals(mLatitude) && !"".equals(mLongitude)) { // 当纬度和经度都不为空时才传递数据。
				AddressInfo addressinfo = new AddressInfo();
				addressInfo.loginId = userId;
				addressInfo.addrAreaCode = 0; // 区域名称已经有了
				addressInfo.addrAddress = inputAddressdetail; // 详细地址
				addressInfo.addrName = consignee; // 收货人
				addressInfo.addrPhone = consigneePhone; // 手机号码
				if (mCb_default.isChecked()) {
					addressInfo.addrDefault = "1"; // 是否默认地址 1：是 0：否
				} else {
					addressInfo.addrDefault = "0"; // 是否默认地址 1：是 0：否
				}
				addressInfo.addrLatitude = mLatitude;
				addressInfo.addrLongitude = mLongitude;
				addressInfo.addrMapRegion = mNew_Address.getText().toString()
						.trim(); // 所在地区
				addressInfo.addrMapAddress = mapAddressdetail; // 详细地址
				AddAddressRequest req1 = new AddAddressRequest(addressInfo);
				// Unlike postData, no progress dialog is shown and the activity stays open after
				// the response.
				req1.sendRequest(new HttpResponse<BaseRespBean>() {

					@Override
					public void onSuccess(BaseRespBean resp) {
						Log.d("=AAA=", "resp = " + new Gson().toJson(resp));
					}

					@Override
					public void onException(com.velberex.namexpress.network.exception.Exception e) {
						
					}
				});
			} else {
				ToastUtil.showToast(context,
						getResources().getString(R.string.location_failed));
			}
		}
	}

}
