/*
 * Fills each shop row from its ShopInfo, the cart count kept in ShoppingCartCache and the shop's
 * sales info. selectList records the positions whose activity fold the user expanded. The fold's
 * listener writes it, and each later bind reads it to restore that state on the reused row view,
 * until resetSelectStatus empties it.
 */
package com.velberex.namexpress.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.velberex.namexpress.R;
import com.velberex.namexpress.bean.ActivityItemInfo;
import com.velberex.namexpress.bean.MerchantSalesInfo;
import com.velberex.namexpress.bean.ShopInfo;
import com.velberex.namexpress.utils.Holder;
import com.velberex.namexpress.utils.ImageLoaderUtil;
import com.velberex.namexpress.utils.ShoppingCartCache;
import com.velberex.namexpress.utils.StringUtil;
import com.velberex.namexpress.widget.ActivityFoldView;

import java.util.ArrayList;
import java.util.List;

public class ShopAdapter extends CommonAdapter<ShopInfo> {
    private Context mContext;
    /**
     * Built once in the constructor and shared by every row, with corner radius 15 and the shop_no
     * image for stub, empty URI and failure.
     */
    private DisplayImageOptions options;
    /**
     * Positions of rows whose activity fold is expanded, kept free of duplicates by the listener
     * in convert.
     */
    private List<Integer> selectList = new ArrayList<Integer>();

    public ShopAdapter(Context context, List<ShopInfo> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.mContext = context;
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.shop_no)
                // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.shop_no)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.shop_no)
                // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)
                // 设置下载的图片是否缓存在SD卡中
                .displayer(new RoundedBitmapDisplayer(15)).build();

    }

    @Override
    public void convert(final Holder helper, ShopInfo item) {
        ImageView shop_item_icon = (ImageView) helper.getView(R.id.shop_item_icon);
        ImageLoaderUtil.getInstance().displayImage(StringUtil.replaceString(item.getMerchantLogoMin()), shop_item_icon, options);
        helper.setText(R.id.shop_item_name, item.getMerchantName());
        // The cart is keyed by the merchant id as a string. The count badge shows only for a count
        // above 0, so a reused row hides the badge of an earlier shop.
        int goodNum = ShoppingCartCache.getInstance().getGoodsTotalNum(item.getMerchantId() + "");
        if (goodNum > 0) {
            helper.setText(R.id.tv_good_num, "" + goodNum);
            helper.setVisibility(R.id.tv_good_num, true);
        } else {
            helper.setVisibility(R.id.tv_good_num, false);
        }
        // A shop sent without its sales info is shown with empty sales info.
        MerchantSalesInfo salesInfo = item.getMerchantSalesInfo() != null ? item.getMerchantSalesInfo() : new MerchantSalesInfo();
        String mMinOrderFormat = mContext.getResources().getString(R.string.shop_list_item_min_order);
        String mAvgTimeFormat = mContext.getResources().getString(R.string.shop_list_item_avg_time);
        // Without a delivery time, both the average-time text and its divider are hidden. They are
        // made visible again in the other branch because row views are reused.
        if (StringUtil.isEmpty(salesInfo.getDeliverTime())) {
            helper.getView(R.id.tv_shop_item_AverageTime).setVisibility(View.GONE);
            helper.getView(R.id.tv_shop_item_divider).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_shop_item_AverageTime).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_shop_item_divider).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_shop_item_AverageTime, String.format(mAvgTimeFormat, salesInfo.getDeliverTime()));
        }
        helper.setText(R.id.tv_shop_item_deliverAmount, String.format(mMinOrderFormat, salesInfo.getDeliverAmount()));
        final List<ActivityItemInfo> actInfoList = item.getActivityItemInfo();
        ActivityFoldView afvFoldItem = (ActivityFoldView) helper.getView(R.id.afv_activity_fold_item);
        afvFoldItem.setOnFolderExpandChangeListener(new ActivityFoldView.onFolderExpandChangeListener() {
            @Override
            public void onExpandChanged(boolean isExpanded) {
                if (isExpanded) {
                    if (!selectList.contains(helper.getPosition())) {
                        selectList.add(new Integer(helper.getPosition()));
                    }
                } else {
                    // The boxed Integer makes this remove(Object), which deletes the value. With
                    // an int it would remove by index instead; for example, position 5 in a list
                    // of two entries would throw.
                    selectList.remove(new Integer(helper.getPosition()));
                }
            }
        });
        afvFoldItem.setActivityData(actInfoList);
        // The discount area shows only when the shop has at least one activity; a null or empty
        // list hides it.
        if (actInfoList != null && actInfoList.size() > 0) {
            helper.setVisibility(R.id.rl_shop_item_discount, true);
        } else {
            helper.setVisibility(R.id.rl_shop_item_discount, false);
        }

        // indexOf returns -1 when the position is absent, so such rows are collapsed and listed
        // rows are re-expanded.
        if (selectList == null || selectList.indexOf(new Integer(helper.getPosition())) <= -1) {
            afvFoldItem.hideExpandFolderView();
        } else {
            afvFoldItem.showExpandFolderView();
        }
        TextView mSalesStatus = (TextView) helper.getView(R.id.shop_detail_salesholiday);
        // Only a holiday value of "0" hides the end-of-sales label; any other value, null
        // included, shows it.
        if ("0".equals(salesInfo.getSalesHoliday())) {
            mSalesStatus.setVisibility(View.GONE);
        } else {
            helper.setText(R.id.shop_detail_salesholiday, mContext.getResources().getString(R.string.shopdetail_endsales));
            mSalesStatus.setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.shop_item_sale, "" + item.getMerchantSales());
        helper.setText(R.id.shop_item_distance, "" + item.getMerchantDistance());
        RatingBar ratingbar = (RatingBar) helper.getView(R.id.shop_item_ratingbar);
        ratingbar.setRating(item.getMerchantRate());
        TextView txt_partner_flag = (TextView) helper.getView(R.id.shop_partner_flag);
        // The partner flag hides for a value of "1" and shows for anything else, null included.
        if ("1".equals(salesInfo.getPlatformPartner())) {
            txt_partner_flag.setVisibility(View.GONE);
        } else {
            txt_partner_flag.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Empties the expanded positions, so on the next bind every fold is collapsed.
     */
    public void resetSelectStatus() {
        if (null != selectList) {
            selectList.clear();
        }
    }
}
