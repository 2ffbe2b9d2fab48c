/*
 * Global switches and endpoints. Both server addresses come from the build's serverURL field, so
 * image and API requests share one host.
 */
package com.velberex.namexpress;

public class Config {



    //对外开发时关闭调试日志
    public static final boolean IS_LOG = true;

    //传输图片地址
    public static final String SERVER_IMG_URL = BuildConfig.serverURL;

    //接口地址
    public static final String SERVER_RIA_URL = BuildConfig.serverURL;

    //push消息相关信息打印
    public static final boolean IS_PUSH_LOG = false;

    //crash信息打印
    public static final boolean IS_CRASH_LOG = false;

    //网络请求是否压缩GZIP
    public static final boolean IS_USE_REQUEST_GZIP = false;
}
