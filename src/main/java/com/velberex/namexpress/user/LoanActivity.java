/*
 * Shows the stored goods-payment figure from PreferencesUtil as the amount owed. A back arrow
 * closes the screen, and a right-hand detail link opens LoanDetailActivity.
 */
package com.velberex.namexpress.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velberex.namexpress.BaseActivity;
import com.velberex.namexpress.R;
import com.velberex.namexpress.utils.F;
import com.velberex.namexpress.utils.PreferencesUtil;

/**
 * 账户-》资产-》欠款
 * <p>
 */
public class LoanActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan);
        init();
    }

    private void init() {
        //标题
        ImageView mTitleLeftBtn = F.get(R.id.img_left);
        TextView mTitleTv = F.get(R.id.tv_title);
        TextView mRightTv = F.get(R.id.tv_right);
        mTitleTv.setText(getResources().getString(R.string.user_mine_my_loan));
        mRightTv.setText(getResources().getString(R.string.user_loan_title_detail));

        mTitleLeftBtn.setOnClickListener(this);
        mRightTv.setOnClickListener(this);
        // INVISIBLE hides the detail link while it keeps its listener and its space in the title
        // bar.
        mRightTv.setVisibility(View.INVISIBLE);

        TextView loan_num = F.get(R.id.loan_num);
        // The figure is the last value PreferencesUtil stored; this screen does not fetch it from
        // the server.
        loan_num.setText(PreferencesUtil.getInstance().getAssetGoodsPayment());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_left) {
            finish();
        }
        if (v.getId() == R.id.tv_right) {
            Intent intent = new Intent(this,LoanDetailActivity.class);
            startActivity(intent);
        }
    }
}
