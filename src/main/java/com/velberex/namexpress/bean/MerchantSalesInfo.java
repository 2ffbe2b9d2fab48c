/*
 * Holds a merchant's sales settings as a serializable mutable bean. These cover a description,
 * address and contact, trading days and hours, discount and free-shipping values, delivery fee,
 * amount and time, a single promotion, and a platformPartner string. Each field has a plain getter
 * and setter and is stored without checks or conversion.
 */
package com.velberex.namexpress.bean;

import java.io.Serializable;

public class MerchantSalesInfo implements Serializable {

	/**
	 * A fixed id stops Java serialization from computing one from the class layout, so adding a
	 * field does not by itself make earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = -5409723361198609673L;
	/**
	 * These four fields start with non-null values. A bean built with the no-arg constructor
	 * therefore returns "" or "0.00" from these getters, not null, while the fields declared
	 * further down stay null or 0.
	 */
	String promotionName = "";
	int promotionStartAmount = 0;
	String promotionAmount = "0.00";
	String platformPartner = "";
	
	public MerchantSalesInfo() {
	}

	/**
	 * Takes 17 values and has no parameter for platformPartner, which keeps its initial empty
	 * string. Several neighbouring parameters share a type, such as contactName and contactPhone,
	 * or deliverFee, deliverAmount and deliverTime. A swapped pair still compiles but stores each
	 * value under the other's field.
	 */
	public MerchantSalesInfo(int salesInfoId, String merchantDesc, String merchantAddress, String contactName,
			String contactPhone, String salesHoliday, String salesTime, int discountAmount, int discountRate,
			int freeShipping, String salesRemark, String deliverFee, String deliverAmount, String deliverTime, String promotionName,
			int promotionStartAmount, String promotionAmount) {
		this.salesInfoId = salesInfoId;
		this.merchantDesc = merchantDesc;
		this.merchantAddress = merchantAddress;
		this.contactName = contactName;
		this.contactPhone = contactPhone;
		this.salesHoliday = salesHoliday;
		this.salesTime = salesTime;
		this.discountAmount = discountAmount;
		this.discountRate = discountRate;
		this.freeShipping = freeShipping;
		this.salesRemark = salesRemark;
		this.deliverFee = deliverFee;
		this.deliverAmount = deliverAmount;
		this.deliverTime = deliverTime;
		//促销活动
		this.promotionName = promotionName;
		this.promotionStartAmount = promotionStartAmount;
		this.promotionAmount = promotionAmount;
	}


	public String getPromotionName() {
		return promotionName;
	}

	public void setPromotionName(String promotionName) {
		this.promotionName = promotionName;
	}

	public int getPromotionStartAmount() {
		return promotionStartAmount;
	}

	public void setPromotionStartAmount(int promotionStartAmount) {
		this.promotionStartAmount = promotionStartAmount;
	}

	public String getPromotionAmount() {
		return promotionAmount;
	}

	public void setPromotionAmount(String promotionAmount) {
		this.promotionAmount = promotionAmount;
	}

	public String getDeliverFee() {
		return deliverFee;
	}

	public void setDeliverFee(String deliverFee) {
		this.deliverFee = deliverFee;
	}

	public String getDeliverAmount() {
		return deliverAmount;
	}

	public void setDeliverAmount(String deliverAmount) {
		this.deliverAmount = deliverAmount;
	}

	public String getDeliverTime() {
		return deliverTime;
	}

	public void setDeliverTime(String deliverTime) {
		this.deliverTime = deliverTime;
	}

	/**
	 * These fields are package-private and are declared after the promotion accessors. Besides the
	 * setters, code in the same package can read and write them directly.
	 */
	int salesInfoId;
	String merchantDesc;
	String merchantAddress;
	String contactName;
	String contactPhone;
	String salesHoliday;
	String salesTime;
	/**
	 * discountAmount, discountRate and freeShipping are ints stored as given. Nothing here sets
	 * their range or scale.
	 */
	int discountAmount;
	int discountRate;
	int freeShipping;
	String salesRemark;
	/**
	 * The delivery fee, amount and time are strings, unlike the int discount fields, so any
	 * arithmetic on them needs parsing by the caller.
	 */
	String deliverFee;
	String deliverAmount;
	String deliverTime;

	public int getSalesInfoId() {
		return salesInfoId;
	}

	public void setSalesInfoId(int salesInfoId) {
		this.salesInfoId = salesInfoId;
	}

	public String getMerchantDesc() {
		return merchantDesc;
	}

	public void setMerchantDesc(String merchantDesc) {
		this.merchantDesc = merchantDesc;
	}

	public String getMerchantAddress() {
		return merchantAddress;
	}

	public void setMerchantAddress(String merchantAddress) {
		this.merchantAddress = merchantAddress;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getSalesHoliday() {
		return salesHoliday;
	}

	public void setSalesHoliday(String salesHoliday) {
		this.salesHoliday = salesHoliday;
	}

	public String getSalesTime() {
		return salesTime;
	}

	public void setSalesTime(String salesTime) {
		this.salesTime = salesTime;
	}

	public int getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(int discountAmount) {
		this.discountAmount = discountAmount;
	}

	public int getDiscountRate() {
		return discountRate;
	}

	public void setDiscountRate(int discountRate) {
		this.discountRate = discountRate;
	}

	public int getFreeShipping() {
		return freeShipping;
	}

	public void setFreeShipping(int freeShipping) {
		this.freeShipping = freeShipping;
	}

	public String getSalesRemark() {
		return salesRemark;
	}

	public void setSalesRemark(String salesRemark) {
		this.salesRemark = salesRemark;
	}

	public String getPlatformPartner() {
		return platformPartner;
	}

	public void setPlatformPartner(String platformPartner) {
		this.platformPartner = platformPartner;
	}
	
	
}
