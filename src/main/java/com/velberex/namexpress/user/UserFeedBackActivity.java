/*
 * Feedback screen where the user enters a message and contact details and submits them to the
 * server. postFeedback checks the trimmed fields in order, content first and then contact, and
 * shows a toast for the first empty one without sending anything. Otherwise it posts a FEEDBACK
 * request with the stored user id, the text and the contact. On code "0" it thanks the user and
 * closes; on any other code it shows the server's msg in a dialog.
 */
package com.velberex.namexpress.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.velberex.namexpress.BaseActivity;
import com.velberex.namexpress.Config;
import com.velberex.namexpress.R;
import com.velberex.namexpress.interfaces.OnVolleyListener;
import com.velberex.namexpress.utils.DialogUtil;
import com.velberex.namexpress.utils.F;
import com.velberex.namexpress.utils.ParamKey;
import com.velberex.namexpress.utils.ParamUtil;
import com.velberex.namexpress.utils.PreferencesUtil;
import com.velberex.namexpress.utils.ToastUtil;
import com.velberex.namexpress.utils.VolleyUtil;
import com.velberex.namexpress.widget.RoundTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈页面
 */
public class UserFeedBackActivity extends BaseActivity implements View.OnClickListener{
    private String Tag = "UserFeedBackActivity";
    private Context context = this;
    /**
     * Read only when submit is tapped, and trimmed before they are checked or sent.
     */
    private EditText mEt_Content,mEt_Phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedback);
        init();
    }

    private void init (){
        TextView mTitleTv = F.get(R.id.tv_title);
        ImageView mLeftImage = F.get(R.id.img_left);
        mTitleTv.setText(getResources().getString(R.string.user_mine_user_feedback));
        mLeftImage.setOnClickListener(this);
        mEt_Content = (EditText) F.get(R.id.et_userfeedback_content);
        mEt_Phone = (EditText) F.get(R.id.et_userfeedback_phone);
        RoundTextView mRt_Submit = (RoundTextView) F.get(R.id.et_userfeedback_submit);
        mRt_Submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.et_userfeedback_submit:

                postFeedback();

                break;
        }

    }

    public void postFeedback() {
        String etContent = mEt_Content.getText().toString().trim();
        String et_Phone = mEt_Phone.getText().toString().trim();
        // Example: content "  " trims to "", so only the content toast appears and the contact
        // field is not checked on that tap.
        if ("".equals(etContent)) {
            ToastUtil.showToast(context, getResources().getString(R.string.contactinformation_content));
        } else if ("".equals(et_Phone)) {
            ToastUtil.showToast(context, getResources().getString(R.string.contactinformation_input));
        }else {
            ParamUtil paramUtil = new ParamUtil();
            VolleyUtil volleyUtil = new VolleyUtil();
            int userId = PreferencesUtil.getInstance().getUserId();
            // The user id goes out as a decimal string under loginId, alongside the trimmed text
            // and contact.
            paramUtil.setDatas(ParamKey.loginId, userId + "");
            paramUtil.setDatas(ParamKey.detailContent, etContent);
            paramUtil.setDatas(ParamKey.contactInfo, et_Phone);
            volleyUtil.post(this, Config.SERVER_RIA_URL + "/appServiceInf", paramUtil.getParam("FEEDBACK"), new OnVolleyListener() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String code = jsonObject.getString("code");
                        // A non-"0" code keeps the screen open with the entered text, so the user
                        // can resend after reading the server's msg.
                        if (!"0".equals(code)) {
                            String msg = jsonObject.getString("msg");
                            DialogUtil.showdialog(UserFeedBackActivity.this, msg,getResources().getString(R.string.dialog_sure));
                        } else {
                            ToastUtil.showToast(context, getResources().getString(R.string.thacks_feedback));
                            // Closing only on success is what leaves the input in place after a
                            // refusal.
                            finish();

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

}
