/*
 * Asks the server whether a newer version exists. The payload names the app and the OS, the type
 * is CHECKVERSION, and the reply is mapped onto BaseRespBean.
 */
package com.velberex.namexpress.network.request;

import com.velberex.namexpress.network.response.BaseRespBean;
import com.velberex.namexpress.network.response.HttpResponse;

/**
 * 检查版本更新
 */
public class CheckUpdateRequest extends BaseOKHttpRequest {

    public CheckUpdateRequest() {
        JsonObjectRequest.CheckUpdateReq req=new JsonObjectRequest.CheckUpdateReq();
        req.appName="namexp";
        req.appOs="android";
        baseReq = new BaseReqBean<>(RequestInterface.CHECKVERSION,  req);
    }
    /**
     * Turns on the LOADING_START and LOADING_END events that the base class posts around the call.
     */
    @Override
    protected boolean needProcessed() {
        return true;
    }

    @Override
    public void sendRequest(HttpResponse response) {
        buildRequest(new BaseOKHttpRequest.HttpRequestLister<>(response,
                BaseRespBean.class));

    }
}
