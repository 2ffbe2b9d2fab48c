/*
 * Carries one delivery address as a flat set of codes, names, contact details and coordinates,
 * read and changed through getters and setters. The city, sector and area levels each pair an int
 * code with a name string. The two map fields sit outside the full constructor and must be set
 * separately. Instances are Serializable, so the whole object, map fields included, can be passed
 * or stored in serialized form.
 */
package com.velberex.namexpress.bean;

import java.io.Serializable;

public class AddressInfo implements Serializable {
    /**
     * Changing this value makes earlier serialized AddressInfo data fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 196854302055490276L;
    /**
     * Nothing here links loginId to addressId; both are plain ints that stay 0 when the
     * no-argument constructor is used.
     */
    private int loginId;
    private int addressId;
    private int addrCityCode;
    private String addrCityName;
    private int addrSectorCode;
    private String addrSectorName;
    private int addrAreaCode;
    private String addrAreaName;
    private String addrAddress;
    private String addrName;
    private String addrPhone;
    /**
     * addrDefault and addrStatus are free strings; no check here limits which values they may
     * hold.
     */
    private String addrDefault;
    private String addrStatus;
    /**
     * Coordinates are kept as strings rather than numbers, so any distance or map math needs the
     * caller to parse them first, unlike AreaList, which stores doubles.
     */
    private String addrLongitude;
    private String addrLatitude;
    /**
     * The map region and map address start as empty strings rather than null, and neither
     * constructor touches them, so only their setters change them.
     */
    private String addrMapRegion = "";
    private String addrMapAddress = "";

    /**
     * Leaves every int at 0 and every string other than the two map fields at null until setters
     * run.
     */
    public AddressInfo() {
    }

    /**
     * Arguments are assigned in declaration order; many neighbouring parameters share the type int
     * or String, so a swapped pair still compiles and lands in the wrong field.
     */
    public AddressInfo(int loginId, int addressId, int addrCityCode, String addrCityName, int addrSectorCode,
                       String addrSectorName, int addrAreaCode, String addrAreaName, String addrAddress,
                       String addrName, String addrPhone, String addrDefault, String addrStatus, String addrLongitude,
                       String addrLatitude) {
        this.loginId = loginId;
        this.addressId = addressId;
        this.addrCityCode = addrCityCode;
        this.addrCityName = addrCityName;
        this.addrSectorCode = addrSectorCode;
        this.addrSectorName = addrSectorName;
        this.addrAreaCode = addrAreaCode;
        this.addrAreaName = addrAreaName;
        this.addrAddress = addrAddress;
        this.addrName = addrName;
        this.addrPhone = addrPhone;
        this.addrDefault = addrDefault;
        this.addrStatus = addrStatus;
        this.addrLongitude = addrLongitude;
        this.addrLatitude = addrLatitude;
    }

    public int getLoginId() {
        return loginId;
    }

    public void setLoginId(int loginId) {
        this.loginId = loginId;
    }

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public int getAddrCityCode() {
        return addrCityCode;
    }

    public void setAddrCityCode(int addrCityCode) {
        this.addrCityCode = addrCityCode;
    }

    public String getAddrCityName() {
        return addrCityName;
    }

    public void setAddrCityName(String addrCityName) {
        this.addrCityName = addrCityName;
    }

    public int getAddrSectorCode() {
        return addrSectorCode;
    }

    public void setAddrSectorCode(int addrSectorCode) {
        this.addrSectorCode = addrSectorCode;
    }

    public String getAddrSectorName() {
        return addrSectorName;
    }

    public void setAddrSectorName(String addrSectorName) {
        this.addrSectorName = addrSectorName;
    }

    public int getAddrAreaCode() {
        return addrAreaCode;
    }

    public void setAddrAreaCode(int addrAreaCode) {
        this.addrAreaCode = addrAreaCode;
    }

    public String getAddrAreaName() {
        return addrAreaName;
    }

    public void setAddrAreaName(String addrAreaName) {
        this.addrAreaName = addrAreaName;
    }

    public String getAddrAddress() {
        return addrAddress;
    }

    public void setAddrAddress(String addrAddress) {
        this.addrAddress = addrAddress;
    }

    public String getAddrName() {
        return addrName;
    }

    public void setAddrName(String addrName) {
        this.addrName = addrName;
    }

    public String getAddrPhone() {
        return addrPhone;
    }

    public void setAddrPhone(String addrPhone) {
        this.addrPhone = addrPhone;
    }

    public String getAddrDefault() {
        return addrDefault;
    }

    public void setAddrDefault(String addrDefault) {
        this.addrDefault = addrDefault;
    }

    public String getAddrStatus() {
        return addrStatus;
    }

    public void setAddrStatus(String addrStatus) {
        this.addrStatus = addrStatus;
    }

    public String getAddrLongitude() {
        return addrLongitude;
    }

    public void setAddrLongitude(String addrLongitude) {
        this.addrLongitude = addrLongitude;
    }

    public String getAddrLatitude() {
        return addrLatitude;
    }

    public void setAddrLatitude(String addrLatitude) {
        this.addrLatitude = addrLatitude;
    }

    public String getAddrMapRegion() {
        return addrMapRegion;
    }

    public void setAddrMapRegion(String addrMapRegion) {
        this.addrMapRegion = addrMapRegion;
    }

    public String getAddrMapAddress() {
        return addrMapAddress;
    }

    public void setAddrMapAddress(String addrMapAddress) {
        this.addrMapAddress = addrMapAddress;
    }
}
