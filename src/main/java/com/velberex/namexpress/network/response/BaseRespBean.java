package com.velberex.namexpress.network.response;

import com.google.gson.JsonObject;

/**
 * 
 * @Title: 相同response数据结构封装类
 *         <p/>
 */
public class BaseRespBean {
	/** 返回状态码 */
	public int code;
	/** 返回数据 */
	public JsonObject datas;
	/** 返回提示信息 */
	public String msg;
}
