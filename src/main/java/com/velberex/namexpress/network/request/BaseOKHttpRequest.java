/*
 * Base for the app's server requests. A subclass stores a BaseReqBean in baseReq and implements
 * sendRequest, usually by calling buildRequest with an HttpRequestLister. buildRequest picks the
 * URL from environment(), serializes requestObj() with Gson, posts it as the form field "req" and
 * enqueues the call on the shared OKHttpRequestQueue. The OkHttp callback parses the reply into a
 * JSONObject for the listener. The listener checks it with isRspOK and delivers a typed entity or
 * an error to HttpResponse. needProcessed and runOnUiThread are hooks that subclasses can
 * override.
 */
package com.velberex.namexpress.network.request;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velberex.namexpress.Config;
import com.velberex.namexpress.events.RequestEvent;
import com.velberex.namexpress.network.exception.Exception;
import com.velberex.namexpress.network.response.HttpResponse;
import com.velberex.namexpress.utils.ComeOnHandlerBaby;
import com.velberex.namexpress.utils.L;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基类
 */
public abstract class BaseOKHttpRequest {

    /**
     * Call tag. If it is still empty when buildRequest runs, it defaults to the URL, a space and
     * the prefixed body, so the tag contains that call's own reqTime.
     */
    private String mTag;
    private Request request;
    private Callback callback;
    /**
     * Prefixed JSON string, used for the default tag and the debug log but not for the posted
     * body.
     */
    private String mRequestBody;

    public Bundle getPassThrough() {
        return passThrough;
    }

    public void setPassThrough(Bundle passThrough) {
        this.passThrough = passThrough;
    }

    /**
     * Handed unchanged to RequestListener.onCompleted; HttpRequestLister does not read it.
     */
    private Bundle passThrough = new Bundle();

    /**
     * prefix of request string
     */
    private String mRequestPrefix = REQUEST_PREFIX;
    public static final int RESPONSE_OK = 0;
    public static final String STATUS_KEY = "code";
    public static final String REQUEST_PREFIX = "req=";
    public static final String TOKEN = "token";
    private String mURL = "";
    public static final int ENVIRONMENT_RIA = 0;
    public static final int ENVIRONMENT_IMG = 1;
    public static final int ENVIRONMENT_APK = 2;
    public static final MediaType JSON_REQ = MediaType.parse("application/json; charset=utf-8");
    private boolean needGZIP = true;

    /**
     * Shared Gson used by buildRequest and by subclass constructors that nest a payload as a JSON
     * string.
     */
    static Gson gson = new Gson();

    public Object requestObj() {
        return baseReq;
    }

    /**
     * Must be set, normally in the subclass constructor, before buildRequest runs; if it is null,
     * Gson writes the literal null as the req value.
     */
    protected BaseReqBean baseReq;

    public int environment() {
        return ENVIRONMENT_RIA;
    }

    public abstract void sendRequest(HttpResponse response);

    /**
     * 请求是否需要emit meg
     */
    protected boolean needProcessed() {
        // When true, buildRequest posts LOADING_START after enqueueing, and the callback posts
        // LOADING_END before parsing, on both reply and network failure.
        return false;
    }

    protected boolean runOnUiThread() {
        // When true, HttpRequestLister posts a Runnable to the handler from ComeOnHandlerBaby
        // instead of calling HttpResponse on the OkHttp callback thread.
        return true;
    }

    public final void buildRequest(final RequestListener listener) {
        // setURL has to run first because the built request and the default tag both read mURL.
        setURL();
        String json = gson.toJson(requestObj());
        setRequestBody(getRequestPrefix() + json);

        if (TextUtils.isEmpty(getTag())) {
            setTag(getURL() + " " + getRequestBody());
        }

        L.d("Requester", "request url--->" + mURL + ", request:"
                + getRequestBody());

        // The form field carries the bare JSON and the prefix appears only in the tag and log
        // strings, so the wire body is req= followed by the URL-encoded JSON.
        RequestBody body = new FormBody.Builder().add("req", json).build();
        request = new Request.Builder().url(getURL()).tag(getTag()).post(body).build();
        final long time = SystemClock.elapsedRealtime();

        callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (needProcessed())
                    EventBus.getDefault().post(RequestEvent.LOADING_END);
                listener.onError(new Exception(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (needProcessed())
                    EventBus.getDefault().post(RequestEvent.LOADING_END);
                try {
                    // A body that is not a JSON object throws JSONException and goes to onError
                    // instead of onCompleted.
                    String resultBody = response.body().string();
                    JSONObject jsonObject = new JSONObject(resultBody);
                    long delay = SystemClock.elapsedRealtime() - time;
                    String s = "url--->" + mURL + " ret_entity_str:"
                            + jsonObject.toString();
                    L.d("Requester", s);
                    listener.onCompleted(jsonObject, getPassThrough());

                } catch (JSONException | IOException e) {
                    listener.onError(new Exception(e));
                }
            }
        };

        // enqueue is asynchronous, so both callback methods run later on an OkHttp worker thread.
        OKHttpRequestQueue.getInstance().addRequest(request, getTag(), callback);
        if (needProcessed()) {
            EventBus.getDefault().post(RequestEvent.LOADING_START);
        }

    }

