package com.velberex.namexpress.network.response;

/**
 * 
 * @Title: HttpResponse接口
 *         <p/>
 */
public interface HttpResponse<T> extends BaseResponse {
	/**
	 * 接收网络HTTPResponse 返回成功的结果
	 */
	public abstract void onSuccess(T result);
}
