/*
 * Describes one coupon: its owner and merchant ids, name, usage and range state, amounts and
 * validity dates. The usage and range states each come as an int plus a separate display string,
 * and the class keeps the two independent, so updating one never updates the other. It is not
 * Serializable, unlike AddressInfo.
 */
package com.velberex.namexpress.bean;

public class CouponListInfo {
    private int couponId;
    private int loginId;
    private int merchantId;
    private String couponName;
    /**
     * couponUsedFlag and couponUsedDisplay are set separately; a caller that changes the flag must
     * also change the display text to keep them consistent.
     */
    private int couponUsedFlag;
    private String couponUsedDisplay;
    /**
     * The same pairing holds for couponRange and couponRangeDisplay.
     */
    private int couponRange;
    private String couponRangeDisplay;
    /**
     * The start amount is an int while couponAmount is a String, so comparing them needs
     * couponAmount parsed first.
     */
    private int couponStartAmount;
    private String couponAmount;
    /**
     * Both dates stay as raw strings; no parsing, format check or start-before-expiry check
     * happens here.
     */
    private String couponStartDate;
    private String couponExpiredDate;

    public CouponListInfo() {
    }

    /**
     * The twelve arguments are assigned in declaration order; couponId, loginId and merchantId are
     * adjacent ints, so swapping them compiles silently.
     */
    public CouponListInfo(int couponId, int loginId, int merchantId, String couponName, int couponUsedFlag,
                          String couponUsedDisplay, int couponRange, String couponRangeDisplay, int couponStartAmount,
                          String couponAmount, String couponStartDate, String couponExpiredDate) {
        this.couponId = couponId;
        this.loginId = loginId;
        this.merchantId = merchantId;
        this.couponName = couponName;
        this.couponUsedFlag = couponUsedFlag;
        this.couponUsedDisplay = couponUsedDisplay;
        this.couponRange = couponRange;
        this.couponRangeDisplay = couponRangeDisplay;
        this.couponStartAmount = couponStartAmount;
        this.couponAmount = couponAmount;
        this.couponStartDate = couponStartDate;
        this.couponExpiredDate = couponExpiredDate;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public int getLoginId() {
        return loginId;
    }

    public void setLoginId(int loginId) {
        this.loginId = loginId;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public int getCouponUsedFlag() {
        return couponUsedFlag;
    }

    public void setCouponUsedFlag(int couponUsedFlag) {
        this.couponUsedFlag = couponUsedFlag;
    }

    public String getCouponUsedDisplay() {
        return couponUsedDisplay;
    }

    public void setCouponUsedDisplay(String couponUsedDisplay) {
        this.couponUsedDisplay = couponUsedDisplay;
    }

    public int getCouponRange() {
        return couponRange;
    }

    public void setCouponRange(int couponRange) {
        this.couponRange = couponRange;
    }

    public String getCouponRangeDisplay() {
        return couponRangeDisplay;
    }

    public void setCouponRangeDisplay(String couponRangeDisplay) {
        this.couponRangeDisplay = couponRangeDisplay;
    }

    public int getCouponStartAmount() {
        return couponStartAmount;
    }

    public void setCouponStartAmount(int couponStartAmount) {
        this.couponStartAmount = couponStartAmount;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getCouponStartDate() {
        return couponStartDate;
    }

    public void setCouponStartDate(String couponStartDate) {
        this.couponStartDate = couponStartDate;
    }

    public String getCouponExpiredDate() {
        return couponExpiredDate;
    }

    public void setCouponExpiredDate(String couponExpiredDate) {
        this.couponExpiredDate = couponExpiredDate;
    }
}
