package com.velberex.namexpress.map;

/**
 * Answer of GetAddressTask, on the UI thread.
 */
public interface GetAddressTaskCallBack {

	void callBackDataFromAsyncTask(MapAddressInfo mapInfo);
}
