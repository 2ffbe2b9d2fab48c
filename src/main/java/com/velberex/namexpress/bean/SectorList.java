/*
 * Describes one sector of a region: its code, name, coordinates and the list of areas it contains,
 * all read and written through plain accessors.
 */
package com.velberex.namexpress.bean;

import java.util.List;

public class SectorList {
    /**
     * The field has the same name as its element type. Inside List<AreaList> the name means the
     * type, while in the setter and constructor the bare AreaList means this field, which is why
     * those assignments need no this.
     */
    private List<AreaList> AreaList;
    private int sectorCode;
    private String sectorName;
    private double sectorLatitude; // 纬度
    private double sectorLongitude; // 经度

    public int getSectorCode() {
        return sectorCode;
    }

    public void setSectorCode(int sectorCode) {
        this.sectorCode = sectorCode;
    }

    public String getSectorName() {
        return sectorName;
    }

    public void setSectorName(String sectorName) {
        this.sectorName = sectorName;
    }

    public double getSectorLatitude() {
        return sectorLatitude;
    }

    public void setSectorLatitude(double sectorLatitude) {
        this.sectorLatitude = sectorLatitude;
    }

    public double getSectorLongitude() {
        return sectorLongitude;
    }

    public void setSectorLongitude(double sectorLongitude) {
        this.sectorLongitude = sectorLongitude;
    }

    public List<AreaList> getAreaList() {
        return AreaList;
    }

    public void setAreaList(List<AreaList> areaList) {
        AreaList = areaList;
    }

    /**
     * The area list comes last here though it is declared first, and it is stored by reference,
     * not copied.
     */
    public SectorList(int sectorCode, String sectorName, double sectorLatitude, double sectorLongitude, List<AreaList> areaList) {
        this.sectorCode = sectorCode;
        this.sectorName = sectorName;
        this.sectorLatitude = sectorLatitude;
        this.sectorLongitude = sectorLongitude;
        AreaList = areaList;
    }

    public SectorList() {
    }
}
