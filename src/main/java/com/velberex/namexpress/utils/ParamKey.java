/*
 * Collects the string keys used in request JSON and elsewhere, plus a few integer codes and an
 * image directory path. ParamUtil reads req, reqType, reqTime, reqToken, reqLanguage and datas
 * from here to build the request envelope. None of the String fields are final, so assigning any
 * of them changes that key for every later reader in the process.
 */
package com.velberex.namexpress.utils;

import android.os.Environment;

public class ParamKey {

    /**
     * Names the single map entry that ParamUtil.getParam fills with the whole serialized request.
     */
    public static String req = "req";
    /**
     * These keys, together with datas, name the fields of the request header object built in
     * ParamUtil.getParam.
     */
    public static String reqType = "reqType";
    public static String reqTime = "reqTime";
    public static String reqToken = "reqToken";
    public static String reqLanguage = "reqLanguage";
    public static String datas = "datas";
    public static String loginName = "loginName";
    public static String loginPwd = "loginPwd";
    public static String assetIntegral = "assetIntegral";
    public static String asseBalance = "asseBalance";
    public static String assetGoodsPayment = "assetGoodsPayment";
    public static String userBirthday = "userBirthday";
    public static String userSex = "userSex";
    public static String headPortraitMin = "headPortraitMin";
    public static String bannerlist = "bannerlist";
    public static String realName = "realName";
    public static String latitude = "latitude";
    public static String longitude = "longitude";
    public static String LANGUAGE = "language";
    public static String appName = "appName";
    public static String appOs = "appOs";
    public static String addressInfo = "addressInfo";
    public static String loginId = "loginId";
    public static String regionId = "regionId";
    public static String Name = "Name";
    public static String Phone = "Phone";
    public static String Address = "Address";
    public static String isDefault = "isDefault";
    public static String addressId = "addressId";
    public static String CustomerPhone = "CustomerPhone";
    public static String CustomerEmail = "CustomerEmail";
    public static String CustomerWeChat = "CustomerWeChat";

    public static String regionCityCode = "regionCityCode";
    public static String RegionInfo = "RegionInfo";
    public static String merchantType = "merchantType";

    public static String merchantName = "merchantName";
    public static String merchantId = "merchantId";
    public static String orderList = "orderList";
    public static String goodsId = "goodsId";

    /**
     * Computed once when the class initializes, by appending "/express/" to the external storage
     * directory path. It does not change if storage changes later.
     */
    public static String ImagePath = Environment.getExternalStorageDirectory().getPath()+"/express/";
    public static String memberInfo = "memberInfo";
    public static String verifyCode = "verifyCode";
    public static String verifyType = "verifyType";
    public static String phoneNumber = "phoneNumber";

    public static String orderType = "orderType";
    public static String distanceInfo = "distanceInfo";

    public static String orderId = "orderId";
    public static String orderStatus = "orderStatus";
    public static String pageNum = "pageNum";

    public static String goodsComment = "goodsComment";
    public static String detailContent = "detailContent";
    public static String contactInfo = "contactInfo";

    public static String exchangeRate = "exchangeRate";
    public static String rechargeDhs = "rechargeDhs";
    public static String rechargeRmb = "rechargeRmb";
    public static String tradeNumber = "tradeNumber";
    public static String sellerAccount = "sellerAccount";

    /**
     * These four codes are distinct, final values from 1 to 4, so code that tells them apart by
     * value depends on them staying unique.
     */
    public static final int requestFindGps = 1;
    public static final int requestReadContact = 2;
    public static final int requestCamera = 3;
    public static final int requestReadStorage = 4;

    public static String VersionCheckDate = "VersionCheckDate";

    public static String CouponListInfo = "couponlistinfo";

    /**
     * The Current-prefixed keys use lowerCamel values that differ from their field names, so a
     * lookup must use the field rather than its spelled name.
     */
    public static String CurrentLatitude = "currentLatitude";
    public static String CurrentLongitude = "currentLongitude";
    public static String CurrentRegion = "currentRegion";
    public static String CurrentAddress = "currentAddress";

    public static String screenWidth = "screenWidth";
    public static String screenHeight = "screenHeight";
}
