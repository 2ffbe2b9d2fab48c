/*
 * Shows a consumption detail list backed by ConsumerDetailAdapter, with a title and a back arrow
 * that closes the screen.
 */
package com.velberex.namexpress.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velberex.namexpress.BaseActivity;
import com.velberex.namexpress.R;
import com.velberex.namexpress.adapter.ConsumerDetailAdapter;
import com.velberex.namexpress.utils.F;

/**
 * 账户-》资产-》余额-》消费明细
 * <p>
 */
public class ConsumerDetailActivity extends BaseActivity implements View.OnClickListener{
    private ListView mListView;
    private ConsumerDetailAdapter mConsumerDetailAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumer_details);
        init();
    }


    public void init(){
        TextView mTitleTv = F.get(R.id.tv_title);
        ImageView mLeftImage = F.get(R.id.img_left);
        mListView = F.get(R.id.consumer_detail_list);
        // The adapter is built with this activity and attached once; nothing here reloads its
        // data.
        mConsumerDetailAdapter = new ConsumerDetailAdapter(this);
        mListView.setAdapter(mConsumerDetailAdapter);
        mTitleTv.setText(getResources().getString(R.string.consumer_detail));

        mLeftImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is wired to this listener, so other views never reach it.
        if (v.getId()==R.id.img_left){
            finish();
        }
    }
}
