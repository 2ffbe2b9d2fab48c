/*
 * Shows a shop's business summary: name, rating, monthly sales, discount activities and notice,
 * over an optional background colour. The ShopInfo arrives as a Gson JSON string under
 * INTENT_SHOP_INFO, and the colour as an int under INTENT_SHOP_BG_COLOR. onCreate binds the views
 * with ButterKnife, parses both extras and then calls initView, which depends on them. The close
 * button finishes the screen.
 */
package com.velberex.namexpress.home;

import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.velberex.namexpress.BaseAppActivity;
import com.velberex.namexpress.R;
import com.velberex.namexpress.bean.ActivityItemInfo;
import com.velberex.namexpress.bean.ShopInfo;
import com.velberex.namexpress.utils.StringUtil;
import com.velberex.namexpress.widget.ActivityFoldView;

import java.util.List;

public class ShopBusinessDetailActivity extends BaseAppActivity {

    /**
     * Callers put the shop here serialized as a JSON string, not as a Serializable.
     */
    public static final String INTENT_SHOP_INFO = "intent_shop_info";
    public static final String INTENT_SHOP_BG_COLOR = "intent_shop_bg_color";

    @BindView(R.id.rl_shop_business_detail_root)
    RelativeLayout rlShopRoot;
    @BindView(R.id.tv_shop_business_name)
    TextView tvShopName;
    // 店铺 等级
    @BindView(R.id.shop_business_rating_bar)
    RatingBar rbShopRating;
    @BindView(R.id.tv_shop_rating)
    TextView tvShopRating;
    // 月销售 数量  总销售数量
    @BindView(R.id.shop_item_sale)
    TextView tvShopMonthSales;
    @BindView(R.id.shop_business_month_sales)
    TextView tvShopMonthSalesLabel;

    @BindView(R.id.rl_shop_business_mid)
    RelativeLayout rlShopMid;
    @BindView(R.id.afv_activity_fold_item)
    ActivityFoldView afvShopDiscount;

    @BindView(R.id.rl_shop_business_bottom)
    RelativeLayout rlShopBottom;
    @BindView(R.id.tv_shop_business_notice)
    TextView tvShopNotice;

    private ShopInfo mShopInfo = null;
    /**
     * 0 means no colour was given, so a fully transparent colour cannot be applied through this
     * extra.
     */
    private int bgColor = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_business_detail);
        ButterKnife.bind(this);
        String shopInfoString = getIntent().getStringExtra(INTENT_SHOP_INFO);
        bgColor = getIntent().getIntExtra(INTENT_SHOP_BG_COLOR, 0);
        try {
            // An empty or missing extra leaves mShopInfo null, and initView then applies only the
            // background.
            if (!StringUtil.isEmpty(shopInfoString)) {
                mShopInfo = new Gson().fromJson(shopInfoString, ShopInfo.class);
            }
        } catch (com.velberex.namexpress.network.exception.Exception e) {
            e.printStackTrace();
        }
        initView();
    }

    private void initView() {
        if (bgColor != 0) {
            rlShopRoot.setBackgroundColor(bgColor);
        }
        if (mShopInfo != null) {
            tvShopName.setText(mShopInfo.getMerchantName());
            tvShopRating.setText("" + mShopInfo.getMerchantRate());
            tvShopMonthSales.setText("" + mShopInfo.getMerchantSales());
            // The same rate drives both the numeric label and the star bar.
            rbShopRating.setRating(mShopInfo.getMerchantRate());

            // Inside this panel the activity list is read-only and drawn in white.
            afvShopDiscount.setMoreBtnEnabled(false);
            afvShopDiscount.setContextColor(getResources().getColor(R.color.white));
            List<ActivityItemInfo> actInfoList = mShopInfo.getActivityItemInfo();
            // The middle section is hidden when there are no activities. More than two, for
            // example three, also shows the expand control, while one or two are shown without it.
            if (actInfoList != null && actInfoList.size() > 0) {
                if (actInfoList.size() > 2) {
                    afvShopDiscount.showExpandFolderView();
                }
                afvShopDiscount.setActivityData(actInfoList);
                rlShopMid.setVisibility(View.VISIBLE);
            } else {
                rlShopMid.setVisibility(View.GONE);
            }

            String mNotice = mShopInfo.getMerchantNotice();
            // An empty notice becomes the default notice text followed by the merchant name.
            if (StringUtil.isEmpty(mNotice)) {
                mNotice = getResources().getString(R.string.shop_notice_default) + mShopInfo.getMerchantName();
            }
            tvShopNotice.setText(mNotice);
        }
    }

    /**
     * ButterKnife wires this to the close icon during the bind call in onCreate.
     */
    @OnClick(R.id.iv_shop_business_info_close_btn)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_shop_business_info_close_btn:
                finish();
                break;
            default:
                break;
        }
    }

}
