/*
 * Binds a shopping cart in which each row is a merchant whose goods are listed in a nested
 * ListView, each with a checkbox and plus and minus buttons. Toggling a checkbox, changing a
 * quantity or selecting all changes the chosen flags and amounts on the shared DetailListInfo
 * objects and then calls updapteTotalPrice. That method sums price × amount over the chosen goods,
 * saves the whole cart through FileService, refreshes the rows and reports the total, the selected
 * count and whether the cart is empty to the listener. checkGoodCount is kept up by increments,
 * decrements and the resets in checkAll; it is never recounted from the chosen flags.
 */
package com.velberex.namexpress.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.velberex.namexpress.R;
import com.velberex.namexpress.bean.DetailListInfo;
import com.velberex.namexpress.bean.OrderListInfo;
import com.velberex.namexpress.cartfile.CartListInfo;
import com.velberex.namexpress.cartfile.FileService;
import com.velberex.namexpress.utils.Holder;
import com.velberex.namexpress.utils.ListViewUtil;
import com.velberex.namexpress.utils.StringUtil;

import java.util.List;

public class CartAdapter extends CommonAdapter<OrderListInfo> {
    private OnTotalPriceChangeListener mOnTotalPriceChangeListener;
    //待结算的商品数量
    int checkGoodCount;
    //总的商品数量
    private int goodCount;
    /**
     * Set by each total update: true when the cart holds no merchant orders.
     */
    private boolean isEmpty;

    /**
     * Shared by all nested goods rows; the stub, empty-URI and failure images are the same
     * placeholder, and images are cached in memory and on disc.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.shop_no)
            .showImageForEmptyUri(R.drawable.shop_no)
            .showImageOnFail(R.drawable.shop_no).cacheInMemory(true)
            .cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(0)).build();


    public CartAdapter(Context context, List<OrderListInfo> mDatas,
                       int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(Holder helper, final OrderListInfo orderlistinfo) {
        helper.setText(R.id.cart_item_shopname, orderlistinfo.getMerchantName());    //填充商家名字
        //计算商品数量
        goodCount = 0;
        // Recounted over every order each time any row is bound, so getGoodCount reflects the data
        // as of the last bind; for example, orders with 3 and 2 goods give 5.
        for (int i = 0; i < getmDatas().size(); i++) {
            //计算购物车中商品的总数量
            goodCount += getmDatas().get(i).getDetailList().size();
        }
        //填充购物车中的商品列表内容
        ListView lv_input_cart = (ListView) helper.getView(R.id.lv_input_cart);    //获取适配器中的ListView，并填充列表的内容
        // A new nested adapter is created on every bind, so each refresh rebuilds the goods rows
        // from the order's current detail list.
        CommonAdapter<DetailListInfo> adapter = new CommonAdapter<DetailListInfo>(mContext, orderlistinfo.getDetailList(), R.layout.iten_cart_list) {
            @Override
            public void convert(Holder helper, final DetailListInfo detaillistinfo) {
                //设置商品图片
                helper.setImageByUrl(R.id.cart_item_icon, StringUtil.replaceString(detaillistinfo.getDetailPicMin()), CartAdapter.this.options);
                //设置购物车的商品描述值
                helper.setText(R.id.cart_item_name, detaillistinfo.getDetailName());
                //设置商品价格
                helper.setText(R.id.cart_item_price, detaillistinfo.getDetailPrice() + "");
                //设置商品数量
                helper.setText(R.id.tv_cart_item_num, detaillistinfo.getDetailAmount() + "");
                // 加入
                TextView btnAdd = (TextView) helper.getView(R.id.cart_item_add_btn);
                // 加出
                TextView btnSub = (TextView) helper.getView(R.id.cart_item_sub_btn);
                // 数量
                final TextView tv_goodsNum = (TextView) helper.getView(R.id.tv_cart_item_num);
                //checkBox
                CheckBox mCheckbox = (CheckBox) helper.getView(R.id.cart_item_radio_btn);
                // The box shows the stored chosen flag; the listener below writes user changes
                // back to the same DetailListInfo and moves checkGoodCount by one.
                mCheckbox.setChecked(detaillistinfo.isChoosed());
                mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                        Log.e("", "arg1//=" + arg1);
                        detaillistinfo.setChoosed(arg1);
                        if (arg1) {
                            checkGoodCount++;
                            detaillistinfo.setChoosed(arg1);
                        } else {
                            checkGoodCount--;
                            detaillistinfo.setChoosed(arg1);
                        }
                        Log.e("", "checkGoodCount//=" + checkGoodCount);
                        // The total comes from the chosen flags, not from checkGoodCount, which is
                        // only passed on to the listener.
                        updapteTotalPrice(CartAdapter.this.getmDatas(), checkGoodCount);
                    }


                });
                btnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        setNum(tv_goodsNum, detaillistinfo, true);
                    }
                });
                btnSub.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        setNum(tv_goodsNum, detaillistinfo, false);
                    }
                });

            }
        };
        lv_input_cart.setAdapter(adapter);
        // Sizes the nested list from its children so every goods row is laid out inside the
        // merchant row.
        ListViewUtil.setListViewHeightBasedOnChildren(lv_input_cart);
    }

    /**
     * Changes the quantity on the item itself and shows it at once, then recomputes and saves the
     * cart. Decreasing stops at zero: an amount of 1 becomes 0, and an amount of 0 stays 0.
     */
    private void setNum(TextView btn_num, DetailListInfo detaillistinfo, boolean isadd) {
        if (isadd == true) {
            detaillistinfo.setDetailAmount(detaillistinfo.getDetailAmount() + 1);
            btn_num.setText(detaillistinfo.getDetailAmount() + "");
        } else {
            if (detaillistinfo.getDetailAmount() < 1) {
                return;
            }
            detaillistinfo.setDetailAmount(detaillistinfo.getDetailAmount() - 1);
            btn_num.setText(detaillistinfo.getDetailAmount() + "");
        }

        updapteTotalPrice(getmDatas(), checkGoodCount);
    }


