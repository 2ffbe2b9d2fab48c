package com.velberex.namexpress.interfaces;

import com.android.volley.VolleyError;

// volley 监听器
public interface OnVolleyListener {

    // 成功时回调方法
    void onSuccess(String response);

    // 失败时回调方法
    void onFailed(VolleyError error);
}
