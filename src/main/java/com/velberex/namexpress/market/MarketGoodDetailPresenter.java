/*
 * Declares what the detail page asks its presenter to do: change quantity, title bar, data, cart,
 * holiday.
 */
package com.velberex.namexpress.market;

import com.velberex.namexpress.bean.GoodsInfo;

public interface MarketGoodDetailPresenter {

    void reduceGood();
    void addGood();

    void hideTitleBar();

    void showTitleBar(int dy);


    void setData(GoodsInfo goodsInfo);

    void updateCart();

    void setHoliday(boolean isHoliday);
}