    /**
     * 全选购物车按钮
     *
     * @param isCheckAll
     */
    public void checkAll(boolean isCheckAll) {
        // Select-all sets checkGoodCount to the number of goods across all orders, for example 3 +
        // 2 = 5; clearing sets it to zero.
        checkGoodCount = 0;
        if (isCheckAll) {
            for (int i = 0; i < getmDatas().size(); i++) {
                OrderListInfo orderListInfo = getmDatas().get(i);
                List<DetailListInfo> goodslist = orderListInfo.getDetailList();
                checkGoodCount += goodslist.size();
                for (int j = 0; j < goodslist.size(); j++) {
                    goodslist.get(j).setChoosed(true);
                }
            }
        } else {
            for (int i = 0; i < getmDatas().size(); i++) {
                OrderListInfo orderListInfo = getmDatas().get(i);
                List<DetailListInfo> goodslist = orderListInfo.getDetailList();
                checkGoodCount = 0;
                for (int j = 0; j < goodslist.size(); j++) {
                    DetailListInfo detailListInfo = goodslist.get(j);
                    detailListInfo.setChoosed(false);
                }
            }

        }
        // The total is recomputed and the cart saved only when a listener is set; the rows are
        // refreshed either way.
        if (mOnTotalPriceChangeListener != null)
            updapteTotalPrice(getmDatas(), checkGoodCount);
        notifyDataSetChanged();
    }

    /**
     * Returns the count from the latest bind; it is 0 until a row has been bound.
     */
    public int getGoodCount() {
        return goodCount;
    }

    public OnTotalPriceChangeListener getmOnTotalPriceChangeListener() {
        return mOnTotalPriceChangeListener;
    }

    /**
     * 回调方法
     *
     * @param mOnTotalPriceChangeListener
     */
    public void setOnTotalPriceChangeListener(OnTotalPriceChangeListener mOnTotalPriceChangeListener) {
        this.mOnTotalPriceChangeListener = mOnTotalPriceChangeListener;
    }

    /**
     * 更新总价方法
     */
    public void updapteTotalPrice(List<OrderListInfo> list, int cheakcount) {
        //更新商品总价格
        double AlltotalPrice = 0.00;
        for (int i = 0; i < list.size(); i++) {
            OrderListInfo orderListInfo = list.get(i);
            List<DetailListInfo> goodslist = orderListInfo.getDetailList();

            for (int j = 0; j < goodslist.size(); j++) {
                DetailListInfo detailListInfo = goodslist.get(j);
                if (detailListInfo.isChoosed()) {
                    // Prices are strings parsed by StringUtil. For example, a chosen item priced
                    // "12.5" with amount 2 adds 25.0, and an unchosen item adds nothing.
                    AlltotalPrice += StringUtil.parseDouble(detailListInfo.getDetailPrice()) * detailListInfo.getDetailAmount();
                }
            }

        }
        if (getmDatas().size() < 0) {

        }
        // The saved snapshot always holds the adapter's own list, whatever list was passed in for
        // the total.
        CartListInfo newinfo = new CartListInfo();
        newinfo.setOrderList(getmDatas());
        isEmpty = getmDatas().size() < 1;
        FileService.saveObject(mContext, FileService.CartFileName, newinfo);   //保存已修改的购物车
        // Refreshing re-runs convert for every row, which rebuilds the nested adapters with the
        // new amounts and flags.
        notifyDataSetChanged();
        if (mOnTotalPriceChangeListener != null) {
            //应付总价、选中的商品数量、购物车是否为空
            mOnTotalPriceChangeListener.onTotalPriceChange(AlltotalPrice, cheakcount, isEmpty);
        }

    }


    /**
     * Receives the payable total, the selected-goods count and whether the cart is empty after
     * every recompute.
     */
    public interface OnTotalPriceChangeListener {
        public void onTotalPriceChange(double totalPrice, int checkCount, boolean isEmpty);
    }
}
