/*
 * Registration screen: the user enters name, phone, SMS code, email and a password twice, and can
 * request a code that starts a countdown on the code button. Tapping the code button runs getCode,
 * which normalises and checks the phone number, and then code, which sends a VERIFYCODE request.
 * Tapping register runs postData, which checks the fields in a fixed order and posts a REGISTER
 * request to the same /appServiceInf endpoint. Both replies arrive through OnVolleyListener, where
 * a code of "0" means success and any other code shows the server's msg in a dialog. The countdown
 * state lives in the second field and carries over between countdowns.
 */
package com.velberex.namexpress.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.utils.L;
import com.velberex.namexpress.BaseActivity;
import com.velberex.namexpress.Config;
import com.velberex.namexpress.R;
import com.velberex.namexpress.bean.LoginBean;
import com.velberex.namexpress.interfaces.OnVolleyListener;
import com.velberex.namexpress.utils.DecriptUtil;
import com.velberex.namexpress.utils.DialogUtil;
import com.velberex.namexpress.utils.F;
import com.velberex.namexpress.utils.ParamKey;
import com.velberex.namexpress.utils.ParamUtil;
import com.velberex.namexpress.utils.PreferencesUtil;
import com.velberex.namexpress.utils.ToastUtil;
import com.velberex.namexpress.utils.VolleyUtil;
import com.velberex.namexpress.widget.RoundTextView;
import com.velberex.namexpress.widget.dialog.LzProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Held so the anonymous Volley listeners can show toasts without qualifying the outer
     * instance.
     */
    private Context context = this;
    private String Tag="ShopDetailActivity";
    private LzProgressDialog mProgressDialog;
    private EditText mEt_Input_Name;
    private EditText mEt_Input_Phone;
    private EditText mEt_Input_Code;
    private EditText mEt_Input_Email;
    private EditText mEt_Input_Password;
    private EditText mEt_Input_Confirm_Password;
    private RoundTextView mTv_Code;
    private RoundTextView mBtn_Register;
    /**
     * Seconds left on the resend countdown. It counts from 60 down to 0 while the code button is
     * disabled, and is put back to 60 when the countdown ends so the next one starts full.
     */
    private int second=60;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register);
        init();
    }
    private void init(){
        ImageView mLeftImage= (ImageView) F.get(R.id.img_left);
        TextView mTitleTv= (TextView) F.get(R.id.tv_title);
        TextView mRightTv= (TextView) F.get(R.id.tv_right);
        mTitleTv.setText(getResources().getString(R.string.user_register));
        mRightTv.setVisibility(View.INVISIBLE);
        mLeftImage.setOnClickListener(this);
        mEt_Input_Name= (EditText) F.get(R.id.et_input_name);
        mEt_Input_Phone= (EditText) F.get(R.id.et_input_phone);
        mEt_Input_Code= (EditText) F.get(R.id.et_input_code);
        mEt_Input_Email= (EditText) F.get(R.id.et_input_email);
        mEt_Input_Password= (EditText) F.get(R.id.et_input_password);
        mEt_Input_Confirm_Password= (EditText) F.get(R.id.et_input_confirm_password);
        mTv_Code= (RoundTextView) F.get(R.id.tv_get_code);
        mBtn_Register= (RoundTextView) F.get(R.id.btn_register);
        mTv_Code.setOnClickListener(this);
        mBtn_Register.setOnClickListener(this);
        mProgressDialog = new LzProgressDialog(this);
        // Cancelable, so the back key can close the progress dialog while a register request is
        // still pending.
        mProgressDialog.setCancelable(true);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                // RESULT_CANCELED on back lets the caller tell this apart from a successful
                // registration, which returns RESULT_OK.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_register:
                postData();
                break;
            case R.id.tv_get_code:
                getCode();
                break;
            default:
                break;
        }
    }
    public void postData(){
        String Name = mEt_Input_Name.getText().toString().trim();
        String phone = mEt_Input_Phone.getText().toString().trim();
        if (phone.isEmpty()) {
            ToastUtil.showToast(context, getResources().getString(R.string.user_login_phone_hint));
            return;
        }
        // A leading 0 is added when missing, so the check below also accepts nine digits typed
        // without it. For example, "912345678" becomes "0912345678" and passes, while "12345"
        // becomes "012345" and fails because only five digits follow the 0.
        if (!phone.startsWith("0")) phone = "0" + phone;
        // The number must be exactly ten characters: a 0 followed by nine digits. Anything longer,
        // such as an eleven-character number starting with 0, is rejected.
        if (!(phone.matches("^(0)\\d{9}$"))) {
            ToastUtil.showToast(context, getResources().getString(R.string.user_login_sure_phone));
            return;
        }
        String Code = mEt_Input_Code.getText().toString().trim();
        String Email = mEt_Input_Email.getText().toString().trim();
        String Password = mEt_Input_Password.getText().toString().trim();
        String ConfirmPassword = mEt_Input_Confirm_Password.getText().toString().trim();
        // Checks stop at the first failure, so only one toast shows. The email is never checked
        // and is sent as typed, possibly empty.
        if (Code.isEmpty()) {
            ToastUtil.showToast(context, getResources().getString(R.string.user_login_code_hint));
            return;
        }
        if (Name.isEmpty()) {
            ToastUtil.showToast(context, getResources().getString(R.string.user_register_name_hint));
            return;
        }
        if (Password.isEmpty()) {
            ToastUtil.showToast(context, getResources().getString(R.string.user_login_password_hint));
            return;
        }
        if (ConfirmPassword.isEmpty()) {
            ToastUtil.showToast(context, getResources().getString(R.string.user_login_password_hint));
            return;
        }
        // The length rule is checked before the two passwords are compared, so a short mismatched
        // pair gets the length message, not the mismatch message.
        if ((Password.length() < 6) || (ConfirmPassword.length() < 6)) {
            ToastUtil.showToast(context, getResources().getString(R.string.user_login_register_password_err_msg));
            return;
        }
        if (!Password.equals(ConfirmPassword)) {
            ToastUtil.showToast(context, getResources().getString(R.string.user_login_confirm_password_hint));
            return;
        }
        // Shown only after every check has passed; both callbacks below dismiss it.
        mProgressDialog.show();
        LoginBean memberInfo = new LoginBean();
        memberInfo.setLoginName(Name);
        memberInfo.setPhoneNumber(phone);
        // The password is passed through DecriptUtil.SHA1 before it goes into the request, while
        // the typed text is what gets saved on success.
        memberInfo.setLoginPwd(DecriptUtil.SHA1(Password));
        memberInfo.setUserEmail(Email);
        memberInfo.setRegChannel(0);
        ParamUtil paramUtil = new ParamUtil();
        VolleyUtil volleyUtil = new VolleyUtil();
        // The verify code travels as its own parameter and the member fields as one JSON string,
        // both wrapped by ParamUtil under the REGISTER action.
        paramUtil.setDatas(ParamKey.verifyCode, Code);
        paramUtil.setDatas(ParamKey.memberInfo, JSON.toJSONString(memberInfo));
        volleyUtil.post(context, Config.SERVER_RIA_URL + "/appServiceInf", paramUtil.getParam("REGISTER"), new OnVolleyListener() {
            @Override
            public void onSuccess(String response) {
                L.e(Tag, "response/" + response);
                mProgressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code= jsonObject.getString("code");
                    if ("0".equals(code)){//注册成功 并记住用户名和密码
                        // Name and Password are postData's locals, so the saved values are exactly
                        // the trimmed, unhashed text that passed validation.
                        PreferencesUtil.getInstance().setUserName(Name);
                        PreferencesUtil.getInstance().setUserPsw(Password);
                        setResult(RESULT_OK);
                        finish();
                    }else {
                        // Any non-"0" code reads msg. If msg is absent, getString throws and the
                        // catch below only prints the trace.
                        String msg = jsonObject.getString("msg");
                        DialogUtil.showdialog(RegisterActivity.this, msg, getResources().getString(R.string.dialog_sure));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mProgressDialog.dismiss();
                }

            }

            @Override
            public void onFailed(VolleyError error) {
                // A network failure only closes the dialog and shows no message, so the user sees
                // the form unchanged.
                mProgressDialog.dismiss();
            }
        });
    }
    private void getCode() {
        String phone = mEt_Input_Phone.getText().toString().trim();
        if (phone.isEmpty()) {
            ToastUtil.showToast(context, getResources().getString(R.string.user_register_phone_hint));
            return;
        }
        // Same normalisation and ten-character rule as postData, so a code is only requested for a
        // number that registration would also accept.
        if (!phone.startsWith("0")) phone = "0" + phone;
        if (!(phone.matches("^(0)\\d{9}$"))) {
            ToastUtil.showToast(context, getResources().getString(R.string.user_login_sure_phone));
            return;
        }
        code(phone);
    }
    /**
     * 获取验证码
     */
    public void code(String phone) {
        ParamUtil paramUtil = new ParamUtil();
        VolleyUtil volleyUtil = new VolleyUtil();
        paramUtil.setDatas(ParamKey.phoneNumber, phone);
        paramUtil.setDatas(ParamKey.verifyType, "1");//发送注册类型验证码
        volleyUtil.post(this, Config.SERVER_RIA_URL + "/appServiceInf", paramUtil.getParam("VERIFYCODE"), new OnVolleyListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code= jsonObject.getString("code");
                    if ("0".equals(code)){
                        ToastUtil.showToast(context, getResources().getString(R.string.user_login_send_code));
                        if (!mTv_Code.isEnabled()) {
                            return; // 已在倒计时 (连点两次的第二个回复)
                        }
                        // Disabling the button before posting the Runnable lets the isEnabled
                        // check above detect a running countdown. Without it, a second success
                        // reply would start a second chain, and second would drop twice per
                        // second.
                        mTv_Code.setEnabled(false);
                        // The Runnable reschedules itself every 1000 ms. Starting from second =
                        // 60, it shows "(60s)", "(59s)" and so on down to "(1s)". On the run after
                        // second reaches 0, it re-enables the button, shows the plain resend text
                        // and resets second to 60, which gives about a 60-second wait.
                        mTv_Code.post(new Runnable() {
                            @Override
                            public void run() {
                                if (second == 0) {
                                    mTv_Code.setEnabled(true);
                                    mTv_Code.setText(getResources().getString(R.string.user_login_re_send));
                                    second = 60;
                                } else {
                                    mTv_Code.setText(getResources().getString(R.string.user_login_re_send) + " (" + second + "s)");
                                    mTv_Code.setEnabled(false);
                                    second--;
                                    mTv_Code.postDelayed(this, 1000);
                                }
                            }
                        });
                    }else {
                        String msg = jsonObject.getString("msg");
                        DialogUtil.showdialog(RegisterActivity.this, msg, getResources().getString(R.string.dialog_sure));
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON, or that lacks code, is only printed; no
                    // countdown starts, so the button stays enabled.
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailed(VolleyError error) {
            }
        });
    }
}
