/*
 * Shows the stored account balance and lets the user top it up. Tapping the get button posts a
 * PLATFORM request with the logged-in user id. It reads datas.platformInfo from the reply and
 * opens PayZfbActivity for a result, passing the exchange rate as an extra. When that screen
 * returns RESULT_OK, its balanceInfo extra replaces the shown balance. mBalance_Num is the only
 * state held between the request and the result.
 */
package com.velberex.namexpress.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.velberex.namexpress.BaseActivity;
import com.velberex.namexpress.Config;
import com.velberex.namexpress.R;
import com.velberex.namexpress.bean.PlatformInfo;
import com.velberex.namexpress.interfaces.OnVolleyListener;
import com.velberex.namexpress.utils.F;
import com.velberex.namexpress.utils.JsonUtil;
import com.velberex.namexpress.utils.ParamKey;
import com.velberex.namexpress.utils.ParamUtil;
import com.velberex.namexpress.utils.PreferencesUtil;
import com.velberex.namexpress.utils.VolleyUtil;
import com.velberex.namexpress.widget.RoundTextView;
import com.velberex.namexpress.zfbpay.PayZfbActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户-》资产-》余额
 * <p>
 */
public class BalanceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Balance label. It is set from preferences in init and overwritten in onActivityResult, so it
     * must be assigned in onCreate before any result can arrive.
     */
    private TextView mBalance_Num;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        init();
    }

    private void init() {
        //标题
        ImageView mTitleLeftBtn = F.get(R.id.img_left);
        TextView mTitleTv = F.get(R.id.tv_title);
        TextView mRightTv = F.get(R.id.tv_right);

        mTitleTv.setText(getResources().getString(R.string.user_mine_my_balance));
        mRightTv.setText(getResources().getString(R.string.user_balance_title_record));

        mTitleLeftBtn.setOnClickListener(this);
        mRightTv.setOnClickListener(this);

        mBalance_Num = F.get(R.id.balance_num);
        RoundTextView balance_get_btn = F.get(R.id.balance_get_btn);
        // The starting figure is whatever PreferencesUtil last stored, not a fresh value from the
        // server.
        mBalance_Num.setText(PreferencesUtil.getInstance().getAsseBalance());

        balance_get_btn.setOnClickListener(this);
        // GONE hides the record link and also frees its space in the title bar, though its click
        // listener stays attached.
        mRightTv.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            //返回
            case R.id.img_left:
                finish();
                break;
            case R.id.balance_get_btn:
                postData();
                break;
            case R.id.tv_right:
                intent.setClass(this, RechargeRecordActivity.class);
                startActivity(intent);
                break;
        }
    }

    public void postData() {
        ParamUtil paramUtil = new ParamUtil();
        VolleyUtil volleyUtil = new VolleyUtil();
        int userId = PreferencesUtil.getInstance().getUserId();
        // The user id is sent as a string under loginId; prefixing "" turns the int into text, so
        // 42 becomes "42".
        paramUtil.setDatas(ParamKey.loginId, "" + userId);
        volleyUtil.post(this, Config.SERVER_RIA_URL + "/appServiceInf", paramUtil.getParam("PLATFORM"), new OnVolleyListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    // Expects a reply shaped like {"datas":{"platformInfo":{...}}}; if either key
                    // is missing, a JSONException is printed and no payment screen opens.
                    JSONObject jsonObject2 = jsonObject1.getJSONObject("datas").getJSONObject("platformInfo");
                    PlatformInfo platforminfo = JsonUtil.getObject(jsonObject2.toString(), PlatformInfo.class);
                    Intent intent = new Intent();
                    // Only the exchange rate is passed on, under the key platforminfo, rather than
                    // the whole PlatformInfo object.
                    intent.putExtra("platforminfo", platforminfo.getExchangeRate());
                    intent.setClass(BalanceActivity.this, PayZfbActivity.class);
                    // Request code 1 is not checked on return, because onActivityResult switches
                    // on the result code alone.
                    startActivityForResult(intent, 1);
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
    protected void onActivityResult( int requestCode,  int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK updates the label; any other result leaves the old balance on screen.
        switch (resultCode){
            case RESULT_OK://支付成功

                // The new balance text comes from the balanceInfo extra that the payment screen
                // puts in its result.
                String stringExtra = data.getStringExtra("balanceInfo");
                mBalance_Num.setText(stringExtra);
                break;
        }
    }
}
