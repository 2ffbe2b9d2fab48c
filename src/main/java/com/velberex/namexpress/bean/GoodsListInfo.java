/*
 * A data holder for one goods category: its numeric code, its name and its goods list, plus a
 * selection flag.
 */
package com.velberex.namexpress.bean;

import java.util.List;

/**
 * 店铺的一个商品分类及其商品 (GOODSLIST 的 datas.GoodsList[i])
 */
public class GoodsListInfo {
    /**
     * As the only numeric field, it defaults to 0 when the source gives no value.
     */
    private int cateCode;
    private String cateName;
    private List<GoodsInfo> goodsInfo;
    /**
     * The flag starts false in each new object, so no category shows as selected until a caller
     * sets one.
     */
    private boolean categorySelected; // 客户端: 左侧分类是否选中

    public GoodsListInfo() {
    }

    public int getCateCode() {
        return cateCode;
    }

    public void setCateCode(int cateCode) {
        this.cateCode = cateCode;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public List<GoodsInfo> getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(List<GoodsInfo> goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public boolean getCategorySelected() {
        return categorySelected;
    }

    public void setCategorySelected(boolean categorySelected) {
        this.categorySelected = categorySelected;
    }
}
