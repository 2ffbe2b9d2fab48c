/*
 * Shows the points total stored in PreferencesUtil under a title bar. The back arrow closes the
 * screen, and the right link opens ConsumerDetailActivity.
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
 * 账户-》资产-》积分
 * <p>
 */
public class IntegrationActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integration);
        init();
    }

    private void init() {
        //标题
        ImageView mTitleLeftBtn = F.get(R.id.img_left);
        TextView mTitleTv = F.get(R.id.tv_title);
        TextView mRightTv = F.get(R.id.tv_right);
        mTitleTv.setText(getResources().getString(R.string.user_mine_my_integration));
        mRightTv.setText(getResources().getString(R.string.user_integtation_title_detail));

        mTitleLeftBtn.setOnClickListener(this);
        mRightTv.setOnClickListener(this);
        // INVISIBLE hides the detail link but keeps its space in the title bar.
        mRightTv.setVisibility(View.INVISIBLE);

        TextView integration_num = F.get(R.id.integration_num);
        // Concatenating with "" turns the stored value into a string, so setText shows it as text.
        integration_num.setText(""+ PreferencesUtil.getInstance().getAssetIntegral());
    }

    @Override
    public void onClick(View v) {
        // Two separate ifs; a view has one id, so at most one branch runs per click.
        if (v.getId() == R.id.img_left) {
            finish();
        }
        if (v.getId() == R.id.tv_right) {
            Intent intent = new Intent(this,ConsumerDetailActivity.class);
            startActivity(intent);
        }

    }
}
