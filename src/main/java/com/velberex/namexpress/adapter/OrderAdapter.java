/*
 * Binds order rows in a list and wires each row's action button. Order type 1 rows take price,
 * amount, name and picture from the first entry of the detail list and count all entries in the
 * footer. Type 2 rows show a fixed title string and a count of 1. The button's look follows the
 * order status. A click either posts the order id to the Handler given to the constructor or opens
 * EvaluationActivity with the whole order.
 */
package com.velberex.namexpress.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.velberex.namexpress.EvaluationActivity;
import com.velberex.namexpress.R;
import com.velberex.namexpress.bean.DetailListInfo;
import com.velberex.namexpress.bean.OrderListInfo;
import com.velberex.namexpress.utils.Holder;
import com.velberex.namexpress.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderAdapter extends CommonAdapter<OrderListInfo> {
    private Context mContext;
    /**
     * Receives the message sent when the button of a status 16 order is clicked; the same Handler
     * is also passed to the superclass constructor.
     */
    private Handler mHandler;
    Map<String,Integer> map = new HashMap<String, Integer>();

    public OrderAdapter(Context context, List<OrderListInfo> mDatas, int itemLayoutId, Handler mHandler) {
        super(context, mDatas, itemLayoutId, mHandler);
        mContext = context;
        this.mHandler = mHandler;
    }

    public void convert(Holder helper, final OrderListInfo item) {
        List<DetailListInfo> detailList = item.getDetailList();
        // Each branch builds its own image options, so the placeholder, empty-URI and failure
        // images match the order type.
        if (item.getOrderType() == 1) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.shop_no) // 设置图片下载期间显示的图片
                    .showImageForEmptyUri(R.drawable.shop_no) // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.shop_no) // 设置图片加载或解码过程中发生错误显示的图片
                    .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                    .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                    .displayer(new RoundedBitmapDisplayer(0)) // 设置成圆角图片
                    .build(); // 创建配置过得DisplayImageOption对象

            helper.getView(R.id.order_item_tag).setBackgroundResource(R.drawable.order_item_shop);
            helper.setText(R.id.order_item_shopname, item.getMerchantName());
            // The icon is reset to the placeholder before any URL load, so a reused row keeps no
            // picture from an earlier order when the first detail has no picture.
            helper.setImageResource(R.id.order_item_icon, R.drawable.shop_no);
            helper.setText(R.id.order_item_date_time, item.getOrderTime());
            // With an empty detail list, the three detail texts are cleared instead of being left
            // over from the row's previous order.
            if (detailList.size() > 0) {
                DetailListInfo detailListInfo = detailList.get(0);
                helper.setText(R.id.order_item_price, "" + detailListInfo.getDetailDiscount());
                helper.setText(R.id.order_item_amount, "" + detailListInfo.getDetailAmount());
                if (!"".equals(detailListInfo.getDetailPicMin())) {
                    helper.setImageByUrl(R.id.order_item_icon, StringUtil.replaceString(detailListInfo.getDetailPicMin()), options);
                }
                helper.setText(R.id.order_item_name, detailListInfo.getDetailName());
            } else {
                helper.setText(R.id.order_item_price, "");
                helper.setText(R.id.order_item_amount, "");
                helper.setText(R.id.order_item_name, "");
            }
            helper.setText(R.id.order_item_status, item.getOrderStatusName());
            TextView order_item_bottom = (TextView) helper.getView(R.id.order_item_bottom);
            // The format gets three values in order: the number of detail entries, the payment
            // amount and the delivery cost. For example, 3 entries fill the first slot with 3.
            order_item_bottom.setText(String.format(mContext.getResources().getString(R.string.shop_order_howmany_freight), detailList.size(), item.getPaymentAmount(), item.getDeliverCost()));
        } else if (item.getOrderType() == 2) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.express_no) // 设置图片下载期间显示的图片
                    .showImageForEmptyUri(R.drawable.express_no) // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.express_no) // 设置图片加载或解码过程中发生错误显示的图片
                    .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                    .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                    .displayer(new RoundedBitmapDisplayer(0)) // 设置成圆角图片
                    .build(); // 创建配置过得DisplayImageOption对象

            helper.getView(R.id.order_item_tag).setBackgroundResource(R.drawable.order_car_bg);
            helper.setText(R.id.order_item_shopname, mContext.getResources().getString(R.string.exprexss_name));
            // For type 2 the merchant name goes in the item name view, and price and amount are
            // cleared.
            helper.setText(R.id.order_item_name, item.getMerchantName());
            helper.setImageResource(R.id.order_item_icon, R.drawable.express_no);
            helper.setText(R.id.order_item_price, "");
            helper.setText(R.id.order_item_amount, "");
            helper.setText(R.id.order_item_date_time, item.getOrderTime());
            if (detailList.size() > 0) {
                DetailListInfo detailListInfo = detailList.get(0);
                if (!"".equals(detailListInfo.getDetailPicMin())) {
                    helper.setImageByUrl(R.id.order_item_icon, StringUtil.replaceString(detailListInfo.getDetailPicMin()), options);
                }
            }

            helper.setText(R.id.order_item_status, item.getOrderStatusName());
            TextView order_item_bottom = (TextView) helper.getView(R.id.order_item_bottom);
            // The count slot is always 1 here, whatever the size of the detail list.
            order_item_bottom.setText(String.format(mContext.getResources().getString(R.string.shop_order_howmany_freight), 1, item.getPaymentAmount(), item.getDeliverCost()));
        }


        //下面的按钮
        final TextView order_item_right_btn = (TextView) helper.getView(R.id.order_item_right_btn);
        // Status decides the button: below 16, a gray unselected confirm-receipt button; exactly
        // 16, a green selected one; 17 on a type 1 order, a green evaluation button; anything
        // else, a gray completed label. For example, status 17 on a type 2 order falls to the
        // completed label.
        if (item.getOrderStatus() < 16) {//没收货
            order_item_right_btn.setSelected(false);
            order_item_right_btn.setText(mContext.getResources().getString(R.string.user_order_item_confirm_receipt));
            order_item_right_btn.setTextColor(mContext.getResources().getColor(R.color.lightTextColor));
            order_item_right_btn.setBackgroundResource(R.drawable.order_btn_gray_bg);
        } else if (item.getOrderStatus() == 16) {
            order_item_right_btn.setText(mContext.getResources().getString(R.string.user_order_item_confirm_receipt));
            order_item_right_btn.setTextColor(mContext.getResources().getColor(R.color.appGreen));
            order_item_right_btn.setBackgroundResource(R.drawable.order_btn_green_bg);
            order_item_right_btn.setSelected(true);
        } else if (item.getOrderStatus() == 17 && item.getOrderType() == 1) {//配送评价
            order_item_right_btn.setText(mContext.getResources().getString(R.string.comment_order_evaluation));
            order_item_right_btn.setTextColor(mContext.getResources().getColor(R.color.appGreen));
            order_item_right_btn.setBackgroundResource(R.drawable.order_btn_green_bg);
            order_item_right_btn.setSelected(true);
        } else {
            order_item_right_btn.setSelected(false);
            order_item_right_btn.setText(mContext.getResources().getString(R.string.user_order_completed));
            order_item_right_btn.setTextColor(mContext.getResources().getColor(R.color.lightTextColor));
            order_item_right_btn.setBackgroundResource(R.drawable.order_btn_gray_bg);
        }
        // A new listener replaces the one from the row's earlier binding, so the click always acts
        // on this item.
        order_item_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                // Only statuses 16 and 17 do anything on click; other statuses fall through the
                // switch with no action.
                switch (item.getOrderStatus()) {
                    case 16:
                        // what carries the status 16 and obj carries the order id, so the Handler
                        // can tell which order to confirm.
                        msg.what = 16;
                        msg.obj = item.getOrderId();
                        mHandler.sendMessage(msg);
                        break;
                    case 17://配送评价
                        // Status 17 opens the evaluation screen for any type other than 2, with
                        // the order stored in the Bundle under the key "OrderListInfo".
                        if (item.getOrderType() != 2) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("OrderListInfo", item);
                            Intent intent = new Intent();
                            intent.putExtras(bundle);
                            intent.setClass(mContext, EvaluationActivity.class);
                            mContext.startActivity(intent);
                        }
                        break;
                }
            }
        });
    }
}
