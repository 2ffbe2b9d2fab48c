/*
 * Holds one line of an order: goods id, name, attribute text, picture links, price, discount,
 * quantity and remark, tied to its order by orderId. DataInfo builds lists of these from each
 * order's "detailList" JSON array. A selection flag, isChoosed, travels with the data but is set
 * by neither constructor.
 */
package com.velberex.namexpress.bean;

import java.io.Serializable;

public class DetailListInfo implements Serializable {
    /**
     * Changing this id breaks deserialization of any earlier serialized DetailListInfo.
     */
    private static final long serialVersionUID = -4089586682970166391L;
    /**
     * Price and discount are strings while detailAmount is an int, so any total needs the strings
     * parsed first.
     */
    private String detailDiscount;
    /**
     * detailPicMin and detailPic are independent strings; neither is derived from the other.
     */
    private String detailPicMin;
    private int goodsId;
    private String detailPic;
    private String detailPrice;
    private String detailName;
    private String detailAttr;
    private int detailAmount;
    private String detailRemark;
    private int orderId;
    private int detailId;
    /**
     * Package access and no transient marker: the flag is serialized with the rest of the object
     * and starts false until setChoosed is called.
     */
    boolean isChoosed;


    public DetailListInfo() {
    }

    /**
     * The accessor pair is named isChoosed and setChoosed, taken from the field name.
     */
    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean isChoosed) {
        this.isChoosed = isChoosed;
    }

    public String getDetailDiscount() {
        return detailDiscount;
    }

    public void setDetailDiscount(String detailDiscount) {
        this.detailDiscount = detailDiscount;
    }

    public String getDetailPicMin() {
        return detailPicMin;
    }

    public void setDetailPicMin(String detailPicMin) {
        this.detailPicMin = detailPicMin;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getDetailPic() {
        return detailPic;
    }

    public void setDetailPic(String detailPic) {
        this.detailPic = detailPic;
    }

    public String getDetailPrice() {
        return detailPrice;
    }

    public void setDetailPrice(String detailPrice) {
        this.detailPrice = detailPrice;
    }

    public String getDetailName() {
        return detailName;
    }

    public void setDetailName(String detailName) {
        this.detailName = detailName;
    }

    public String getDetailAttr() {
        return detailAttr;
    }

    public void setDetailAttr(String detailAttr) {
        this.detailAttr = detailAttr;
    }

    public int getDetailAmount() {
        return detailAmount;
    }

    public void setDetailAmount(int detailAmount) {
        this.detailAmount = detailAmount;
    }

    public String getDetailRemark() {
        return detailRemark;
    }

    public void setDetailRemark(String detailRemark) {
        this.detailRemark = detailRemark;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getDetailId() {
        return detailId;
    }

    public void setDetailId(int detailId) {
        this.detailId = detailId;
    }

    /**
     * Assigns all eleven data fields in declaration order but leaves isChoosed false; goodsId,
     * detailAmount, orderId and detailId are all ints, so a swapped argument compiles silently.
     */
    public DetailListInfo(String detailDiscount, String detailPicMin, int goodsId, String detailPic, String detailPrice,
                          String detailName, String detailAttr, int detailAmount, String detailRemark, int orderId,
                          int detailId) {
        this.detailDiscount = detailDiscount;
        this.detailPicMin = detailPicMin;
        this.goodsId = goodsId;
        this.detailPic = detailPic;
        this.detailPrice = detailPrice;
        this.detailName = detailName;
        this.detailAttr = detailAttr;
        this.detailAmount = detailAmount;
        this.detailRemark = detailRemark;
        this.orderId = orderId;
        this.detailId = detailId;
    }

}
