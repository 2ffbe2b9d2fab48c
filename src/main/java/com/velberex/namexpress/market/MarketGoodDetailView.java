package com.velberex.namexpress.market;

import com.velberex.namexpress.bean.GoodsAttributesInfo;
import com.velberex.namexpress.bean.GoodsBannerImg;

import java.util.List;

/**
 * Callbacks that the goods detail screen implements, so the presenter can push title-bar
 * visibility, goods texts, prices, sales, score, banner images, attributes and cart count. All
 * prices, sales and score arrive as ready-made strings.
 */
public interface MarketGoodDetailView {
    void showTitleBar(int dy);

    void hideTitleBar();

    void setConsultation(String giftDescribe);

    void setTitleText(String title);

    void setCurPrice(String price);

    void setPrePrice(String price);

    void setMonthSales(String sales);

    void setScore(String score);

    void setGoodNum(int num);

    void setBannerImg(List<GoodsBannerImg> list);

    void setAttrData(List<GoodsAttributesInfo> list);

    void setInstruction(String instruction);

    void updateCart(boolean isAnima);
}
