/*
 * Builds and submits an express delivery order from one form. The user picks sender and receiver
 * addresses from AddressManagerActivity, optional pickup and receiver times, who pays, a goods
 * description, a remark and photos. Photos come from the camera or the gallery, pass through
 * CropImageActivity, and are uploaded one at a time on a static Volley queue; each reply is kept
 * in imageInfos and shown as a thumbnail. postdata checks the form, packs it into one
 * OrderListInfo serialized with fastjson and posts it as an ORDERCHECK call. Every time choice is
 * computed from the hour read once in onCreate.
 */
package com.velberex.namexpress.home;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.L;
import com.velberex.namexpress.BaseActivity;
import com.velberex.namexpress.Config;
import com.velberex.namexpress.R;
import com.velberex.namexpress.address.AddressManagerActivity;
import com.velberex.namexpress.bean.AddressInfo;
import com.velberex.namexpress.bean.DetailListInfo;
import com.velberex.namexpress.bean.OrderListInfo;
import com.velberex.namexpress.bean.UploadImageInfo;
import com.velberex.namexpress.crop.CropImageActivity;
import com.velberex.namexpress.interfaces.OnVolleyListener;
import com.velberex.namexpress.utils.DensityUtil;
import com.velberex.namexpress.utils.DialogUtil;
import com.velberex.namexpress.utils.DisplayUtil;
import com.velberex.namexpress.utils.F;
import com.velberex.namexpress.utils.ImageLoaderUtil;
import com.velberex.namexpress.utils.JsonUtil;
import com.velberex.namexpress.utils.ParamKey;
import com.velberex.namexpress.utils.ParamUtil;
import com.velberex.namexpress.utils.PreferencesUtil;
import com.velberex.namexpress.utils.StringUtil;
import com.velberex.namexpress.utils.ToastUtil;
import com.velberex.namexpress.utils.VolleyUtil;
import com.velberex.namexpress.widget.PickerView;
import com.velberex.namexpress.widget.cityadapter.ArrayWheelAdapter;
import com.velberex.namexpress.widget.dialog.ActionSheetDialog;
import com.velberex.namexpress.widget.dialog.LzProgressDialog;
import com.velberex.namexpress.widget.wheelcity.OnWheelChangedListener;
import com.velberex.namexpress.widget.wheelcity.WheelView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every form click itself and also listens to the three wheels of the receiver-time
 * dialog, so onClick dispatches by view id and onChanged by wheel identity.
 */
public class ExpressActivity extends BaseActivity implements View.OnClickListener ,OnWheelChangedListener {

