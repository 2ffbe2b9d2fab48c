/*
 * Builds the account ("mine") screen. onCreateView inflates the layout, and init registers this
 * fragment as click listener on every button and row, then fills the user name and head image from
 * the PreferencesUtil singleton. onResume repeats the name and image refresh, so values saved
 * while another screen was on top show up when the user comes back. onClick starts one activity
 * per tapped view. Only the settings screen is started for a result: onActivityResult answers
 * request 100 with RESULT_OK by opening LoginActivity with a "login" extra and finishing the host
 * activity.
 */
package com.velberex.namexpress.user;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.velberex.namexpress.R;
import com.velberex.namexpress.address.AddressManagerActivity;
import com.velberex.namexpress.utils.F;
import com.velberex.namexpress.utils.ImageLoaderUtil;
import com.velberex.namexpress.utils.PreferencesUtil;
import com.velberex.namexpress.utils.StringUtil;
import com.velberex.namexpress.widget.CircleImageView;

public class MineFragment extends Fragment implements View.OnClickListener {

    private Button mIntegrationBtn;
    private Button mBalanceBtn;
    private Button mLoanBtn;
    private Button mCollectionBtn;
    private Button mWalletBtn;
    private ImageView mSettingBtn;

    private RelativeLayout mAddressManagerLayout;
    private RelativeLayout mUserFeedBackLayout;
    private RelativeLayout mRecommendLayout;
    private RelativeLayout mPromoCodeLayout;  //优惠码兑换
    private TextView mAccountManagerTv; //帐号管理
    private TextView mLoginTv;
    private CircleImageView mMine_Icon;  //head portrait icon

