/*
 * A plain data holder for one goods review; every value is kept as a String, including the star
 * count.
 */
package com.velberex.namexpress.bean;

/**
 * 商品评价 (ORDERCOMMENT 的 goodsComment 中的一项)
 */
public class GoodsCommentInfo {
    private String detailId;
    private String goodsId;
    /**
     * The star count is text, so callers convert it before doing arithmetic or comparing it as a
     * number.
     */
    private String starNum;
    private String goodsComment;

    /**
     * The public no-argument constructor and the setters let a JSON mapper fill the object field
     * by field.
     */
    public GoodsCommentInfo() {
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getStarNum() {
        return starNum;
    }

    public void setStarNum(String starNum) {
        this.starNum = starNum;
    }

    public String getGoodsComment() {
        return goodsComment;
    }

    public void setGoodsComment(String goodsComment) {
        this.goodsComment = goodsComment;
    }
}
