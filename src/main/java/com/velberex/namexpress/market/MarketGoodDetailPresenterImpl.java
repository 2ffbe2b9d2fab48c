/*
 * Fills a goods detail screen from a GoodsInfo and keeps its quantity display in step with the
 * shared ShoppingCartCache singleton. setData must run before updateCart, addGood or reduceGood,
 * because those read the goodsInfo and merchantId it stores. addGood is refused while this page's
 * holiday flag or the app-wide platform-rest flag is set, or when the cart already holds as many
 * items as are in stock. After every cart change, the count is read back from the cache and pushed
 * to the view.
 */
package com.velberex.namexpress.market;

import android.app.Activity;
import android.text.TextUtils;

import com.velberex.namexpress.ExpressApplication;
import com.velberex.namexpress.R;
import com.velberex.namexpress.bean.GoodsBannerImg;
import com.velberex.namexpress.bean.GoodsInfo;
import com.velberex.namexpress.utils.ShoppingCartCache;
import com.velberex.namexpress.utils.StringUtil;
import com.velberex.namexpress.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MarketGoodDetailPresenterImpl implements MarketGoodDetailPresenter {

    private MarketGoodDetailView detailView;
    private GoodsInfo goodsInfo;
    /**
     * Starts empty and is set in setData; together with goodsInfo it is the key for every
     * cart-cache lookup.
     */
    private String merchantId = "";
    private boolean isHoliday = false;

    String[] imgResStr = new String[]{
            "http://img3.imgtn.bdimg.com/it/u=107511360,668484105&fm=21&gp=0.jpg",
            "http://img0.imgtn.bdimg.com/it/u=842610712,881570702&fm=21&gp=0.jpg",
            "http://img3.imgtn.bdimg.com/it/u=3422228677,3651834006&fm=21&gp=0.jpg",
            "http://img2.imgtn.bdimg.com/it/u=3994491003,1595241501&fm=11&gp=0.jpg",
            "http://img1.imgtn.bdimg.com/it/u=1623934699,2010825666&fm=21&gp=0.jpg"
    };

    public MarketGoodDetailPresenterImpl(MarketGoodDetailView view) {
        this.detailView = view;
    }

    @Override
    public void showTitleBar(int dy) {
        detailView.showTitleBar(dy);
    }

    @Override
    public void hideTitleBar() {
        detailView.hideTitleBar();
    }

    @Override
    public void setData(GoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
        // Concatenating with an empty string gives the text form of the id, whatever its type, so
        // the cache always receives a String key.
        merchantId = "" + goodsInfo.getMerchantId();
        //名称
        detailView.setTitleText(goodsInfo.getGoodsName());
        //商品详情
        if (!TextUtils.isEmpty(goodsInfo.getConsultation())) {
            detailView.setConsultation(goodsInfo.getConsultation());
        }

        //服用方式
        if (!TextUtils.isEmpty(goodsInfo.getGoodsDetail())) {
            detailView.setInstruction(goodsInfo.getGoodsDetail());
        } else{
            // The view is cast to Activity to read string resources, so the view passed to the
            // constructor must be an Activity; any other implementation throws ClassCastException
            // here or in addGood.
            detailView.setInstruction(((Activity)detailView).getString(R.string.detail_empty));
        }

        //现价
        detailView.setCurPrice(goodsInfo.getGoodsDiscountPrice());
        //原价
        detailView.setPrePrice(goodsInfo.getGoodsPrice());
        //月销量
        detailView.setMonthSales("" + goodsInfo.getGoodsSales());
        //评分
        detailView.setScore(StringUtil.parseValueWithBits(goodsInfo.getGoodsRate(), 1));
        //商品数量
        int num = ShoppingCartCache.getInstance().getGoodNum(merchantId, goodsInfo);
        detailView.setGoodNum(num);
        //商品属性
        if (goodsInfo.getGoodsAttributes() != null && goodsInfo.getGoodsAttributes().size() > 0) {
            detailView.setAttrData(goodsInfo.getGoodsAttributes());
        }
        //初始化banner，如果没有数据则暂用商品图填充
        if (goodsInfo.getGoodsPicInfo() != null && goodsInfo.getGoodsPicInfo().size() > 0) {
            detailView.setBannerImg(goodsInfo.getGoodsPicInfo());
        } else {
            //添加临时图
            List<GoodsBannerImg> imgs = new ArrayList<GoodsBannerImg>();
            // The placeholder banner uses the goods logo with id "1", so the banner always has at
            // least one image.
            GoodsBannerImg img = new GoodsBannerImg("1", goodsInfo.getGoodsName(), goodsInfo.getGoodsLogo(), "");
            imgs.add(img);
            detailView.setBannerImg(imgs);
        }
    }

    @Override
    public void setHoliday(boolean isHoliday) {
        this.isHoliday = isHoliday;
    }

    /**
     * 当前页回调更新购物车数据
     */
    @Override
    public void updateCart() {
        // Called when the cart changes from this page's callback; it passes false to updateCart,
        // whereas addGood passes true.
        int num = ShoppingCartCache.getInstance().getGoodNum(merchantId, goodsInfo);
        detailView.setGoodNum(num);
        detailView.updateCart(false);
    }

    @Override
    public void addGood() {
        // Either the flag set by setHoliday or the global rest flag blocks adding, and the user
        // only sees a toast.
        if(isHoliday || ExpressApplication.isPlatformRest){
            ToastUtil.showToast(((Activity) detailView), ((Activity) detailView).getResources()
                    .getString(R.string.order_holiday_break));
        }else {
            // Stock check against the current cart count: with stock 3 and 3 in the cart, 3 <= 3
            // shows the out-of-stock toast and nothing is added; with stock 0 every add is
            // refused.
            if (goodsInfo.getGoodsStoreCnt() <= ShoppingCartCache.getInstance().getGoodNum(merchantId, goodsInfo)) {
                ToastUtil.showToast(((Activity) detailView), ((Activity) detailView).getResources().getString(R.string.shopdetail_stock));
            } else {
                ShoppingCartCache.getInstance().addGood(merchantId, goodsInfo);
                int num = ShoppingCartCache.getInstance().getGoodNum(merchantId, goodsInfo);
                detailView.setGoodNum(num);
                detailView.updateCart(true);
            }
        }
    }

    @Override
    public void reduceGood() {
        int num = ShoppingCartCache.getInstance().getGoodNum(merchantId, goodsInfo);
        // The guard keeps the cart count from going below zero; at zero nothing changes and the
        // view is not updated.
        if (num > 0) {
            ShoppingCartCache.getInstance().reduceGood(merchantId, goodsInfo);
            detailView.updateCart(false);
            num = ShoppingCartCache.getInstance().getGoodNum(merchantId, goodsInfo);
            detailView.setGoodNum(num);
        }
    }

}
