/*
 * Holds one order as a flat, serializable record: ids and codes as ints, money, times, distances
 * and coordinates as Strings, plus the merchant object and the list of order lines. Each getter
 * returns its field as stored and each setter replaces it. Nothing is parsed, checked or derived,
 * so the caller must parse any numeric String. An order is either built all at once by the long
 * constructor or built empty and filled through setters. The long constructor leaves several
 * fields unset, so code that uses it must call those setters afterwards.
 */
package com.velberex.namexpress.bean;

import java.io.Serializable;
import java.util.List;

public class OrderListInfo implements Serializable {
    /**
     * Kept fixed so a serialized order can still be read after the class is recompiled. Changing
     * it makes data written with the old value fail to deserialize with an InvalidClassException.
     * Adding or removing fields while keeping it lets old data load, with missing fields at their
     * defaults.
     */
    private static final long serialVersionUID = 1403601773787800124L;

    private int loginId;


    /**
     * Serializing an order also serializes this object. Its class must therefore be Serializable
     * whenever the field is non-null, or writing the order throws NotSerializableException.
     */
    private MerchantSalesInfo merchantInfo;
    /**
     * Not a constructor parameter, so it stays 0 unless setCouponId is called.
     */
    private int couponId;
    /**
     * An int, separate from the String collectionPayment below; neither is ever set from the
     * other.
     */
    private int collection;
    private String receiverAddress;
    /**
     * Kept as text exactly as given. No amount in this class is computed from another, so
     * discountAmount, couponAmount, merchantDiscount, paymentAmount and orderSumAmount can
     * disagree unless whoever sets them keeps them consistent.
     */
    private String discountAmount;
    private String merchantName;
    private String receiverName;
    private int merchantId;
    private int orderId;
    private String pickupRegionName;
    private String pickupRegion;
    private String receiverPhone;
    private String deliverCost;
    private String receiverRegion;
    /**
     * orderType and deliveryType are plain ints with no range check; any value passed in is
     * stored.
     */
    private int orderType;
    private int deliveryType;
    private String pickupName;
    private String orderTime;
    private String collectionPayment;
    /**
     * The merchantInfo serialization rule applies to each element. The list is stored and returned
     * by reference, so a caller that adds to the list from getDetailList changes this order's
     * lines.
     */
    private List<DetailListInfo> detailList;
    /**
     * orderStatus and orderStatusName are set independently, and changing one never updates the
     * other.
     */
    private int orderStatus;
    private String orderStatusName;
    private String paymentAmount;
    private String receiverRegionName;
    private String orderNo;
    private String pickupPhone;
    private String payType;
    private String pickupAddress;
    private String receiverTime;
    private String pickupTime;
    /**
     * deliverDistance and deliverDistanceValue are two separate Strings, like deliverTime and
     * deliverTimeValue. Nothing here converts between the two in either pair.
     */
    private String deliverDistance;
    private String deliverDistanceValue;
    private String deliverTime;
    private String deliverTimeValue;
    private String remark;
    private String orderSumAmount;
    /**
     * This field and the five below are absent from the long constructor, so after it they stay
     * null until their setters are called.
     */
    private String couponAmount; // 优惠券金额（元）
    private String merchantDiscount; // 商店满减（元）
    /**
     * These coordinates are Strings, unlike the double coordinates in RegionListInfo and
     * SectorList. Distance math must parse them first and cope with null or non-numeric text.
     */
    private String pickupLatitude; // 取货点纬度
    private String pickupLongitude; // 取货点经度
    private String receiverLatitude; // 收货点纬度
    private String receiverLongitude; // 收货点经度


    public MerchantSalesInfo getMerchantInfo() {
        return merchantInfo;
    }

    public void setMerchantInfo(MerchantSalesInfo merchantInfo) {
        this.merchantInfo = merchantInfo;
    }

    public String getMerchantDiscount() {
        return merchantDiscount;
    }

