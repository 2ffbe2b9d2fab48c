/*
 * A Coordinate subclass that adds no fields; the fixed serialVersionUID keeps its serial form
 * stable.
 */
package com.velberex.namexpress.bean;

import com.velberex.namexpress.network.request.JsonObjectRequest;

/**
 * 收件地点的经纬度, DISTANCE 请求的 destAddresses
 */
public class DestAddresses extends JsonObjectRequest.Coordinate {
    private static final long serialVersionUID = 1L;
}
