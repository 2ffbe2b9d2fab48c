/*
 * Shows the detail page of one market good. It reads the good, the merchant's minimum order, the
 * merchant's address and a holiday flag from the launching intent and passes them to a presenter;
 * the presenter-facing setters then fill the texts, prices, attribute list and image banner.
 * Scrolling moves the header with a parallax effect, brings in a solid title bar once the banner
 * is nearly scrolled away, and shows a sticky add-to-cart bar. Add and reduce taps from the page
 * and from the sticky bar both go to the presenter, and cart changes are passed on to the order
 * bar and a bottom-sheet cart view, which also gets the back key first.
 */
package com.velberex.namexpress.market;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.velberex.namexpress.BaseAppActivity;
import com.velberex.namexpress.R;
import com.velberex.namexpress.adapter.CommonAdapter;
import com.velberex.namexpress.bean.GoodsAttributesInfo;
import com.velberex.namexpress.bean.GoodsBannerImg;
import com.velberex.namexpress.bean.GoodsInfo;
import com.velberex.namexpress.bean.OrgAddresses;
import com.velberex.namexpress.utils.DisplayUtil;
import com.velberex.namexpress.utils.Holder;
import com.velberex.namexpress.utils.ImageLoaderUtil;
import com.velberex.namexpress.utils.ViewUtils;
import com.velberex.namexpress.viewpagerindicator.CirclePageIndicator;
import com.velberex.namexpress.widget.AdjustListView;
import com.velberex.namexpress.widget.MyScrollView;
import com.velberex.namexpress.widget.ShopCartView;
import com.velberex.namexpress.widget.ShopOrderBar;
import com.velberex.namexpress.widget.dialog.LzProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view and as the listener for the scroll view, the order bar and the
 * cart view, so all of them call back into this activity.
 */