	/**
	 * Sender and receiver fields are filled only from addresses returned by
	 * AddressManagerActivity, and postdata reads them back as text.
	 */
	private TextView express_start_name,express_start_phone,express_start_map_address,
			express_start_address,express_end_name,express_end_phone,express_end_map_address,express_end_address;
	/**
	 * Holds whichever time dialog was opened last; each picker replaces it, and its button
	 * listeners dismiss through this field.
	 */
	private Dialog mDialogwindow;
	private EditText mTt_Input_GoodsName,mTt_Input_Remark;
	private TextView mTv_PickupTime,mTv_ReceiverTime;
	private RelativeLayout mPickUpLayout,mReceiptLayout,rl_input_start,rl_input_end;
	private LinearLayout mPickUpTimeLayout,mReceiverTimeLayout,express_shop_icon;
	private ImageView mPickUpCheck,mReceiptCheck,mExpress_About_Image;
	private int mScreenWidth, mScreenHeight;
	public static final String IMAGE_PATH = "namexpress";
	public final static File FILE_SDCARD = Environment.getExternalStorageDirectory();
	public final static File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	public final static File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "multipart/form-data");
	private static RequestQueue mSingleQueue;
	private static final int FLAG_CHOOSE_IMG = 5;
	private static final int FLAG_CHOOSE_PHONE = 6;
	private static final int FLAG_MODIFY_FINISH = 7;
	/**
	 * Name of the photo the camera is asked to write. It is set just before the capture intent and
	 * read back when the capture returns; being static, it is shared by every instance of this
	 * activity in the process.
	 */
	private static String localTempImageFileName = "";
	/**
	 * Upload replies in the order they arrive; postdata turns each one into a DetailListInfo
	 * holding the full and small file names.
	 */
	private List<UploadImageInfo> imageInfos = new ArrayList<>();
	/**
	 * "1" while the pickup option is checked and "2" for the receipt option; it is sent as the
	 * order's pay type.
	 */
	private String payType = "1";
	/**
	 * Assigned in the same branches that set startCode and endCode, so once a code is non-negative
	 * its address object is non-null and postdata can read its coordinates.
	 */
	private AddressInfo mPickupAddressInfo , mReceiverAddressInfo;
	/**
	 * -1 means no address has been chosen yet; postdata refuses to submit while either code is
	 * negative.
	 */
	private int startCode = -1;
	private int endCode = -1;
	private LzProgressDialog mProgressDialog;
	private AlertDialog mMyDialog;
	private static final int cPhotoimage = 6;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	private WheelView mViewProvince;
	/**
	 * Entries of the receiver-time wheels: day, start time and end time. Each holds one empty
	 * entry until setUpData fills it, so indexing by a wheel position stays in range.
	 */
	private String[] mProvinceDatas = new String[] {""};
	private String[] mCityDatas = new String[] {""};
	private String[] mAreaDatas = new String[] {""};
	/**
	 * Hour of day, 0 to 23, read once in onCreate; both pickers build their slot lists from it, so
	 * the lists do not change while the screen stays open.
	 */
	private int mCurrentHour;
	/**
	 * Spacing, outer margin and column count in dp, used only to compute mPhotoWidthHeight.
	 */
	private final static int cPhotoListCellSpace = 4;
	private final static int cPhotoListMargin = 4;
	private final static int cPhotoListColNum = 4;
	/**
	 * Pickup slot labels: today's remaining slots, tomorrow's three slots, and both joined in that
	 * order for the picker.
	 */
	private String[] selTimeArraysToday,selTimeArraysTomorrow,selTimeArrays;
	private DisplayImageOptions options;
	private int  mPhotoWidthHeight;
	private int imagewidth;
	private PickerView mPickerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express);

		mCurrentHour=Calendar.getInstance().get(Calendar.HOUR_OF_DAY);//获取系统时间的小时数
		// Today keeps only the slots the current hour still allows: at hour 9 all three remain, at
		// 12 two, at 16 one, at 19 or 20 only a 20:00 - 24:00 slot, and from 21 none.
		if (mCurrentHour<11){
			selTimeArraysToday=new String[]{getResources().getString(R.string.express_order_today)+" 10:00 - 14:00",getResources().getString(R.string.express_order_today)+" 14:00 - 18:00",getResources().getString(R.string.express_order_today)+" 18:00 - 22:00"};
		}
		else if (mCurrentHour<15){
			selTimeArraysToday =new String[]{getResources().getString(R.string.express_order_today)+" 14:00 - 18:00",getResources().getString(R.string.express_order_today)+" 18:00 - 22:00"};
		}else if (mCurrentHour<19){
			selTimeArraysToday =new String[]{getResources().getString(R.string.express_order_today)+" 18:00 - 22:00"};
		}else if (mCurrentHour<21){
			selTimeArraysToday =new String[]{getResources().getString(R.string.express_order_today)+" 20:00 - 24:00"};
		}else {
			selTimeArraysToday =new String[]{};
		}
		selTimeArraysTomorrow=new String[]{getResources().getString(R.string.express_order_tomorrow)+" 10:00 - 14:00", getResources().getString(R.string.express_order_tomorrow) + " 14:00 - 18:00",getResources().getString(R.string.express_order_tomorrow) + " 18:00 - 22:00"};
		// 可选时间 = 今天剩余时段 + 明天时段
		selTimeArrays =new String[selTimeArraysToday.length + selTimeArraysTomorrow.length];
		// The joined array puts today's slots first; at hour 12 that is two today entries followed
		// by three tomorrow entries, five in all.
		System.arraycopy(selTimeArraysToday, 0, selTimeArrays, 0,selTimeArraysToday.length);
		System.arraycopy(selTimeArraysTomorrow, 0, selTimeArrays, selTimeArraysToday.length,selTimeArraysTomorrow.length);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Side of one square cell when four photos share the screen width after two outer margins
		// and three gaps; if dip2px turns 4 dp into 12 px on a 1080 px screen, this is (1080 - 24
		// - 36) / 4 = 255.
		mPhotoWidthHeight = (dm.widthPixels - DensityUtil.dip2px(this, cPhotoListMargin) * 2 - DensityUtil.dip2px(this, cPhotoListCellSpace) * (cPhotoListColNum - 1)) / cPhotoListColNum;
		// The placeholder shows while an uploaded image loads, for an empty URI and on failure;
		// loaded bitmaps are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.express_no)			//设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.express_no)	//设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.express_no)			//设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true)							//设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)								//设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(0))		//设置成圆角图片
				.build();

		// One progress dialog for the whole screen, shown before the order request and dismissed
		// in each of its callbacks; it is cancelable, so the user can close it while the request
		// runs.
		mProgressDialog = new LzProgressDialog(this);
		mProgressDialog.setCancelable(true);

		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		// The queue is static and made by the first onCreate only. All image uploads from this
		// screen go through it.
		if (mSingleQueue == null) {
			mSingleQueue = Volley.newRequestQueue(getApplicationContext());
		}
		// init must follow setContentView, because it looks up and wires the form views.
		init();
		int width= DisplayUtil.getWidth(this);
		// Thumbnail side for uploaded photos: a fifth of the width left after 36 px, so a width of
		// 1080 gives 1044 / 5 = 208 px.
		imagewidth=(width-36)/5;

	}
	/**
	 * Looks up the title bar and form views and makes this activity their click listener; the
	 * right title text submits the order, and the time fields and the photo button open dialogs.
	 */
	private void init(){
		ImageView mLeftImage=(ImageView)F.get(R.id.img_left);
		TextView mTitleTv=(TextView)F.get(R.id.tv_title);
		TextView mRightTv=(TextView)F.get(R.id.tv_right);
		mTitleTv.setText(getResources().getString(R.string.express_help_me));
		mRightTv.setText(getResources().getString(R.string.shop_order_nextstep));

		mPickUpLayout=(RelativeLayout)F.get(R.id.express_pickup_layout);
		mReceiptLayout=(RelativeLayout)F.get(R.id.express_receipt_layout);
		mPickUpCheck=(ImageView)F.get(R.id.express_pickup_check);
		mReceiptCheck=(ImageView)F.get(R.id.express_receipt_check);
		mTt_Input_GoodsName=(EditText)F.get(R.id.et_input_goodsname);//商品介绍
		mTt_Input_Remark=(EditText)F.get(R.id.express_shop_remark);//备注

		mPickUpTimeLayout=(LinearLayout)F.get(R.id.express_select_pick_up_time);
		mReceiverTimeLayout=(LinearLayout)F.get(R.id.express_select_receiver_time);
		mTv_PickupTime=(TextView)F.get(R.id.tv_pickuptime);
		mTv_ReceiverTime=(TextView)F.get(R.id.tv_receiver_time);


		rl_input_start=(RelativeLayout)F.get(R.id.rl_input_start);//寄件人信息
		express_start_name=(TextView)F.get(R.id.express_start_name);
		express_start_phone=(TextView)F.get(R.id.express_start_phone);
		express_start_map_address=(TextView)F.get(R.id.express_start_map_address);
		express_start_address=(TextView)F.get(R.id.express_start_address);

		rl_input_end=(RelativeLayout)F.get(R.id.rl_input_end);//收货人信息
		express_end_name=(TextView)F.get(R.id.express_end_name);
		express_end_phone=(TextView)F.get(R.id.express_end_phone);
		express_end_map_address=(TextView)F.get(R.id.express_end_map_address);
		express_end_address=(TextView)F.get(R.id.express_end_address);

		mExpress_About_Image=(ImageView)findViewById(R.id.express_about_image);
		express_shop_icon=(LinearLayout)F.get(R.id.express_shop_icon);
		mLeftImage.setOnClickListener(this);
		mRightTv.setOnClickListener(this);
		mPickUpLayout.setOnClickListener(this);
		mReceiptLayout.setOnClickListener(this);
		mPickUpTimeLayout.setOnClickListener(this);
		mReceiverTimeLayout.setOnClickListener(this);
		mExpress_About_Image.setOnClickListener(this);
		rl_input_start.setOnClickListener(this);
		rl_input_end.setOnClickListener(this);

	}

	private void setCheck(ImageView imageView){
		imageView.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides both payment check marks so onClick can then show only the chosen one; this keeps the
	 * two marks mutually exclusive.
	 */
	private void initCheck(){
		mPickUpCheck.setVisibility(View.INVISIBLE);
		mReceiptCheck.setVisibility(View.INVISIBLE);

	}

	@Override
	public void onClick(View v) {
		// A fresh intent is made on every click, but only the two address cases use it.
		Intent intent=new Intent();
		switch (v.getId()){
			case   R.id.img_left:
				this.finish();
				break;
			// Request codes 1001 and 1002 tell onActivityResult whether the picked address belongs
			// to the sender or to the receiver.
			case R.id.rl_input_start:
				intent.setClass(ExpressActivity.this, AddressManagerActivity.class);
				startActivityForResult(intent, 1001);
				break;
			case R.id.rl_input_end:
				intent.setClass(ExpressActivity.this, AddressManagerActivity.class);
				startActivityForResult(intent, 1002);
				break;
			case R.id.tv_right:
				postdata();
				break;
			// The pickup time uses the flat slot list, while the receiver time uses the
			// three-wheel dialog.
			case R.id.express_select_pick_up_time:
				showTimeForSelect();//取件时间
				break;
			case R.id.express_select_receiver_time:
				getTimeForSel(mTv_ReceiverTime);
				break;
			case R.id.express_about_image:
				customDialog();
				break;
			// Switching payment clears both marks, records the new type, then shows only the
			// chosen mark.
			case R.id.express_pickup_layout:
				initCheck();
				payType = "1";
				setCheck(mPickUpCheck);
				break;
			case R.id.express_receipt_layout:
				initCheck();
				payType = "2";
				setCheck(mReceiptCheck);
				break;

		}
	}

	/**
	 * Shows a bottom sheet as wide as the display holding a PickerView of selTimeArrays, with the
	 * current pickup text passed in alongside the slots. Only OK copies the picked text into the
	 * pickup field; the back button leaves the field unchanged.
	 */
	private void showTimeForSelect(){
		mDialogwindow = new Dialog(this, R.style.ActionSheetDialogStyle);
		Window window = mDialogwindow.getWindow();
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		mDialogwindow.setContentView(R.layout.sp_dialog);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager windowManager = (this).getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = mDialogwindow.getWindow().getAttributes();
		lp.width = display.getWidth(); // 设置宽度
		mDialogwindow.getWindow().setAttributes(lp);
		View.OnClickListener dialogClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				switch (v.getId()) {
					case R.id.dialog_ok:
						mTv_PickupTime.setText(mPickerView.getPickerText());//取件时间
						break;
					default:
						break;
				}
				// Both buttons close the dialog after the switch, whether or not a value was
				// taken.
				mDialogwindow.dismiss();
			}
		};
		mDialogwindow.findViewById(R.id.dialog_back).setOnClickListener(
				dialogClick);
		mDialogwindow.findViewById(R.id.dialog_ok).setOnClickListener(
				dialogClick);
		TextView dialog_title=(TextView)mDialogwindow.findViewById(R.id.dialog_title);
		dialog_title.setText(getResources().getString(R.string.user_login_dateselection));
		mPickerView = (PickerView) mDialogwindow.findViewById(R.id.pickerView1);
		mDialogwindow.findViewById(R.id.dialog_ok).setOnClickListener(
				dialogClick);

		mPickerView.setArray(selTimeArrays, mTv_PickupTime.getText().toString().trim());
		mDialogwindow.show();//显示Dialog
	}
	/**
	 * Shows a bottom sheet of three linked wheels (day, start and end) and, on OK, writes "day
	 * start end" into the given text view. The wheels report changes to onChanged, which rebuilds
	 * the later wheels, so setUpData runs only after the wheels are found and given this listener.
	 * On OK the other time field is cleared; because onClick opens this dialog for the receiver
	 * field, choosing a receiver time removes any pickup time.
	 */
	private void getTimeForSel(final TextView view) {
		mDialogwindow = new Dialog(ExpressActivity.this,R.style.ActionSheetDialogStyle);
		Window window = mDialogwindow.getWindow();
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		LayoutInflater inflater = getLayoutInflater();
		View inputDialogView = inflater.inflate(R.layout.select_rdgin_layout,null);
		mDialogwindow.setContentView(inputDialogView);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager windowManager = (this).getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = mDialogwindow.getWindow().getAttributes();
		lp.width = display.getWidth(); // 设置宽度
		mDialogwindow.getWindow().setAttributes(lp);
		TextView titleView = (TextView) inputDialogView
				.findViewById(R.id.tv_dialog_title);
		titleView.setText(getResources().getString(R.string.new_address_map_address));

		mViewProvince = (WheelView) inputDialogView.findViewById(R.id.wheelcity_country);
		mViewCity = (WheelView) inputDialogView.findViewById(R.id.wheelcity_city);
		mViewDistrict = (WheelView) inputDialogView.findViewById(R.id.wheelcity_id_district);
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);
		// Seven rows of each wheel are visible at once.
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		setUpData();
		mDialogwindow.findViewById(R.id.tv_dialog_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialogwindow.dismiss();
			}
		});
		mDialogwindow.findViewById(R.id.tv_dialog_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialogwindow.dismiss();
						// Wheel positions index the arrays last built by setUpData, updateCities
						// and updateAreas. For example, at hour 12 choosing today, "14:00 ～" and
						// "18:00" gives the today label, a space, "14:00 ～", a space and "18:00".
						view.setText(mProvinceDatas[mViewProvince.getCurrentItem()]+
								" "+mCityDatas[mViewCity.getCurrentItem()]+
								" "+mAreaDatas[mViewDistrict.getCurrentItem()]);
						if (view == mTv_PickupTime){
							mTv_ReceiverTime.setText("");
						}else {
							mTv_PickupTime.setText("");
						}

					}
				});
		// The title set earlier is replaced here, since both lookups find the same tv_dialog_title
		// view.
		final TextView dialog_title=(TextView)mDialogwindow.findViewById(R.id.tv_dialog_title);
		dialog_title.setText(getResources().getString(R.string.btn_time_selector));
		mDialogwindow.show();// 显示Dialog
	}
	/**
	 * Offers two choices, taking a photo or picking one from the gallery; each path asks for
	 * permissions first, and both end in CropImageActivity through onActivityResult.
	 */
	private void customDialog() {
		/***** 自定义ActionSheetDialog *****/
		new ActionSheetDialog(this).builder()
				.setCanceledOnTouchOutside(false)
				.addSheetItem(getResources().getString(R.string.take_photo), ActionSheetDialog.SheetItemColor.Green,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								insertDummyCameraWrapper();
							}
						})
				.addSheetItem(getResources().getString(R.string.Choose_from_the_pictures),
						ActionSheetDialog.SheetItemColor.Green,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								insertDummyStorageWrapper();
							}
						}).show();
	}

	/**
	 * Asks for the camera permission and, inside its first callback, for the read-storage
	 * permission; the camera starts only when that inner first callback runs. The remaining
	 * callbacks are empty, so in those paths nothing happens.
	 */
	private void insertDummyCameraWrapper() {
		requestPermission(ParamKey.requestCamera,Manifest.permission.CAMERA , new Runnable() {
			@Override
			public void run() {
				requestPermission(ParamKey.requestReadStorage, Manifest.permission.READ_EXTERNAL_STORAGE, new Runnable() {
					@Override
					public void run() {
						cameraMethod();
					}
				}, new Runnable() {
					@Override
					public void run() {
					}
				});

			}
		}, new Runnable() {
			@Override
			public void run() {
			}
		});
	}
	/**
	 * Once the read-storage permission callback runs, opens any app that can pick an image; the
	 * reply arrives under FLAG_CHOOSE_IMG.
	 */
	private void insertDummyStorageWrapper() {
		requestPermission(ParamKey.requestReadStorage, Manifest.permission.READ_EXTERNAL_STORAGE, new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, FLAG_CHOOSE_IMG);
			}
		}, new Runnable() {
			@Override
			public void run() {

			}
		});
	}
	/**
	 * Runs only when external storage is mounted. It creates ParamKey.ImagePath if needed, names
	 * the photo after the current time in milliseconds and asks the camera app to write it there.
	 * If no app handles the capture intent, the exception is swallowed and nothing opens.
	 */
	private void cameraMethod() {
		/**** 拍照获得的照片 ****/
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			try {
				localTempImageFileName = String.valueOf((new Date()).getTime())+ ".png";
				File file = new File(ParamKey.ImagePath);
				if (!file.exists()) {
					file.mkdirs();
				}

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

				File f =new File(ParamKey.ImagePath,localTempImageFileName);
				Log.e("cameraMethod", "path = " + ParamKey.ImagePath + "," + localTempImageFileName);

				Uri u = Uri.fromFile(f);
				intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				// The result returns under cPhotoimage, where the file name is read back from
				// localTempImageFileName.
				startActivityForResult(intent, cPhotoimage);
			} catch (ActivityNotFoundException e) {
			}
		}
	}
	/**
	 * Routes each finished child activity by request code. Camera and gallery results go on to
	 * cropping, the crop result is uploaded, address results fill the sender or receiver side, and
	 * an OK from the order detail screen closes this one. Results other than RESULT_OK are
	 * ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case cPhotoimage:
				if (resultCode == RESULT_OK) {
					/**** 拍照获得的照片 ****/
					File f = new File(ParamKey.ImagePath+localTempImageFileName);
					Log.e("onActivityResult", "path = "+FILE_PIC_SCREENSHOT+","+localTempImageFileName);
					// The captured photo goes to CropImageActivity by absolute path; the crop
					// result returns as FLAG_MODIFY_FINISH.
					Intent intent = new Intent(ExpressActivity.this,CropImageActivity.class);
					intent.putExtra("path", f.getAbsolutePath());
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				}
				break;
			// A gallery result without a data intent is dropped without cropping.
			case FLAG_CHOOSE_IMG:
				if (resultCode == RESULT_OK) {
					if (data != null) {
						Uri uri = data.getData();
						// A content URI with an authority is resolved to a file path through the
						// MediaStore DATA column. Otherwise the URI path is used directly. If the
						// query returns no cursor, no row or no DATA column, nothing is cropped.
						if (!TextUtils.isEmpty(uri.getAuthority())) {
							// 查询选择图片
							String path = null;
							Cursor cursor = getContentResolver().query(uri,
									new String[]{MediaStore.Images.Media.DATA},
									null, null, null);
							// 返回 没找到选择图片
							if (null == cursor) {
								break;
							}
							// 光标移动至开头 获取图片路径
							if (!cursor.moveToFirst() || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
								cursor.close();
								break;
							}
							path = cursor.getString(cursor
									.getColumnIndex(MediaStore.Images.Media.DATA));
							cursor.close();
							cursor.close();
							Intent intent = new Intent(ExpressActivity.this,CropImageActivity.class);
							intent.putExtra("path", path);
							startActivityForResult(intent, FLAG_MODIFY_FINISH);
						} else {
							// A URI without an authority, such as a file URI, is passed on by its
							// path alone.
							Intent intent = new Intent(ExpressActivity.this,CropImageActivity.class);
							intent.putExtra("path", uri.getPath());
							startActivityForResult(intent, FLAG_MODIFY_FINISH);
						}
					}
				}
				break;
			case 1001:
				// The chosen address fills the sender fields, and its area code
				// becomes startCode, which postdata checks.
				if (RESULT_OK == resultCode) {
					AddressInfo addressinfo=(AddressInfo) data.getExtras().getSerializable("AddressInfo");
					express_start_phone.setText(addressinfo.getAddrPhone());
					express_start_map_address.setText(addressinfo.getAddrMapRegion()+", "+addressinfo.getAddrMapAddress());
					express_start_address.setText(addressinfo.getAddrAddress());
					express_start_name.setText(addressinfo.getAddrName());
					startCode=addressinfo.getAddrAreaCode();
					mPickupAddressInfo = addressinfo;
				}
				break;
			case 1002:
				// The chosen address fills the receiver fields and sets endCode.
				if (RESULT_OK == resultCode) {
					AddressInfo addressinfo=(AddressInfo) data.getExtras().getSerializable("AddressInfo");
					express_end_phone.setText(addressinfo.getAddrPhone());
					express_end_map_address.setText(addressinfo.getAddrMapRegion()+", "+addressinfo.getAddrMapAddress());
					express_end_address.setText(addressinfo.getAddrAddress());
					express_end_name.setText(addressinfo.getAddrName());
					endCode=addressinfo.getAddrAreaCode();
					mReceiverAddressInfo = addressinfo;
				}
				break;
			// 1003 is the order detail screen started after a successful ORDERCHECK; its OK result
			// ends this screen too.
			case 1003:
				if (RESULT_OK == resultCode) {
					this.finish();
				}
				break;

			case FLAG_MODIFY_FINISH:
				if (resultCode == RESULT_OK && data != null) {
					// The cropped image path comes back in the "path" extra, and the image is
					// uploaded as soon as the path arrives.
					String path = data.getStringExtra("path");
					File file = new File(path);
					if (!file.exists()) {
						file.mkdirs();
					}
					doUploadTest(file);


				}
				break;
			default:
				break;
		}
	}

	/**
	 * Sends one image as a multipart POST to the upload endpoint under the part name "f_file[]"
	 * with no other fields, queued on mSingleQueue. A reply with a non-empty small file name is
	 * kept for postdata and adds a square thumbnail to the photo row; an error is shown as a toast
	 * with its message.
	 */
	private void doUploadTest(File file) {
		//新建一个HashMap存放键值对
		Map<String, String> params = new HashMap<String, String>();
		String url=Config.SERVER_RIA_URL + "/appFileUpload/doUploadImage";
		//新建一个MultipartRequest对象
		MultipartRequest multipartRequest = new MultipartRequest(
				url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.e("", "response/=" + response);
						UploadImageInfo uploadImageInfo = JsonUtil.getObject(response, UploadImageInfo.class);
						// A reply whose small file name is empty adds nothing, so that image never
						// reaches the order.
						if (uploadImageInfo.getFileNameMini().length() > 0) {
							imageInfos.add(uploadImageInfo);
							// The add-photo button is hidden once a fifth image is kept; an upload
							// already in flight can still add more.
							if (imageInfos.size() > 4) {
								mExpress_About_Image.setVisibility(View.GONE);
							}
							ImageView imageView = new ImageView(ExpressActivity.this);
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							ImageLoaderUtil.getInstance().displayImage(StringUtil.replaceString(uploadImageInfo.getFileNameMini()), imageView, options);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							// Each thumbnail is imagewidth square, with a 6 px gap on its right.
							params.height = imagewidth;
							params.width = imagewidth;
							params.setMargins(0, 0, 6, 0);
							imageView.setLayoutParams(params);
							express_shop_icon.addView(imageView);
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						//网络请求错误
						ToastUtil.showToast(getApplicationContext(), error.getMessage());

					}
				}, "f_file[]", file, params );
		//把Request添加到队列
		mSingleQueue.add(multipartRequest);
	}

	//填充提交数据
	public void postdata() {
		//商品介绍
		String GoodsName  = mTt_Input_GoodsName.getText().toString().trim();//商品名称
		//寄件人
		String pickup_name= express_start_name.getText().toString().trim();
		String pickup_phone= express_start_phone.getText().toString().trim();
		String pickup_map_address= express_start_map_address.getText().toString().trim();
		String pickup_address= express_start_address.getText().toString().trim();
		//收件人
		String receiver_name= express_end_name.getText().toString().trim();
		String receiver_phone= express_end_phone.getText().toString().trim();
		String receiver_map_address= express_end_map_address.getText().toString().trim();
		String receiver_address= express_end_address.getText().toString().trim();
		//取件时间
		String pickuptime= mTv_PickupTime.getText().toString().trim();
		//收货时间
		String ReceiverTime= mTv_ReceiverTime.getText().toString().trim();

		String Remark= mTt_Input_Remark.getText().toString().trim();


		// Checks run in a fixed order and stop at the first failure: sender, then receiver, then
		// goods name. Only the first problem is shown as a toast.
		if (startCode<0) {
			ToastUtil.showToast(this, getResources().getString(R.string.exprexss_pickupname));
		} else if (endCode<0) {
			ToastUtil.showToast(this, getResources().getString(R.string.exprexss_receivername));
		} else if (GoodsName.isEmpty()) {
			ToastUtil.showToast(this, getResources().getString(R.string.exprexss_goodsname));
		} else {
			ParamUtil paramUtil = new ParamUtil();
			VolleyUtil volleyUtil = new VolleyUtil();
			OrderListInfo orderListInfo = new OrderListInfo();
			//商品名称
			orderListInfo.setMerchantName(GoodsName);

			//备注
			orderListInfo.setRemark(Remark);
			//寄件人信息
			orderListInfo.setPickupName(pickup_name);
			orderListInfo.setPickupPhone(pickup_phone);
			orderListInfo.setPickupRegion(startCode+"");
			orderListInfo.setPickupRegionName(pickup_map_address);
			orderListInfo.setPickupAddress(pickup_address);
			// mPickupAddressInfo is non-null here because it is assigned in the same branch that
			// makes startCode non-negative; the same holds for the receiver below.
			orderListInfo.setPickupLatitude(mPickupAddressInfo.getAddrLatitude());
			orderListInfo.setPickupLongitude(mPickupAddressInfo.getAddrLongitude());
			orderListInfo.setPickupTime(pickuptime);
			//收货人信息
			orderListInfo.setReceiverName(receiver_name);
			orderListInfo.setReceiverPhone(receiver_phone);
			orderListInfo.setReceiverRegion(endCode+"");
			orderListInfo.setReceiverRegionName(receiver_map_address);
			orderListInfo.setReceiverAddress(receiver_address);
			orderListInfo.setReceiverLatitude(mReceiverAddressInfo.getAddrLatitude());
			orderListInfo.setReceiverLongitude(mReceiverAddressInfo.getAddrLongitude());
			orderListInfo.setReceiverTime(ReceiverTime);

			// Delivery type is 2 only when both a pickup time and a receiver time are set; if
			// either is empty it is 1.
			if ( "".equals(pickuptime) || "".equals(ReceiverTime) ) {
				orderListInfo.setDeliveryType(1);
			}else {
				orderListInfo.setDeliveryType(2);
			}
			orderListInfo.setPayType(payType);
			orderListInfo.setPickupTime(pickuptime);
			orderListInfo.setReceiverTime(ReceiverTime);
			List<DetailListInfo> detailList = new ArrayList<DetailListInfo>();
			// Each kept upload becomes one detail entry with its full and small file names, in
			// upload order.
			for (int i = 0; i < imageInfos.size(); i++) {
				UploadImageInfo uploadInfo = imageInfos.get(i);
				DetailListInfo detailListInfo = new DetailListInfo();
				detailListInfo.setDetailPic(uploadInfo.getFileName());
				detailListInfo.setDetailPicMin(uploadInfo.getFileNameMini());
				detailList.add(detailListInfo);
			}
			orderListInfo.setDetailList(detailList);
			// Coordinates are checked only after the order is built. An address whose latitude or
			// longitude fails StringUtil.isNotValidAddress stops the submit with a toast naming
			// that side.
			if (StringUtil.isNotValidAddress(orderListInfo.getPickupLatitude()) || StringUtil.isNotValidAddress(orderListInfo.getPickupLongitude())) {
				ToastUtil.showToast(this,getResources().getString(R.string.order_check_pickup_nolocation));
			} else if (StringUtil.isNotValidAddress(orderListInfo.getReceiverLatitude())|| StringUtil.isNotValidAddress(orderListInfo.getReceiverLongitude())) {
				ToastUtil.showToast(this, getResources().getString(R.string.order_check_receiver_nolocation));
			} else {
				List<OrderListInfo> ListInfo = new ArrayList<OrderListInfo>();
				ListInfo.add(orderListInfo);
				// The progress dialog is dismissed in both request callbacks.
				mProgressDialog.show();
				int userId = PreferencesUtil.getInstance().getUserId();
				// The request carries the stored user id, order type "2" and a one-element JSON
				// array of the order, written by fastjson without pretty formatting.
				paramUtil.setDatas(ParamKey.loginId, userId + "");
				paramUtil.setDatas(ParamKey.orderType, "2");
				paramUtil.setDatas(ParamKey.orderList,JSON.toJSONString(ListInfo, false));

				// Posted to the service endpoint, with the ORDERCHECK name handed to
				// ParamUtil.getParam.
				volleyUtil.post(this, Config.SERVER_RIA_URL + "/appServiceInf", paramUtil.getParam("ORDERCHECK"), new OnVolleyListener() {

					@Override
					public void onSuccess(String response) {
						L.e("", "response/" + response);
						mProgressDialog.dismiss();

						try {
							JSONObject jsonObject = new JSONObject(response);
							String code = jsonObject.getString("code");
							// Code "0" hands the whole raw response to ExpressDetailActivity under
							// "OrderListInfo"; any other code shows the server's msg in a dialog.
							// A missing code or msg throws JSONException, whose trace is printed
							// and the dialog dismissed.
							if ("0".equals(code)) {
								Intent intent =new Intent();
								Bundle bundle = new Bundle();
								bundle.putString("OrderListInfo", response);
								intent.putExtras(bundle);
								intent.setClass(ExpressActivity.this, ExpressDetailActivity.class);
								startActivityForResult(intent, 1003);
							} else {
								String msg = jsonObject.getString("msg");
								DialogUtil.showdialog(ExpressActivity.this, msg,
										getResources().getString(R.string.dialog_sure));

							}

						} catch (JSONException e) {
							e.printStackTrace();
							mProgressDialog.dismiss();
						}
					}

					@Override
					public void onFailed(VolleyError error) {
						// A network failure only closes the progress dialog and shows nothing
						// else.
						mProgressDialog.dismiss();

					}
				});

			}
		}
	}

	/**
	 * A new day rebuilds the start wheel and then the end wheel, because the end choices depend on
	 * both. A new start rebuilds only the end wheel, and the end wheel affects nothing.
	 */
	@Override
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
	 * Before 18:00 the day wheel offers today and tomorrow; from 18:00 it offers only tomorrow.
	 * The start and end wheels are then built for the day wheel's current position.
	 */
	private void setUpData() {
		if(mCurrentHour<18){
			mProvinceDatas = new String[] { getResources().getString(R.string.express_order_today),getResources().getString(R.string.express_order_tomorrow)};
		}else{
			mProvinceDatas = new String[] { getResources().getString(R.string.express_order_tomorrow)};
		}
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));

		updateCities();
		updateAreas();
	}
	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		// Today's starts exist only before 18:00. They begin with an immediate option, followed by
		// the slot starts not yet passed: three at hour 9, two at hour 12 and one at hour 15.
		if(pCurrent==0&&mCurrentHour<18){
			if (mCurrentHour<10){
				mCityDatas = new String[] {
						getResources().getString(R.string.express_order_immediately), "10:00 ～","14:00 ～","18:00 ～"};
			}else if (mCurrentHour<14){
				mCityDatas = new String[] {
						getResources().getString(R.string.express_order_immediately), "14:00 ～","18:00 ～"};
			}else {
				mCityDatas = new String[] {
						getResources().getString(R.string.express_order_immediately), "18:00 ～"};
			}
		}else{
			// Tomorrow always offers all three starts.
			mCityDatas = new String[] {"10:00 ～","14:00 ～","18:00 ～"};
		}

		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, mCityDatas));
		// The start wheel resets to its first entry, so updateAreas, which reads this position,
		// always sees a valid index into the new list.
		mViewCity.setCurrentItem(0);
	}
	/**
	 * Builds the end times for the chosen day and start; each list holds the slot boundaries after
	 * that start. For the immediate option the list begins with an empty entry, so an immediate
	 * order can have no end time.
	 */
	private void updateAreas() {
		int pCurrentProvince = mViewProvince.getCurrentItem();
		int pCurrent = mViewCity.getCurrentItem();
		// This branch mirrors updateCities, so start positions line up with the list it built; for
		// example, at hour 9 on today, position 1 ("10:00 ～") gives ends 14:00, 18:00 and 22:00.
		if(pCurrentProvince==0&&mCurrentHour<18){
			if (mCurrentHour<10){
				switch (pCurrent) {
					case 0:
						mAreaDatas = new String[] {"","14:00","18:00","22:00"};
						break;
					case 1:
						mAreaDatas = new String[] {"14:00","18:00","22:00"};
						break;
					case 2:
						mAreaDatas = new String[] {"18:00","22:00"};
						break;
					case 3:
						mAreaDatas = new String[] {"22:00"};
						break;
				}
			}else if (mCurrentHour<14){
				switch (pCurrent) {
					case 0:
						mAreaDatas = new String[] {"","18:00","22:00"};
						break;
					case 1:
						mAreaDatas = new String[] {"18:00","22:00"};
						break;
					case 2:
						mAreaDatas = new String[] {"22:00"};
						break;
				}
			}else {
				switch (pCurrent) {
					case 0:
						mAreaDatas = new String[] {"","22:00"};
						break;
					case 1:
						mAreaDatas = new String[] {"22:00"};
						break;
				}
			}


		}else{
			// For tomorrow, position 0 is 10:00, so its ends begin at 14:00.
			switch (pCurrent) {
				case 0:
					mAreaDatas = new String[] {"14:00","18:00","22:00"};
					break;
				case 1:
					mAreaDatas = new String[] {"18:00","22:00"};
					break;
				case 2:
					mAreaDatas = new String[] {"22:00"};
					break;
			}
		}
		// The end wheel resets to its first entry after each rebuild.
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, mAreaDatas));
		mViewDistrict.setCurrentItem(0);
	}
}
