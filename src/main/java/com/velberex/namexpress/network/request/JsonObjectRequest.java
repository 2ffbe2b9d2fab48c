/*
 * Payload beans for the request types, serialized by Gson field by field. DistanceInfoQ and
 * AddressInfoElem are serialized into strings and wrapped in DistanceInfoReq and AddAddressReq.
 * CheckUpdateReq and ShopDetailReq go into BaseReqBean.datas directly.
 */
package com.velberex.namexpress.network.request;

/**
 * 请求参数JavaBean
 */
public class JsonObjectRequest {


    /**
     * Latitude and longitude are kept as strings, so they are sent as JSON strings, not numbers.
     */
    public static class Coordinate implements java.io.Serializable {
        public String latitude;
        public String longitude;

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }
    }

    public static class DistanceInfoReq {
        public String distanceInfo;
    }

    public static class DistanceInfoQ{
        public String orderType;
        public Coordinate orgAddresses;
        public Coordinate destAddresses;

    }
    /**
     * Gson leaves null fields out by default. The two map fields start as empty strings, so they
     * are always sent, while unset String fields are dropped. The int codes and loginId are sent
     * as 0 when unset.
     */
    public static class AddressInfoElem{
        public String addrAddress;
        public String addrName;
        public String addrStatus;
        public String addrPhone;

        public String addrDefault;
        public String addrMapAddress="";
        public String addrMapRegion="";


        public int addrAreaCode;
        public String addrAreaName;
        public int addrCityCode;
        public String addrCityName;
        public int addrSectorCode;
        public String addrSectorName;
        public String addrLatitude;
        public String addrLongitude;
        public String addressId;
        public int loginId;
    }


    public static class AddAddressReq{
        public String addressInfo;
    }


    public static class CheckUpdateReq {
        public String appName;
        public String appOs;
    }

    public static class ShopDetailReq {
        public String loginId;
        public String merchantId;

        /**
         * The no-argument form leaves both ids null, so Gson omits them from datas.
         */
        public ShopDetailReq() {
        }

        public ShopDetailReq(String loginId, String merchantId) {
            this.loginId =  loginId;
            this.merchantId = merchantId;
        }
    }


}
