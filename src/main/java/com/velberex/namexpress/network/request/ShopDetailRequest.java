/*
 * Fetches one merchant's details with the SHOPDETAIL type, sending the login id and merchant id,
 * and maps the reply onto BaseRespBean.
 */
package com.velberex.namexpress.network.request;

import com.velberex.namexpress.network.response.BaseRespBean;
import com.velberex.namexpress.network.response.HttpResponse;

public class ShopDetailRequest extends BaseOKHttpRequest {

    public ShopDetailRequest(String userId, String merchantId) {
        // The payload goes into datas as a JSON object, not as a nested string.
        JsonObjectRequest.ShopDetailReq req = new JsonObjectRequest.ShopDetailReq( userId, merchantId);
        baseReq = new BaseReqBean<>(RequestInterface.SHOPDETAIL,  req);
    }

    @Override
    public void sendRequest(HttpResponse response) {
        buildRequest(new BaseOKHttpRequest.HttpRequestLister<>(response,
                BaseRespBean.class));
    }
}
