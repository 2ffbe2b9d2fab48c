/*
 * Lets the user edit their profile name, sex, birthday and avatar, then saves it to the server.
 * init fills the fields from PreferencesUtil, and the sex and birthday dialogs write their choice
 * straight into the on-screen text views. A new avatar goes through a chain of activity results:
 * camera or gallery, then CropImageActivity, then a multipart upload whose parsed reply is kept in
 * uploadImageInfo. The save button calls postData, which turns the on-screen text back into stored
 * codes, posts them, and on success copies them into PreferencesUtil and finishes. uploadImageInfo
 * links the upload to the later save, and the static localTempImageFileName links the camera
 * launch to its result.
 */
package com.velberex.namexpress.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.velberex.namexpress.bean.LoginBean;
import com.velberex.namexpress.bean.UploadImageInfo;
import com.velberex.namexpress.crop.CropImageActivity;
import com.velberex.namexpress.home.MultipartRequest;
import com.velberex.namexpress.interfaces.OnVolleyListener;
import com.velberex.namexpress.utils.DecriptUtil;
import com.velberex.namexpress.utils.F;
import com.velberex.namexpress.utils.ImageLoaderUtil;
import com.velberex.namexpress.utils.JsonUtil;
import com.velberex.namexpress.utils.ParamKey;
import com.velberex.namexpress.utils.ParamUtil;
import com.velberex.namexpress.utils.PreferencesUtil;
import com.velberex.namexpress.utils.StringUtil;
import com.velberex.namexpress.utils.VolleyUtil;
import com.velberex.namexpress.widget.PickerView;
import com.velberex.namexpress.widget.dialog.ActionSheetDialog;
import com.velberex.namexpress.widget.dialog.LzProgressDialog;
import com.velberex.namexpress.widget.wheeltime.JudgeDate;
import com.velberex.namexpress.widget.wheeltime.ScreenInfo;
import com.velberex.namexpress.widget.wheeltime.WheelMain;

