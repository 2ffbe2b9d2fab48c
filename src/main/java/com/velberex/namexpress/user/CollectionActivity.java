/*
 * Shows the favorites list under two tab buttons, one for treasures and one for shops, each with
 * an underline view. A tab tap first resets both tabs to black text and a white underline, then
 * paints the tapped tab green. After each tap, only that tab looks selected. The list adapter is
 * attached once at start, and tab taps do not change it.
 */
package com.velberex.namexpress.user;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.velberex.namexpress.BaseActivity;
import com.velberex.namexpress.R;
import com.velberex.namexpress.adapter.CollectionAdapter;
import com.velberex.namexpress.utils.F;

/**
 * 账户-》工具->我的收藏
 * <p>
 */
public class CollectionActivity extends BaseActivity implements View.OnClickListener{
    private ListView mListView;
    private CollectionAdapter mCollectionAdapter;
    private Button mAllTreasureBtn;
    private View mAllTreasureView;
    private Button mAllshopBtn;
    private View mAllshopView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        init();
    }

    private void init() {
        ImageView mLeftIv =F.get(R.id.iv_left);
        mAllTreasureBtn = F.get(R.id.collection_all_treasure_btn);
        mAllTreasureView = F.get(R.id.collection_all_treasure_view);
        mAllshopBtn = F.get(R.id.collection_all_shop_btn);
        mAllshopView = F.get(R.id.collection_all_shop_view);
        mLeftIv.setOnClickListener(this);
        mAllshopBtn.setOnClickListener(this);
        mAllTreasureBtn.setOnClickListener(this);
        mListView = F.get(R.id.colloection_list);
        mCollectionAdapter = new CollectionAdapter(this);
        mListView.setAdapter(mCollectionAdapter);
    }
    /**
     * Clears both tabs. It must run before setView, or the previously chosen tab would stay green
     * as well.
     */
    private void resetView() {
        mAllTreasureBtn.setTextColor(ContextCompat.getColor(this,R.color.title_black));
        mAllshopBtn.setTextColor(ContextCompat.getColor(this,R.color.title_black));
        mAllTreasureView.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        mAllshopView.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
    }

    /**
     * Marks the selected tab by coloring both its text and its underline with appGreen.
     */
    private void setView(Button btn,View view) {
        btn.setTextColor(ContextCompat.getColor(this,R.color.appGreen));
        view.setBackgroundColor(ContextCompat.getColor(this,R.color.appGreen));
    }

    @Override
    public void onClick(View v) {
        // Any click other than the back icon is treated as a tab tap.
        if(v.getId()==R.id.iv_left){
            finish();
        }else{
            resetView();
            // Matches by object identity with the stored buttons, not by view id.
            if(v == mAllTreasureBtn){
                setView(mAllTreasureBtn,mAllTreasureView);}
            if (v == mAllshopBtn){
                setView(mAllshopBtn,mAllshopView);}
    }
}
}
