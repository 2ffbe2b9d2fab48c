/*
 * Envelope sent with every request: the type, language, millisecond timestamp, an MD5 token over
 * prefix, type and time, and the payload under datas.
 */
package com.velberex.namexpress.network.request;

import com.velberex.namexpress.utils.DecriptUtil;
import com.velberex.namexpress.utils.PreferencesUtil;

public class BaseReqBean<T> {
    /**
     * 请求类型
     */
    public String reqType;
    /**
     * 请求语言
     */
    public String reqLanguage;
    /**
     * 请求发起的时间戳
     */
    public String reqTime;
    /**
     * 请求token
     * Token_Prefix + reqType + "_" + reqTime(毫秒) 组成的字符串的MD5结果
     */
    public String reqToken;
    /**
     * 请求数据体
     */
    public T datas;

    /**
     * Static, so Gson leaves it out of the serialized envelope.
     */
    public static final String Token_Prefix="courier.example_";

    public BaseReqBean(String reqType, T obj) {
        this.reqType =reqType;
        this.reqLanguage= PreferencesUtil.getInstance().getLanguage();
        // reqTime must be set before getToken runs because the token hashes it; a null time would
        // be hashed as the text null.
        this.reqTime = getTime();
        this.reqToken = getToken();
        this.datas=obj;
    }

    public String getToken() {
        return DecriptUtil.MD5(Token_Prefix+ reqType +"_"+ reqTime);
    }

    public String getTime() {
        return  System.currentTimeMillis()+"";
    }
}
