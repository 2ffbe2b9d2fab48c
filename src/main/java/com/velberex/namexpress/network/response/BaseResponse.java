/*
 * Callback base declaring only onException, which receives the project's network exception type.
 */
package com.velberex.namexpress.network.response;

/**
 * 
 * @Title: BaseResponse
 * @Description:接收网络返回封装基类
 */
public abstract interface BaseResponse {
	public abstract void onException(com.velberex.namexpress.network.exception.Exception e);
}
