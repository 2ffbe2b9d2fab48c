/*
 * Holds one merchant record as a serializable bean, with plain getters and setters for its names,
 * codes, logos, location and nested sales and activity data. Only two methods do more than field
 * access: getMerchantRate treats a near-zero rating as unset and replaces it, and
 * getFakeActivityItemInfo builds placeholder activity entries without touching the stored list.
 * The all-fields constructor fills every field except merchantMapRegionAddress, which only its
 * setter assigns.
 */
package com.velberex.namexpress.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopInfo implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable as this class changes; changing the value
	 * makes Java serialization reject previously written instances with InvalidClassException.
	 */
	private static final long serialVersionUID = -5329602910120531725L;
	private int merchantCityCode;
	private String merchantRemark;
	private String merchantCityName;
	/**
	 * A value within 0.000001 of zero counts as "no rating" and is turned into 5.0 the first time
	 * getMerchantRate reads it.
	 */
	private float merchantRate;
	private String merchantLogo;
	private int merchantSectorCode;
	private int merchantSales;
	private String merchantSalesDisplay;
	private String merchantLogoMin;
	private String merchantTypeName;
	private int merchantAreaCode;
	private String merchantAreaName;
	private String merchantDistance;
	private int merchantType;
	private String merchantName;
	private int merchantId;
	private String merchantSectorName;
	private String merchantCode;
	private String merchantNotice;
	private String merchantMapRegionAddress;
	/**
	 * Reached through getActivityItemInfo/setActivityItemInfo rather than a getter named after the
	 * field; the list is stored and returned by reference, so a caller's changes to it show up
	 * here.
	 */
	private List<ActivityItemInfo> activityList;
	private MerchantSalesInfo merchantSalesInfo;
	private String merchantLatitude;
	private String merchantLongitude;

	public String getMerchantLongitude() {
		return merchantLongitude;
	}

	public String getMerchantLatitude() {
		return merchantLatitude;
	}

	public void setMerchantLatitude(String merchantLatitude) {
		this.merchantLatitude = merchantLatitude;
	}

	public void setMerchantLongitude(String merchantLongitude) {
		this.merchantLongitude = merchantLongitude;
	}

	public MerchantSalesInfo getMerchantSalesInfo() {
		return merchantSalesInfo;
	}

	public void setMerchantSalesInfo(MerchantSalesInfo merchantSalesInfo) {
		this.merchantSalesInfo = merchantSalesInfo;
	}

	public ShopInfo() {
		super();
	}

	/**
	 * Arguments are positional and do not follow field order: merchantNotice comes third while
	 * merchantCityName is the nineteenth, so swapping two String arguments compiles but fills the
	 * wrong fields.
	 */
	public ShopInfo(int merchantCityCode, String merchantRemark, String merchantNotice, float merchantRate,
			String merchantLogo, int merchantSectorCode, int merchantSales, String merchantSalesDisplay,
			String merchantLogoMin, String merchantTypeName, int merchantAreaCode, String merchantAreaName,
			String merchantDistance, int merchantType, String merchantName, int merchantId, String merchantSectorName,
			String merchantCode, String merchantCityName, MerchantSalesInfo merchantSalesInfo,
			String merchantLatitude, String merchantLongitude, List<ActivityItemInfo> activityList) {
		super();
		this.merchantCityCode = merchantCityCode;
		this.merchantRemark = merchantRemark;
		this.merchantNotice = merchantNotice;
		this.merchantRate = merchantRate;
		this.merchantLogo = merchantLogo;
		this.merchantSectorCode = merchantSectorCode;
		this.merchantSales = merchantSales;
		this.merchantSalesDisplay = merchantSalesDisplay;
		this.merchantLogoMin = merchantLogoMin;
		this.merchantTypeName = merchantTypeName;
		this.merchantAreaCode = merchantAreaCode;
		this.merchantAreaName = merchantAreaName;
		this.merchantDistance = merchantDistance;
		this.merchantType = merchantType;
		this.merchantName = merchantName;
		this.merchantId = merchantId;
		this.merchantSectorName = merchantSectorName;
		this.merchantCode = merchantCode;
		this.merchantCityName = merchantCityName;
		this.merchantSalesInfo = merchantSalesInfo;
		this.merchantLatitude = merchantLatitude;
		this.merchantLongitude = merchantLongitude;
		this.activityList = activityList;
	}

	public int getMerchantCityCode() {
		return this.merchantCityCode;
	}

	public void setMerchantCityCode(int merchantCityCode) {
		this.merchantCityCode = merchantCityCode;
	}

	public String getMerchantRemark() {
		return this.merchantRemark;
	}

	public void setMerchantRemark(String merchantRemark) {
		this.merchantRemark = merchantRemark;
	}

	public String getMerchantCityName() {
		return this.merchantCityName;
	}

	public void setMerchantCityName(String merchantCityName) {
		this.merchantCityName = merchantCityName;
	}

	public float getMerchantRate() {
		// The float is widened to double for the comparison; a rating of 0.0f or -0.0000005f
		// becomes 5.0f, while 0.5f is returned as is. The replacement is written back to the
		// field, so after this call getMerchantRate always returns 5.0 for that record and
		// serializing the object keeps it.
		if (this.merchantRate >= -0.000001 && this.merchantRate <= 0.000001) {
			this.merchantRate = 5.0f;
		}
		return this.merchantRate;
	}

	public void setMerchantRate(float merchantRate) {
		this.merchantRate = merchantRate;
	}

	public String getMerchantLogo() {
		return this.merchantLogo;
	}

	public void setMerchantLogo(String merchantLogo) {
		this.merchantLogo = merchantLogo;
	}

	public int getMerchantSectorCode() {
		return this.merchantSectorCode;
	}

	public void setMerchantSectorCode(int merchantSectorCode) {
		this.merchantSectorCode = merchantSectorCode;
	}

	public int getMerchantSales() {
		return this.merchantSales;
	}

	public void setMerchantSales(int merchantSales) {
		this.merchantSales = merchantSales;
	}

	public String getMerchantSalesDisplay() {
		return this.merchantSalesDisplay;
	}

	public void setMerchantSalesDisplay(String merchantSalesDisplay) {
		this.merchantSalesDisplay = merchantSalesDisplay;
	}

	public String getMerchantLogoMin() {
		return this.merchantLogoMin;
	}

	public void setMerchantLogoMin(String merchantLogoMin) {
		this.merchantLogoMin = merchantLogoMin;
	}

	public String getMerchantTypeName() {
		return this.merchantTypeName;
	}

	public void setMerchantTypeName(String merchantTypeName) {
		this.merchantTypeName = merchantTypeName;
	}

	public int getMerchantAreaCode() {
		return this.merchantAreaCode;
	}

	public void setMerchantAreaCode(int merchantAreaCode) {
		this.merchantAreaCode = merchantAreaCode;
	}

	public String getMerchantAreaName() {
		return this.merchantAreaName;
	}

	public void setMerchantAreaName(String merchantAreaName) {
		this.merchantAreaName = merchantAreaName;
	}

	public String getMerchantDistance() {
		return this.merchantDistance;
	}

	public void setMerchantDistance(String merchantDistance) {
		this.merchantDistance = merchantDistance;
	}

	public int getMerchantType() {
		return this.merchantType;
	}

	public void setMerchantType(int merchantType) {
		this.merchantType = merchantType;
	}

	public String getMerchantName() {
		return this.merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public int getMerchantId() {
		return this.merchantId;
	}

	public void setMerchantId(int merchantId) {
		this.merchantId = merchantId;
	}

	public String getMerchantSectorName() {
		return this.merchantSectorName;
	}

	public void setMerchantSectorName(String merchantSectorName) {
		this.merchantSectorName = merchantSectorName;
	}

	public String getMerchantCode() {
		return this.merchantCode;
	}

	public void setMerchantCode(String merchantCode) {
		this.merchantCode = merchantCode;
	}

	public String getMerchantNotice() {
		return this.merchantNotice;
	}

	public void setMerchantNotice(String merchantNotice) {
		this.merchantNotice = merchantNotice;
	}

	public String getMerchantMapRegionAddress() {
		return this.merchantMapRegionAddress;
	}

	public void setMerchantMapRegionAddress(String merchantMapRegionAddress) {
		this.merchantMapRegionAddress = merchantMapRegionAddress;
	}

	/**
	 * May be null when neither the full constructor nor the setter supplied a list.
	 */
	public List<ActivityItemInfo> getActivityItemInfo() {
		return activityList;
	}

	public void setActivityItemInfo(List<ActivityItemInfo> activityList) {
		this.activityList = activityList;
	}

	/**
	 * Returns a new list of num items that is never stored in activityList; num of zero or less
	 * gives an empty list. For num = 2 the items get ids "0" and "1", values "ValueValueValue0"
	 * and "ValueValueValue1", and the same third argument string.
	 */
	public List<ActivityItemInfo> getFakeActivityItemInfo(int num) {
		List<ActivityItemInfo> actList = new ArrayList<ActivityItemInfo>();
		for (int i = 0; i < num; i++) {
			ActivityItemInfo item = new ActivityItemInfo(i + "", "ValueValueValue" + i, "0xfffd5439");
			actList.add(item);
		}
		return actList;
	}

}
