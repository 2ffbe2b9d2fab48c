/*
 * Shows one merchant's page: a goods menu split into a category list on the left and a
 * pinned-header goods list on the right, a merchant-info tab with a map, and a bottom order bar
 * backed by a per-merchant cart cache. onCreate binds the views and reads the merchant id from the
 * intent. postShopData then fetches the merchant details and, only when that succeeds, calls
 * postData to fetch the goods, which builds both list adapters over the shared mData. The two
 * lists stay in step through the isScroll flag, and every request and the bar's confirm step share
 * the pbCount counter that drives one progress dialog.
 */
package com.velberex.namexpress.home;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.velberex.namexpress.BaseActivity;
import com.velberex.namexpress.Config;
import com.velberex.namexpress.R;
import com.velberex.namexpress.adapter.ShopDetailGoodsAdapter;
import com.velberex.namexpress.bean.ActivityItemInfo;
import com.velberex.namexpress.bean.DetailListInfo;
import com.velberex.namexpress.bean.GoodsInfo;
import com.velberex.namexpress.bean.GoodsListInfo;
import com.velberex.namexpress.bean.MerchantSalesInfo;
import com.velberex.namexpress.bean.OrderListInfo;
import com.velberex.namexpress.bean.OrgAddresses;
import com.velberex.namexpress.bean.ShopInfo;
import com.velberex.namexpress.cartfile.CartListInfo;
import com.velberex.namexpress.cartfile.FileService;
import com.velberex.namexpress.cart.CheckOrderActivity;
import com.velberex.namexpress.food.FoodDetailActivity;
import com.velberex.namexpress.interfaces.OnVolleyListener;
import com.velberex.namexpress.market.MarketGoodDetailActivity;
import com.velberex.namexpress.utils.DensityUtil;
import com.velberex.namexpress.utils.DialogUtil;
import com.velberex.namexpress.utils.DisplayUtil;
import com.velberex.namexpress.utils.F;
import com.velberex.namexpress.utils.ImageLoaderUtil;
import com.velberex.namexpress.utils.JsonUtil;
import com.velberex.namexpress.utils.ParamKey;
import com.velberex.namexpress.utils.ParamUtil;
import com.velberex.namexpress.utils.PreferencesUtil;
import com.velberex.namexpress.utils.ShoppingCartCache;
import com.velberex.namexpress.utils.StringUtil;
import com.velberex.namexpress.utils.SystemBarTintManager;
import com.velberex.namexpress.utils.ToastUtil;
import com.velberex.namexpress.utils.VolleyUtil;
import com.velberex.namexpress.widget.ActivityItemView;
import com.velberex.namexpress.widget.ShopCartView;
import com.velberex.namexpress.widget.ShopOrderBar;
import com.velberex.namexpress.widget.SingleSelectCheckBoxs;
import com.velberex.namexpress.widget.dialog.LzProgressDialog;
import com.velberex.namexpress.widget.headlistview.PinnedHeaderListView;
import com.velberex.namexpress.widget.headlistview.SectionedAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself as the map-ready callback, the click and item-click listener, and
 * the listener for the order bar's and the cart sheet's events, so all of those calls land on the
 * methods below.
 */
