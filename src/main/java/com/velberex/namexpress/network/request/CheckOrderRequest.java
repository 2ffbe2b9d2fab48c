/*
 * Request subclass whose sendRequest has an empty body, so calling it builds and sends no call.
 */
package com.velberex.namexpress.network.request;

import com.velberex.namexpress.network.response.HttpResponse;

public class CheckOrderRequest extends BaseOKHttpRequest {

    @Override
    public void sendRequest(HttpResponse response) {

    }
}
