/*
 * Shows the recharge record screen: a layout with a title bar whose title comes from a string
 * resource and whose left image closes the activity.
 */
package com.velberex.namexpress.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velberex.namexpress.BaseActivity;
import com.velberex.namexpress.R;
import com.velberex.namexpress.utils.F;

/**
 * 账户-》资产-》余额-》充值记录
 * <p>
 */
public class RechargeRecordActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_record);
        // init needs the layout set first, since it works on views that come from that layout.
        init();
    }

    private void init() {
        TextView mTitleTv = F.get(R.id.tv_title);
        ImageView mLeftImage = F.get(R.id.img_left);
        mTitleTv.setText(getResources().getString(R.string.user_balance_title_record));
        mLeftImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The activity is registered only on the left image, so clicks with any other id do
        // nothing.
        if (v.getId() == R.id.img_left) {
            finish();
        }
    }
}
