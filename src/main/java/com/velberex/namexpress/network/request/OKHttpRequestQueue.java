/*
 * Holds one static OkHttpClient and enqueues calls on it through a lazily created singleton.
 * Connect and write time out after 10 seconds and read after 30. Every call passes through
 * GzipRequestInterceptor, which forwards the request unchanged. Callbacks run on OkHttp's worker
 * threads, not on the caller's thread.
 */
package com.velberex.namexpress.network.request;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * okHttp 请求队列
 */
public class OKHttpRequestQueue {
    /**
     * Default number of network dispatcher threads
     */
    private static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 1;

    public final String TAG = "LKRequesterDefaultTag";
    public static final int DOWNLOAD_TIME_OUT = 20;
    public static final int TIME_OUT = 10;
    public static final int READ_TIME_OUT = 30;


    /**
     * Static and shared, so every request reuses one connection pool and dispatcher.
     */
    private static OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)//读的超时时间
            .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)//连接的超时时间
            .addInterceptor(new GzipRequestInterceptor())
                .build();

    public static OKHttpRequestQueue getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * makes that creation happen once.
     */
    private static class SingletonHolder {
        static final OKHttpRequestQueue INSTANCE = new OKHttpRequestQueue();
    }

    /**
     * The tag argument is not read here; the Request already carries it from Request.Builder.tag
     * in buildRequest.
     */
    public void addRequest(Request request, Object tag, Callback callback) {
        okHttpClient.newCall(request).enqueue(callback);
    }

    static class GzipRequestInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            // Passes the original request on unchanged; the gzip helper below is not applied here.
            return chain.proceed(originalRequest);

        }

        private RequestBody gzip(final RequestBody body) {
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                @Override
                public long contentLength() {
                    // Returning -1 tells OkHttp the length is unknown, so such a body would be
                    // sent with chunked transfer encoding.
                    return -1; // 无法预知压缩后的数据大小
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                    body.writeTo(gzipSink);
                    // Closing the gzip sink writes the gzip trailer; without it, the compressed
                    // stream would be truncated.
                    gzipSink.close();
                }
            };
        }
    }
}
