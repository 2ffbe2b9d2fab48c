/*
 * Binds one order per row, showing the merchant, a read-only remark, promotion and distance labels
 * and the order's money totals. It then fills a ListView inside the row with the order's detail
 * entries. A new inner adapter is built on every bind from the detail list, and the inner list's
 * height is set after it gets that adapter. The image options are shared by all inner rows.
 */
package com.velberex.namexpress.adapter;

import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.velberex.namexpress.R;
import com.velberex.namexpress.bean.DetailListInfo;
import com.velberex.namexpress.bean.OrderListInfo;
import com.velberex.namexpress.utils.Holder;
import com.velberex.namexpress.utils.ImageLoaderUtil;
import com.velberex.namexpress.utils.ListViewUtil;
import com.velberex.namexpress.utils.StringUtil;

import java.util.List;

public class ShopOrderAdapter extends CommonAdapter<OrderListInfo>{

    /**
     * Square corners (radius 0) and the shop_no image for stub, empty URI and failure; used by
     * every inner detail row through ShopOrderAdapter.this.
     */
    private DisplayImageOptions options=new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.shop_no)          //设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.shop_no)   //设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.shop_no)        //设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true) //设置下载的图片是否缓存在内存中
            .cacheOnDisc(true)   //设置下载的图片是否缓存在SD卡中
            .displayer(new RoundedBitmapDisplayer(0))
            .build();                               // 创建配置过得DisplayImageOption对象

    public ShopOrderAdapter(Context context, List<OrderListInfo> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(Holder helper, OrderListInfo item) {
        ListView lv_input_order=(ListView) helper.getView(R.id.lv_input_order);
        helper.setText(R.id.tv_input_shop,item.getMerchantName());
        helper.setText(R.id.et_input_remark,item.getRemark());
        EditText et_input_remark=(EditText) helper.getView(R.id.et_input_remark);
        // The remark is shown in an EditText that cannot take focus and has no hint, so it serves
        // only for display.
        et_input_remark.setFocusable(false);
        et_input_remark.setHint("");
        // The promotion name is wrapped in parentheses, or cleared when empty.
        if(!"".equals(item.getMerchantInfo().getPromotionName())){
            helper.setText(R.id.check_order_discountname,"("+item.getMerchantInfo().getPromotionName()+")");
        }else {
            helper.setText(R.id.check_order_discountname, "");
        }
        // Same rule for the delivery distance: a non-empty value such as 1.2km becomes (1.2km),
        // otherwise the text is cleared.
        if(!"".equals(item.getDeliverDistance())){
            helper.setText(R.id.check_order_run_distance,"("+item.getDeliverDistance()+")");
        }else {
            helper.setText(R.id.check_order_run_distance, "");
        }
        helper.setText(R.id.check_order_delivercost,item.getDeliverCost());//配送费
        helper.setText(R.id.check_order_detailamount,item.getMerchantDiscount());//菜品总金额
        helper.setText(R.id.check_order_detailtotal,item.getOrderSumAmount());//付款总金额
        helper.setText(R.id.check_order_feediscount,item.getDiscountAmount());//配送费优惠
        helper.setText(R.id.check_order_coupon,item.getCouponAmount());//优惠券
        // The inner helper and item shadow the outer ones; inside this convert they refer to one
        // detail entry of this order.
        CommonAdapter<DetailListInfo> adapter= new CommonAdapter<DetailListInfo>(mContext,item.getDetailList(),R.layout.shop_order_common_list_item) {
            @Override
            public void convert(Holder helper, DetailListInfo item) {
                helper.setText(R.id.tv_input_merchantName,
                        item.getDetailName());
                helper.setText(R.id.shop_order_item_price,
                        "" + item.getDetailDiscount());
                // The quantity gets an "x" prefix, so an amount of 2 shows as x2.
                helper.setText(R.id.shop_order_item_num,
                        "x" + item.getDetailAmount());
                ImageView shop_order_item_icon = (ImageView) helper
                        .getView(R.id.shop_order_item_icon);
                ImageLoaderUtil.getInstance().displayImage(StringUtil.replaceString(item.getDetailPicMin()), shop_order_item_icon, ShopOrderAdapter.this.options);
            }
        };
        lv_input_order.setAdapter(adapter);
        // Called after setAdapter, so it works from this order's detail rows.
        ListViewUtil.setListViewHeightBasedOnChildren(lv_input_order);
    }

}
