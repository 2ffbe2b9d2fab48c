/*
 * Describes one city-level region and the sectors inside it. It forms the top of a three-level
 * tree: a RegionListInfo holds SectorList objects, and each of those holds AreaList objects.
 * Coordinates are doubles here, so they can be used in arithmetic without parsing.
 */
package com.velberex.namexpress.bean;

import java.util.List;

public class RegionListInfo {

    private int regionLevel; // 城市等级
    private int regionCityCode; // 城市编码
    private String regionCityName; // 城市名称
    private double regionLatitude; // 城市所处纬度
    private double regionLongitude; // 城市所处经度
    /**
     * Stored and returned by reference. The no-arg constructor leaves it null, so callers
     * iterating it should check for null first.
     */
    private List<SectorList> sectorList;

    public int getRegionLevel() {
        return regionLevel;
    }

    public void setRegionLevel(int regionLevel) {
        this.regionLevel = regionLevel;
    }

    public int getRegionCityCode() {
        return regionCityCode;
    }

    public void setRegionCityCode(int regionCityCode) {
        this.regionCityCode = regionCityCode;
    }

    public String getRegionCityName() {
        return regionCityName;
    }

    public void setRegionCityName(String regionCityName) {
        this.regionCityName = regionCityName;
    }

    public double getRegionLatitude() {
        return regionLatitude;
    }

    public void setRegionLatitude(double regionLatitude) {
        this.regionLatitude = regionLatitude;
    }

    public double getRegionLongitude() {
        return regionLongitude;
    }

    public void setRegionLongitude(double regionLongitude) {
        this.regionLongitude = regionLongitude;
    }

    public List<SectorList> getSectorList() {
        return sectorList;
    }

    public void setSectorList(List<SectorList> sectorList) {
        this.sectorList = sectorList;
    }

    /**
     * Copies each argument into its field, keeping the caller's list itself rather than a copy.
     */
    public RegionListInfo(int regionLevel, int regionCityCode, String regionCityName, double regionLatitude, double regionLongitude, List<SectorList> sectorList) {
        this.regionLevel = regionLevel;
        this.regionCityCode = regionCityCode;
        this.regionCityName = regionCityName;
        this.regionLatitude = regionLatitude;
        this.regionLongitude = regionLongitude;
        this.sectorList = sectorList;
    }

    public RegionListInfo() {
    }
}
