/*
 * Settings screen that shows the app version and image-cache size, clears that cache, opens the
 * language and about pages, starts an update check and signs the user out. Sign-out runs in steps:
 * postData sends a LOGOUT request, and a "0" code clears the stored name and password and hands an
 * empty alias to mHandler. The handler passes the alias to JPush and also queues a 3-second
 * timeout. Whichever of the JPush callback or the timeout comes first closes the screen and
 * dismisses the progress dialog, and isFinished stops the other from doing it again. While the
 * screen is registered, EventBus loading events show or hide the same dialog.
 */
package com.velberex.namexpress.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.velberex.namexpress.BaseActivity;
import com.velberex.namexpress.Config;
import com.velberex.namexpress.R;
import com.velberex.namexpress.bean.LoginBean;
import com.velberex.namexpress.events.RequestEvent;
import com.velberex.namexpress.interfaces.OnVolleyListener;
import com.velberex.namexpress.network.request.CheckUpdateRequest;
import com.velberex.namexpress.network.response.CheckUpdateResponse;
import com.velberex.namexpress.utils.ConStant;
import com.velberex.namexpress.utils.DataCleanManager;
import com.velberex.namexpress.utils.DialogUtil;
import com.velberex.namexpress.utils.F;
import com.velberex.namexpress.utils.NetWorkUtils;
import com.velberex.namexpress.utils.ParamKey;
import com.velberex.namexpress.utils.ParamUtil;
import com.velberex.namexpress.utils.PreferencesUtil;
import com.velberex.namexpress.utils.VolleyUtil;
import com.velberex.namexpress.widget.dialog.LzProgressDialog;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private Context context = this;
    private RelativeLayout mAboutUsLayout;
    RelativeLayout mRl_Clean_Cache;
    private TextView tv_output_cache;
    /**
     * Created in init, which runs before EventBus registration and before any click, so loading
     * events and sign-out find it set.
     */
    LzProgressDialog progressDialog;
    private String Tag = "SettingActivity";
    /**
     * MSG_SET_ALIAS carries the alias String in msg.obj; MSG_TIME_OUT carries nothing and ends the
     * screen only if the JPush reply has not already done so.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_TIME_OUT = 1002;
    /**
     * Shared by the JPush callback and the timeout branch so that finish and dismiss run once
     * between them.
     */
    private boolean isFinished = false;
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(Tag, "Set alias in handler.");
                    // Armed before the JPush call so the screen closes after 3000 ms even if no
                    // callback arrives.
                    mHandler.sendEmptyMessageDelayed(MSG_TIME_OUT, 3000);
                    // 调用 JPush 接口来设置别名。
                    JPushInterface.setAlias(SettingActivity.this, (String) msg.obj,
                            new TagAliasCallback() {
                                String logs;

                                @Override
                                public void gotResult(int code, String alias, Set<String> tags) {

                                    switch (code) {
                                        case 0:
                                            logs = "Set tag and alias success [alias:" + alias + "]";
                                            Log.i(Tag, logs);
                                            break;

                                        case 6002:
                                            logs = "Failed to set alias and tags due to timeout. Try again after 30s.";
                                            Log.i(Tag, logs);
                                            // The retry re-sends the same alias through this
                                            // handler after 30 s, which arms a new timeout;
                                            // without a network it is only logged.
                                            if (NetWorkUtils.checkIfHasNet()) {
                                                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 30);
                                            } else {
                                                Log.i(Tag, "No network");
                                            }
                                            break;

                                        default:
                                            logs = "Failed with errorCode = " + code;
                                            Log.e(Tag, logs);
                                            break;
                                    }
                                    // Reached for every result code, including 6002, so a failed
                                    // or retried alias call still closes the screen on its first
                                    // reply.
                                    if (!isFinished) {

                                        finish();
                                        // removeMessages resolves to the enclosing Handler,
                                        // cancelling the pending MSG_TIME_OUT so it does not fire
                                        // after the screen has closed.
                                        removeMessages(MSG_TIME_OUT);
                                        progressDialog.dismiss();
                                    }
                                    isFinished = true;

                                }
                            });

                    break;
                case MSG_TIME_OUT:
                    // Reached when JPush has not answered within 3 s; setting isFinished here
                    // makes a later callback skip finish and dismiss.
                    if (!isFinished) {
                        finish();
                        isFinished = true;
                        progressDialog.dismiss();

                    }
                    break;
                default:
                    Log.i(Tag, "Unhandled msg - " + msg.what);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        init();
        // Registered after init so progressDialog exists before any RequestEvent is delivered;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(RequestEvent event) {
        switch (event) {
            case LOADING_START:
                progressDialog.show();
                break;
            case LOADING_END:
                progressDialog.dismiss();
                break;
        }
    }

    /**
     * 初始化界面
     */
    private void init() {
        TextView mTitleTv = F.get(R.id.tv_title);
        ImageView mLeftImage = F.get(R.id.img_left);
        mRl_Clean_Cache = F.get(R.id.rl_clean_Cache);
        mAboutUsLayout = (RelativeLayout) F.get(R.id.setting_about_us_layout);
        tv_output_cache = (TextView) F.get(R.id.tv_output_cache);
        RelativeLayout mRl_language = (RelativeLayout) F.get(R.id.rl_language);
        TextView mTv_Version = F.get(R.id.tv_setting_version);
        mTv_Version.setText(DataCleanManager.getVersionName(this));
        mTitleTv.setText(getResources().getString(R.string.action_settings));
        F.get(R.id.btn_sign_out).setOnClickListener(this);
        mAboutUsLayout.setOnClickListener(this);
        mLeftImage.setOnClickListener(this);
        mRl_Clean_Cache.setOnClickListener(this);
        mRl_language.setOnClickListener(this);
        F.get(R.id.setting_check_update_layout).setOnClickListener(this);
        // Shows the size of the image loader's own cache directory; if the lookup throws, setText
        // is skipped and the label keeps its layout text.
        try {
            String cacheSize = DataCleanManager.getFormatSize(DataCleanManager.getFolderSize(StorageUtils
                    .getOwnCacheDirectory(getApplicationContext(), ConStant.getImageLoaderCachePath())));
            tv_output_cache.setText(cacheSize);
        } catch (com.velberex.namexpress.network.exception.Exception e) {
            e.printStackTrace();
        }
        progressDialog = new LzProgressDialog(this);
        progressDialog.setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.img_left:
                // RESULT_CANCELED tells the caller no sign-out happened; postData sets RESULT_OK
                // on a successful logout instead.
                this.setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.rl_language:
                //跳转到语言选择页面
                intent.setClass(this, LanguageActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_clean_Cache:
                DataCleanManager.cleanImageCache(this);
                try {
                    // Re-measures the directory after cleaning so the label shows what is actually
                    // left rather than assuming zero.
                    long size = DataCleanManager.getFolderSize(StorageUtils
                            .getOwnCacheDirectory(getApplicationContext(), ConStant.getImageLoaderCachePath
                                    ()));
                    String cacheSize = DataCleanManager.getFormatSize(size);
                    tv_output_cache.setText(cacheSize);
                } catch (com.velberex.namexpress.network.exception.Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.setting_about_us_layout:
                //跳转到关于我们页面
                intent.setClass(this, AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_check_update_layout:
                // The update result is handled by CheckUpdateResponse, which gets this activity as
                // its context.
                new CheckUpdateRequest().sendRequest(new CheckUpdateResponse(this));
                break;
            case R.id.btn_sign_out:
                postData();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Sends the LOGOUT action with the stored user id as a decimal string under loginId; the
     * dialog shown here is dismissed by the alias step in mHandler.
     */
    public void postData() {
        ParamUtil paramUtil = new ParamUtil();
        VolleyUtil volleyUtil = new VolleyUtil();
        LoginBean loginBean = new LoginBean();
        int userId = PreferencesUtil.getInstance().getUserId();
        paramUtil.setDatas(ParamKey.loginId, userId + "");
        progressDialog.show();
        volleyUtil.post(context, Config.SERVER_RIA_URL + "/appServiceInf", paramUtil.getParam("LOGOUT"), new OnVolleyListener() {
            @Override
            public void onSuccess(String response) {
                L.e(Tag, "response/" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // A code other than "0" shows the server's msg in a dialog and leaves the
                    // stored credentials untouched.
                    if (!"0".equals(code)) {
                        String msg = jsonObject.getString("msg");
                        DialogUtil.showdialog(SettingActivity.this, msg, getResources().getString(R.string.dialog_sure));
                    } else {
                        // Clearing the saved password and name is the local sign-out; RESULT_OK
                        // reaches the caller once the handler finishes the screen.
                        PreferencesUtil.getInstance().setUserPsw("");
                        PreferencesUtil.getInstance().setUserName("");
                        setResult(RESULT_OK);
                        // An empty alias unbinds the device's alias in JPush; from here the
                        // handler takes over closing the screen.
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, ""));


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
