/*
 * Sends an ADDRESSADD request. The address is first turned into a JSON string and nested inside
 * the payload. A successful reply is mapped onto BaseRespBean through the base class's
 * buildRequest and HttpRequestLister.
 */
package com.velberex.namexpress.network.request;

import com.velberex.namexpress.network.response.BaseRespBean;
import com.velberex.namexpress.network.response.HttpResponse;

public class AddAddressRequest extends BaseOKHttpRequest {
    public AddAddressRequest(JsonObjectRequest.AddressInfoElem req) {
        JsonObjectRequest.AddAddressReq addrReq= new JsonObjectRequest.AddAddressReq();
        // The address travels as a string field, so the posted body holds JSON text inside JSON.
        addrReq.addressInfo=gson.toJson(req);
        baseReq = new BaseReqBean<>(RequestInterface.ADDRESSADD, addrReq);
    }
    @Override
    public Object requestObj() {
        return baseReq;
    }

    @Override
    public void sendRequest(HttpResponse response) {
        buildRequest(new BaseOKHttpRequest.HttpRequestLister<>(response,
                BaseRespBean.class));
    }


}
