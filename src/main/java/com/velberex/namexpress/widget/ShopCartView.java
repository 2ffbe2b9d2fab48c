/*
 * Shows one merchant's cart as a bottom sheet inside a host view, listing goods and counts read
 * from the shared ShoppingCartCache singleton. goodList backs the adapter and is refilled from the
 * cache by the merchant constructor, setMerchantId and update, each followed by
 * notifyDataSetChanged. The row plus and minus buttons change counts in the cache, redraw, and
 * call popCartUpdate so the host can sync its own views. showBottomSheet and hideBottomSheet keep
 * the sheet state, rootView visibility and backdrop color in step, and back presses reach the
 * listener only when the sheet is not expanded.
 */
package com.velberex.namexpress.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.velberex.namexpress.R;
import com.velberex.namexpress.bean.GoodsInfo;
import com.velberex.namexpress.utils.ShoppingCartCache;
import com.velberex.namexpress.utils.StringUtil;
import com.velberex.namexpress.utils.ToastUtil;
import com.velberex.namexpress.widget.dialog.XDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShopCartView {
    private Context mContext;
    BottomSheetBehavior mBehavior;
    private View rootView;
    private View bottomSheetView;
    private String merchantId = null;
    private LinearLayout llClear = null;
    private View viewMask;
    private RecyclerView rvCart = null;
    private CommonAdapter<GoodsInfo> adapter;
    /**
     * The same list object is handed to the adapter and is only cleared and refilled in place, so
     * the adapter always sees current contents after notifyDataSetChanged.
     */
    private List<GoodsInfo> goodList = new ArrayList<>();
    private CartCallBack listener = null;

    /**
     * processbackPress is called by onBackPress when the sheet is not expanded; popCartUpdate is
     * called after every cart change made from this view (add, reduce, clear).
     */
    public interface CartCallBack {
        void processbackPress();
        void popCartUpdate();
    }

    /**
     * merchantId stays null and goodList empty until setMerchantId is called; initViews only
     * builds anything when rootView is non-null, otherwise mBehavior and adapter stay null.
     */
    public ShopCartView(Context context, View view) {
        mContext = context;
        rootView = view;
        initViews();
    }

    /**
     * Same setup as the two-argument constructor, then loads this merchant's cached goods right
     * away.
     */
    public ShopCartView(Context context, View view, String merchantId) {
        mContext = context;
        this.merchantId = merchantId;
        rootView = view;
        initViews();
        List<GoodsInfo> goods = ShoppingCartCache.getInstance().getGoodsList(this.merchantId);
        if (goods != null) {
            goodList.addAll(goods);
        }
        adapter.notifyDataSetChanged();
    }

    public void setCartCallBack(CartCallBack listener) {
        this.listener = listener;
    }

    /**
     * The list is cleared before reloading, so when the cache returns null for the new merchant no
     * goods from the previous merchant remain.
     */
    public void setMerchantId(String id) {
        merchantId = id;
        goodList.clear();
        List<GoodsInfo> goods = ShoppingCartCache.getInstance().getGoodsList(this.merchantId);
        if (goods != null) {
            goodList.addAll(goods);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only acts below API 23: the sheet and its parent view each get a translation change that is
     * immediately undone, which invalidates them while leaving their position unchanged.
     */
    private void updateOffsets(View child) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            tickleInvalidationFlag(child);
            final ViewParent parent = child.getParent();
            if (parent instanceof View) {
                tickleInvalidationFlag((View) parent);
            }
        }
    }

    /**
     * Moves the view to y + 1 and back to y, so the net translation is the same as before.
     */
    private static void tickleInvalidationFlag(View child) {
        final float y = ViewCompat.getTranslationY(child);
        ViewCompat.setTranslationY(child, y + 1);
        ViewCompat.setTranslationY(child, y);
    }

    private void initViews() {
        if (rootView != null) {
            bottomSheetView = rootView.findViewById(R.id.rl_bottomSheet);
            mBehavior =  BottomSheetBehavior.from(bottomSheetView);
            mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                // Makes updateOffsets run at most once for this callback: on the first slide with
                // a zero peek height and a positive offset.
                public boolean hasRequest;
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Only the backdrop follows the state; dragging and settling leave the color
                    // as it was.
                    switch (newState){
                        case BottomSheetBehavior.STATE_COLLAPSED:
                        case BottomSheetBehavior.STATE_HIDDEN:
                            rootView.setBackgroundColor(Color.TRANSPARENT);
                            break;
                        case BottomSheetBehavior.STATE_EXPANDED:
                            rootView.setBackgroundColor(0x66000000);
                            break;
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
					if(!hasRequest) {
						if (mBehavior.getPeekHeight() == 0 && slideOffset > 0) {
                    		hasRequest = true;
							updateOffsets(bottomSheet);
						} 
					}
					// An offset of exactly 0 is the collapsed position, so the sheet is also taken
					// through hideBottomSheet, which sets rootView to GONE.
					if (slideOffset == 0.0f) {
						hideBottomSheet();
					}
                }
            });
            // Allows STATE_HIDDEN, which onStateChanged treats like collapsed.
            mBehavior.setHideable(true);
            llClear = (LinearLayout)rootView.findViewById(R.id.ll_clear_cart);
            llClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showClearCartDialog();
                }
            });
            // Tapping the mask area outside the list closes the sheet.
            viewMask = (View)rootView.findViewById(R.id.view_mask);
            viewMask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideBottomSheet();
                }
            });
            rvCart = (RecyclerView)rootView.findViewById(R.id.lv_cart);
            rvCart.setLayoutManager(new LinearLayoutManager(mContext));
            // convert reads each row's count and line total from the cache, not from GoodsInfo, so
            // every notifyDataSetChanged shows current cache values.
            adapter = new CommonAdapter<GoodsInfo>(mContext, R.layout.item_cart_good, goodList){
                @Override
                protected void convert(ViewHolder holder, final GoodsInfo goodsInfo, int position) {
                    holder.setText(R.id.tv_good_name, goodsInfo.getGoodsName());
                    int num = ShoppingCartCache.getInstance().getGoodNum(merchantId, goodsInfo);
                    holder.setText(R.id.tv_good_num, "" + num);
                    double price = ShoppingCartCache.getInstance().getGoodTotalPrice(merchantId, goodsInfo);
                    holder.setText(R.id.tv_item_price, StringUtil.parseValueWithBits(price,2));
                    holder.setOnClickListener(R.id.iv_add, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShoppingCartCache.getInstance().getGoodNum(merchantId,goodsInfo);
                            // Adding is refused once the cart count reaches the goods' store
                            // count; with a store count of 3 and 3 already in the cart, the stock
                            // toast shows and the cache is left unchanged.
                            if (goodsInfo.getGoodsStoreCnt()<=ShoppingCartCache.getInstance().getGoodNum(merchantId,goodsInfo)) {
                                ToastUtil.showToast(mContext,mContext.getResources().getString(R.string.shopdetail_stock));
                            } else {
                                ShoppingCartCache.getInstance().addGood(merchantId, goodsInfo);
                                notifyDataSetChanged();
                                if (listener != null) {
                                    listener.popCartUpdate();
                                }
                            }

                        }
                    });
                    holder.setOnClickListener(R.id.iv_reduce, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // num is read before reduceGood, so num == 1 means this tap removed
                            // the last unit; update then rebuilds goodList without that row and
                            // closes the sheet if the cart is now empty.
                            int num = ShoppingCartCache.getInstance().getGoodNum(merchantId, goodsInfo);
                            if (num > 0) {
                                ShoppingCartCache.getInstance().reduceGood(merchantId, goodsInfo);
                                if (num == 1) {
                                    update();
                                }
                                notifyDataSetChanged();
                                if (listener != null) {
                                    listener.popCartUpdate();
                                }
                            }
                        }
                    });
                }
            };
            rvCart.setAdapter(adapter);
        }
    }

    /**
     * Reloads from the cache; an empty result closes the sheet, so clearing or removing the last
     * item leaves nothing on screen.
     */
    public void update() {
        goodList.clear();
        List<GoodsInfo> goods = ShoppingCartCache.getInstance().getGoodsList(merchantId);
        if (goods != null) {
            goodList.addAll(goods);
        }
        adapter.notifyDataSetChanged();
        if (goodList.size() == 0) {
            hideBottomSheet();
        }
    }

    /**
     * Reloads first so the list is current before showing; every state other than expanded leads
     * to showBottomSheet.
     */
    public void changeBehaviorState() {
        update();
        if(mBehavior.getState()==BottomSheetBehavior.STATE_EXPANDED){
            hideBottomSheet();
        }else {
            showBottomSheet();
        }
    }

    public void showBottomSheet() {
        // Visibility must be restored before expanding, because hideBottomSheet leaves rootView
        // GONE.
        rootView.setVisibility(View.VISIBLE);
        rootView.setBackgroundColor(0x66000000);
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void hideBottomSheet() {
        mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        rootView.setBackgroundColor(Color.TRANSPARENT);
        rootView.setVisibility(View.GONE);
    }

    /**
     * An expanded sheet consumes the back press by closing; otherwise the press goes to the host.
     */
    public void onBackPress() {
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            hideBottomSheet();
        } else {
            if (listener != null) {
                listener.processbackPress();
            }
        }
    }

    private void showClearCartDialog() {
        XDialog dialog = new XDialog(mContext);
        dialog.setOkLinstener(mContext.getString(R.string.cart_clear),new XDialog.DialogClickListener() {
            @Override
            public void onClick() {
                // Clears this merchant's cached goods; update then empties the list and already
                // closes the sheet before the host is told.
                ShoppingCartCache.getInstance().clear(merchantId);
                update();
                if (listener != null) {
                    listener.popCartUpdate();
                }
                hideBottomSheet();
            }
        }).setContent(mContext.getString(R.string.cart_clear_dialog)).show();
    }
}
