package com.velberex.namexpress.map;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.List;

/**
 * Looks up the address of a coordinate through Android's Geocoder, off the UI thread.
 * execute(latitude, longitude) takes both as strings; the callback always gets a MapAddressInfo,
 * whose address is null when the coordinate is invalid or nothing was found.
 */
public class GetAddressTask extends AsyncTask<String, Void, MapAddressInfo> {

	private Context mContext;
	private GetAddressTaskCallBack mCallBack;

	public GetAddressTask(Context context, GetAddressTaskCallBack callBack) {
		mContext = context.getApplicationContext();
		mCallBack = callBack;
	}

	@Override
	protected MapAddressInfo doInBackground(String... params) {
		String address = null;
		try {
			List<Address> list = new Geocoder(mContext).getFromLocation(Double.parseDouble(params[0]),
					Double.parseDouble(params[1]), 1);
			if (list != null && !list.isEmpty()) {
				Address found = list.get(0);
				address = found.getMaxAddressLineIndex() >= 0 ? found.getAddressLine(0) : found.getLocality();
			}
		} catch (IOException | IllegalArgumentException e) {
			Log.e("GetAddressTask", "no address for " + params[0] + "," + params[1] + ": " + e);
		}
		return new MapAddressInfo(address);
	}

	@Override
	protected void onPostExecute(MapAddressInfo mapInfo) {
		mCallBack.callBackDataFromAsyncTask(mapInfo);
	}
}
