/*
 * Holds one product's data as a mutable bean: identifiers, prices, counters, flags, text, image
 * lists and a purchase quantity, each read and written through a plain getter and setter. Identity
 * rests on two fields only. equals treats two instances as the same product when goodsId and
 * merchantId match, and hashCode mixes the same two values, so instances can serve as keys in
 * hash-based collections. Every other field, including the purchase quantity num, can change
 * without affecting equality or hashing.
 */
package com.velberex.namexpress.bean;

import java.util.List;

/**
 * 商品详情实体
 * 
 */
public class GoodsInfo {
	private int merchantId;
	/**
	 * Prices are kept as strings. MerchantOrderInfo parses goodsDiscountPrice with
	 * Float.parseFloat, so this field must hold a plain decimal number before any order total is
	 * computed.
	 */
	private String goodsDiscountPrice;
	private int goodsCommentCnt;
	private int goodsSales;
	/**
	 * isSelling, isShelf, isNew and isRecommend are ints, not booleans. This class sets no range
	 * on them and stores whatever value it is given.
	 */
	private int isSelling;
	private int isShelf;
	private int isNew;
	/**
	 * goodsRate is stored exactly as set. No scale or bounds are applied here.
	 */
	private float goodsRate;
	private String goodsSummary;
	private String goodsTypeName;
	private String goodsCode;
	private List<GoodsAttributesInfo> goodsAttributes;
	private String goodsLogoMin;
	private int goodsId;
	private String goodsDetail;
	private String goodsPrice;
	private String goodsLogo;
	private int goodsStoreCnt;
	private int isRecommend;
	private String goodsName;
	private int goodsType;
	//购买数量
	private int num;

	private String consultation;
	private List<GoodsBannerImg> goodsPicInfo;
	
	/**
	 * Leaves every int at 0, goodsRate at 0.0, and every string and list at null until a setter
	 * runs.
	 */
	public GoodsInfo() {
	}
	
	public List<GoodsBannerImg> getGoodsPicInfo() {
		return goodsPicInfo;
	}

	public void setGoodsPicInfo(List<GoodsBannerImg> goodsPicInfo) {
		this.goodsPicInfo = goodsPicInfo;
	}

	public String getConsultation() {
		return consultation;
	}

