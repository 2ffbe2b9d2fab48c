/*
 * Receives the raw outcome of a call: the parsed JSON reply with the pass-through Bundle, or a
 * wrapped error.
 */
package com.velberex.namexpress.network.request;

import android.os.Bundle;

import com.velberex.namexpress.network.exception.Exception;

import org.json.JSONObject;

public interface RequestListener {

    void onCompleted(JSONObject response,Bundle passThrough);


    void onError(Exception error);
}
