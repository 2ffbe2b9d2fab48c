/*
 * Persists login details, profile fields, cached list strings, contact info, location, screen size
 * and a first-launch flag in one private SharedPreferences file, through paired setters and
 * getters. init must run with a non-null Context before getInstance, which throws otherwise, and
 * later init calls keep the first instance. Every setter writes its one key through commit(),
 * which blocks until stored. Each getter falls back to a default when its key is absent: an empty
 * string for text, 0 for numbers and true for the first-use flag.
 */
package com.velberex.namexpress.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtil {
    /**
     * Set once by init and read by getInstance; volatile so the outer null check in init sees a
     * fully built instance made on another thread.
     */
    private static volatile PreferencesUtil instance;
    SharedPreferences userSP;
    private Context mContext;

    /**
     * Opens the preferences file in private mode. The constructor is public, so an instance made
     * here bypasses the singleton but still reads and writes the same file.
     */
    public PreferencesUtil(Context context) {
        mContext = context;
        userSP = mContext.getSharedPreferences("NamExpLoginInfo.xml", Context.MODE_PRIVATE);
    }

    /**
     * The method is already synchronized on the class, so the inner block takes the same monitor
     * again. The null check keeps only the first Context, and later calls change nothing.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("PreferencesUtil context can not be initialized with null");
        }
        if (instance == null) {
            synchronized (PreferencesUtil.class) {
                if (instance == null) {
                    instance = new PreferencesUtil(context);
                }
            }
        }
    }

    /**
     * Throws rather than creating the instance lazily, because no Context is available here.
     */
    public static PreferencesUtil getInstance() {
        if (instance == null) {
            throw new NullPointerException("PreferencesUtil instance is null ");
        }
        return instance;
    }

    /**
     * Removes every key in the file, including the first-use flag, so getFirstUse returns true
     * again afterward; the boolean result of commit is ignored.
     */
    public void clearAll() {
        userSP.edit().clear().commit();
    }

    public void setNote(String note) {
        userSP.edit().putString("CartNote", note).commit();
    }

    public String getNote() {
        // This key is a literal string, while the other values use ParamKey or KeyUtil constants.
        return userSP.getString("CartNote", "");
    }

    public void setUserName(String username) {
        userSP.edit().putString(ParamKey.loginName, username).commit();
    }

    public String getUserName() {
        return userSP.getString(ParamKey.loginName, "");
    }

    public void setUserPsw(String psw) {
        userSP.edit().putString(ParamKey.loginPwd, psw).commit();
    }

    public String getUserPsw() {
        return userSP.getString(ParamKey.loginPwd, "");
    }

    public void setUseRealName(String real) {
        userSP.edit().putString(ParamKey.realName, real).commit();
    }

    public String getUseRealName() {
        return userSP.getString(ParamKey.realName, "");
    }

    /**
     * Because getUserId returns 0 for a missing key, a stored id of 0 cannot be told apart from no
     * id at all.
     */
    public void setUserId(int userid) {
        userSP.edit().putInt(ParamKey.loginId, userid).commit();
    }

    public int getUserId() {
        return userSP.getInt(ParamKey.loginId, 0);
    }

    public void setUserBirthday(String UserBirthday) {
        userSP.edit().putString(ParamKey.userBirthday, UserBirthday).commit();
    }

    public String getUserBirthday() {
        return userSP.getString(ParamKey.userBirthday, "");
    }

    public void setUserSex(String setUserSex) {
        userSP.edit().putString(ParamKey.userSex, setUserSex).commit();
    }

    public String getUserSex() {
        return userSP.getString(ParamKey.userSex, "");
    }

    public void setLanguage(String language) {
        userSP.edit().putString(ParamKey.LANGUAGE, language).commit();
    }

    public String getLanguage() {
        return userSP.getString(ParamKey.LANGUAGE, "");
    }

    public void setAssetIntegral(int assetIntegral) {
        userSP.edit().putInt(ParamKey.assetIntegral, assetIntegral).commit();
    }

    public int getAssetIntegral() {
        return userSP.getInt(ParamKey.assetIntegral, 0);
    }

    public void setAssetGoodsPayment(String assetGoodsPayment) {
        userSP.edit().putString(ParamKey.assetGoodsPayment, assetGoodsPayment).commit();
    }

    public String getAssetGoodsPayment() {
        return userSP.getString(ParamKey.assetGoodsPayment, "");
    }

    public void setAsseBalance(String asseBalance) {
        userSP.edit().putString(ParamKey.asseBalance, asseBalance).commit();
    }

    public String getAsseBalance() {
        return userSP.getString(ParamKey.asseBalance, "");
    }

    /*
     * 用户头像
     */
    public void setHeadPortraitMin(String headPortraitMin) {
        userSP.edit().putString(ParamKey.headPortraitMin, headPortraitMin).commit();
    }

    public String getHeadPortraitMin() {
        return userSP.getString(ParamKey.headPortraitMin, "");
    }

    /**
     * banner列表
     */
    public void setBannerList(String bannerlist) {
        userSP.edit().putString(ParamKey.bannerlist, bannerlist).commit();
    }

    public String getBannerList() {
        return userSP.getString(ParamKey.bannerlist, "");
    }

    /**
     * 第一次启动app
     */
    public void setFirstUse(boolean first) {
        userSP.edit().putBoolean(KeyUtil.FIRST_USE, first).commit();
    }

    /**
     * Defaults to true, so a fresh install, or one after clearAll, reads as first use until
     * setFirstUse(false) is stored.
     */
    public boolean getFirstUse() {
        return userSP.getBoolean(KeyUtil.FIRST_USE, true);
    }

    /**
     * The matching getter is getRegionListInfo; both use the ParamKey.RegionInfo key.
     */
    public void setRegionInfo(String reginonlist) {
        userSP.edit().putString(ParamKey.RegionInfo, reginonlist).commit();
    }

    public String getRegionListInfo() {
        return userSP.getString(ParamKey.RegionInfo, "");
    }

    /*
     * 用户客服电话
     */
    public void setCustomerPhone(String customerphone) {
        userSP.edit().putString(ParamKey.CustomerPhone, customerphone).commit();
    }

    /*
     * 用户客服邮箱
     */
    public void setCustomerEmail(String customerEmail) {
        userSP.edit().putString(ParamKey.CustomerEmail, customerEmail).commit();
    }

    /*
     * 用户客服微信
     */
    public void setCustomerWeChat(String customerWeChat) {
        userSP.edit().putString(ParamKey.CustomerWeChat, customerWeChat).commit();
    }

    /*
     * 商户营业否
     */
    public void setBusinessRest(boolean isRest) {
    }

    public String getCustomerPhone() {
        return userSP.getString(ParamKey.CustomerPhone, "");
    }

    public String getCustomerEmail() {
        return userSP.getString(ParamKey.CustomerEmail, "");
    }

    public String getCustomerWeChat() {
        return userSP.getString(ParamKey.CustomerWeChat, "");
    }

    /**
     * 最后一次自动登陆时间
     */
    public void setLoginTime(String versioncheckdate) {
        // Writes under ParamKey.VersionCheckDate, the same key getLoginTime reads, so the stored
        // string round-trips despite the differing names.
        userSP.edit().putString(ParamKey.VersionCheckDate, versioncheckdate).commit();
    }

    public String getLoginTime() {
        return userSP.getString(ParamKey.VersionCheckDate, "");
    }

    /**
     * 优惠券列表
     */
    public void setCouponListInfo(String couponlistinfo) {
        userSP.edit().putString(ParamKey.CouponListInfo, couponlistinfo).commit();
    }

    /**
     * Reads the key that setCouponListInfo writes.
     */
    public String getsetCouponListInfo() {
        return userSP.getString(ParamKey.CouponListInfo, "");
    }

    public void setLatitude(String latitude) {
        userSP.edit().putString(ParamKey.CurrentLatitude, latitude).commit();
    }

    public String getLatitude() {
        return userSP.getString(ParamKey.CurrentLatitude, "");
    }

    public void setLongitude(String longitude) {
        userSP.edit().putString(ParamKey.CurrentLongitude, longitude).commit();
    }

    public String getLongitude() {
        return userSP.getString(ParamKey.CurrentLongitude, "");
    }

    /**
     * setCurrentRegion and setCurrentAddress share a parameter name but write separate keys, so
     * each keeps its own value.
     */
    public void setCurrentRegion(String address) {
        userSP.edit().putString(ParamKey.CurrentRegion, address).commit();
    }

    public String getCurrentRegion() {
        return userSP.getString(ParamKey.CurrentRegion, "");
    }

    public void setCurrentAddress(String address) {
        userSP.edit().putString(ParamKey.CurrentAddress, address).commit();
    }

    public String getCurrentAddress() {
        return userSP.getString(ParamKey.CurrentAddress, "");
    }

    /**
     * 屏幕宽度
     */
    public void setScreenWidth(int screenWidth) {
        // Screen width and height read as 0 until they are stored, so callers reading them earlier
        // get 0.
        userSP.edit().putInt(ParamKey.screenWidth, screenWidth).commit();
    }

    public int getScreenWidth() {
        return userSP.getInt(ParamKey.screenWidth, 0);
    }

    /**
     * 屏幕高度
     */
    public void setScreenHeight(int screenHeight) {
        userSP.edit().putInt(ParamKey.screenHeight, screenHeight).commit();
    }

    public int getScreenHeight() {
        return userSP.getInt(ParamKey.screenHeight, 0);
    }

}