public class MarketGoodDetailActivity extends BaseAppActivity implements MarketGoodDetailView, MyScrollView.ScrollChangedListener, ShopOrderBar.ProcessEventListener, ShopCartView.CartCallBack {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_pre_price)
    TextView tvPrePrice;
    @BindView(R.id.shop_detail_list_item_num_btn)
    TextView tvGoodNum;
    @BindView(R.id.shop_detail_list_item_add_btn)
    ImageView ivAdd;
    @BindView(R.id.order_bar)
    ShopOrderBar shopOrderBar;
    @BindView(R.id.rl_root)
    RelativeLayout rlRootView;
    @BindView(R.id.shop_detail_list_item_reduce_btn)
    ImageView ivReduce;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.indicator_banner)
    CirclePageIndicator indicatorBanner;
    @BindView(R.id.tv_good_name)
    TextView tvGoodName;
    @BindView(R.id.tv_month_sales)
    TextView tvMonthSales;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_price_top)
    TextView tvPriceTop;
    @BindView(R.id.tv_pre_price_top)
    TextView tvPrePriceTop;
    @BindView(R.id.iv_reduce)
    ImageView ivReduceTop;
    @BindView(R.id.tv_good_num)
    TextView tvGoodNumTop;
    @BindView(R.id.iv_add)
    ImageView ivAddTop;
    @BindView(R.id.lv_good_info)
    AdjustListView lvGoodInfo;
    @BindView(R.id.consultation)
    TextView tvConsultation;
    @BindView(R.id.tv_instruction)
    TextView tvInstruction;
    @BindView(R.id.rl_good_details)
    RelativeLayout rlGoodDetails;
    @BindView(R.id.sv_root)
    MyScrollView svRoot;
    @BindView(R.id.fl_header)
    FrameLayout flHeader;
    @BindView(R.id.rl_instruction)
    RelativeLayout rlInstruction;
    @BindView(R.id.rl_add_cart)
    RelativeLayout rlAddCart;
    @BindView(R.id.cl_root)
    CoordinatorLayout mBottomSheet;
    @BindView(R.id.rg_info_type)
    RadioGroup rgInfoType;
    @BindView(R.id.rl_price_bar)
    RelativeLayout rlPriceBar;
    @BindView(R.id.rl_info_root)
    RelativeLayout rlInfoRoot;

    /**
     * Created in onCreate after initViews; shown by onConfirmPre and dismissed by onConfirmFinish.
     */
    private LzProgressDialog mProgressDialog;
    /**
     * Built over attrInfoList itself, so appending to that list in setAttrData changes what the
     * attribute list view draws.
     */
    private CommonAdapter<GoodsAttributesInfo> adapter;
    private PagerAdapter bannerAdapter;
    private MarketGoodDetailPresenter presenter;
    private ShopCartView shopCartView;
    private List<GoodsAttributesInfo> attrInfoList = new ArrayList<>();
    /**
     * Backs the banner pager; MyPageAdapter reads its size and entries directly.
     */
    private List<GoodsBannerImg> picInfoList = new ArrayList<>();
    /**
     * This field and the two below are filled from intent extras in onCreate, and each stays null
     * when its extra is missing.
     */
    private GoodsInfo goodsInfo = null;
    private String minOrder = null;
    private OrgAddresses orgAddresses = null;

    /**
     * Intent extra keys: the good and the address arrive as JSON strings parsed with Gson, the
     * minimum order as a plain string, and the holiday flag as a boolean that defaults to false.
     */
    public static final String INTENT_GOOD_INFO = "intent_good_info";
    public static final String INTENT_MERCHANT_MIN_ORDER = "intent_merchant_min_order";
    public static final String INTENT_MERCHANT_ADDRESS = "intent_merchant_address";
    public static final String INTENT_MERCHANT_HOLIDAY = "intent_merchant_min_holiday";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_good_detail);
        ButterKnife.bind(this);
        presenter = new MarketGoodDetailPresenterImpl(this);
        String goodInfoString = getIntent().getStringExtra(INTENT_GOOD_INFO);
        if (goodInfoString != null) {
            goodsInfo = new Gson().fromJson(goodInfoString, GoodsInfo.class);
        }
        minOrder = getIntent().getStringExtra(INTENT_MERCHANT_MIN_ORDER);
        String addressStr = getIntent().getStringExtra(INTENT_MERCHANT_ADDRESS);
        if (addressStr != null) {
            orgAddresses = new Gson().fromJson(addressStr, OrgAddresses.class);
        }
        // The same flag goes to both the presenter and the order bar so the two agree on whether
        // the merchant is on holiday.
        boolean isHoliday = getIntent().getBooleanExtra(INTENT_MERCHANT_HOLIDAY, false);
        presenter.setHoliday(isHoliday);
        shopOrderBar.setHoliday(isHoliday);
        initViews();
        mProgressDialog = new LzProgressDialog(MarketGoodDetailActivity.this);
        mProgressDialog.setCancelable(true);
        // setData runs last, after binding and initViews, so the views and the attribute adapter
        // already exist for whatever it triggers.
        if (goodsInfo != null) {
            presenter.setData(goodsInfo);
        }
    }

    private void initViews() {
        // A header as tall as the screen is wide gives a square banner, and the info block gets
        // the same top margin so it starts just below it.
        ViewUtils.setHeightPixel(flHeader, DisplayUtil.getScreenWidth());
        ViewUtils.setMarginTopPixel(findViewById(R.id.rl_good_info), DisplayUtil.getScreenWidth());
        // OR-ing the flag keeps the paint's existing flags and adds strike-through to both
        // old-price texts.
        tvPrePrice.getPaint().setFlags(tvPrePrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvPrePriceTop.getPaint().setFlags(tvPrePriceTop.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        svRoot.setScrollChangedListener(this);
        svRoot.scrollTo(0, 0);
        // The order bar only gets a merchant id when a good was passed, while the cart view always
        // gets one, an empty string if no good was passed.
        String merchantId = "";
        if (goodsInfo != null) {
            merchantId = "" + goodsInfo.getMerchantId();
            shopOrderBar.setMerchantId(merchantId);
        }
        shopOrderBar.setRootView(rlRootView);
        shopOrderBar.setMinOrderPrice(minOrder);
        shopOrderBar.setProcessEventListener(this);
        shopOrderBar.setOrgAddresses(orgAddresses);
        shopCartView = new ShopCartView(this, mBottomSheet, merchantId);
        shopCartView.setCartCallBack(this);
        // Switches between the attribute list and the consultation text; any other checked id
        // leaves both as they are.
        rgInfoType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_info:
                        lvGoodInfo.setVisibility(View.VISIBLE);
                        tvConsultation.setVisibility(View.GONE);
                        break;
                    case R.id.rb_sales:
                        lvGoodInfo.setVisibility(View.GONE);
                        tvConsultation.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // Each row shows one attribute's name and its value.
        adapter = new CommonAdapter<GoodsAttributesInfo>(this, attrInfoList, R.layout.item_good_attr_info) {
            @Override
            public void convert(Holder helper, GoodsAttributesInfo item) {
                helper.setText(R.id.tv_key, item.getAttrsName()).setText(R.id.tv_value, item.getAttrsValues());
            }
        };
        lvGoodInfo.setAdapter(adapter);
        // Example: a 1920 px high and 1080 px wide screen at density 3 gives 1920 + 1080 - 90 -
        // 150 = 2760 px minimum height, so the page can scroll well past the banner even when the
        // content is short.
        rlInfoRoot.setMinimumHeight((int) (DisplayUtil.getScreenHeight() + DisplayUtil.getScreenWidth() - 30 * DisplayUtil.getDesity() - 50 * DisplayUtil.getDesity()));
    }

    @Override
    public void onConfirmPre() {
        mProgressDialog.show();
    }

    @Override
    public void onConfirmFinish() {
        mProgressDialog.dismiss();
    }

    @Override
    public void onPopCart() {
        // Opens or closes the bottom-sheet cart.
        shopCartView.changeBehaviorState();
    }

    @Override
    public void popCartUpdate() {
        presenter.updateCart();
    }

    @Override
    public void processbackPress() {
        // Calls the superclass directly and skips the override below, so a back press that the
        // cart view passes on doesn't loop back into the cart view.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The cart view gets the back key first; it is only null before initViews has run.
        if (shopCartView != null) {
            shopCartView.onBackPress();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onScrollChanged(int y) {
        // Parallax: the header moves at half the scroll speed
        if (y < DisplayUtil.getScreenWidth()) {
            // Example: y = 400 gives the header a 200 px top margin. Once y reaches the screen
            // width the margin stops being updated and keeps its last value.
            ViewUtils.setMarginTopPixel(flHeader, y / 2);
            flHeader.requestLayout();
        }

        // Example: width 1080 at density 3 gives 1080 - 216 = 864; scrolling to y = 900 asks the
        // presenter to show the title bar with an offset of 36.
        int criticalTop = (int) (DisplayUtil.getScreenWidth() - 72 * DisplayUtil.getDesity());

        if (y >= criticalTop) {
            presenter.showTitleBar(y - criticalTop);
        } else {
            presenter.hideTitleBar();
        }

        // getTop is measured from the price bar's parent, so the sticky cart bar appears once the
        // scroll reaches the price bar's position past the critical line.
        int cartTop = criticalTop + rlPriceBar.getTop();

        if (y >= cartTop) {
            showCartBar();
        } else {
            hideCartBar();
        }


    }

    private void showCartBar() {
        rlAddCart.setVisibility(View.VISIBLE);
    }

    private void hideCartBar() {
        rlAddCart.setVisibility(View.GONE);
    }

    @Override
    public void showTitleBar(int y) {
        rlTitle.setBackgroundColor(0xFF0CC86D);
        tvTitle.setVisibility(View.VISIBLE);
        // Example at density 3: an offset of 36 gives 36 - 60 = -24, still under the cap of 45; an
        // offset of 136 gives 76, which is capped at 45.
        int marginBottom = (int) (y - 20 * DisplayUtil.getDesity());
        int criticalBottom = (int) (15 * DisplayUtil.getDesity());
        if (marginBottom >= criticalBottom) {
            marginBottom = criticalBottom;
        }
        ViewUtils.setMarginBottomPixel(tvTitle, marginBottom);
        tvTitle.requestLayout();
    }

    @Override
    public void hideTitleBar() {
        rlTitle.setBackgroundColor(Color.TRANSPARENT);
        tvTitle.setVisibility(View.GONE);
    }

    @Override
    public void setTitleText(String title) {
        tvTitle.setText(title);
        tvGoodName.setText(title);
    }

    @Override
    public void setMonthSales(String monthSales) {
        // The localized label and the value are joined with a single space, as in setScore below.
        tvMonthSales.setText(getString(R.string.good_month_sales) + " " + monthSales);
    }

    @Override
    public void setScore(String score) {
        tvScore.setText(getString(R.string.shopdetail_rating) + " " + score);
    }

    @Override
    public void setCurPrice(String price) {
        tvPrice.setText(price);
        tvPriceTop.setText(price);
    }

    @Override
    public void setPrePrice(String price) {
        tvPrePrice.setText(price);
        tvPrePriceTop.setText(price);
    }

    @Override
    public void setAttrData(List<GoodsAttributesInfo> attrList) {
        // Appends without clearing, so a second call adds the attributes again.
        attrInfoList.addAll(attrList);
    }

    @Override
    public void setInstruction(String instruction) {
        tvInstruction.setText(instruction);
    }

    @Override
    public void setConsultation(String consultation) {
        tvConsultation.setText(Html.fromHtml(consultation));
    }

    @Override
    public void setBannerImg(List<GoodsBannerImg> imgList) {
        // Appends to the existing images and installs a fresh adapter on every call; the indicator
        // is attached only after the pager has that adapter.
        picInfoList.addAll(imgList);
        bannerAdapter = new MyPageAdapter();
        viewPager.setAdapter(bannerAdapter);
        indicatorBanner.setViewPager(viewPager);
        bannerAdapter.notifyDataSetChanged();
    }

    @Override
    public void setGoodNum(int num) {
        tvGoodNum.setText("" + num);
        tvGoodNumTop.setText("" + num);
    }

    /**
     * Refreshes the order bar's amount and item count. On an add, the fly-in animation starts from
     * the sticky bar's add icon while that bar is visible and from the in-page icon otherwise.
     */
    @Override
    public void updateCart(boolean isAdd) {
        shopOrderBar.updateAmount();
        if (isAdd) {
            if (rlAddCart.getVisibility() == View.VISIBLE) {
                shopOrderBar.addGoodAnimate(ivAddTop);
            } else {
                shopOrderBar.addGoodAnimate(ivAdd);
            }
        }
        shopOrderBar.updateItemNum();
    }


    /**
     * The in-page buttons and the sticky-bar buttons form two pairs that call the same presenter
     * methods, and the back icon takes the same route as the hardware back key.
     */
    @OnClick({R.id.shop_detail_list_item_reduce_btn, R.id.shop_detail_list_item_add_btn, R.id.iv_back, R.id.iv_reduce, R.id.iv_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shop_detail_list_item_reduce_btn:
                presenter.reduceGood();
                break;
            case R.id.shop_detail_list_item_add_btn:
                presenter.addGood();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_reduce:
                presenter.reduceGood();
                break;
            case R.id.iv_add:
                presenter.addGood();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, whatever the request code, closes this page as well.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Builds one image view per banner entry on demand and removes it again when the pager lets it
     * go.
     */
    class MyPageAdapter extends PagerAdapter {

        /**
         * Shows the same placeholder while loading, for an empty address and on failure, and
         * caches images in memory and on disc; a zero radius leaves the corners square.
         */
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.shop_no).showImageForEmptyUri(R.drawable.shop_no).showImageOnFail(R.drawable.shop_no).cacheInMemory(true).cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(0)).build();

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = new ImageView(MarketGoodDetailActivity.this);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            // FIT_XY stretches each image to fill the square header.
            ImageLoaderUtil.getInstance().displayImage(picInfoList.get(position).getPicHref(), view, options);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return picInfoList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is enough to match a page
            // to its key.
            return view == object;
        }
    }

}
