/*
 * Converts a typed Dhs top-up amount into the RMB due at the rate passed in the intent, showing
 * the result live while the user types. The pay button runs the same two conversions again, has
 * the payment service charge the RMB with a trade number made from the user id and the clock, and
 * only after a successful charge posts the recharge to the server. A reply code of "0" stores the
 * returned balance and finishes with RESULT_OK; any other code shows the server's message in a
 * dialog and keeps the screen open.
 */
package com.velberex.namexpress.zfbpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

import payment.PayService;

/**
 * 账户-》资产-》余额-》充值
 * <p>
 * The amount is entered in Dhs and paid in RMB at the exchange rate BalanceActivity hands over
 * ("platforminfo"). A paid top-up is recorded with RECHARGE; the new balance is stored and goes back to
 * BalanceActivity as "balanceInfo".
 */
public class PayZfbActivity extends BaseActivity implements View.OnClickListener {
    private String mExchangeRate;
    private EditText mAmountEdit;
    private TextView mPayAmountTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_zfb);
        init();
    }

    private void init() {
        ImageView mLeftImage = F.get(R.id.img_left);
        TextView mTitleTv = F.get(R.id.tv_title);
        mTitleTv.setText(getResources().getString(R.string.pay_zfb_title));
        mLeftImage.setOnClickListener(this);

        // This may be null if the extra is absent; getRmb then returns null, so the pay line stays
        // blank and pay refuses with a toast.
        mExchangeRate = getIntent().getStringExtra("platforminfo");
        TextView mRateTv = F.get(R.id.tv_exchange_rate);
        mRateTv.setText(String.format(getResources().getString(R.string.pay_zfb_rate), mExchangeRate));
        mAmountEdit = F.get(R.id.et_recharge_amount);
        mPayAmountTv = F.get(R.id.tv_pay_amount);
        mAmountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the shown sum always follows the current text; empty,
                // non-numeric, zero or negative input clears it. For example, "10" at rate "1.85"
                // gives 10.00 × 1.85 = 18.5000, which is shown as 18.50.
                BigDecimal rmb = getRmb(getDhs());
                mPayAmountTv.setText(rmb == null ? "" : String.format(getResources().getString(R.string.pay_zfb_to_pay), rmb.toPlainString()));
            }
        });
        F.get(R.id.btn_pay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.btn_pay:
                pay();
                break;
        }
    }

    /** The amount entered, in Dhs with two decimals; null unless it is a number above 0. */
    private BigDecimal getDhs() {
        try {
            // The text is trimmed and rounded half-up to cents before the sign check: "12.345"
            // becomes 12.35, while "0.004" becomes 0.00, whose signum is 0, so it counts as no
            // amount.
            BigDecimal dhs = new BigDecimal(mAmountEdit.getText().toString().trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
            return dhs.signum() > 0 ? dhs : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The RMB to pay for {@code dhs} at the exchange rate; null without an amount or a rate. */
    private BigDecimal getRmb(BigDecimal dhs) {
        if (dhs == null || mExchangeRate == null) {
            return null;
        }
        try {
            // The product is rounded half-up to cents again: 12.35 × 1.8765 = 23.174775, which
            // becomes 23.17. A rate that does not parse gives null, the same as a missing amount.
            return dhs.multiply(new BigDecimal(mExchangeRate.trim())).setScale(2, BigDecimal.ROUND_HALF_UP);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void pay() {
        // Both values are recomputed from the field rather than read from the shown text, so what
        // is charged always matches the current input.
        BigDecimal dhs = getDhs();
        BigDecimal rmb = getRmb(dhs);
        // A null here covers both a bad amount and a missing or unparseable rate, and both get the
        // same toast.
        if (rmb == null) {
            ToastUtil.showToast(this, getResources().getString(R.string.pay_zfb_amount_error));
            return;
        }
        int userId = PreferencesUtil.getInstance().getUserId();
        // The user id's digits followed by the current milliseconds. The same string goes to the
        // payment service and to the server, which ties the charge to its record.
        String tradeNumber = userId + "" + System.currentTimeMillis();
        // Nothing is posted to the server unless pay returns true; on false only the unpaid toast
        // is shown.
        if (!PayService.pay(tradeNumber, rmb.toPlainString())) {
            ToastUtil.showToast(this, getResources().getString(R.string.pay_zfb_unpaid));
            return;
        }
        ParamUtil paramUtil = new ParamUtil();
        VolleyUtil volleyUtil = new VolleyUtil();
        paramUtil.setDatas(ParamKey.loginId, "" + userId);
        paramUtil.setDatas(ParamKey.tradeNumber, tradeNumber);
        // The rate is sent as the string received in the intent, not as the parsed BigDecimal.
        paramUtil.setDatas(ParamKey.exchangeRate, mExchangeRate);
        paramUtil.setDatas(ParamKey.rechargeDhs, dhs.toPlainString());
        paramUtil.setDatas(ParamKey.rechargeRmb, rmb.toPlainString());
        volleyUtil.post(this, Config.SERVER_RIA_URL + "/appServiceInf", paramUtil.getParam(ParamUtil.RECHARGE), new OnVolleyListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // Only the exact string "0" counts as success. A reply without the expected
                    // keys throws JSONException, which is printed, and the screen stays open.
                    if (!"0".equals(code)) {
                        String msg = jsonObject.getString("msg");
                        DialogUtil.showdialog(PayZfbActivity.this, msg, getResources().getString(R.string.dialog_sure));
                    } else {
                        // The balance is saved to preferences for other screens and is also
                        // returned to the caller in the result intent under the same key.
                        String balance = jsonObject.getJSONObject("datas").getString("balanceInfo");
                        PreferencesUtil.getInstance().setAsseBalance(balance);
                        Intent intent = new Intent();
                        intent.putExtra("balanceInfo", balance);
                        setResult(RESULT_OK, intent);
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
