/*
 * Redeems a promo code. Tapping the exchange text sends the trimmed code and the stored user id as
 * a PROMOCODEUSE request. On response code "0", a dialog appears whose OK button calls postData.
 * postData sends a LOGIN request with the stored credentials, updates
 * ExpressApplication.isPlatformRest and reads the coupon list. If there are coupons, the first one
 * is shown in a centred popup for three seconds before the app moves to WalletActivity and
 * finishes; with no coupons it goes to WalletActivity at once. Each request shows the shared
 * progress dialog, and every response path dismisses it.
 */
package com.velberex.namexpress.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.utils.L;
import com.velberex.namexpress.BaseActivity;
import com.velberex.namexpress.Config;
import com.velberex.namexpress.ExpressApplication;
import com.velberex.namexpress.R;
import com.velberex.namexpress.bean.CouponListInfo;
import com.velberex.namexpress.bean.PlatformInfo;
import com.velberex.namexpress.interfaces.OnVolleyListener;
import com.velberex.namexpress.utils.DecriptUtil;
import com.velberex.namexpress.utils.DensityUtil;
import com.velberex.namexpress.utils.DialogUtil;
import com.velberex.namexpress.utils.F;
import com.velberex.namexpress.utils.JsonUtil;
import com.velberex.namexpress.utils.ParamKey;
import com.velberex.namexpress.utils.ParamUtil;
import com.velberex.namexpress.utils.PreferencesUtil;
import com.velberex.namexpress.utils.VolleyUtil;
import com.velberex.namexpress.widget.dialog.LzProgressDialog;
import com.velberex.namexpress.widget.dialog.XDialog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoExchangeActivity extends BaseActivity implements View.OnClickListener {
    private String Tag = "PromoExchangeActivity";
    private EditText mPromoExchange;
    private Context mContext;
    private LzProgressDialog mProgressDialog;
    /**
     * Holds the coupon popup so that the delayed runnable in postData can close it before leaving.
     * It stays null until showPopWindow first builds one.
     */
    private PopupWindow mPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_exchange);
        mContext = this;
        mProgressDialog = new LzProgressDialog(this);
        // Cancelable, so back closes the progress dialog while the request goes on and its
        // callback still runs.
        mProgressDialog.setCancelable(true);

        init();
    }

    private void init() {
        TextView mTitleTv = F.get(R.id.tv_title);
        ImageView mLeftImage = F.get(R.id.img_left);
        mTitleTv.setText(getResources().getString(R.string.mine_promo_exchange_apply));
        mLeftImage.setOnClickListener(this);

        mPromoExchange = (EditText) F.get(R.id.et_input_promocode);
        F.get(R.id.txt_exchange_code).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Switches on view id. Any id other than the back image and the exchange text is ignored.
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.txt_exchange_code:
                postPromoCodeData();
                break;
        }
    }

    /**
     * Logs in again with the saved name and password to reload account data after a successful
     * redemption. Here it is called from the success dialog's OK button.
     */
    public void postData() {
        mProgressDialog.show();   //刷新商户信息
        ParamUtil paramUtil = new ParamUtil();
        VolleyUtil volleyUtil = new VolleyUtil();
        String userName = PreferencesUtil.getInstance().getUserName();
        String userPsw = PreferencesUtil.getInstance().getUserPsw();
        // The stored password is sent as its DecriptUtil.SHA1 result under loginPwd, not in the
        // form it was saved.
        String password = DecriptUtil.SHA1(userPsw);
        paramUtil.setDatas(ParamKey.loginName, userName);
        paramUtil.setDatas(ParamKey.loginPwd, password);
        // Same appServiceInf endpoint as the other requests in this class; they differ only in the
        // string passed to getParam and in the data set on paramUtil.
        volleyUtil.post(this, Config.SERVER_RIA_URL + "/appServiceInf", paramUtil.getParam("LOGIN"), new OnVolleyListener() {
            @Override
            public void onSuccess(String response) {
                L.e("", "response/" + response);

                // Dismissed before parsing so the dialog closes even when the JSON is malformed;
                // the dismiss in the catch block then repeats it.
                mProgressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // Any code other than "0" falls through with no message, leaving the user on
                    // this screen.
                    if ("0".equals(code)) {

                        JSONObject jsondata = jsonObject.getJSONObject("datas");
                        Gson gson = new Gson();
                        JSONObject platform = jsondata.getJSONObject("platformInfo");
                        PlatformInfo platformInfo = gson.fromJson(platform.toString(), PlatformInfo.class);
                        // A businessRest of "1" sets the flag true. Any other value, null
                        // included, sets it false, because "1".equals(null) returns false.
                        ExpressApplication.isPlatformRest = "1".equals(platformInfo.getBusinessRest()) ? true : false;

                        //获取我的优惠码列表
                        JSONArray jsonCouponArray = jsondata.getJSONArray("couponList");
                        // An empty couponList skips the popup and goes straight to the wallet. A
                        // missing couponList key throws JSONException, and the user stays on this
                        // screen.
                        if (jsonCouponArray.length() > 0) {
                            List<CouponListInfo> couponList = JsonUtil.getObjectList(jsonCouponArray.toString(), CouponListInfo.class);
                            showPopWindow(couponList);
                            // The Handler is created on the thread that delivers this callback,
                            // and it runs the runnable 3000 ms later, giving the popup three
                            // seconds on screen.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // mPopWindow is null only if showPopWindow never built one. A
                                    // popup the user already closed by touching outside it can be
                                    // dismissed again with no effect.
                                    if (mPopWindow != null) {
                                        mPopWindow.dismiss();
                                    }

                                    Intent intent = new Intent(mContext, WalletActivity.class);
                                    startActivity(intent);
                                    // Finishing removes the code entry screen, so back from the
                                    // wallet does not return to it.
                                    finish();
                                }
                            }, 3000);
                        }
                        else {
                            Intent intent = new Intent(mContext, WalletActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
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
     * Blank input, such as "   " after trim, only shows the hint toast and sends nothing.
     */
    public void postPromoCodeData() {
        String promoCode = mPromoExchange.getText().toString().trim();
        if (promoCode.isEmpty()) {
            Toast.makeText(mContext, getString(R.string.mine_promo_exchange_input_hint), Toast.LENGTH_SHORT).show();
        }
        else {
            ParamUtil paramUtil = new ParamUtil();
            VolleyUtil volleyUtil = new VolleyUtil();
            int userId = PreferencesUtil.getInstance().getUserId();
            // The int user id is sent as text; concatenating it with "" turns 42 into "42".
            paramUtil.setDatas(ParamKey.loginId, userId + "");
            paramUtil.setDatas("inviteCode", promoCode + "");
            // Shown only after validation, so the empty-input branch never has a dialog to
            // dismiss.
            mProgressDialog.show();
            volleyUtil.post(mContext, Config.SERVER_RIA_URL + "/appServiceInf", paramUtil.getParam("PROMOCODEUSE"), new OnVolleyListener() {
                @Override
                public void onSuccess(String response) {
                    L.e(Tag, "response/" + response);

                    mProgressDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String code = jsonObject.getString("code");
                        if ("0".equals(code)) {
                            // On success the user has to confirm this dialog before postData runs
                            // and leads on to the wallet.
                            new XDialog(mContext).setContent(R.string.mine_promo_exchange_apply_success)
                                    .setOkLinstener(R.string.dialog_sure, new XDialog.DialogClickListener() {
                                        @Override
                                        public void onClick() {
                                            postData();
                                        }
                                    }).setHasCancle(false)
                                    .show();
                        } else {
                            // Failure codes show the server's msg text. A response with no msg
                            // throws, and the catch block swallows the exception.
                            String msg = jsonObject.getString("msg");
                            DialogUtil.showdialog(mContext, msg, getResources().getString(R.string.dialog_sure));
                        }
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
    }

    /**
     * Works as a toggle: if a popup is showing, it is dismissed and nothing new is built.
     * Otherwise only the first coupon is displayed, so couponList must hold at least one entry;
     * postData checks length > 0 before calling.
     */
    private void showPopWindow(List<CouponListInfo> couponList) {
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
            tv_start_amount.setText(String.format(getResources().getString(R.string.user_mine_coupon_start_amount), couponListInfo.getCouponStartAmount()));
            // Width and height are 273 and 417 dp, passed through DensityUtil.dip2px.
            mPopWindow = new PopupWindow(view, DensityUtil.dip2px(this, 273), DensityUtil.dip2px(this, 417), false);
            // A background is set because on many platform releases the outside-touch dismissal
            // enabled on the next line only works when the popup has one.
            mPopWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopWindow.setOutsideTouchable(true);
            mPopWindow.setFocusable(true);
            mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
            mPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }
}
