/*
 * Plain holders whose public fields are named to match keys in server replies. Nested static
 * classes give the reply shapes: a distance quote with origin and destination coordinates, the id
 * of an added address, and a shop's goods list grouped by category. Each category holds its goods,
 * and each good holds its attributes. Amounts and distances are kept as strings, exactly as
 * received.
 */
package com.velberex.namexpress.network.response;

import com.velberex.namexpress.network.request.JsonObjectRequest;

/**
 * @Title: JsonObject 作为网络Reponse 数据结构封装类
 *         <p/>
 */
public class JsonObjectResponse {

	/**
	 * Wraps the quote in a single distanceInfo field, matching one nesting level of the reply.
	 */
	public static class DistanceInfoResp {
		public DistanceInfoS distanceInfo;
	}

	/**
	 * Both deliverDistance and deliverTime come with a separate ...Value string next to them.
	 */
	public static class DistanceInfoS {
		public CoordinateInfo orgAddresses;
		public CoordinateInfo destAddresses;
		public String deliverDistance;
		public String deliverDistanceValue;
		public String deliverTime;
		public String deliverTimeValue;
		public String deliverCost;
		public String discountAmount;
	}

	/**
	 * Adds locationId to the fields inherited from the request-side Coordinate class.
	 */
	public static class CoordinateInfo extends JsonObjectRequest.Coordinate {
		public String locationId;
	}

	public static class AddAddressResp {
		public String addressId;
	}
	
	
	public static class ShopGoodsListResp {
		/**
		 * Field name begins with a capital letter, so it only matches a reply key spelled
		 * GoodsList.
		 */
		public GoodsTypeList[] GoodsList;
	}

	public static class GoodsTypeList {
		public int cateCode;							//商品类型编码
		public String cateName;						//商品类型名称
		public GoodsInfo[] goodsInfo;     	    //商品信息
		/**
		 * Starts false on every instance, so no category is selected until code sets it.
		 */
		public boolean categorySelected=false;   //左侧列表中该分类是否选中
	}
	public static class GoodsInfo {  		//商品信息
		public int goodsId;							//商品主键
		public String goodsName;					//商品名称
		public String goodsPrice;					//商品价格
		public String goodsDiscountPrice;		//商品折扣价
		public float goodsRate;						//商品评价
		public int goodsSales;						//商品销量
		public int goodsStoreCnt;					//商品库存
		public int isSelling;							//商品是否在售
		public String goodsLogo;					//商品Logo图片
		public String goodsLogoMin;				//缩略图
		public String goodsDetail;					//商品详情
		public int goodsType;						//商品分类Id
		public String goodsCode;						//商品编码
		public int goodsCommentCnt;			//商品评论次数
		public String goodsTypeName;			//商品分类名称
    	/**
    	 * A count held with the goods data rather than read from the stock field goodsStoreCnt.
    	 */
    	public int num;	 			//商品个数	
    	public int merchantId;					//商户主键
    	public String goodsSummary; 			//商品摘要
    	public int isShelf;								//商品是否上架
    	public int isNew;		    	//商品是否为新品
    	public int isRecommend;		//商品是否推荐
    	public GoodsAttributesInfo[] goodsAttributes;			//商品属性
	}
	/**
	 * 属性
	 */
	public static class GoodsAttributesInfo { 
    	public String attrsName;        	//属性名称
    	public String attrsValues;        		//属性值
	}
}
