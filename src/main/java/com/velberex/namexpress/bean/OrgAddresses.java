package com.velberex.namexpress.bean;

import com.velberex.namexpress.network.request.JsonObjectRequest;

/**
 * 取件 (商家) 地点的经纬度, DISTANCE 请求的 orgAddresses
 */
public class OrgAddresses extends JsonObjectRequest.Coordinate {
    private static final long serialVersionUID = 1L;
}
