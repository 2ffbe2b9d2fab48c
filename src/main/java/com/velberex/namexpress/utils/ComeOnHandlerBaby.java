/*
 * Lazily creates one shared instance on the first getInstance call and hands out a Handler bound
 * to the main looper.
 */
package com.velberex.namexpress.utils;

import android.os.Handler;
import android.os.Looper;

public class ComeOnHandlerBaby {

	public static ComeOnHandlerBaby getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private static class SingletonHolder {
		static final ComeOnHandlerBaby INSTANCE = new ComeOnHandlerBaby();
	}

	/**
	 * Built on the main looper, so anything posted through it runs on the UI thread, whichever
	 * thread posts it.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper());

	public Handler getHandler() {
		return mHandler;
	}
}