    /**
     * Built once in init and reused by both image loads, so onResume depends on init having
     * already run.
     */
    private DisplayImageOptions options;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null root, so the view is not attached here and the fragment framework
        // adds it. Layout params on the XML root are not resolved against container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine, null);
        init(view);
        return view;
    }

    /**
     * Assigns every view field used by onClick and onResume. It has to run before either of them,
     * because until then those fields are null.
     */
    private void init(View view) {
        mIntegrationBtn = (Button) F.get(view, R.id.mine_integration_btn);
        mBalanceBtn = (Button) F.get(view, R.id.mine_balance_btn);
        mLoanBtn = (Button) F.get(view, R.id.mine_loan_btn);
        mCollectionBtn = (Button) F.get(view, R.id.mine_collection_btn);
        mWalletBtn = (Button) F.get(view, R.id.mine_wallet_btn);
        mSettingBtn = (ImageView) F.get(view, R.id.mine_setting_btn);

        mAddressManagerLayout = (RelativeLayout) F.get(view, R.id.mine_address_manager_layout);
        mUserFeedBackLayout = (RelativeLayout) F.get(view, R.id.mine_user_feedback_layout);
        mRecommendLayout = (RelativeLayout) F.get(view, R.id.mine_recommend_app_layout);
        mAccountManagerTv = (TextView) F.get(view, R.id.mine_account_manager_tv);
        mPromoCodeLayout = (RelativeLayout) F.get(view, R.id.mine_promo_code_layout);
        mLoginTv = (TextView) F.get(view, R.id.mine_login_tv);
        mMine_Icon = (CircleImageView) F.get(view, R.id.mine_icon);

        mIntegrationBtn.setOnClickListener(this);
        mBalanceBtn.setOnClickListener(this);
        mLoanBtn.setOnClickListener(this);
        mCollectionBtn.setOnClickListener(this);
        mWalletBtn.setOnClickListener(this);
        mSettingBtn.setOnClickListener(this);

        mAddressManagerLayout.setOnClickListener(this);
        mUserFeedBackLayout.setOnClickListener(this);
        mRecommendLayout.setOnClickListener(this);
        mAccountManagerTv.setOnClickListener(this);
        mPromoCodeLayout.setOnClickListener(this);
        mLoginTv.setOnClickListener(this);

        // All three fallbacks (while loading, empty URI, failed load) show the my_head drawable.
        // Images are cached in memory and on disc, so later loads of the same URI can come from
        // the cache. A corner radius of 0 leaves the bitmap corners square.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.my_head)
                .showImageForEmptyUri(R.drawable.my_head)
                .showImageOnFail(R.drawable.my_head)
                .cacheInMemory(true).cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();//构建完成

        // Loads only when a small head portrait value is stored; with an empty string the view
        // keeps whatever the layout gives it. The stored value goes through
        // StringUtil.replaceString before it is used as the image URI.
        if (!"".equals(PreferencesUtil.getInstance().getHeadPortraitMin())) {
            if (mMine_Icon != null) {
                ImageLoaderUtil.getInstance().displayImage(StringUtil.replaceString(PreferencesUtil.getInstance().getHeadPortraitMin()), mMine_Icon, options);
            }
        }

        // The user name is shown on the same text view that opens LoginActivity when tapped.
        mLoginTv.setText(PreferencesUtil.getInstance().getUserName());

    }



    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.e("onDestroy", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        Log.e("onResume", "onResume");
        super.onResume();
        // Re-reads the name on every resume, not only on first creation, so changes saved
        // elsewhere appear without rebuilding the view.
        mLoginTv.setText(PreferencesUtil.getInstance().getUserName());

        if (!"".equals(PreferencesUtil.getInstance().getHeadPortraitMin())||mMine_Icon!=null) {
            ImageLoaderUtil.getInstance().displayImage(StringUtil.replaceString(PreferencesUtil.getInstance().getHeadPortraitMin()), mMine_Icon, options);
        }
    }

    @Override
    public void onDestroyView() {
        Log.e("onDestroyView", "onDestroyView");
        super.onDestroyView();
    }

    /**
     * Views are compared by reference against the fields set in init, not by id. A view that was
     * not stored there matches no branch and starts nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == mIntegrationBtn) {
            Intent intent = new Intent(getActivity(), IntegrationActivity.class);
            startActivity(intent);
        }
        if (v == mBalanceBtn) {
            Intent intent = new Intent(getActivity(), BalanceActivity.class);
            startActivity(intent);
        }
        if (v == mLoanBtn) {
            Intent intent = new Intent(getActivity(), LoanActivity.class);
            startActivity(intent);
        }
        if (v == mWalletBtn) {
            Intent intent = new Intent(getActivity(), WalletActivity.class);
            startActivity(intent);
        }
        if (v == mCollectionBtn) {
            Intent intent = new Intent(getActivity(), CollectionActivity.class);
            startActivity(intent);
        }
        if (v == mSettingBtn) {
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            // Request code 100 must match the case in onActivityResult; if one changes without the
            // other, the redirect to LoginActivity never happens.
            startActivityForResult(intent, 100);
        }

        if (v == mAddressManagerLayout) {
            Intent intent =new Intent(getActivity(),AddressManagerActivity.class);
            // Sends from=0 to AddressManagerActivity, which reads the value to tell where it was
            // opened from.
            intent.putExtra("from",0);
            startActivity(intent);
        }

        if (v == mUserFeedBackLayout) {
            Intent intent = new Intent(getActivity(), UserFeedBackActivity.class);
            startActivity(intent);
        }

        if (v == mRecommendLayout) {
            Intent intent = new Intent(getActivity(), RecommendAppActivity.class);
            startActivity(intent);
        }
        if (v == mPromoCodeLayout) {
            Intent intent = new Intent(getActivity(), PromoExchangeActivity.class);
            startActivity(intent);
        }

        if (v == mAccountManagerTv) {
            Intent intent = new Intent(getActivity(), AccountManagerActivity.class);
            startActivity(intent);
        }
        if (v==mLoginTv){
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 is handled. Any other request code, or request 100 with a result other
        // than RESULT_OK, does nothing.
        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    Intent intent = new Intent();
                    // Passes login=1 to LoginActivity, then finishes the hosting activity so that
                    // back from the login screen does not return here.
                    intent.putExtra("login",1);
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
                break;
        }
    }
}