	public void setConsultation(String consultation) {
		this.consultation = consultation;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsDiscountPrice() {
		return goodsDiscountPrice;
	}

	public void setGoodsDiscountPrice(String goodsDiscountPrice) {
		this.goodsDiscountPrice = goodsDiscountPrice;
	}

	public int getGoodsCommentCnt() {
		return goodsCommentCnt;
	}

	public void setGoodsCommentCnt(int goodsCommentCnt) {
		this.goodsCommentCnt = goodsCommentCnt;
	}

	public int getGoodsSales() {
		return goodsSales;
	}

	public void setGoodsSales(int goodsSales) {
		this.goodsSales = goodsSales;
	}

	public int getIsSelling() {
		return isSelling;
	}

	public void setIsSelling(int isSelling) {
		this.isSelling = isSelling;
	}

	public int getIsShelf() {
		return isShelf;
	}

	public void setIsShelf(int isShelf) {
		this.isShelf = isShelf;
	}

	public int getIsNew() {
		return isNew;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public float getGoodsRate() {
		return goodsRate;
	}

	public void setGoodsRate(float goodsRate) {
		this.goodsRate = goodsRate;
	}

	public String getGoodsSummary() {
		return goodsSummary;
	}

	public void setGoodsSummary(String goodsSummary) {
		this.goodsSummary = goodsSummary;
	}

	public String getGoodsTypeName() {
		return goodsTypeName;
	}

	public void setGoodsTypeName(String goodsTypeName) {
		this.goodsTypeName = goodsTypeName;
	}

	public String getGoodsCode() {
		return goodsCode;
	}

	public void setGoodsCode(String goodsCode) {
		this.goodsCode = goodsCode;
	}

	public String getGoodsLogoMin() {
		return goodsLogoMin;
	}

	public void setGoodsLogoMin(String goodsLogoMin) {
		this.goodsLogoMin = goodsLogoMin;
	}

	public String getGoodsDetail() {
		return goodsDetail;
	}

	public void setGoodsDetail(String goodsDetail) {
		this.goodsDetail = goodsDetail;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public int getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(int merchantId) {
		this.merchantId = merchantId;
	}

	public String getGoodsLogo() {
		return goodsLogo;
	}

	public void setGoodsLogo(String goodsLogo) {
		this.goodsLogo = goodsLogo;
	}

	public int getGoodsStoreCnt() {
		return goodsStoreCnt;
	}

	public void setGoodsStoreCnt(int goodsStoreCnt) {
		this.goodsStoreCnt = goodsStoreCnt;
	}

	public int getIsRecommend() {
		return isRecommend;
	}

	public void setIsRecommend(int isRecommend) {
		this.isRecommend = isRecommend;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public int getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(int goodsType) {
		this.goodsType = goodsType;
	}

	public List<GoodsAttributesInfo> getGoodsAttributes() {
		return goodsAttributes;
	}

	public void setGoodsAttributes(List<GoodsAttributesInfo> goodsAttributes) {
		this.goodsAttributes = goodsAttributes;
	}

	/**
	 * Assigns each argument unchanged to the field of the same name. Both lists are kept by
	 * reference, so later changes to the caller's list show through this object.
	 */
	public GoodsInfo(int merchantId, String goodsDiscountPrice, int goodsCommentCnt, int goodsSales, int isSelling,
			int isShelf, int isNew, float goodsRate, String goodsSummary, String goodsTypeName, String goodsCode,
			List<GoodsAttributesInfo> goodsAttributes, String goodsLogoMin, int goodsId, String goodsDetail,
			String goodsPrice, String goodsLogo, int goodsStoreCnt, int isRecommend, String goodsName, int goodsType,
			int num, String consultation, List<GoodsBannerImg> goodsPicInfo) {
		super();
		this.merchantId = merchantId;
		this.goodsDiscountPrice = goodsDiscountPrice;
		this.goodsCommentCnt = goodsCommentCnt;
		this.goodsSales = goodsSales;
		this.isSelling = isSelling;
		this.isShelf = isShelf;
		this.isNew = isNew;
		this.goodsRate = goodsRate;
		this.goodsSummary = goodsSummary;
		this.goodsTypeName = goodsTypeName;
		this.goodsCode = goodsCode;
		this.goodsAttributes = goodsAttributes;
		this.goodsLogoMin = goodsLogoMin;
		this.goodsId = goodsId;
		this.goodsDetail = goodsDetail;
		this.goodsPrice = goodsPrice;
		this.goodsLogo = goodsLogo;
		this.goodsStoreCnt = goodsStoreCnt;
		this.isRecommend = isRecommend;
		this.goodsName = goodsName;
		this.goodsType = goodsType;
		this.num = num;
		this.consultation = consultation;
		this.goodsPicInfo = goodsPicInfo;
	}
	
	/**
	 * Rejects a null argument first and then any object that is not a GoodsInfo; all other fields
	 * are ignored. For example, goodsId 7 with merchantId 3 equals another instance with goodsId 7
	 * and merchantId 3 even if names or prices differ. It does not equal one with goodsId 7 and
	 * merchantId 4.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean equals = false;
		if(obj == null && this == null) {
			equals = false;
		} else if (obj == null || this == null) {
			equals = false;
		} else {
			if(obj instanceof GoodsInfo) {
				GoodsInfo good = (GoodsInfo) obj;
				if(this.goodsId == good.goodsId && this.merchantId == good.merchantId) {
					equals = true;
				} else {
					equals = false;
				}
			} else {
				equals = false;
			}
		}
		
		return equals;
	}

	/** Equal items (same goodsId and merchantId) have the same hash. */
	@Override
	public int hashCode() {
		// Example: goodsId 7 and merchantId 3 give 31 * 7 + 3 = 220. Different pairs can share a
		// hash, such as (0, 31) and (1, 0), which both give 31; equals then tells them apart.
		return 31 * goodsId + merchantId;
	}
	
}
