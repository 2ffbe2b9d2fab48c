/*
 * Lets a logged-in user change their password. postData reads and trims the three fields, then
 * checks them in order: each field is non-empty, all are at least six characters, the old one
 * equals the password held in PreferencesUtil, and the new one equals the confirmation. The first
 * failing check shows a toast and stops. Otherwise it sends a USEREDIT request with a LoginBean
 * holding the user id and the SHA1 of the new password. When the reply has a datas object, it
 * saves the new password locally, sets RESULT_OK and closes. The back arrow closes with
 * RESULT_CANCELED, so the caller can tell the two outcomes apart.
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
import com.velberex.namexpress.utils.F;
import com.velberex.namexpress.utils.ParamKey;
import com.velberex.namexpress.utils.ParamUtil;
import com.velberex.namexpress.utils.PreferencesUtil;
import com.velberex.namexpress.utils.ToastUtil;
import com.velberex.namexpress.utils.VolleyUtil;
import com.velberex.namexpress.widget.RoundTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEt_Input_OldPassword;
    private EditText mEt_Input_Password;
    private EditText mEt_Input_Confirm_Password;
    private RoundTextView mBtn_Register;
    /**
     * The field initializer runs at construction, so context is this activity, used for toasts and
     * the request.
     */
    private Context context = this;
    /**
     * Tag for the response log line written in onSuccess.
     */
    private String Tag="RetrievePasswordActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_changepassword);
        init();
    }

    private void init() {
        ImageView mLeftImage = F.get(R.id.img_left);
        TextView mTitleTv = F.get(R.id.tv_title);
        TextView mRightTv = F.get(R.id.tv_right);
        mTitleTv.setText(getResources().getString(R.string.user_login_changgepassword));
        mRightTv.setVisibility(View.INVISIBLE);
        mLeftImage.setOnClickListener(this);
        mEt_Input_OldPassword = F.get(R.id.et_input_oldpassword);
        mEt_Input_Password = F.get(R.id.et_input_password);
        mEt_Input_Confirm_Password = F.get(R.id.et_input_confirm_password);
        mBtn_Register = F.get(R.id.btn_register);
        mBtn_Register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_register:
                postData();
                break;
            default:
                break;
        }
    }

    public void postData() {
        ParamUtil paramUtil = new ParamUtil();
        VolleyUtil volleyUtil = new VolleyUtil();
        // Password must be final because the anonymous callback stores it after the request
        // completes.
        final String OldPassword = mEt_Input_OldPassword.getText().toString().trim();
        final String Password = mEt_Input_Password.getText().toString().trim();
        String ConfirmPassword = mEt_Input_Confirm_Password.getText().toString().trim();
        // Empty checks run before the length check, so a blank field gets a hint instead of the
        // length message.
        if (OldPassword.isEmpty()) {
            ToastUtil.showToast(context, this.getResources().getString(R.string.user_login_password_hint));
            return;
        }
        if (Password.isEmpty()) {
            ToastUtil.showToast(context, this.getResources().getString(R.string.user_login_password_hint));
            return;
        }
        if (ConfirmPassword.isEmpty()) {
            ToastUtil.showToast(context, this.getResources().getString(R.string.user_login_confirm_password_hint));
            return;
        }
        // Length is counted after trimming, so "  abc12 " counts as 5 characters and is refused.
        if (OldPassword.length() < 6 || Password.length() < 6 || ConfirmPassword.length() < 6) {
            ToastUtil.showToast(context, this.getResources().getString(R.string.user_login_register_password_err_msg));
            return;
        }
        // The old password is compared on the device against the stored copy; the request is sent
        // only when they match.
        if (!OldPassword.equals(PreferencesUtil.getInstance().getUserPsw())) {
            ToastUtil.showToast(context, this.getResources().getString(R.string.user_login_old_password_err_msg));
            return;
        }
        // A mismatch between new and confirm reuses the confirm-password hint.
        if (!Password.equals(ConfirmPassword)) {
            ToastUtil.showToast(context, this.getResources().getString(R.string.user_login_confirm_password_hint));
            return;
        } else {
            LoginBean memberInfo = new LoginBean();
            int userId = PreferencesUtil.getInstance().getUserId();
            memberInfo.setLoginId(userId);
            // Only the SHA1 digest of the new password goes into the request; the plain value is
            // kept for the local store on success.
            memberInfo.setLoginPwd(DecriptUtil.SHA1(Password));
            paramUtil.setDatas(ParamKey.memberInfo, JSON.toJSONString(memberInfo));
            volleyUtil.post(context, Config.SERVER_RIA_URL + "/appServiceInf", paramUtil.getParam("USEREDIT"), new OnVolleyListener() {
                @Override
                public void onSuccess(String response) {
                    L.e(Tag,"response/"+response);
                    try {
                        // Reading datas acts as the success check: if it is missing, the
                        // JSONException skips saving the password, and the screen stays open.
                        JSONObject jsonObject = new JSONObject(response).getJSONObject("datas");
                        // Saving the new password locally keeps the next old-password check in
                        // step with the change.
                        PreferencesUtil.getInstance().setUserPsw(Password);
                        setResult(RESULT_OK);
                        finish();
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
}