import java.io.File;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManagerActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Refers to the activity itself and is used as the context for the sex dialog and the
	 * change-password intent.
	 */
	private Context context = this;

	private Dialog mDialogwindow;
	private Dialog mMyDialog;
	
	private EditText mEt_Input_Name;
	private TextView mTv_Input_Sex;
	private TextView mTv_Input_Birthday;
	private RelativeLayout rl_Input_BirthdayTime;
	private ImageView mIv_Input_Icon;
	private RelativeLayout mRl_Change_Psw;
	private RelativeLayout mRl_Change_Sex;
	/**
	 * These three request codes separate the results in onActivityResult: 5 (gallery) and 6
	 * (camera) both lead to the crop screen, which reports back under 7.
	 */
	private static final int FLAG_CHOOSE_IMG = 5;
	private static final int FLAG_CHOOSE_PHONE = 6;
	private static final int FLAG_MODIFY_FINISH = 7;
	/** SDCard路径 */
	public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
	/** 图片保存路径 */
	public static final String IMAGE_PATH = "namexpress";
	/** 图片的存储位置路径 */
	public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	/**
	 * Camera photos are written here; the child name contains a slash, so this is a nested
	 * directory two levels below FILE_LOCAL.
	 */
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "multipart/form-data");
	/**调用系统相机拍摄头像的图片名称*/
	private static String localTempImageFileName = "";
	/**
	 * Static, so it is created once on the first init and then shared by later instances of this
	 * activity; only the avatar upload uses it.
	 */
	private static RequestQueue mSingleQueue;
	
	private LzProgressDialog mProgressDialog;
	
	/**
	 * Holds only the male and female labels, so the secrecy label cannot be picked in the dialog,
	 * though postData still maps it and any other text to "0".
	 */
	private String[] sexArrays;
	private PickerView mPickerView;
	
	private String Tag = "ShopDetailActivity";
	private String result = "";
	private DisplayImageOptions options;                    // DisplayImageOptions是用于设置图片显示的类
	/**
	 * Stays null until an upload reply has been parsed, and postData sends avatar fields only when
	 * it is set.
	 */
	private UploadImageInfo uploadImageInfo;//头像路径
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_manager);
		 // All three placeholder cases show my_head, and a corner radius of 0 means the image is
		 // drawn with square corners.
		 options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.my_head)          // 设置图片下载期间显示的图片
			.showImageForEmptyUri(R.drawable.my_head)  // 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.my_head)       // 设置图片加载或解码过程中发生错误显示的图片
			.cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
			.cacheOnDisc(true)                          // 设置下载的图片是否缓存在SD卡中
			.displayer(new RoundedBitmapDisplayer(0))  // 圆角显示器，圆角半径为0
			.build();                                   // 创建配置过得DisplayImageOption对象
		init();
	}
	 
	private void init(){
		TextView mTitleTv = (TextView)F.get(R.id.tv_title);
		mTitleTv.setText(getResources().getString(R.string.user_mine_Account));
		TextView mRightTv = (TextView) F.get(R.id.tv_right);
		mRightTv.setText(getResources().getString(R.string.new_address_save));
		ImageView mLeftImage = (ImageView) F.get(R.id.img_left);

		mLeftImage.setOnClickListener(this);
		mRightTv.setOnClickListener(this);
		// The queue is only built when the static field is still empty, so reopening the screen
		// reuses it.
		if (mSingleQueue == null) {
			mSingleQueue = Volley.newRequestQueue(getApplicationContext());
		}

		mEt_Input_Name = (EditText)F.get(R.id.et_input_name);
		mTv_Input_Sex = (TextView)F.get(R.id.tv_input_sex);
		mTv_Input_Birthday = (TextView)F.get(R.id.tv_input_birthday);
		rl_Input_BirthdayTime = (RelativeLayout)F.get(R.id.rl_input_birthdaytime);
		mIv_Input_Icon = (ImageView)F.get(R.id.iv_input_icon);
		mRl_Change_Psw = (RelativeLayout)F.get(R.id.rl_change_psw);
		mRl_Change_Sex = (RelativeLayout)F.get(R.id.rl_change_sex);
		
		String userBirthday = PreferencesUtil.getInstance().getUserBirthday();
		String RealName = PreferencesUtil.getInstance().getUseRealName();
		String userSex =PreferencesUtil.getInstance().getUserSex();
		// An empty stored birthday leaves the layout's default text; otherwise it is shown in the
		// yyyy-MM-dd form that getTime later parses.
		if (userBirthday.length() >0) {
			mTv_Input_Birthday.setText(StringUtil.dateFormatString(userBirthday,"yyyy-MM-dd"));
		}
		mEt_Input_Name.setText(RealName);
		
		// Stored codes map "0" to secrecy, "1" to male and "2" to female, the reverse of postData;
		// any other value leaves the layout's default text.
		if ("0".equals(userSex)) {
			mTv_Input_Sex.setText(getResources().getString(R.string.btn_mine_gender_secrecy));
		} else if ("1".equals(userSex)) {
			mTv_Input_Sex.setText(getResources().getString(R.string.btn_mine_gender_male));
		}else if ("2".equals(userSex)) {
			mTv_Input_Sex.setText(getResources().getString(R.string.btn_mine_gender_female));
		}
		// The avatar is loaded only when a small-avatar path is stored; otherwise the layout's own
		// image stays.
		if (!"".equals(PreferencesUtil.getInstance().getHeadPortraitMin())) {
			ImageLoaderUtil.getInstance().displayImage(StringUtil.replaceString(PreferencesUtil.getInstance().getHeadPortraitMin()), mIv_Input_Icon, options);
		}
		mIv_Input_Icon.setOnClickListener(this);
		mRl_Change_Psw.setOnClickListener(this);
		mRl_Change_Sex.setOnClickListener(this);
		rl_Input_BirthdayTime.setOnClickListener(this);
		sexArrays = new String[] {getResources().getString(R.string.btn_mine_gender_male),getResources().getString(R.string.btn_mine_gender_female)};
	}

	public void onClick(View v) {
		// Only the change-password branch uses this intent.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_input_icon:
			customDialog();
			break;
		case R.id.rl_input_birthdaytime:
			getTime(mTv_Input_Birthday);
			break;
		case R.id.rl_change_sex:
			// Builds a bottom-anchored dialog with no decor padding, stretched to the full display
			// width.
			mDialogwindow = new Dialog(context, R.style.ActionSheetDialogStyle);
			Window window = mDialogwindow.getWindow();
			window.setGravity(Gravity.BOTTOM);
			mDialogwindow.setContentView(R.layout.sp_dialog);
			window.getDecorView().setPadding(0, 0, 0, 0);
			Display display = getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams lp = mDialogwindow.getWindow().getAttributes();
			lp.width = display.getWidth();
			mDialogwindow.getWindow().setAttributes(lp);
			View.OnClickListener dialogClick = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.dialog_ok:
						// Only the OK button copies the picker's current text into the sex field;
						// both buttons close the dialog.
						mTv_Input_Sex.setText(mPickerView.getPickerText());
						break;
					default:
						break;
					}
					mDialogwindow.dismiss();

				}
			};
			mDialogwindow.findViewById(R.id.dialog_back).setOnClickListener(dialogClick);
			mDialogwindow.findViewById(R.id.dialog_ok).setOnClickListener(dialogClick);
			TextView dialog_title = (TextView)mDialogwindow.findViewById(R.id.dialog_title);
			dialog_title.setText(getResources().getString(R.string.btn_mine_gender));
			mPickerView = (PickerView)mDialogwindow.findViewById(R.id.pickerView1);
			mDialogwindow.findViewById(R.id.dialog_ok).setOnClickListener(dialogClick);
			// Passes the two options along with the current sex text.
			mPickerView.setArray(sexArrays,mTv_Input_Sex.getText().toString().trim());
			mDialogwindow.show();
			break;
		case R.id.rl_change_psw:
			intent.setClass(context, ChangePasswordActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.img_left:
			finish();
			break;
		case R.id.tv_right:
			postData();
			break;
		}
	}
	private void customDialog(){
		// Neither the back key nor a touch outside closes the sheet; the first item starts the
		// camera, and the second opens the gallery picker under FLAG_CHOOSE_IMG.
		ActionSheetDialog dialog = new ActionSheetDialog(this)
		.builder()
		.setCancelable(false)
		.setCanceledOnTouchOutside(false)
		.addSheetItem(getResources().getString(R.string.take_photo),
				ActionSheetDialog.SheetItemColor.Green,
				new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				cameraMethod();
			}
		})
		.addSheetItem(getResources().getString(R.string.Choose_from_the_pictures),
				ActionSheetDialog.SheetItemColor.Green,
				new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, FLAG_CHOOSE_IMG);
			}
		});
		dialog.show();
	}
	/**
	 * Opens a date wheel seeded from the date in view, or from today when its text is not a
	 * yyyy-MM-dd date, and writes the picked time back into view on OK.
	 */
	private void getTime(final TextView view){
		mDialogwindow = new Dialog(this, R.style.ActionSheetDialogStyle);
		Window window = mDialogwindow.getWindow();
		window.setGravity(Gravity.BOTTOM);
		View inflate = getLayoutInflater().inflate(R.layout.select_view_layout, null);
		mDialogwindow.setContentView(inflate);
		ScreenInfo screenInfo = new ScreenInfo(this);
		final WheelMain mWvMain = new WheelMain(this, inflate);
		mWvMain.screenheight = screenInfo.getHeight();
		String time = view.getText().toString();
		Calendar calendar = Calendar.getInstance();
		// If the text fails to parse, calendar keeps the current date, so the wheel starts at
		// today.
		if(JudgeDate.isDate(time, "yyyy-MM-dd")){
			try {
				calendar.setTime(StringUtil.parseStringToDate(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so "1990-03-15" yields year 1990, month 2 and day 15 for
		// initDateTimePicker.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		mWvMain.initDateTimePicker(year,month,day);
		window.getDecorView().setPadding(0, 0, 0, 0);
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = mDialogwindow.getWindow().getAttributes();
		lp.width = display.getWidth();
		mDialogwindow.getWindow().setAttributes(lp);
		mDialogwindow.findViewById(R.id.tv_dialog_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialogwindow.dismiss();
			}
		});
		mDialogwindow.findViewById(R.id.tv_dialog_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialogwindow.dismiss();
				// The dialog closes first, and then the wheel's value replaces the text in view.
				view.setText(mWvMain.getTime());
			}
		});
		TextView dialog_title = (TextView)mDialogwindow.findViewById(R.id.tv_dialog_title);
		dialog_title.setText(getResources().getString(R.string.btn_time_selector));
		mDialogwindow.show();
		
	}
	/**
	 * Builds a LoginBean from the fields on screen plus the stored user id and password, posts it
	 * under USEREDIT, and applies it locally only when the reply parses.
	 */
	public void postData(){
		ParamUtil paramUtil = new ParamUtil();
		VolleyUtil volleyUtil = new VolleyUtil();
		mProgressDialog = new LzProgressDialog(this);
		mProgressDialog.setCancelable(true);
		final String name = mEt_Input_Name.getText().toString().trim();
		final String sex = mTv_Input_Sex.getText().toString().trim();
		final String Birthday = mTv_Input_Birthday.getText().toString().trim();
		int userId = PreferencesUtil.getInstance().getUserId();
		LoginBean memberInfo = new LoginBean();
		// Turns the shown label back into a code: male gives "1", female gives "2", and any other
		// text, including the secrecy label or an empty field, gives "0".
		if (sex.equals(getResources().getString(R.string.btn_mine_gender_male))) {
			memberInfo.setUserSex("1");
		} else if (sex.equals(getResources().getString(R.string.btn_mine_gender_female))) {
			memberInfo.setUserSex("2");
		} else {
			memberInfo.setUserSex("0");
		}
		// Avatar fields are sent only when an upload in this session succeeded; otherwise they are
		// left unset in the bean.
		if (uploadImageInfo !=null) {
			memberInfo.setHeadPortrait(uploadImageInfo.getFileName());
			memberInfo.setHeadPortraitMin(uploadImageInfo.getFileNameMini());
		}
		// The stored password is passed through DecriptUtil.SHA1 before it is put in the request.
		memberInfo.setLoginPwd(DecriptUtil.SHA1(PreferencesUtil.getInstance().getUserPsw()));
		memberInfo.setLoginId(userId);
		memberInfo.setRealName(name);
		// The birthday is shown as yyyy-MM-dd but is sent with the pattern yyyyMMdd.
		memberInfo.setUserBirthday(StringUtil.dateFormatString(Birthday, "yyyyMMdd"));
		paramUtil.setDatas(ParamKey.memberInfo,JSON.toJSONString(memberInfo));
		volleyUtil.post(this, Config.SERVER_RIA_URL + "/appServiceInf",paramUtil.getParam("USEREDIT"), new OnVolleyListener() {

			@Override
			public void onSuccess(String response) {
				L.e("","response/"+response);
				mProgressDialog.dismiss();
				try {
					JSONObject obj = new JSONObject(response);
					// getJSONObject throws when the reply has no "datas" object, so the
					// preferences below are updated only when one is present; its contents are not
					// read.
					JSONObject data = obj.getJSONObject("datas");
					PreferencesUtil.getInstance().setUseRealName(name);
					PreferencesUtil.getInstance().setUserBirthday(StringUtil.dateFormatString(Birthday, "yyyyMMdd"));
					if (sex.equals(getResources().getString(R.string.btn_mine_gender_male))) {
						PreferencesUtil.getInstance().setUserSex("1");
					} else if (sex.equals(getResources().getString(R.string.btn_mine_gender_female))) {
						PreferencesUtil.getInstance().setUserSex("2");
					} else {
						PreferencesUtil.getInstance().setUserSex("0");
					}
					// Only the small avatar path is saved locally, the one init reads when the
					// screen opens.
					if (uploadImageInfo != null) {
						PreferencesUtil.getInstance().setHeadPortraitMin(uploadImageInfo.getFileNameMini());
					}
					// The screen closes only after a successful parse; on failure or a parse error
					// it stays open with the edits intact.
					finish();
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
	 * Works only when external storage is mounted; the photo name is the current time in
	 * milliseconds plus ".png", and it is kept in a static field so the result handler can rebuild
	 * the same file.
	 */
	public void cameraMethod() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			try {
				localTempImageFileName = "";
				localTempImageFileName = String.valueOf((new Date()).getTime()) + ".png";
				File filePath = FILE_PIC_SCREENSHOT;
				if (!filePath.exists()) {
					filePath.mkdirs();
				}
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File f = new File(filePath, localTempImageFileName);
				Uri u = Uri.fromFile(f);
				intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
				// With EXTRA_OUTPUT the camera writes the image into that file, so the result
				// branch for FLAG_CHOOSE_PHONE reads the file and not the returned intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				// If no app can take the photo, the ActivityNotFoundException is caught and
				// nothing else happens.
				startActivityForResult(intent, FLAG_CHOOSE_PHONE);
			} catch (ActivityNotFoundException e) {
			}
		}
	}
	
	// 接收图片处理结果
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that are not RESULT_OK, and any other request code such as the change-password
		// code 1, fall through every branch with no effect.
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == Activity.RESULT_OK) {
			if (data != null) {

				Uri uri = data.getData();
				// A URI with an authority is resolved to a file path through the MediaStore DATA
				// column; one without it is taken to be a file path directly.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					// 查询选择图片
					Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					// 返回 没找到选择图片
					if (null == cursor) {
						return;
					}
					// 光标移动至开头 获取图片路径
					if (!cursor.moveToFirst() || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
						cursor.close();
						return;
					}
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", path);
					startActivityForResult(intent, FLAG_MODIFY_FINISH);

				} else {
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", uri.getPath());
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				}

			}
		} else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == Activity.RESULT_OK) {
			// The photo's file name comes from the static field set in cameraMethod, because the
			// camera returns the image through the file and not through data.
			File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
			Intent intent = new Intent(this, CropImageActivity.class);
			intent.putExtra("path", f.getAbsolutePath());
			startActivityForResult(intent, FLAG_MODIFY_FINISH);
		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				// The crop screen returns the path of its output; if that file does not exist the
				// upload is skipped silently.
				String path = data.getStringExtra("path");
				File file = new File(path);
				if (!file.exists()){
					return;
				}
				doUploadTest(file);
			}
		}
	}
	/**
	 * Uploads the cropped file as multipart field "f_file[]" with no extra parameters. On success
	 * it parses the reply into uploadImageInfo and shows its small image; on error it shows a
	 * toast with the error message. The profile itself is not changed until the user saves.
	 */
	private void doUploadTest(File file){
		Map<String, String> params = new HashMap<String, String>();
		MultipartRequest request = new MultipartRequest(Config.SERVER_RIA_URL + "/appFileUpload/doUploadImage", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.e("","response//"+response);
				uploadImageInfo = JsonUtil.getObject(response, UploadImageInfo.class);
				ImageLoaderUtil.getInstance().displayImage(StringUtil.replaceString(uploadImageInfo.getFileNameMini()), mIv_Input_Icon, options);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getApplicationContext(), "uploadError,response = " + error.getMessage(),Toast.LENGTH_SHORT).show();
			}
		}, "f_file[]", file, params);

		// The request runs on the shared static queue created in init.
		mSingleQueue.add(request);
	}
}
