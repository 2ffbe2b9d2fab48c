/*
 * Actions the goods detail screen forwards to its presenter: holiday flag, goods data, quantity
 * changes, cart refresh and merchant id.
 */
package com.velberex.namexpress.food;

import com.velberex.namexpress.bean.GoodsInfo;

public interface FoodDetailPresenter {

    void setHoliday(boolean isHoliday);

    void addGood();

    void reduceGood();

    void updateCart();

    void setData(GoodsInfo info);

    String getMerchantId();
}
