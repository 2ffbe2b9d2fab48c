/*
 * Login screen that fills itself from saved credentials and, on success, caches the account and
 * platform data before opening MainActivity. onCreate wires the form, sends REGION and
 * CHECKVERSION requests to the same appServiceInf endpoint used by login, then prefills the fields
 * and logs in automatically unless the launching intent carries "login" = 1. A successful LOGIN
 * response is copied into PreferencesUtil and the phone number is passed to mHandler, which sets
 * it as the JPush alias. If coupons came back, the first one is shown in a popup for three seconds
 * before MainActivity opens. Results from the register and password-retrieval screens either
 * refill the phone field or start the automatic login again.
 */
package com.velberex.namexpress.user;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.utils.L;
import com.velberex.namexpress.BaseNeActivity;
import com.velberex.namexpress.Config;
import com.velberex.namexpress.ExpressApplication;
import com.velberex.namexpress.MainActivity;
import com.velberex.namexpress.R;
import com.velberex.namexpress.VersionUpdate;
import com.velberex.namexpress.VersionUpdateNotification;
import com.velberex.namexpress.bean.CouponListInfo;
import com.velberex.namexpress.bean.LoginBean;
import com.velberex.namexpress.bean.PlatformInfo;
import com.velberex.namexpress.bean.VersionInfo;
import com.velberex.namexpress.interfaces.OnVolleyListener;
import com.velberex.namexpress.utils.DataCleanManager;
import com.velberex.namexpress.utils.DecriptUtil;
import com.velberex.namexpress.utils.DensityUtil;
import com.velberex.namexpress.utils.DialogUtil;
import com.velberex.namexpress.utils.F;
import com.velberex.namexpress.utils.JsonUtil;
import com.velberex.namexpress.utils.NetWorkUtils;
import com.velberex.namexpress.utils.ParamKey;
import com.velberex.namexpress.utils.ParamUtil;
import com.velberex.namexpress.utils.PreferencesUtil;
import com.velberex.namexpress.utils.StringUtil;
import com.velberex.namexpress.utils.VolleyUtil;
import com.velberex.namexpress.widget.RoundTextView;
import com.velberex.namexpress.widget.dialog.LzProgressDialog;

