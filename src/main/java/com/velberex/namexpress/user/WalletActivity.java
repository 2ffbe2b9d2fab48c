/*
 * Wallet screen that lists the user's coupons page by page in a pull-to-refresh list. onCreate
 * fetches page 1, pulling down waits 1 s, resets mPageNum to 1 and refetches, and pulling up
 * advances mPageNum and fetches the next page. PostData sends a COUPON request with the user id
 * and page number, then gives the parsed couponList to WalletAdapter with the page it asked for.
 * mPageNum is shared by the refresh callbacks and the network callback, which winds it back when a
 * request fails.
 */
package com.velberex.namexpress.user;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.utils.L;
import com.velberex.namexpress.BaseActivity;
import com.velberex.namexpress.Config;
import com.velberex.namexpress.R;
import com.velberex.namexpress.adapter.WalletAdapter;
import com.velberex.namexpress.bean.CouponListInfo;
import com.velberex.namexpress.interfaces.OnVolleyListener;
import com.velberex.namexpress.utils.DialogUtil;
import com.velberex.namexpress.utils.F;
import com.velberex.namexpress.utils.ParamKey;
import com.velberex.namexpress.utils.ParamUtil;
import com.velberex.namexpress.utils.PreferencesUtil;
import com.velberex.namexpress.utils.VolleyUtil;
import com.velberex.namexpress.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包页面
 */
public class WalletActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.RefreshListener{
    /**
     * Starts empty and is handed to WalletAdapter when init builds it.
     */
    private List<CouponListInfo> mdata = new ArrayList<>();
    private ListView mListView;
    private PullToRefreshView mPullToRefreshView;
    private WalletAdapter mWalletAdapter;
    /**
     * Page last requested, starting at 1; onBotRefresh raises it before fetching and a failed
     * fetch lowers it again.
     */
    private int mPageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        init();
        PostData();
        
    }

    private void init (){
        TextView mTitleTv = F.get(R.id.tv_title);
        ImageView mLeftImage = F.get(R.id.img_left);
        mTitleTv.setText(getResources().getString(R.string.user_mine_my_wallet));
        mLeftImage.setOnClickListener(this);
        mListView = (ListView) F.get(R.id.wallet_list);
        mWalletAdapter = new WalletAdapter(this,mdata,R.layout.wallet_list_item);
        mListView.setAdapter(mWalletAdapter);
        mPullToRefreshView = (PullToRefreshView) F.get(R.id.wallet_list_layout);
        mPullToRefreshView.setRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }

    /**
     * Must run after init because the reply is written into mWalletAdapter.
     */
    public void PostData() {
        ParamUtil paramUtil = new ParamUtil();
        VolleyUtil volleyUtil = new VolleyUtil();
        int userId = PreferencesUtil.getInstance().getUserId();
        // Captured because another pull can change mPageNum while this request is in flight.
        final int pageNum = mPageNum; // 回复按请求的页合并, 不按回复时的页
        paramUtil.setDatas(ParamKey.loginId, userId + "");
        paramUtil.setDatas(ParamKey.pageNum, mPageNum + "");
        volleyUtil.post(this, Config.SERVER_RIA_URL + "/appServiceInf", paramUtil.getParam("COUPON"), new OnVolleyListener() {
            @Override
            public void onSuccess(String response) {
                L.e("", "response/" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    if (!"0".equals(code)) {
                        String msg = jsonObject.getString("msg");
                        DialogUtil.showdialog(WalletActivity.this, msg,getResources().getString(R.string.dialog_sure));
                    } else {
                        // A "0" reply must carry datas.couponList; if either is missing the
                        // JSONException is caught and the list stays as it was.
                        JSONObject jsondatas = jsonObject.getJSONObject("datas");
                        JSONArray jsonArray = jsondatas.getJSONArray("couponList");
                        List<CouponListInfo> couponlistinfo = JSON.parseArray(jsonArray.toString(), CouponListInfo.class);
                        mWalletAdapter.setmDatas(couponlistinfo,pageNum);
                        mWalletAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(VolleyError error) {
                // Example: a pull-up that fails on page 3 sets mPageNum to 2, so the next pull-up
                // asks for 3 again; a failed top refresh leaves 0, so the next pull-up asks for 1.
                mPageNum = pageNum - 1; // 这一页没取到, 下次上拉再取它
            }
        });
    }

    @Override
    public void onTopRefresh(PullToRefreshView view) {
        // The 1000 ms delay keeps the top indicator visible for a moment; it is closed before the
        // new request is sent, not when the reply arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                mPullToRefreshView.finishRefresh();
                mPageNum = 1;
                PostData();

            }
        }, 1000);
    }

    @Override
    public void onBotRefresh(PullToRefreshView view) {
        // Raised before PostData so the request carries the next page, for example 1 becomes 2.
        mPageNum++;
        PostData();
        // The bottom indicator is hidden after 2000 ms whether or not the reply has come back.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                mPullToRefreshView.setBotFinish();

            }
        }, 2000);
    }

}
