/*
 * Sends form POST requests through one static Volley queue, shared by all instances and created on
 * first use from the application context. Each request's response or error goes to the given
 * listener.
 */
package com.velberex.namexpress.utils;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velberex.namexpress.interfaces.OnVolleyListener;

import java.util.Map;

/**
 * Volley 请求: 以表单 POST 参数, 结果在主线程回调 OnVolleyListener
 */
public class VolleyUtil {

	private static RequestQueue mQueue;

	/**
	 * params is the caller's map, handed to Volley when it builds the request body.
	 */
	public void post(Context context, String url, final Map<String, String> params, final OnVolleyListener listener) {
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						listener.onSuccess(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						listener.onFailed(error);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};
		// 提交类请求不缓存, 超时不重发 (避免重复提交)
		request.setShouldCache(false);
		// A 15 * 1000 ms timeout and 0 retries: after one try of 15 seconds a timeout reaches
		// onFailed.
		request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		getQueue(context).add(request);
	}

	/**
	 * synchronized, so two first calls cannot create two queues.
	 */
	private static synchronized RequestQueue getQueue(Context context) {
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return mQueue;
	}
}
