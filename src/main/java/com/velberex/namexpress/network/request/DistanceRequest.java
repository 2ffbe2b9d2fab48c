/*
 * Queries the distance between two coordinates. The query is serialized to a JSON string inside
 * the DISTANCE payload and sent through the base class's buildRequest.
 */
package com.velberex.namexpress.network.request;

import com.velberex.namexpress.network.response.BaseRespBean;
import com.velberex.namexpress.network.response.HttpResponse;

/**
 * 查询距离
 */
public class DistanceRequest extends BaseOKHttpRequest {


    public DistanceRequest(JsonObjectRequest.DistanceInfoQ req) {
        JsonObjectRequest.DistanceInfoReq distanceInfoReq=new JsonObjectRequest.DistanceInfoReq();
        // Nested as text, like the address in AddAddressRequest, not as a JSON object.
        distanceInfoReq.distanceInfo=gson.toJson(req);
        baseReq = new BaseReqBean<>(RequestInterface.DISTANCE, distanceInfoReq);

    }
    @Override
    public void sendRequest(HttpResponse response) {
        buildRequest(new BaseOKHttpRequest.HttpRequestLister<>(response,
                BaseRespBean.class));

    }


}