public class ShopDetailActivity extends BaseActivity implements OnMapReadyCallback, View.OnClickListener,
        AdapterView.OnItemClickListener, ShopOrderBar.ProcessEventListener, ShopCartView.CartCallBack {
    private Context context = this;
    private String Tag = "ShopDetailActivity";
    private Bundle mBundle;
    private RelativeLayout mTabMenu, mTabInfo;
    private RelativeLayout mMerchantMenu, mMerchantInfo;
    private GoogleMap mGoogleMap;
    private MarkerOptions mMarkerOptions;
    /**
     * Set to true in onCreate and cleared by the first marker placement, so the zoom animation in
     * addMarkerToMap runs at most once per activity instance; later placements only move the
     * camera.
     */
    private boolean mFirstOpenMap;
    private ImageView mHead_icon;
    private DisplayImageOptions options;
    private TextView mTitleTv;
    private SectionedAdapter mSectionedAdapter;
    private LzProgressDialog mProgressDialog;
    private ListView mLeftListView;
    private PinnedHeaderListView mRightListView;
    /**
     * Set to false by a tap on the left list so that exactly one following onScroll call skips its
     * left-list syncing; that skipped call sets the flag back to true.
     */
    private boolean isScroll = true;
    private Handler handler;
    /**
     * Categories of goods, each holding its own GoodsInfo list; postData appends to it and both
     * list adapters are built over this same list, so a change here is seen by both.
     */
    private List<GoodsListInfo> mData = new ArrayList<>();
    /**
     * Flat list in the same order as the right list's rows: a "-1" entry for each category header
     * followed by that category's goods ids.
     */
    private List<String> goodsList = new ArrayList<>();
    private Map<String, String> mMap = new HashMap<>();
    private ShopDetailGoodsAdapter mShopDetailGoodsAdapter;
    private PopupWindow mPopWindow;
    private View mAlphaView;
    private Button mBtn_addCart;
    private ShopOrderBar shopOrderBar;
    private RelativeLayout mRootView;
    private TextView mSalesStatus, mShopRating, mShopNotice, mDeliverAmount;
    /**
     * MerchantId stays null when the intent's "from" extra is neither 1 nor 2; addCart and
     * confirmData pass it to Integer.parseInt, so it must hold digits there. mDeliverStartAmount
     * is the minimum order amount text used by confirmData, and mSalesHoliday2 holds the
     * sales-holiday value, where "1" means closed.
     */
    private String MerchantId, mDeliverStartAmount, mSalesHoliday2;
    /**
     * Count of outstanding requests that showed the progress dialog; each start adds one, each end
     * subtracts one, and the dialog is dismissed only when it reaches zero, with the value clamped
     * so it never stays below zero.
     */
    private int pbCount = 0;
    private boolean isMarket = false;//是否为超市门店
    /**
     * The random header color picked in initRandomBgColor, kept so the business-detail screen
     * opened from the discount strip can use the same color.
     */
    private int currentBgColor = 0;

    /**
     * Tab ids understood by switchTabView; any other value leaves the tabs unchanged.
     */
    private static final int TAB_INDEX_MENU = 1;
    private static final int TAB_INDEX_INFO = 2;

    private RelativeLayout rlTitleBar, rlShopHeader, rlShopDiscount;
    private TextView tvTabMenu, tvTabInfo;
    private ImageView ivTabMenu, ivTabInfo;
    private TextView tvPhoneNum, tvAddress,
            tvCuisines, tvBusinessHours, tvAnnouncement;
    private LinearLayout llShopInfoDiscount;
    private TextView tvDiscountMore;
    private ActivityItemView aviActivityItem;

    /**
     * Merchant coordinates built when the shop detail arrives; until then it is null, so the map
     * marker, the order bar and the extras passed to the detail and check-order screens all depend
     * on postShopData having succeeded.
     */
    private OrgAddresses orgaddresses;

    /**
     * Created only on KitKat and later, so it is null on older devices and initRandomBgColor
     * checks it before tinting.
     */
    private SystemBarTintManager tintManager;

    /**
     * Bound by ButterKnife in onCreate and handed to ShopCartView, which works as the bottom sheet
     * holding the pop-up cart.
     */
    @BindView(R.id.cl_root)
    CoordinatorLayout mBottomSheet;

    private ShopCartView shopCartView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the layout must be set before ButterKnife binds it, the progress
        // dialog must exist before init because init ends up in postShopData, which shows it, and
        // init must run before initRandomBgColor because that colors views found in init.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The status bar is made translucent before the tint manager is created, so the tint
            // set later in initRandomBgColor shows behind it.
            setTranslucentStatus(true);
            tintManager = new SystemBarTintManager(this);
        }
        mProgressDialog = new LzProgressDialog(this);
        mProgressDialog.setCancelable(true);
        // Used only to post the left list's smoothScrollToPosition calls out of the scroll
        // callback of the right list.
        handler = new Handler();
        mFirstOpenMap = true;
        init();
        initRandomBgColor();
        initPopWindow();
    }

    @SuppressWarnings("deprecation")
    private void init() {
        mRootView = (RelativeLayout) F.get(R.id.rl_root_view);
        final SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.shop_detail_map);
        // Gets notified when the map is ready to be used.
        mapFragment.getMapAsync(this);
        mMerchantMenu = (RelativeLayout) F.get(R.id.rl_merchant_menu);
        mMerchantInfo = (RelativeLayout) F.get(R.id.rl_merchant_info);
        mTabMenu = (RelativeLayout) F.get(R.id.rl_shop_detail_tab_merchant_menu);
        mTabInfo = (RelativeLayout) F.get(R.id.rl_shop_detail_tab_merchant_info);
        tvTabMenu = (TextView) F.get(R.id.tv_shop_detail_tab_merchant_menu);
        tvTabInfo = (TextView) F.get(R.id.tv_shop_detail_tab_merchant_info);
        ivTabMenu = (ImageView) F.get(R.id.iv_shop_detail_tab_merchant_menu);
        ivTabInfo = (ImageView) F.get(R.id.iv_shop_detail_tab_merchant_info);
        mTabMenu.setOnClickListener(this);
        mTabInfo.setOnClickListener(this);
        // The page opens on the menu tab, with the info panel hidden.
        switchTabView(TAB_INDEX_MENU);

        aviActivityItem = (ActivityItemView) F.get(R.id.aiv_activity_item);
        tvDiscountMore = (TextView) F.get(R.id.tv_shop_discount_more);
        tvPhoneNum = (TextView) F.get(R.id.tv_shop_detail_info_phone);
        tvAddress = (TextView) F.get(R.id.tv_shop_detail_info_address);
        tvCuisines = (TextView) F.get(R.id.tv_shop_detail_info_dishes_category);
        tvBusinessHours = (TextView) F.get(R.id.tv_shop_detail_info_delivery_time);
        tvAnnouncement = (TextView) F.get(R.id.tv_shop_detail_info_notice);
        // This listener is set again, or removed, in fillMerchantInfoData once the real phone
        // number is known.
        tvPhoneNum.setOnClickListener(this);

        mTitleTv = (TextView) F.get(R.id.tv_title);
        ImageView mLeftImage = (ImageView) F.get(R.id.img_left);
        ImageView mRightImage = (ImageView) F.get(R.id.img_right);
        mRightImage.setVisibility(View.GONE);

        mLeftImage.setOnClickListener(this);
        mRightImage.setOnClickListener(this);
        mAlphaView = F.get(R.id.shop_detail_alpha_view);

        mSalesStatus = (TextView) F.get(R.id.shop_detail_salesholiday);
        mShopRating = (TextView) F.get(R.id.tv_input_shopRating);
        mShopNotice = (TextView) F.get(R.id.shop_notice_content);
        mDeliverAmount = (TextView) F.get(R.id.tv_intpu_deliverAmount);
        shopOrderBar = (ShopOrderBar) F.get(R.id.sop_bottom);
        shopOrderBar.setRootView(mRootView);
        shopOrderBar.setProcessEventListener(this);
        mBtn_addCart = (Button) F.get(R.id.shop_detail_buy_addcart);
        rlTitleBar = (RelativeLayout) F.get(R.id.shop_detail_title);
        llShopInfoDiscount = (LinearLayout) F.get(R.id.ll_merchant_info_discount);
        rlShopDiscount = (RelativeLayout) F.get(R.id.rl_shop_discount);
        rlShopHeader = (RelativeLayout) F.get(R.id.shop_detail_head);
        //获取商店详情商品数据

        mBundle = getIntent().getExtras();
        mRightListView = (PinnedHeaderListView) findViewById(R.id.shop_detail_goods_list);
        mLeftListView = (ListView) findViewById(R.id.shop_detail_left_list);
        mHead_icon = (ImageView) findViewById(R.id.shop_detail_list_head_icon);

        // The shop_no drawable stands in while loading, for an empty URI and on failure; images
        // are cached in memory and on disk and drawn with corners rounded by 10 pixels.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.shop_no)
                .showImageForEmptyUri(R.drawable.shop_no)
                .showImageOnFail(R.drawable.shop_no)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(10))
                .build();

        // Two entry modes: "from" 1 carries a serialized ShopInfo whose merchant id is turned into
        // text, and "from" 2 carries the id as a string, defaulting to "0" when the extra is
        // absent.
        if (mBundle.getInt("from") == 1) {
            ShopInfo shopInfo = (ShopInfo) mBundle.getSerializable("ShopInfo");
            MerchantId = shopInfo.getMerchantId() + "";

        } else if (mBundle.getInt("from") == 2) {
            MerchantId = mBundle.getString("merchantId", "0");
        }
        // Only the merchant id "26" sets isMarket, which makes item taps open
        // MarketGoodDetailActivity instead of FoodDetailActivity.
        if ("26".equals(MerchantId)) {
            isMarket = true;
        }
        // The order bar and the cart sheet both need the id before any goods are added, so they
        // are set up before the first request is sent.
        shopOrderBar.setMerchantId(MerchantId);

        shopCartView = new ShopCartView(this, mBottomSheet, MerchantId);
        shopCartView.setCartCallBack(this);

        // Starts the request chain: shop detail first, then the goods list from inside its success
        // callback.
        postShopData();

        mBtn_addCart.setOnClickListener(this);
        mRightListView.setOnItemClickListener(this);

        mLeftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
                // Blocks the next onScroll from re-highlighting the left list, since setSelection
                // below scrolls the right list and would otherwise fire the syncing code for a
                // section in between.
                isScroll = false;
                //跳过下一次右侧滚动回调对左侧的联动

                for (int i = 0; i < mData.size(); i++) {
                    GoodsListInfo goodsListInfo = mData.get(i);
                    if (i == pos) {
                        goodsListInfo.setCategorySelected(true);
                    } else {
                        goodsListInfo.setCategorySelected(false);
                    }
                }

                // The rows already on screen are recolored directly by comparing their label with
                // the tapped row's label; a row whose label equals the tapped one is highlighted,
                // every other row gets the gray style.
                for (int i = 0; i < mLeftListView.getChildCount(); i++) {
                    View v = mLeftListView.getChildAt(i);
                    RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.shop_detail_left_item_layout);
                    ImageView image = (ImageView) v.findViewById(R.id.shop_detail_left_item_image);
                    TextView text = (TextView) v.findViewById(R.id.shop_detail_left_item_tv);
                    Log.e("mLeftListView", "view:" + ((TextView) view.findViewById(R.id.shop_detail_left_item_tv)).getText().toString() + ",text:" + text.getText()
                            .toString());
                    if (text.getText().toString().equals(((TextView) view.findViewById(R.id.shop_detail_left_item_tv)).getText().toString())) {
                        layout.setBackgroundColor(getResources().getColor(R.color.white));
                        image.setVisibility(View.VISIBLE);
                        text.setTextColor(getResources().getColor(R.color.appGreen));
                    } else {
                        layout.setBackgroundColor(getResources().getColor(R.color.shop_detail_left_item_gray));
                        image.setVisibility(View.GONE);
                        text.setTextColor(getResources().getColor(R.color.grayColor));
                    }
                }
                Log.e("setOnItemClickListener", "text:" + ((TextView) view.findViewById(R.id.shop_detail_left_item_tv)).getText().toString());
                // Each earlier section takes its item count plus one header row in the right list.
                // With sections of 3 and 2 items, tapping the third category gives (3 + 1) + (2 +
                // 1) = 7, the header row of that category.
                int rightSection = 0;
                for (int i = 0; i < pos; i++) {
                    rightSection += mSectionedAdapter.getCountForSection(i) + 1;
                }
                mRightListView.setSelection(rightSection);
            }
        });


        mRightListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Runs only when the adapter exists and the flag was not cleared by a left tap;
                // the else branch consumes that one skipped call.
                if (isScroll && mSectionedAdapter != null) {
                    // The section that owns the top visible row of the right list is the category
                    // to highlight on the left.
                    int sectionForPosition = mSectionedAdapter.getSectionForPosition(firstVisibleItem);
                    int count = mLeftListView.getChildCount();
                    final int leftFirstVisible = mLeftListView.getFirstVisiblePosition();
                    final int leftLastVisible = mLeftListView.getLastVisiblePosition();
                    final int height = mLeftListView.getHeight();
                    // When that category's row is below the last visible left row, the left list
                    // is scrolled one step down; the scroll is posted with a 1 ms delay instead of
                    // being started inside this callback.
                    if (sectionForPosition > leftLastVisible) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mLeftListView.smoothScrollToPosition(leftLastVisible + 1);
                            }
                        }, 1);
                    }
                    // Likewise, when the category is above the first visible left row, the list
                    // moves one step up, never below position 0.
                    if (sectionForPosition < leftFirstVisible) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mLeftListView.smoothScrollToPosition(leftFirstVisible - 1 < 0 ? 0 : leftFirstVisible - 1);
                            }
                        }, 1);
                    }

                    // Child index i plus the first visible position gives the adapter position, so
                    // with the first visible row at 3, child 2 stands for category 5.
                    for (int i = 0; i < count; i++) {
                        View v = mLeftListView.getChildAt(i);
                        int top = v.getTop();
                        int bottom = v.getBottom();
                        if (i + leftFirstVisible == sectionForPosition) {

                            // The highlighted row is cut off at the bottom edge, so the list is
                            // nudged down one row.
                            if (bottom > height) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mLeftListView.smoothScrollToPosition(leftLastVisible + 1);
                                    }
                                }, 1);
                            }

                            // The highlighted row is cut off at the top edge, so the list is
                            // nudged up one row, never past position 0.
                            if (top < 0) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mLeftListView.smoothScrollToPosition(leftFirstVisible - 1 < 0 ? 0 : leftFirstVisible - 1);
                                    }
                                }, 1);
                            }

                            RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.shop_detail_left_item_layout);
                            layout.setBackgroundColor(getResources().getColor(R.color.white));
                            ImageView image = (ImageView) v.findViewById(R.id.shop_detail_left_item_image);
                            image.setVisibility(View.VISIBLE);
                            TextView text = (TextView) v.findViewById(R.id.shop_detail_left_item_tv);
                            text.setTextColor(getResources().getColor(R.color.appGreen));
                        } else {
                            RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.shop_detail_left_item_layout);
                            layout.setBackgroundColor(getResources().getColor(R.color.shop_detail_left_item_gray));
                            ImageView image = (ImageView) v.findViewById(R.id.shop_detail_left_item_image);
                            image.setVisibility(View.GONE);
                            TextView text = (TextView) v.findViewById(R.id.shop_detail_left_item_tv);
                            text.setTextColor(getResources().getColor(R.color.grayColor));
                        }
                    }
                } else {
                    // Re-arms syncing after the one call skipped because of a left-list tap.
                    isScroll = true;
                }

            }

        });

        mRightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // The clicked row's item is cast to GoodsInfo, and a null result opens
                    // nothing.
                    GoodsInfo info = (GoodsInfo) adapterView.getItemAtPosition(position);
                    if (info != null) {
                        // Both detail screens get the same extras: the bar's minimum order, the
                        // good and the merchant address as Gson JSON, and a holiday flag that is
                        // true only when mSalesHoliday2 is "1".
                        if (isMarket) {

                            Intent intent = new Intent(ShopDetailActivity.this, MarketGoodDetailActivity.class);
                            intent.putExtra("intent_merchant_min_order", shopOrderBar.getMinOrder());
                            intent.putExtra("intent_good_info", new Gson().toJson(info));
                            intent.putExtra("intent_merchant_address", new Gson().toJson(orgaddresses));
                            intent.putExtra("intent_merchant_min_holiday", "1".equals(mSalesHoliday2));
                            startActivity(intent);

                        } else {
                            Intent intent = new Intent(ShopDetailActivity.this, FoodDetailActivity.class);
                            intent.putExtra("intent_merchant_min_order", shopOrderBar.getMinOrder());
                            intent.putExtra("intent_good_info", new Gson().toJson(info));
                            intent.putExtra("intent_merchant_address", new Gson().toJson(orgaddresses));
                            intent.putExtra("intent_merchant_min_holiday", "1".equals(mSalesHoliday2));
                            startActivity(intent);
                        }
                    }
                } catch (com.velberex.namexpress.network.exception.Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mShopDetailGoodsAdapter != null) {
            mShopDetailGoodsAdapter.notifyDataSetChanged();
        }
        //更新底部栏购物车的合计
        if (shopOrderBar != null) {
            shopOrderBar.updateItemNum();
            shopOrderBar.updateAmount();
        }
        if (mSectionedAdapter != null) {
            mSectionedAdapter.notifyDataSetChanged();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initRandomBgColor() {
        // One random color is shared by the status bar tint, the title bar, the shop header and
        // the discount strip so they appear as one block.
        int bgColor = DisplayUtil.getRandomBGColor();
        currentBgColor = bgColor;
        if (tintManager != null) {
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            // 设置一个颜色给系统栏
            tintManager.setStatusBarTintColor(bgColor);
        }

        rlTitleBar.setBackgroundColor(bgColor);
        rlShopHeader.setBackgroundColor(bgColor);
        rlShopDiscount.setBackgroundColor(bgColor);
    }

    @SuppressWarnings("deprecation")
    private void initPopWindow() {
        // The pop-up is built once here and toggled by showPopWindow; it wraps its content and is
        // both focusable and outside-touchable.
        View view = LayoutInflater.from(this).inflate(R.layout.shop_detail_pop_window_layout, null);
        mPopWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // A non-null background drawable is what lets a PopupWindow close on an outside touch on
        // older platform versions.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        // The dim overlay shown with the pop-up has to be hidden on every dismissal, including
        // outside touches that skip showPopWindow.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mAlphaView.setVisibility(View.GONE);
            }
        });
    }


    private void showPopWindow(View view) {
        // Acts as a toggle: a second call closes the pop-up and hides the overlay.
        if (mPopWindow.isShowing()) {
            mPopWindow.dismiss();
            mAlphaView.setVisibility(View.GONE);
        } else {
            mAlphaView.setVisibility(View.VISIBLE);
            // The pop-up is placed from the top-left corner at screen width minus 110 dp across
            // and 80 dp down; on a 1080 px screen at density 3 that is x = 1080 − 330 = 750 and y
            // = 240.
            mPopWindow.showAtLocation(view, Gravity.NO_GRAVITY,
                    DisplayUtil.getWidth(this) - DensityUtil.dip2px(this, 110), DensityUtil.dip2px(this, 80));
        }
    }


    private void switchTabView(int viewIndex){
        // The tabs swap which panel is visible and move the green text and indicator image to the
        // chosen tab.
        switch (viewIndex){
            case TAB_INDEX_MENU:
                mMerchantMenu.setVisibility(View.VISIBLE);
                mMerchantInfo.setVisibility(View.GONE);
                tvTabMenu.setTextColor(getResources().getColor(R.color.appGreen));
                ivTabMenu.setVisibility(View.VISIBLE);
                tvTabInfo.setTextColor(getResources().getColor(R.color.darkTextColor));
                ivTabInfo.setVisibility(View.GONE);
                break;
            case TAB_INDEX_INFO:
                mMerchantMenu.setVisibility(View.GONE);
                mMerchantInfo.setVisibility(View.VISIBLE);
                tvTabMenu.setTextColor(getResources().getColor(R.color.darkTextColor));
                ivTabMenu.setVisibility(View.GONE);
                tvTabInfo.setTextColor(getResources().getColor(R.color.appGreen));
                ivTabInfo.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }



    @Override
    public void onClick(View v) {
        // The order bar is shown only on the menu tab and hidden on the info tab.
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.img_right:
                showPopWindow(v);
                break;
            case R.id.shop_detail_buy_right_now_btn:
                confirmData();
                break;
            case R.id.shop_detail_buy_addcart:
                addCart();
                break;
            case R.id.tv_shop_detail_info_phone:
                launchDialPlate();
                break;
            case R.id.rl_shop_detail_tab_merchant_menu:
                switchTabView(TAB_INDEX_MENU);
                shopOrderBar.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_shop_detail_tab_merchant_info:
                switchTabView(TAB_INDEX_INFO);
                shopOrderBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions index goodsList, where "-1" marks a category header, and a header tap returns
        // at once.
        String goodid = goodsList.get(position);
        if ("-1".equals(goodid)) {
            return;
        }
    }


    private void selector_Color() {
        Dialog mDialogwindow = new Dialog(this, R.style.ActionSheetDialogStyle);
        Window window = mDialogwindow.getWindow();
        //设置在底部显示
        window.setGravity(Gravity.BOTTOM);
        View inflate = getLayoutInflater().inflate(R.layout.view_selector_color, null);
        mDialogwindow.setContentView(inflate);
        //设置全屏显示。
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager mWindowManager = getWindowManager();
        Display display = mWindowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mDialogwindow.getWindow().getAttributes();
        lp.width = display.getWidth();
        mDialogwindow.getWindow().setAttributes(lp);
        HashMap<Integer, String> mColorData = new HashMap<Integer, String>();
        mColorData.put(0, "红色");
        mColorData.put(1, "蓝色");
        mColorData.put(2, "绿色");
        mColorData.put(3, "紫色");
        mColorData.put(4, "白色");
        SingleSelectCheckBoxs sc_leselectcheckboxs1 = (SingleSelectCheckBoxs) mDialogwindow.findViewById(R.id.sc_sleselectcheckboxs2);
        SingleSelectCheckBoxs sc_leselectcheckboxs2 = (SingleSelectCheckBoxs) mDialogwindow.findViewById(R.id.sc_sleselectcheckboxs1);
        final Button button = (Button) mDialogwindow.findViewById(R.id.bt_comfirm_color);
        final TextView view = (TextView) mDialogwindow.findViewById(R.id.shop_size1);
        final TextView view1 = (TextView) mDialogwindow.findViewById(R.id.shop_size2);
        //添加数据
        sc_leselectcheckboxs1.setData(mColorData);
        sc_leselectcheckboxs2.setData(mColorData);
        sc_leselectcheckboxs1.setOnSelectListener(new OnSSChkClickEvent());
        sc_leselectcheckboxs2.setOnSelectListener(new OnSSChkClickEvent());
        mDialogwindow.show();

    }

    private class OnSSChkClickEvent implements SingleSelectCheckBoxs.OnSelectListener {
        @Override
        public void onSelect(int position) {
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.e(Tag, "onMapReady..." + googleMap);
        // Gestures are turned off, so the map only shows the merchant's spot; the toolbar stays
        // on.
        mGoogleMap = googleMap;
        // 设置地图类型
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // 启用地图工具栏
        mGoogleMap.getUiSettings().setMapToolbarEnabled(true);
        mGoogleMap.getUiSettings().setAllGesturesEnabled(false);
        try {
            // 关闭我的位置图层
            mGoogleMap.setMyLocationEnabled(false);
            // 启用“我的位置”按钮
            mGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
        } catch (SecurityException e) {
            // 如未配置权限android.permission.ACCESS_COARSE_LOCATION或
            // android.permission.ACCESS_FINE_LOCATION，会抛出异常。
            System.out.println("SecurityException," + e.getMessage());
        }
        // This branch covers the shop data having arrived before the map was ready.
        if (orgaddresses != null) {
            Log.e(Tag, "get the location[" + orgaddresses.getLatitude() + "," + orgaddresses.getLongitude() + "]");
            addMarkerToMap(orgaddresses.getLatitude(), orgaddresses.getLongitude(), null);
        }
    }

    private void addMarkerToMap(String latitude, String longitude, HashMap<String, String> hm) {
        // Both coordinates must be non-null; empty strings only log a message, and text that is
        // not a number makes Double.parseDouble throw NumberFormatException.
        if (latitude.length() != 0 && longitude.length() != 0) {
            LatLng mPosition = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));

            CameraUpdate cameraPosition = CameraUpdateFactory.newLatLng(mPosition);
            mGoogleMap.moveCamera(cameraPosition);

            // Zoom in, animating the camera.
            if (mFirstOpenMap) {
                // Zoom level 12 is applied only the first time, guarded by mFirstOpenMap; later
                // calls just move the camera.
                CameraUpdate cameraZoom = CameraUpdateFactory.zoomTo(12);
                mGoogleMap.animateCamera(cameraZoom);
                mFirstOpenMap = false;
            }

            //build marker options
            mMarkerOptions = new MarkerOptions();
            mMarkerOptions.position(mPosition);
            // Both callers here pass null, so their markers carry no title or snippet.
            if (hm != null) {
                mMarkerOptions.title(hm.get("formatted_address"));
                mMarkerOptions.snippet(hm.get("address_name"));
            }
            mMarkerOptions.draggable(false);
            mGoogleMap.addMarker(mMarkerOptions);
        } else {
            Log.e(Tag, "onCreate, can't get the location.");
        }
    }

    @Override
    public void onConfirmPre() {
        // Shares pbCount with the network requests, so the bar's confirm step and a running
        // request keep one dialog up between them.
        pbCount += 1;
        mProgressDialog.show();
    }

    @Override
    public void onConfirmFinish() {
        // The dialog closes only when every counted step is done: with a shop request and a
        // confirm step open the count is 2, and this call brings it to 1, leaving the dialog
        // showing.
        pbCount -= 1;
        if (pbCount <= 0) {
            pbCount = 0;
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onPopCart() {
        // Opens or closes the cart bottom sheet.
        shopCartView.changeBehaviorState();
    }

    @Override
    public void popCartUpdate() {
        // Refreshes everything that reads the cart cache: the right list's quantities, the left
        // list, and the bar's total and item count.
        if (mSectionedAdapter != null) {
            mSectionedAdapter.notifyDataSetChanged();
        }
        if (mShopDetailGoodsAdapter != null) {
            mShopDetailGoodsAdapter.notifyDataSetChanged();//更新左侧栏
        }
        shopOrderBar.updateAmount();
        shopOrderBar.updateItemNum();
    }

    @Override
    public void processbackPress() {
        // Calls the platform's default back handling directly, bypassing the override below, so
        // the activity can close once the cart sheet has no more use for the back key.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (shopCartView != null) {
            // Back presses go to the cart sheet first.
            shopCartView.onBackPress();
        } else {
            onBackPressed();
        }
    }

    public void postShopData() {
        // Counts this request before showing the dialog so that a response from another request
        // cannot close it early.
        pbCount += 1;
        mProgressDialog.show();
        ParamUtil paramUtil = new ParamUtil();
        VolleyUtil volleyUtil = new VolleyUtil();
        int userId = PreferencesUtil.getInstance().getUserId();
        paramUtil.setDatas(ParamKey.loginId, "" + userId);
        paramUtil.setDatas(ParamKey.merchantId, MerchantId);
        // Posts the "SHOPDETAIL" action with the stored user id and this merchant id to the shared
        // service endpoint.
        volleyUtil.post(context, Config.SERVER_RIA_URL + "/appServiceInf", paramUtil.getParam("SHOPDETAIL"),
                new OnVolleyListener() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e(Tag, "response/" + response);
                        // The counter is released before parsing, so the dialog closes even if the
                        // body fails to parse.
                        pbCount -= 1;
                        if (pbCount <= 0) {
                            pbCount = 0;
                            mProgressDialog.dismiss();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            final String code = jsonObject.getString("code");
                            // Any code other than "0" shows the server's msg text in a dialog and
                            // stops here, so the goods list is never requested.
                            if (!"0".equals(code)) {
                                String msg = jsonObject.getString("msg");
                                DialogUtil.showdialog(context, msg, getResources().getString(R.string.dialog_sure));
                            } else {
                                JSONObject jsonObject2 = jsonObject.getJSONObject("datas");
                                JSONObject merchantInfo = jsonObject2.getJSONObject("merchantInfo");
                                final ShopInfo shopinfo = new Gson().fromJson(merchantInfo.toString(), ShopInfo.class);
                                // Built before fillMerchantInfoData because that method reads it
                                // to place the map marker.
                                orgaddresses = new OrgAddresses();
                                orgaddresses.setLatitude(shopinfo.getMerchantLatitude());
                                orgaddresses.setLongitude(shopinfo.getMerchantLongitude());
                                shopOrderBar.setOrgAddresses(orgaddresses);

                                fillMerchantInfoData(shopinfo);

                                mTitleTv.setText(shopinfo.getMerchantName());

                                //店铺公告赋值
                                String mNotice = shopinfo.getMerchantNotice();
                                // An empty notice is replaced by the default notice text followed
                                // by the merchant name.
                                if (StringUtil.isEmpty(mNotice)) {
                                    mShopNotice.setText(getResources().getString(R.string.shop_notice_default) + shopinfo.getMerchantName());
                                } else {
                                    mShopNotice.setText(mNotice);
                                }

                                List<ActivityItemInfo> actInfoList = shopinfo.getActivityItemInfo();
                                // The strip shows the first activity; with more than one, the
                                // count is put before the "more" text, so 3 activities show "3"
                                // plus that text.
                                if (actInfoList != null && actInfoList.size() > 0) {
                                    aviActivityItem.setActivityData(actInfoList.get(0));
                                    if (actInfoList.size() > 1) {
                                        tvDiscountMore.setText(actInfoList.size() + getResources().getString(R.string.shop_detail_activity_more));
                                        tvDiscountMore.setVisibility(View.VISIBLE);
                                    } else {
                                        tvDiscountMore.setVisibility(View.GONE);
                                    }
                                    rlShopDiscount.setVisibility(View.VISIBLE);

                                } else {
                                    rlShopDiscount.setVisibility(View.GONE);
                                }

                                rlShopDiscount.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Opens the business detail screen with the shop as JSON
                                        // and the header color, so that screen can use the same
                                        // color.
                                        if (shopinfo != null) {
                                            Intent intent = new Intent(ShopDetailActivity.this, ShopBusinessDetailActivity.class);
                                            intent.putExtra("intent_shop_info", new Gson().toJson(shopinfo));
                                            intent.putExtra("intent_shop_bg_color", currentBgColor);
                                            startActivity(intent);
                                        }
                                    }
                                });

                                ImageLoaderUtil.getInstance().displayImage(StringUtil.replaceString(shopinfo.getMerchantLogoMin()), mHead_icon, options);

                                MerchantSalesInfo merchantSalesInfo = shopinfo.getMerchantSalesInfo();
                                // "0" hides the closed banner and tells the bar the shop is open,
                                // "1" shows the closed text and marks the bar as on holiday; any
                                // other value, or a missing sales info, leaves both as they were.
                                mSalesHoliday2 = merchantSalesInfo == null ? null : merchantSalesInfo.getSalesHoliday();
                                if ("0".equals(mSalesHoliday2)) {
                                    mSalesStatus.setVisibility(View.GONE);
                                    shopOrderBar.setHoliday(false);
                                } else if ("1".equals(mSalesHoliday2)) {
                                    mSalesStatus.setText(getResources().getString(R.string.shopdetail_endsales));
                                    mSalesStatus.setVisibility(View.VISIBLE);
                                    shopOrderBar.setHoliday(true);
                                }

                                mShopRating.setText(getResources().getString(R.string.shopdetail_rating) + " " + shopinfo.getMerchantRate());
                                // The minimum order amount is kept for the check in confirmData
                                // and also shown in the header and passed to the bar.
                                if (merchantSalesInfo != null) {
                                    mDeliverStartAmount = merchantSalesInfo.getDeliverAmount();
                                    mDeliverAmount.setText(getResources().getString(R.string.shopdetail_deliveramount) + " " + merchantSalesInfo.getDeliverAmount());
                                    shopOrderBar.setMinOrderPrice(merchantSalesInfo.getDeliverAmount() + "");
                                }
                                // The goods list is requested only from here, after the merchant
                                // data and holiday flag are set, since SectionedAdapter is built
                                // with mSalesHoliday2.
                                postData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(VolleyError error) {
                        pbCount -= 1;
                        if (pbCount <= 0) {
                            pbCount = 0;
                            mProgressDialog.dismiss();
                        }
                    }
                });
    }


    public void postData() {
        // Starts its own count, so the dialog stays up until the goods list arrives even though
        // the shop request already ended.
        pbCount += 1;
        mProgressDialog.show();
        ParamUtil paramUtil = new ParamUtil();
        VolleyUtil volleyUtil = new VolleyUtil();
        int userId = PreferencesUtil.getInstance().getUserId();
        paramUtil.setDatas(ParamKey.loginId, "" + userId);
        paramUtil.setDatas(ParamKey.merchantId, MerchantId);
        volleyUtil.post(context, Config.SERVER_RIA_URL + "/appServiceInf", paramUtil.getParam("GOODSLIST"),
                new OnVolleyListener() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e(Tag, "response/" + response);
                        // If the activity is closing, the response is dropped before any view or
                        // the counter is touched.
                        if (ShopDetailActivity.this.isFinishing()) {
                            return;
                        }
                        pbCount -= 1;
                        if (pbCount <= 0) {
                            pbCount = 0;
                            mProgressDialog.dismiss();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            final String code = jsonObject.getString("code");
                            if (!"0".equals(code)) {
                                String msg = jsonObject.getString("msg");
                                DialogUtil.showdialog(context, msg, getResources().getString(R.string.dialog_sure));
                                // A non-"0" code shows the server message and returns without
                                // building the lists.
                                return;
                            } else {
                                JSONArray jsongoodlistarray = jsonObject.getJSONObject("datas").getJSONArray("GoodsList");
                                // Each entry of GoodsList becomes a category; only the first is
                                // marked selected, so the left list starts with the first category
                                // highlighted.
                                for (int i = 0; i < jsongoodlistarray.length(); i++) {
                                    JSONObject jsonObject2 = jsongoodlistarray.getJSONObject(i);
                                    GoodsListInfo goods = JsonUtil.getObject(jsonObject2.toString(), GoodsListInfo.class);
                                    if (i == 0) {
                                        goods.setCategorySelected(true);
                                    }
                                    mData.add(goods);
                                }

                                // Example: categories with goods a, b and with goods c give ["-1",
                                // a, b, "-1", c], one entry per right-list row.
                                for (int i = 0; i < mData.size(); i++) {
                                    goodsList.add("-1");
                                    List<GoodsInfo> goodsInfo = mData.get(i).getGoodsInfo();
                                    for (int j = 0; j < goodsInfo.size(); j++) {
                                        goodsList.add(goodsInfo.get(j).getGoodsId() + "");
                                    }
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Releases the counter here too, clamped so it cannot stay below zero.
                            pbCount -= 1;
                            if (pbCount <= 0) {
                                pbCount = 0;
                                mProgressDialog.dismiss();
                            }
                        }
                        // Adapters are created only once; an empty result returns before either
                        // exists, which leaves both lists empty.
                        if (mSectionedAdapter == null) {
                            if (mData.size() < 1) {
                                return;
                            } else {
                                mSectionedAdapter = new SectionedAdapter(context, mData, mSalesHoliday2, MerchantId);
                                mRightListView.setAdapter(mSectionedAdapter);
                                mSectionedAdapter
                                        .setOnTotalPriceChangeListener(new SectionedAdapter.OnTotalPriceChangeListener() {
                                            @Override
                                            public void onTotalPriceChange(boolean isadd) {
                                                // Any price change in the right list recomputes the
                                                // bar's total.
                                                shopOrderBar.updateAmount();
                                            }
                                        });
                                mSectionedAdapter.setOnCartAddListener(new SectionedAdapter.OnCartAddListener() {
                                    @Override
                                    public void onCartAdded(View v, boolean isadd) {
                                        // The merchant's minimum order is stored in the cart cache
                                        // on the first add, only while none is stored yet.
                                        if (isadd && TextUtils.isEmpty(ShoppingCartCache.getInstance().getMerchantMinOrder(MerchantId))) {
                                            ShoppingCartCache.getInstance().setMerchantMinOrder(MerchantId, shopOrderBar.getMinOrder());
                                        }

                                        // The count, the left list and the fly-to-cart animation
                                        // are updated only when the event comes from an ImageView;
                                        // the animation runs only on an add.
                                        if (v != null && v instanceof ImageView) {
                                            ImageView img = (ImageView) v;
                                            shopOrderBar.updateItemNum();

                                            //更新左侧栏
                                            mShopDetailGoodsAdapter.notifyDataSetChanged();

                                            if (isadd) {
                                                shopOrderBar.addGoodAnimate(img);
                                            }
                                        }
                                    }
                                });
                            }
                        }

                        if (mShopDetailGoodsAdapter == null) {
                            if (mData.size() < 1) {
                                return;
                            } else {
                                mShopDetailGoodsAdapter = new ShopDetailGoodsAdapter(context, mData,
                                        R.layout.shop_detail_left_list_item, MerchantId);
                                mLeftListView.setAdapter(mShopDetailGoodsAdapter);
                            }
                        } else {
                            // On later responses the left adapter is handed the same mData again
                            // and redrawn.
                            mShopDetailGoodsAdapter.setmDatas(mData);
                            mShopDetailGoodsAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailed(VolleyError error) {
                        pbCount -= 1;
                        if (pbCount <= 0) {
                            pbCount = 0;
                            mProgressDialog.dismiss();
                        }
                    }
                });
    }


    private void fillMerchantInfoData(ShopInfo shopInfo) {

        // Places the marker only when the map is already ready; otherwise onMapReady does it
        // later.
        if (mGoogleMap != null && orgaddresses != null) {
            Log.e(Tag, "get the location[" + orgaddresses.getLatitude() + "," + orgaddresses.getLongitude() + "]");
            addMarkerToMap(orgaddresses.getLatitude(),
                    orgaddresses.getLongitude(), null);
        }

        if (shopInfo != null) {
            String address = shopInfo.getMerchantMapRegionAddress();
            String cuisines = shopInfo.getMerchantTypeName();
            String announcement = shopInfo.getMerchantNotice();
            // Missing address, cuisine and hours show "-", and a missing announcement falls back
            // to the default notice plus the merchant name.
            tvAddress.setText(StringUtil.isEmpty(address) ? "-" : address);
            tvCuisines.setText(StringUtil.isEmpty(cuisines) ? "-" : cuisines);
            tvAnnouncement.setText(StringUtil.isEmpty(announcement) ? getResources().getString(R.string.shop_notice_default)
                    + shopInfo.getMerchantName() : announcement);

            String phone = null;
            if (shopInfo.getMerchantSalesInfo() != null) {
                phone = shopInfo.getMerchantSalesInfo().getContactPhone();
                String businesshours = shopInfo.getMerchantSalesInfo().getSalesTime();
                tvPhoneNum.setText(StringUtil.isEmpty(phone) ? "-" : phone);
                tvBusinessHours.setText(StringUtil.isEmpty(businesshours) ? "-" : businesshours);
            }
            // The phone row is clickable only with a real number, so the "-" placeholder is never
            // sent to the dialer.
            if (StringUtil.isEmpty(phone)) {
                tvPhoneNum.setOnClickListener(null);
            } else {
                tvPhoneNum.setOnClickListener(this);
            }


            List<ActivityItemInfo> actInfoList = shopInfo.getActivityItemInfo();
            if (actInfoList != null) {
                // Each activity becomes a row with up to 10 content lines, a 15 px left margin and
                // a 120 px minimum height, added to the discount panel.
                for (int i = 0; i < actInfoList.size(); i++) {
                    ActivityItemInfo itemInfo = actInfoList.get(i);
                    ActivityItemView itemView = new ActivityItemView(this);
                    itemView.setContentMaxLines(10);
                    itemView.setContentColor(getResources().getColor(R.color.darkTextColor));
                    RelativeLayout.LayoutParams lpItemView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lpItemView.leftMargin = 15;
                    itemView.setMinimumHeight(120);
                    itemView.setLayoutParams(lpItemView);
                    itemView.setGravity(Gravity.CENTER_VERTICAL);
                    itemView.setActivityData(itemInfo);
                    llShopInfoDiscount.addView(itemView);

                    // divider between items, none after the last one
                    if (i != actInfoList.size() - 1) {
                        View divider = new View(this);
                        divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                        divider.setBackgroundColor(getResources().getColor(R.color.titleDivider));
                        llShopInfoDiscount.addView(divider);
                    }

                }
            }
        }
    }


    /** Moves the goods chosen here into the cart file, which the cart tab lists. */
    private void addCart() {
        List<DetailListInfo> detailList = getCartDetailList();
        // With nothing chosen a toast is shown and the cart file is left untouched.
        if (detailList.size() < 1) {
            ToastUtil.showToast(context, getResources().getString(R.string.goods_select));
            return;
        }
        OrderListInfo orderListInfo = new OrderListInfo();
        // The order is tagged with the numeric merchant id and the name shown in the title, which
        // is set when the shop detail arrives.
        orderListInfo.setMerchantId(Integer.parseInt(MerchantId));
        orderListInfo.setMerchantName(mTitleTv.getText().toString());
        orderListInfo.setDetailList(detailList);
        List<OrderListInfo> list = new ArrayList<OrderListInfo>();
        list.add(orderListInfo);
        // The stored cart is loaded from the cart file, or a new one is started when none exists
        // yet.
        CartListInfo cartInfo = (CartListInfo) FileService.getObject(context, FileService.CartFileName);
        if (cartInfo == null) {
            cartInfo = new CartListInfo();
        }
        // The merge is done by CartListInfo in add mode; this activity writes the whole cart back
        // afterwards.
        cartInfo.updateOrderList(list, CartListInfo.UpdateOrderTypeAdd);
        FileService.saveObject(context, FileService.CartFileName, cartInfo);
        // The per-merchant selection is cleared after saving, so the goods are not both in the
        // file and still selected here, and popCartUpdate then redraws every view that reads the
        // cache.
        ShoppingCartCache.getInstance().clear(MerchantId);
        popCartUpdate();
    }

    /** The goods chosen in this shop, as order lines. */
    private List<DetailListInfo> getCartDetailList() {
        List<DetailListInfo> detailList = new ArrayList<DetailListInfo>();
        List<GoodsInfo> goodsList = ShoppingCartCache.getInstance().getGoodsList(MerchantId);
        // One order line per good held in the cache for this merchant, with its quantity taken
        // from the cache and empty attribute and remark text.
        for (GoodsInfo info : goodsList) {
            DetailListInfo detaillistinfo = new DetailListInfo();
            detaillistinfo.setGoodsId(info.getGoodsId());
            detaillistinfo.setDetailName(info.getGoodsName());
            detaillistinfo.setDetailPrice(info.getGoodsPrice());
            detaillistinfo.setDetailAmount(ShoppingCartCache.getInstance().getGoodNum(MerchantId, info));
            detaillistinfo.setDetailAttr("");
            detaillistinfo.setDetailDiscount(info.getGoodsDiscountPrice());
            detaillistinfo.setDetailRemark("");
            detaillistinfo.setDetailPicMin(info.getGoodsLogoMin());
            detailList.add(detaillistinfo);
        }
        return detailList;
    }

    public void confirmData() {

        // Builds a one-order request; the time, distance, cost and remark fields are sent empty,
        // with delivery type 1.
        OrderListInfo orderListInfo = new OrderListInfo();
        orderListInfo.setMerchantId(Integer.parseInt(MerchantId));
        List<OrderListInfo> list = new ArrayList<OrderListInfo>();
        List<DetailListInfo> detailList = getCartDetailList();

        orderListInfo.setPickupTime("");
        orderListInfo.setReceiverTime("");
        orderListInfo.setDeliverDistance("");
        orderListInfo.setRemark("");
        orderListInfo.setDeliveryType(1);
        orderListInfo.setDeliverCost("");
        orderListInfo.setDiscountAmount("");
        orderListInfo.setCollectionPayment("");
        // With no goods a toast is shown; otherwise the cart total must reach the minimum order,
        // so a total of 8.5 against a minimum of "10" shows the minimum-amount toast and sends
        // nothing.
        if (detailList.size() < 1) {
            ToastUtil.showToast(context, getResources().getString(R.string.goods_select));
            return;
        } else if (ShoppingCartCache.getInstance().getTotalPrice(MerchantId) < StringUtil.parseDouble(mDeliverStartAmount)) {
            ToastUtil.showToast(this, getResources().getString(R.string.shop_detail_deliveramount));
            return;
        } else {
            orderListInfo.setDetailList(detailList);
            list.add(orderListInfo);
        }
        int userId = PreferencesUtil.getInstance().getUserId();
        // Counted like the other requests, so the shared dialog stays up until the check returns.
        pbCount += 1;
        mProgressDialog.show();
        ParamUtil paramUtil = new ParamUtil();
        VolleyUtil volleyUtil = new VolleyUtil();
        paramUtil.setDatas(ParamKey.loginId, "" + userId);
        paramUtil.setDatas(ParamKey.orderType, "1");
        // The one-element order list is serialized with fastjson into the orderList parameter of
        // the "ORDERCHECK" action.
        paramUtil.setDatas(ParamKey.orderList, JSON.toJSONString(list));
        volleyUtil.post(context, Config.SERVER_RIA_URL + "/appServiceInf", paramUtil.getParam("ORDERCHECK"),
                new OnVolleyListener() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e(Tag, "response/" + response);
                        pbCount -= 1;
                        if (pbCount <= 0) {
                            pbCount = 0;
                            mProgressDialog.dismiss();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            final String code = jsonObject.getString("code");
                            if (!"0".equals(code)) {
                                String msg = jsonObject.getString("msg");
                                DialogUtil.showdialog(context, msg, getResources().getString(R.string.dialog_sure));
                            } else {
                                // On code "0" the raw response and the merchant address go to
                                // CheckOrderActivity, started with request code 1 so its result
                                // comes back to onActivityResult.
                                Intent intent = new Intent(context, CheckOrderActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("OrderListInfo", response);
                                bundle.putSerializable("orgAddresses", orgaddresses);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Releases the counter after a parse failure, clamped at zero.
                            pbCount -= 1;
                            if (pbCount <= 0) {
                                pbCount = 0;
                                mProgressDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailed(VolleyError error) {
                        pbCount -= 1;
                        if (pbCount <= 0) {
                            pbCount = 0;
                            mProgressDialog.dismiss();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result of RESULT_OK closes this page, whatever the request code.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    private void launchDialPlate() {
        // Reads the number back from the phone text view and opens the dialer with it filled in;
        // ACTION_DIAL does not place the call itself.
        if (tvPhoneNum != null) {
            String phone = tvPhoneNum.getText().toString();
            if (!StringUtil.isEmpty(phone)) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
                startActivity(intent);
            }
        }
    }

}
