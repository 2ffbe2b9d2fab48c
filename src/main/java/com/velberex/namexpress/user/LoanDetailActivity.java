/*
 * Shows a debt detail list backed by LoanDetailAdapter, under a titled bar whose back arrow closes
 * the screen.
 */
package com.velberex.namexpress.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velberex.namexpress.BaseActivity;
import com.velberex.namexpress.R;
import com.velberex.namexpress.adapter.LoanDetailAdapter;
import com.velberex.namexpress.utils.F;

/**
 * 账户-》资产-》欠款-》欠款明细
 * <p>
 */
public class LoanDetailActivity extends BaseActivity implements View.OnClickListener{
    private ListView mListView;
    private LoanDetailAdapter mLoanDetailAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_detail);
        init();
    }

    private void init(){
        TextView mTitleTv = F.get(R.id.tv_title);
        ImageView mLeftImage = F.get(R.id.img_left);
        mListView = F.get(R.id.loan_detail_list);
        // The adapter is created once with this activity and attached to the list; nothing here
        // refreshes it.
        mLoanDetailAdapter = new LoanDetailAdapter(this);
        mListView.setAdapter(mLoanDetailAdapter);
        mLeftImage.setOnClickListener(this);
        mTitleTv.setText(getResources().getString(R.string.loan_detail));
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow has this listener, so any other id is simply ignored.
        if (v.getId()==R.id.img_left){
            finish();
        }
    }
}