import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends BaseNeActivity implements
        View.OnClickListener {

    /**
     * Message code for setting the JPush alias; used for the first send in login() and for each
     * timeout retry in mHandler.
     */
    private static final int MSG_SET_ALIAS = 1001;

    /**
     * Log tag shared by the region and version callbacks and by the alias handler.
     */
    private String Tag = "LoginActivity";
    private Context context = this;
    /**
     * Shown only while LOGIN is in flight; the success, JSON-error and failure paths each dismiss
     * it.
     */
    private LzProgressDialog mProgressDialog;
    private EditText mPhoneEdit, mPwdEdit;
    private RoundTextView mLoginBtn;
    private TextView mTv_Forget_Password;
    /**
     * Coupon popup, kept in a field so the delayed runnable in login() can dismiss it before
     * leaving, and so showPopWindow can tell whether one is already showing.
     */
    private PopupWindow mPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        // init must run first: automaticLogon writes to mPhoneEdit and mPwdEdit, and login() shows
        // mProgressDialog, all of which are assigned in init.
        init();
        getsystemlanguage();
        // The region and version requests are not awaited; their callbacks run independently of
        // the login flow started below.
        postRegionData();
        postAppVersion();
        // An absent extra reads as 0, so automatic login runs unless the caller passes exactly 1.
        int loginExtra = getIntent().getIntExtra("login", 0);
        automaticLogon(loginExtra);
    }

    private void init() {
        ImageView mLeftImage = F.get(R.id.img_left);
        TextView mTitleTv = F.get(R.id.tv_title);
        TextView mRightTv = F.get(R.id.tv_right);
        mLoginBtn = F.get(R.id.btn_login);
        mPhoneEdit = F.get(R.id.et_input_phone);
        mPwdEdit = F.get(R.id.et_input_password);
        mTv_Forget_Password = F.get(R.id.tv_forget_password);
        mTitleTv.setText(getResources().getString(R.string.user_login));
        mRightTv.setText(getResources().getString(R.string.user_register));
        mLeftImage.setVisibility(View.INVISIBLE);
        mRightTv.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mTv_Forget_Password.setOnClickListener(this);
        mProgressDialog = new LzProgressDialog(this);
        mProgressDialog.setCancelable(true);// 返回键取消
    }

    /**
     * 自动登录
     */
    private void automaticLogon(int loginExtra) {
        // The fields are prefilled only when both saved values are non-empty.
        String userName = PreferencesUtil.getInstance().getUserName();
        String userPsw = PreferencesUtil.getInstance().getUserPsw();
        if (!"".equals(userName) && !"".equals(userPsw)){
            mPhoneEdit.setText(userName);
            // Moves the cursor to the end of the prefilled phone number.
            mPhoneEdit.setSelection(mPhoneEdit.getText().length());
            mPwdEdit.setText(userPsw);

            // A value of 1 only prefills the form. Any other value, including the default 0 and
            // the 0 passed after registration, logs in at once.
            if (loginExtra != 1) {
                login();
            }
        }
    }

    @SuppressWarnings("deprecation")
    public void login() {
        // Both inputs are trimmed and checked in order, so if both are empty only the account hint
        // is shown.
        String Name = mPhoneEdit.getText().toString().trim();
        String password = mPwdEdit.getText().toString().trim();
        if (Name.isEmpty()) {
            Toast.makeText(this, getString(R.string.user_login_account_hint),
                    Toast.LENGTH_SHORT).show();
        } else if (password.isEmpty()) {
            Toast.makeText(this, getString(R.string.user_login_password_hint),
                    Toast.LENGTH_SHORT).show();
        } else {
            mProgressDialog.show();
            ParamUtil paramUtil = new ParamUtil();
            VolleyUtil volleyUtil = new VolleyUtil();
            paramUtil.setDatas(ParamKey.loginName, Name);
            // Only the SHA1 of the trimmed password is sent. The unhashed trimmed value is what
            // setUserPsw keeps on success, so automaticLogon can fill the field and hash it again
            // on the next launch.
            paramUtil.setDatas(ParamKey.loginPwd, DecriptUtil.SHA1(password));
            // "LOGIN" selects the operation; REGION and CHECKVERSION use the same URL with a
            // different name.
            volleyUtil.post(this, Config.SERVER_RIA_URL + "/appServiceInf", paramUtil.getParam("LOGIN"),
                    new OnVolleyListener() {
                        @Override
                        public void onSuccess(String response) {
                            L.e("", "response/" + response);
                            mProgressDialog.dismiss();
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(response);
                                String code = jsonObject.getString("code");
                                // Any code other than "0" is a server-side refusal: its msg is
                                // shown in a dialog and the user stays on this screen.
                                if (!"0".equals(code)) {
                                    String msg = jsonObject.getString("msg");
                                    DialogUtil.showdialog(LoginActivity.this, msg, getResources().getString(R.string.dialog_sure));
                                } else {
                                    // datas, memberInfo, bannerList, platformInfo and couponList
                                    // are all required. A missing key throws JSONException and
                                    // ends in the catch block, which leaves the user here.
                                    JSONObject jsondata = jsonObject.getJSONObject("datas");
                                    Gson gson = new Gson();
                                    JSONObject jsonmemberInfo = jsondata.getJSONObject("memberInfo");
                                    com.velberex.namexpress.bean.LoginBean bean = gson.fromJson(jsonmemberInfo.toString(), LoginBean.class);
                                    JSONArray jsonBannerArray = jsondata.getJSONArray("bannerList");
                                    JSONObject platform = jsondata.getJSONObject("platformInfo");
                                    PlatformInfo platformInfo = gson.fromJson(platform.toString(), PlatformInfo.class);
                                    // The alias is set through mHandler rather than directly, so a
                                    // timeout can be retried later by re-sending the same message.
                                    if (!StringUtil.isEmpty(bean.getPhoneNumber()) && mHandler != null) {
                                        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, bean.getPhoneNumber()));
                                    }
                                    // true only when businessRest is exactly "1"; any other value,
                                    // including null, gives false.
                                    ExpressApplication.isPlatformRest = "1".equals(platformInfo.getBusinessRest());
                                    // The banner list is stored as raw JSON text for other screens
                                    // to parse.
                                    PreferencesUtil.getInstance().setBannerList(jsonBannerArray.toString());
                                    // The stored name is the server's loginName, not necessarily
                                    // what was typed; automaticLogon and onActivityResult read it
                                    // back into the phone field.
                                    PreferencesUtil.getInstance().setUserName(bean.getLoginName());
                                    PreferencesUtil.getInstance().setUserPsw(password);
                                    PreferencesUtil.getInstance().setUseRealName(bean.getRealName());
                                    PreferencesUtil.getInstance().setUserSex(bean.getUserSex());
                                    PreferencesUtil.getInstance().setHeadPortraitMin(bean.getHeadPortraitMin());
                                    PreferencesUtil.getInstance().setUserBirthday(bean.getUserBirthday());
                                    PreferencesUtil.getInstance().setUserId(bean.getLoginId());
                                    PreferencesUtil.getInstance().setAsseBalance(bean.getAsseBalance());
                                    PreferencesUtil.getInstance().setAssetIntegral(bean.getAssetIntegral());
                                    PreferencesUtil.getInstance().setAssetGoodsPayment(bean.getAssetGoodsPayment());
                                    PreferencesUtil.getInstance().setCustomerPhone(platformInfo.getCustomerPhone());
                                    PreferencesUtil.getInstance().setCustomerEmail(platformInfo.getCustomerEmail());
                                    PreferencesUtil.getInstance().setCustomerWeChat(platformInfo.getCustomerWechatOfficialAccount());
                                    JSONArray jsonCouponArray = jsondata.getJSONArray("couponList");
                                    // With coupons, only the first one is shown (showPopWindow
                                    // reads index 0) and navigation waits 3000 ms. With none,
                                    // MainActivity opens immediately.
                                    if (jsonCouponArray.length() > 0) {
                                        List<CouponListInfo> couponList = JsonUtil.getObjectList(jsonCouponArray.toString(), CouponListInfo.class);
                                        showPopWindow(couponList);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The popup is dismissed before leaving so it is not
                                                // left attached to the finishing activity.
                                                if (mPopWindow != null)
                                                    mPopWindow.dismiss();
                                                Intent intent = new Intent();
                                                intent.setClass(LoginActivity.this, MainActivity.class);
                                                startActivity(intent);
                                                // finish() removes the login screen, so Back from
                                                // MainActivity does not return here.
                                                finish();
                                            }
                                        }, 3000);

                                    } else {
                                        Intent intent = new Intent();
                                        intent.setClass(LoginActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            } catch (JSONException e) {
                                // Malformed JSON only hides the progress dialog; no message is
                                // shown.
                                e.printStackTrace();
                                mProgressDialog.dismiss();
                            }

                        }

                        @Override
                        public void onFailed(VolleyError error) {
                            // A network failure also only hides the dialog, leaving the form as it
                            // was.
                            mProgressDialog.dismiss();

                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent is reused and its target is set per case. Request codes 1002 (register) and
        // 1001 (retrieve password) are the ones onActivityResult checks.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_right:
                intent.setClass(this, RegisterActivity.class);
                startActivityForResult(intent, 1002);
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_forget_password:
                intent.setClass(this, RetrievePasswordActivity.class);
                startActivityForResult(intent, 1001);
                break;
            default:
                break;
        }
    }

    public void postRegionData() {
        ParamUtil paramUtil = new ParamUtil();
        VolleyUtil volleyUtil = new VolleyUtil();
        // The city code is sent as the literal "0"; whatever the server returns in regionList is
        // stored as a JSON string.
        paramUtil.setDatas(ParamKey.regionCityCode, "0");
        volleyUtil.post(this, Config.SERVER_RIA_URL + "/appServiceInf", paramUtil.getParam("REGION"),
                new OnVolleyListener() {
                    @Override
                    public void onSuccess(String response) {
                        L.e(Tag, "response/" + response);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            // Even though this request runs in the background, a non-zero code
                            // pops a dialog over the login screen.
                            if (!"0".equals(code)) {
                                String msg = jsonObject.getString("msg");
                                DialogUtil.showdialog(LoginActivity.this, msg, getResources().getString(R.string.dialog_sure));
                            } else {
                                JSONObject jsondata = jsonObject.getJSONObject("datas");
                                JSONArray jsonArray = jsondata.getJSONArray("regionList");
                                PreferencesUtil.getInstance().setRegionInfo(jsonArray.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Failures are ignored, so the stored region info is not changed by this call.
                    @Override
                    public void onFailed(VolleyError error) {

                    }
                });
    }

    public void postAppVersion() {
        ParamUtil paramUtil = new ParamUtil();
        VolleyUtil volleyUtil = new VolleyUtil();
        // These two values tell the server which app and platform to report a version for.
        paramUtil.setDatas(ParamKey.appName, "namexp");
        paramUtil.setDatas(ParamKey.appOs, "android");
        volleyUtil.post(this, Config.SERVER_RIA_URL + "/appServiceInf", paramUtil.getParam("CHECKVERSION"),
                new OnVolleyListener() {
                    @Override
                    public void onSuccess(String response) {
                        L.e(Tag, "response/" + response);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            if (!"0".equals(code)) {
                                String msg = jsonObject.getString("msg");
                                DialogUtil.showdialog(LoginActivity.this, msg, getResources().getString(R.string.dialog_sure));
                            } else {
                                DataCleanManager.saveVersionInfo(LoginActivity.this);
                                JSONObject jsondata = jsonObject.getJSONObject("datas");
                                VersionInfo versioninfo = JSON.parseObject(jsondata.toString(), VersionInfo.class);
                                // Any difference between the local and server version names
                                // counts, not only a newer one; equal names do nothing.
                                if (!DataCleanManager.getVersionName(LoginActivity.this).equals(versioninfo.getVersionName())) {
                                    // An upgradeFlag of "1" runs VersionUpdate's check at once.
                                    // Any other value only posts a notification that opens
                                    // VersionUpdateNotification when tapped.
                                    if ("1".equals(versioninfo.getUpgradeFlag())) {
                                        VersionUpdate mVersion_Update = new VersionUpdate(LoginActivity.this, true);
                                        mVersion_Update.checkUpdateInfo();
                                    } else {
                                        NotificationManager notificationManager = (NotificationManager) getSystemService(LoginActivity.this.NOTIFICATION_SERVICE);
                                        Intent intent = new Intent(LoginActivity.this, VersionUpdateNotification.class);
                                        // NEW_TASK is used because the PendingIntent is started
                                        // from the notification, outside this activity's task.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        // Request code 0 and flags 0: each call builds the same
                                        // PendingIntent for this intent.
                                        PendingIntent pendingIntent = PendingIntent.getActivity(LoginActivity.this, 0, intent, 0);
                                        Notification.Builder builder = new Notification.Builder(context)
                                                .setAutoCancel(true)
                                                .setContentTitle(getResources().getString(R.string.app_new_version))
                                                .setContentText(getResources().getString(R.string.app_click_to_update))
                                                .setContentIntent(pendingIntent)
                                                .setSmallIcon(R.drawable.ic_launcher)
                                                .setWhen(System.currentTimeMillis())
                                                .setOngoing(true);
                                        Notification notification = builder.getNotification();
                                        notification.flags |= Notification.FLAG_AUTO_CANCEL;//点击通知后自动清除
                                        notificationManager.notify(123, notification);//发布通知，id是一个唯一值
                                    }
                                }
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After password retrieval, the saved user name is put back in the phone field and the
        // password is cleared, so the new one must be typed.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                String userName = PreferencesUtil.getInstance().getUserName();
                mPhoneEdit.setText(userName);
                mPhoneEdit.setSelection(mPhoneEdit.getText().length());
                mPwdEdit.setText("");
            }
        } else if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                automaticLogon(0);
            }
        }
    }


    /**
     * Created on the main thread, so both the first alias message and the delayed retries run on
     * the UI looper.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(Tag, "Set alias in handler.");
                    // msg.obj carries the phone number as a String; the callback reports the
                    // outcome by code.
                    JPushInterface.setAlias(LoginActivity.this, (String) msg.obj, new TagAliasCallback() {
                        @Override
                        public void gotResult(int code, String alias, Set<String> tags) {
                            String logs;
                            switch (code) {
                                // 0 is success: the alias is only logged.
                                case 0:
                                    logs = "Set tag and alias success [alias:" + alias + "]";
                                    Log.i(Tag, logs);
                                    break;
                                // As its log text says, the code treats 6002 as a timeout: the
                                // same alias is re-sent after 30 × 1000 = 30000 ms, but only while
                                // a network is present. Each new timeout schedules another retry.
                                case 6002:
                                    logs = "Failed to set alias and tags due to timeout. Try again after 30s.";
                                    Log.i(Tag, logs);
                                    if (NetWorkUtils.checkIfHasNet()) {
                                        mHandler.sendMessageDelayed(
                                                mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 30);
                                    } else {
                                        Log.i(Tag, "No network");
                                    }
                                    break;
                                // Any other code is logged as an error and not retried.
                                default:
                                    logs = "Failed with errorCode = " + code;
                                    Log.e(Tag, logs);
                            }
                        }
                    });
                    break;
                default:
                    Log.i(Tag, "Unhandled msg - " + msg.what);
            }
        }
    };

    private void getsystemlanguage() {
    }

    /**
     * Acts as a toggle: if the popup is already showing, it is dismissed and nothing new is shown.
     * The list must be non-empty because get(0) is read; login() calls this only when couponList
     * has entries.
     */
    private void showPopWindow(List<CouponListInfo> couponList) {
        // 利用layoutInflater获得View
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        } else {
            CouponListInfo couponListInfo = couponList.get(0);
            View view = LayoutInflater.from(this).inflate(R.layout.view_red_envelope, null);
            TextView tv_coupon_amount = F.get(view, R.id.txt_coupon_amount);
            TextView tv_start_date = F.get(view, R.id.txt_start_date);
            TextView tv_end_date = F.get(view, R.id.txt_end_date);
            TextView tv_start_amount = F.get(view, R.id.txt_start_amount);
            tv_coupon_amount.setText(couponListInfo.getCouponAmount());
            tv_start_date.setText(couponListInfo.getCouponStartDate());
            tv_end_date.setText(couponListInfo.getCouponExpiredDate());
            // The minimum spend is inserted into a localized format string.
            tv_start_amount.setText(String.format(getResources().getString(R.string.user_mine_coupon_start_amount), couponListInfo.getCouponStartAmount()));
            // The popup is 273 × 417 dp, converted to pixels for this screen's density. It is
            // created non-focusable, then made focusable below.
            mPopWindow = new PopupWindow(view, DensityUtil.dip2px(this, 273), DensityUtil.dip2px(this, 417), false);
            // A background is set together with outside-touchable so that touching outside the
            // popup dismisses it.
            mPopWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopWindow.setOutsideTouchable(true);
            mPopWindow.setFocusable(true);
            mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            // 设置好参数之后再show
            mPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }
}