    /**
     * 如果code为0代表得到正常数据
     */
    public boolean isRspOK(JSONObject response) {
        // Only an integer code of 0 counts: {"code":0} gives true and {"code":3} false. A missing
        // or non-numeric code throws JSONException, which is swallowed, so the result stays false.
        boolean ok = false;

        try {
            int status = response.getInt(STATUS_KEY);

            if (status == RESPONSE_OK) {
                ok = true;
            }
        } catch (JSONException e) {
        }

        return ok;
    }

    /**
     * Bridges RequestListener to HttpResponse. An OK reply is mapped with Gson onto entityClass
     * and passed to onSuccess. A non-OK reply is wrapped together with the whole JSONObject and
     * passed to onException, as are network and parse errors.
     */
    public class HttpRequestLister<T> implements RequestListener {
        HttpResponse httpResponse;
        Gson gson;
        public static final String STATUS_KEY = "status";
        public static final String RESPONSE_OK = "0";
        private Class<T> entityClass;

        public HttpRequestLister(HttpResponse response, Class<T> entityClass) {
            this.httpResponse = response;
            this.gson = new Gson();
            this.entityClass = entityClass;
        }

        @Override
        public void onCompleted(final JSONObject response, Bundle passThrough) {
            if (isRspOK(response)) {
                // Goes through toString because Gson maps from text, not from a JSONObject.
                final T resp = gson.fromJson(response.toString(), entityClass);
                if (runOnUiThread()) {
                    ComeOnHandlerBaby.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            httpResponse.onSuccess(resp);
                        }
                    });
                } else {
                    httpResponse.onSuccess(resp);
                }

            } else {
                if (runOnUiThread()) {
                    ComeOnHandlerBaby.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            httpResponse.onException(new Exception(response));
                        }
                    });
                } else {
                    httpResponse.onException(new Exception(response));
                }

            }

        }

        @Override
        public void onError(final Exception error) {
            if (runOnUiThread()) {
                ComeOnHandlerBaby.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        httpResponse.onException(error);
                    }
                });
            } else {
                httpResponse.onException(error);
            }

        }

    }

    public String getURL() {
        return mURL;
    }

    public void setURL() {
        String url;
        // Only ENVIRONMENT_IMG and ENVIRONMENT_APK change the path; RIA and any other value fall
        // through to /appServiceInf under Config.SERVER_RIA_URL.
        switch (environment()) {
            case ENVIRONMENT_IMG:
                url = Config.SERVER_RIA_URL + "/appFileUpload/doUploadImage";
                break;

            case ENVIRONMENT_APK:
                url = Config.SERVER_RIA_URL + "/upload/app.apk";
                break;
            default:
                url = Config.SERVER_RIA_URL + "/appServiceInf";
                break;
        }
        mURL = url;
    }

    public String getRequestBody() {
        return mRequestBody;
    }

    public void setRequestBody(String mRequestBody) {
        this.mRequestBody = mRequestBody;
    }

    public String getRequestPrefix() {
        return mRequestPrefix;
    }

    public void setRequestPrefix(String mRequestPrefix) {
        this.mRequestPrefix = mRequestPrefix;
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String mTag) {
        this.mTag = mTag;
    }

    public boolean isNeedGZIP() {
        return needGZIP;
    }

    public void setNeedGZIP(boolean needGZIP) {
        this.needGZIP = needGZIP;
    }
}
