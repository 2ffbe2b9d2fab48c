/*
 * Binds the category rows of one merchant's goods list. Each row shows the category name, a badge
 * with how many of that merchant's cart goods fall in the category, and a highlighted look when
 * its category is selected. The merchant id given at construction scopes every cart lookup.
 */
package com.velberex.namexpress.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velberex.namexpress.R;
import com.velberex.namexpress.bean.GoodsListInfo;
import com.velberex.namexpress.utils.Holder;
import com.velberex.namexpress.utils.ShoppingCartCache;

import java.util.List;

public class ShopDetailGoodsAdapter extends CommonAdapter<GoodsListInfo> {

    private String merchantId;

    public ShopDetailGoodsAdapter(Context context, List<GoodsListInfo> mDatas, int itemLayoutId, String merchantId) {
        super(context, mDatas, itemLayoutId);
        this.merchantId = merchantId;
    }

    @Override
    public void convert(Holder helper, GoodsListInfo item) {
        Log.e("convert", "sel:" + item.getCategorySelected() + ",text:" + item.getCateName());
        String name = item.getCateName();
        if (name == null) {
            name = "";
        }
        TextView item_name = ((TextView) helper.getView(R.id.shop_detail_left_item_tv));
        item_name.setText(name);
        // The count comes from the cart for this merchant and category code; the badge is shown
        // only when the count is above 0.
        int goodNum = ShoppingCartCache.getInstance().getGoodsNumByType(merchantId, item.getCateCode());
        if (goodNum > 0) {
            helper.setText(R.id.tv_good_num, "" + goodNum);
            helper.setVisibility(R.id.tv_good_num, true);
        } else {
            helper.setVisibility(R.id.tv_good_num, false);
        }
        RelativeLayout layout = (RelativeLayout) helper.getView(R.id.shop_detail_left_item_layout);
        ImageView image = (ImageView) helper.getView(R.id.shop_detail_left_item_image);
        // Each branch sets background, marker image and text color, so a reused row never keeps
        // the other state's look. Selected rows get a white background, a visible marker and green
        // text.
        if (item.getCategorySelected()) {
            layout.setBackgroundColor(mContext.getResources().getColor(
                    R.color.white));
            image.setVisibility(View.VISIBLE);
            item_name.setTextColor(mContext.getResources().getColor(R.color.appGreen));
        } else {
            layout.setBackgroundColor(mContext.getResources().getColor(
                    R.color.shop_detail_left_item_gray));
            image.setVisibility(View.GONE);
            item_name.setTextColor(mContext.getResources().getColor(R.color.grayColor));
        }

    }
}
