/*
 * Describes one area by an int code, a name and a latitude and longitude stored as doubles. Unlike
 * AddressInfo and BannerListInfo it is not Serializable.
 */
package com.velberex.namexpress.bean;

public class AreaList {
    private int areaCode;
    private String areaName;
    /**
     * Under the no-argument constructor both coordinates stay 0.0, which is a real point, so an
     * unset area cannot be told from one at 0,0 by its values alone.
     */
    private double areaLatitude;
    private double areaLongitude;

    public AreaList() {
    }

    public int getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public double getAreaLatitude() {
        return areaLatitude;
    }

    public void setAreaLatitude(double areaLatitude) {
        this.areaLatitude = areaLatitude;
    }

    public double getAreaLongitude() {
        return areaLongitude;
    }

    public void setAreaLongitude(double areaLongitude) {
        this.areaLongitude = areaLongitude;
    }

    public AreaList(int areaCode, String areaName, double areaLatitude, double areaLongitude) {
        this.areaCode = areaCode;
        this.areaName = areaName;
        this.areaLatitude = areaLatitude;
        this.areaLongitude = areaLongitude;

    }
}