    public void setMerchantDiscount(String merchantDiscount) {
        this.merchantDiscount = merchantDiscount;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getDeliverDistanceValue() {
        return deliverDistanceValue;
    }

    public void setDeliverDistanceValue(String deliverDistanceValue) {
        this.deliverDistanceValue = deliverDistanceValue;
    }

    public String getDeliverTime() {
        return deliverTime;
    }

    public void setDeliverTime(String deliverTime) {
        this.deliverTime = deliverTime;
    }

    public String getDeliverTimeValue() {
        return deliverTimeValue;
    }

    public void setDeliverTimeValue(String deliverTimeValue) {
        this.deliverTimeValue = deliverTimeValue;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public int getLoginId() {
        return loginId;
    }

    public void setLoginId(int loginId) {
        this.loginId = loginId;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getPickupRegionName() {
        return pickupRegionName;
    }

    public void setPickupRegionName(String pickupRegionName) {
        this.pickupRegionName = pickupRegionName;
    }

    public String getPickupRegion() {
        return pickupRegion;
    }

    public void setPickupRegion(String pickupRegion) {
        this.pickupRegion = pickupRegion;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getDeliverCost() {
        return deliverCost;
    }

    public void setDeliverCost(String deliverCost) {
        this.deliverCost = deliverCost;
    }

    public String getReceiverRegion() {
        return receiverRegion;
    }

    public void setReceiverRegion(String receiverRegion) {
        this.receiverRegion = receiverRegion;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getPickupName() {
        return pickupName;
    }

    public void setPickupName(String pickupName) {
        this.pickupName = pickupName;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getCollectionPayment() {
        return collectionPayment;
    }

    public void setCollectionPayment(String collectionPayment) {
        this.collectionPayment = collectionPayment;
    }

    public List<DetailListInfo> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<DetailListInfo> detailList) {
        this.detailList = detailList;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getReceiverRegionName() {
        return receiverRegionName;
    }

    public void setReceiverRegionName(String receiverRegionName) {
        this.receiverRegionName = receiverRegionName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPickupPhone() {
        return pickupPhone;
    }

    public void setPickupPhone(String pickupPhone) {
        this.pickupPhone = pickupPhone;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public String getReceiverTime() {
        return receiverTime;
    }

    public void setReceiverTime(String receiverTime) {
        this.receiverTime = receiverTime;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }

    public String getDeliverDistance() {
        return deliverDistance;
    }

    public void setDeliverDistance(String deliverDistance) {
        this.deliverDistance = deliverDistance;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOrderSumAmount() {
        return orderSumAmount;
    }

    public void setOrderSumAmount(String orderSumAmount) {
        this.orderSumAmount = orderSumAmount;
    }

    public String getPickupLatitude() {
        return pickupLatitude;
    }

    public void setPickupLatitude(String pickupLatitude) {
        this.pickupLatitude = pickupLatitude;
    }

    public String getPickupLongitude() {
        return pickupLongitude;
    }

    public void setPickupLongitude(String pickupLongitude) {
        this.pickupLongitude = pickupLongitude;
    }

    public String getReceiverLatitude() {
        return receiverLatitude;
    }

    public void setReceiverLatitude(String receiverLatitude) {
        this.receiverLatitude = receiverLatitude;
    }

    public String getReceiverLongitude() {
        return receiverLongitude;
    }

    public void setReceiverLongitude(String receiverLongitude) {
        this.receiverLongitude = receiverLongitude;
    }

    /**
     * Copies each argument into the field of the same name, keeping detailList and merchantInfo by
     * reference. Parameter order does not follow field order, and neighbouring parameters often
     * share a type, so swapped arguments compile silently; match them by name when calling.
     * couponId, couponAmount, merchantDiscount and the four coordinate fields are not parameters.
     */
    public OrderListInfo(int loginId, int collection, String receiverAddress, String discountAmount, String merchantName, String receiverName, int merchantId, int orderId, String pickupRegionName, String pickupRegion, String receiverPhone, String deliverCost, String receiverRegion, int orderType, int deliveryType, String pickupName, String orderTime, String collectionPayment, List<DetailListInfo> detailList, int orderStatus, String orderStatusName, String paymentAmount, MerchantSalesInfo merchantInfo, String receiverRegionName, String orderNo, String pickupPhone, String payType, String pickupAddress, String receiverTime, String pickupTime, String deliverDistance, String deliverDistanceValue, String deliverTime, String deliverTimeValue, String remark, String orderSumAmount) {
        this.loginId = loginId;
        this.collection = collection;
        this.receiverAddress = receiverAddress;
        this.discountAmount = discountAmount;
        this.merchantName = merchantName;
        this.receiverName = receiverName;
        this.merchantId = merchantId;
        this.orderId = orderId;
        this.pickupRegionName = pickupRegionName;
        this.pickupRegion = pickupRegion;
        this.receiverPhone = receiverPhone;
        this.deliverCost = deliverCost;
        this.receiverRegion = receiverRegion;
        this.orderType = orderType;
        this.deliveryType = deliveryType;
        this.pickupName = pickupName;
        this.orderTime = orderTime;
        this.collectionPayment = collectionPayment;
        this.detailList = detailList;
        this.orderStatus = orderStatus;
        this.orderStatusName = orderStatusName;
        this.paymentAmount = paymentAmount;
        this.merchantInfo = merchantInfo;
        this.receiverRegionName = receiverRegionName;
        this.orderNo = orderNo;
        this.pickupPhone = pickupPhone;
        this.payType = payType;
        this.pickupAddress = pickupAddress;
        this.receiverTime = receiverTime;
        this.pickupTime = pickupTime;
        this.deliverDistance = deliverDistance;
        this.deliverDistanceValue = deliverDistanceValue;
        this.deliverTime = deliverTime;
        this.deliverTimeValue = deliverTimeValue;
        this.remark = remark;
        this.orderSumAmount = orderSumAmount;
    }

    /**
     * Leaves every int at 0 and every reference null; the order is then filled through setters.
     */
    public OrderListInfo() {
    }
}
