/*
 * Holds one banner's id, name, type, detail text and two link strings, filled either by setters
 * after the no-argument constructor or all at once by the full constructor.
 */
package com.velberex.namexpress.bean;

import java.io.Serializable;

public class BannerListInfo implements Serializable {
    private static final long serialVersionUID = 2514538360852397270L;
    /**
     * The fields have package access, so other classes in the bean package can read and write them
     * directly and bypass the setters.
     */
    String bannerHref;
    String bannerDetail;
    int bannerId;
    String bannerName;
    int bannerType;
    /**
     * bannerHrefMin is a separate string from bannerHref; nothing here derives one from the other,
     * so each must be set on its own.
     */
    String bannerHrefMin;

    public BannerListInfo() {
    }

    public String getBannerHref() {
        return bannerHref;
    }

    public void setBannerHref(String bannerHref) {
        this.bannerHref = bannerHref;
    }

    public String getBannerDetail() {
        return bannerDetail;
    }

    public void setBannerDetail(String bannerDetail) {
        this.bannerDetail = bannerDetail;
    }

    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public String getBannerHrefMin() {
        return bannerHrefMin;
    }

    public void setBannerHrefMin(String bannerHrefMin) {
        this.bannerHrefMin = bannerHrefMin;
    }

    /**
     * Takes its arguments in field order; bannerId and bannerType are both ints, so swapping them
     * compiles without complaint.
     */
    public BannerListInfo(String bannerHref, String bannerDetail, int bannerId, String bannerName, int bannerType,
                          String bannerHrefMin) {
        this.bannerHref = bannerHref;
        this.bannerDetail = bannerDetail;
        this.bannerId = bannerId;
        this.bannerName = bannerName;
        this.bannerType = bannerType;
        this.bannerHrefMin = bannerHrefMin;
    }

}
