/*
 * Waits for a single location from whichever of GPS and network answers first, or for the timeout.
 * The timer and the listener both go through finish, whose mFinished flag lets exactly one of them
 * call back and stops the other. A task calls back at most once, so each object serves a single
 * execute.
 */
package com.velberex.namexpress.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

/**
 * 取一次位置: 向 LocationManager 的 GPS 和网络定位申请更新, 第一个定位结果回调 gpsConnected;
 * timeout 毫秒内没有结果 (或没有定位权限 / 定位源) 时回调 gpsConnectedTimeOut.
 */
public class GpsTask {

	private static final String TAG = "GpsTask";

	private final LocationManager mLocationManager;
	private final GpsTaskCallBack mCallBack;
	private final int mTimeout;
	/**
	 * The handler uses the main looper, so the timeout and the location updates run on the same
	 * thread and mFinished needs no locking.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mFinished = false;

	private final LocationListener mListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (finish()) {
				mCallBack.gpsConnected(new GpsData(location.getLatitude(), location.getLongitude()));
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	private final Runnable mTimeoutRunnable = new Runnable() {
		@Override
		public void run() {
			if (finish()) {
				mCallBack.gpsConnectedTimeOut();
			}
		}
	};

	public GpsTask(Context context, GpsTaskCallBack callBack, int timeout) {
		mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		mCallBack = callBack;
		mTimeout = timeout;
	}

	public void execute() {
		// The timer starts before any provider is asked, so the timeout callback still comes when
		// no provider is present or permission is missing.
		mHandler.postDelayed(mTimeoutRunnable, mTimeout);
		List<String> providers = mLocationManager.getAllProviders();
		for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			if (!providers.contains(provider)) {
				continue;
			}
			try {
				// A minimum time and distance of zero ask for an update as soon as the provider
				// has one.
				mLocationManager.requestLocationUpdates(provider, 0, 0, mListener, Looper.getMainLooper());
			} catch (SecurityException e) {
				Log.e(TAG, "no location permission for " + provider);
			}
		}
	}

	/**
	 * 只结束一次: 停止定位和超时计时, 第一次调用时为 true
	 */
	private boolean finish() {
		if (mFinished) {
			return false;
		}
		mFinished = true;
		mHandler.removeCallbacks(mTimeoutRunnable);
		// One removal covers both providers, because the same listener was registered for each.
		mLocationManager.removeUpdates(mListener);
		return true;
	}

	public static class GpsData {
		private final double latitude;
		private final double longitude;

		public GpsData(double latitude, double longitude) {
			this.latitude = latitude;
			this.longitude = longitude;
		}

		public double getLatitude() {
			return latitude;
		}

		public double getLongitude() {
			return longitude;
		}
	}
}
