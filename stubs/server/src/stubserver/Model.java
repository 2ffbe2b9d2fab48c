/*
 * Stand-in for the app's backend (test and start use only): the records the stub server holds.
 * Field names are the JSON names the app's beans read (bean/LoginBean, ShopInfo, GoodsInfo,
 * OrderListInfo, DetailListInfo, AddressInfo, CouponListInfo, PlatformInfo, RegionListInfo, ...),
 * so Gson writes them to the answers as they are.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Model {

    private Model() {
    }

    /** A user and his profile (LoginBean), plus what only the server keeps. */
    public static class Member {
        public int loginId;
        public String loginName;
        public String phoneNumber;
        public String loginPwd;
        public String userEmail = "";
        public String realName = "";
        public String userSex = "0";
        public String userBirthday = "";
        public String headPortrait = "";
        public String headPortraitMin = "";
        public String asseBalance = "0.00";
        public String assetGoodsPayment = "0.00";
        public int assetIntegral;
        public int assetTickets;
        public int regChannel;
        public int memberStatus = 1;
        public String inviteCode;
        public int inviteCount;
        public int invitedBy;
        public String inviteTime = "";
        public List<String> usedCodes = new ArrayList<>();
        public boolean online;
        public String latitude = "";
        public String longitude = "";
    }

    public static class Sms {
        public String code;
        public String verifyType;
        public long sentAt;
    }

    public static class Address {
        public int loginId;
        public int addressId;
        public int addrCityCode;
        public String addrCityName = "";
        public int addrSectorCode;
        public String addrSectorName = "";
        public int addrAreaCode;
        public String addrAreaName = "";
        public String addrAddress;
        public String addrName;
        public String addrPhone;
        public String addrDefault = "0";
        public String addrStatus = "1";
        public String addrLatitude;
        public String addrLongitude;
        public String addrMapRegion = "";
        public String addrMapAddress = "";
    }

    public static class Area {
        public int areaCode;
        public String areaName;
        public double areaLatitude;
        public double areaLongitude;
    }

    public static class Sector {
        public int sectorCode;
        public String sectorName;
        public double sectorLatitude;
        public double sectorLongitude;
        public List<Area> AreaList = new ArrayList<>();
    }

    public static class Region {
        public int regionLevel;
        public int regionCityCode;
        public String regionCityName;
        public double regionLatitude;
        public double regionLongitude;
        public List<Sector> sectorList = new ArrayList<>();
    }

    public static class Banner {
        public int bannerId;
        public String bannerName;
        public int bannerType;
        public String bannerDetail;
        public String bannerHref;
        public String bannerHrefMin;
    }

    public static class Platform {
        public int platInfoId;
        public String businessRest = "0";
        public String businessBegin;
        public String businessEnd;
        public String exchangeRate;
        public String businessDiscount = "0.00";
        public String customerPhone;
        public String customerEmail;
        public String customerWechatOfficialAccount;
    }

    /** Delivery pricing of one order type: a base fee up to baseKm, then perKm per started km. */
    public static class Fee {
        public double baseFee;
        public double baseKm;
        public double perKm;
        public int prepMinutes;
        public double speedKmh;
    }

    public static class Version {
        public String versionName;
        public int versionCode;
        public String upgradeFlag = "0";
    }

    public static class Activity {
        public String activityKey;
        public String activityValue;
        public String activityIcon;
    }

    /** MerchantSalesInfo. */
    public static class SalesInfo {
        public int salesInfoId;
        public String merchantDesc = "";
        public String merchantAddress = "";
        public String contactName = "";
        public String contactPhone = "";
        public String salesHoliday = "0";
        public String salesTime = "";
        public int discountAmount;
        public int discountRate;
        public int freeShipping;
        public String salesRemark = "";
        public String deliverFee = "0.00";
        public String deliverAmount = "0";
        public String deliverTime = "";
        public String promotionName = "";
        public int promotionStartAmount;
        public String promotionAmount = "0.00";
        public String platformPartner = "";
    }

    public static class Attr {
        public String attrsName;
        public String attrsValues;
    }

    public static class Pic {
        public String picId;
        public String picName;
        public String picHref;
        public String picHrefMin;
    }

    public static class Goods {
        public int goodsId;
        public int merchantId;
        public String goodsName;
        public String goodsCode = "";
        public String goodsPrice;
        public String goodsDiscountPrice;
        public int goodsStoreCnt;
        public int goodsSales;
        public float goodsRate;
        public int goodsCommentCnt;
        public String goodsSummary = "";
        public String goodsDetail = "";
        public String goodsLogo = "";
        public String goodsLogoMin;
        public int goodsType;
        public String goodsTypeName;
        public int isSelling = 1;
        public int isShelf = 1;
        public int isNew;
        public int isRecommend;
        public int num;
        public String consultation = "";
        public List<Attr> goodsAttributes = new ArrayList<>();
        public List<Pic> goodsPicInfo = new ArrayList<>();
    }

    /** One goods category of a shop (GoodsListInfo). */
    public static class Category {
        public int cateCode;
        public String cateName;
        public List<Goods> goodsInfo = new ArrayList<>();
    }

    /** ShopInfo; categories are the shop's goods and are left out of the shop answers. */
    public static class Shop {
        public int merchantId;
        public String merchantCode = "";
        public int merchantType;
        public String merchantTypeName;
        public String merchantName;
        public String merchantLogo;
        public String merchantLogoMin;
        public float merchantRate;
        public int merchantSales;
        public String merchantSalesDisplay = "";
        public String merchantNotice = "";
        public String merchantRemark = "";
        public String merchantMapRegionAddress = "";
        public String merchantLatitude;
        public String merchantLongitude;
        public int merchantCityCode;
        public String merchantCityName = "";
        public int merchantSectorCode;
        public String merchantSectorName = "";
        public int merchantAreaCode;
        public String merchantAreaName = "";
        public String merchantDistance = "";
        public List<Activity> activityList = new ArrayList<>();
        public SalesInfo merchantSalesInfo = new SalesInfo();
        public List<Category> categories = new ArrayList<>();
    }

    /** DetailListInfo: a goods line of a shop order, or a photo of a courier order. */
    public static class Detail {
        public int detailId;
        public int orderId;
        public int goodsId;
        public String detailName = "";
        public String detailPrice = "";
        public String detailDiscount = "";
        public int detailAmount;
        public String detailAttr = "";
        public String detailRemark = "";
        public String detailPic = "";
        public String detailPicMin = "";
    }

    /** OrderListInfo; orderType 1 = shop order, 2 = courier order. */
    public static class Order {
        public int orderId;
        public String orderNo = "";
        public int orderType;
        public int loginId;
        public int merchantId;
        public String merchantName = "";
        public SalesInfo merchantInfo;
        public String orderTime = "";
        public int orderStatus;
        public String orderStatusName = "";
        public String payType = "";
        public int deliveryType = 1;
        public String pickupName = "";
        public String pickupPhone = "";
        public String pickupRegion = "";
        public String pickupRegionName = "";
        public String pickupAddress = "";
        public String pickupLatitude = "";
        public String pickupLongitude = "";
        public String pickupTime = "";
        public String receiverName = "";
        public String receiverPhone = "";
        public String receiverRegion = "";
        public String receiverRegionName = "";
        public String receiverAddress = "";
        public String receiverLatitude = "";
        public String receiverLongitude = "";
        public String receiverTime = "";
        public String deliverDistance = "";
        public String deliverDistanceValue = "0";
        public String deliverTime = "";
        public String deliverTimeValue = "0";
        public String deliverCost = "0.00";
        public String discountAmount = "0.00";
        public String orderSumAmount = "0.00";
        public String merchantDiscount = "0.00";
        public int couponId;
        public String couponAmount = "0.00";
        public String paymentAmount = "0.00";
        public String remark = "";
        public int collection;
        public String collectionPayment = "";
        public List<Detail> detailList = new ArrayList<>();
    }

    /** CouponListInfo; couponRange 0 = any order, 1 = shop orders, 2 = courier orders. */
    public static class Coupon {
        public int couponId;
        public int loginId;
        public int merchantId;
        public String couponName;
        public int couponUsedFlag;
        public String couponUsedDisplay = "";
        public int couponRange;
        public String couponRangeDisplay = "";
        public int couponStartAmount;
        public String couponAmount;
        public String couponStartDate;
        public String couponExpiredDate;
        /** Already shown in the log-in pop-up. */
        public boolean shown;
    }

    /** What a promo code (or an invite code) grants. */
    public static class CouponType {
        public String code;
        public String couponName;
        public String couponAmount;
        public int couponStartAmount;
        public int couponRange;
        public int merchantId;
        public int days;
    }

    /** The stars and comment given to a goods line of an order. */
    public static class Comment {
        public int orderId;
        public int merchantId;
        public int goodsId;
        public int starNum;
        public String goodsComment;
    }

    public static class Feedback {
        public int loginId;
        public String detailContent;
        public String contactInfo;
    }

    /** The layout of seed.json. */
    public static class Seed {
        public Version version;
        public Platform platform;
        public Map<String, Fee> fees;
        public double maxDistanceKm;
        public List<Region> regions;
        public List<Banner> banners;
        public List<Shop> shops;
        public List<CouponType> promoCodes;
        public CouponType inviteCoupon;
        public List<Member> users;
        public List<Address> addresses;
        public List<Coupon> coupons;
    }
}
