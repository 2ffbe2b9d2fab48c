/*
 * Wraps android.util.Log and drops messages that StringUtil.isNull rejects.
 */
package com.velberex.namexpress.utils;

import android.util.Log;

public class L {
	/**
	 * A level logs only when LOG_LEVEL is greater than its number, so 6 enables every level and 1
	 * silences all.
	 */
	public static int LOG_LEVEL = 6;

	public static int ERROR = 1;
	public static int WARN = 2;
	public static int INFO = 3;
	public static int DEBUG = 4;
	public static int VERBOS = 5;

	public static int MAXLEN = 3000;

	public static void e(String tag, String msg) {
		if ((LOG_LEVEL > ERROR) && !StringUtil.isNull(msg)) {
			Log.e(tag, msg);
		}

	}

	public static void w(String tag, String msg) {
		if ((LOG_LEVEL > WARN) && !StringUtil.isNull(msg)) {
			Log.w(tag, msg);
		}
	}

	public static void w(String tag, String msg, Throwable tr) {
		if ((LOG_LEVEL > WARN) && !StringUtil.isNull(msg)) {
			Log.w(tag, msg, tr);
		}
	}

	public static void i(String tag, String msg) {
		if ((LOG_LEVEL > INFO) && !StringUtil.isNull(msg)) {
			Log.i(tag, msg);
		}

	}

	public static void v(String tag, String msg) {
		if ((LOG_LEVEL > VERBOS) && !StringUtil.isNull(msg)) {
			Log.v(tag, msg);
		}

	}

	/**
	 * Logs messages longer than MAXLEN in chunks. For example, a 7000-character message is logged
	 * as 3000, then 3000, then the last 1000 characters.
	 */
	public static void d(String tag, String msg) {
		if ((LOG_LEVEL > DEBUG) && !StringUtil.isNull(msg)) {
			if (msg.length() <= MAXLEN) {
				Log.d(tag, msg);
			} else {
				String subStr = msg.substring(0, MAXLEN);
				Log.d(tag, subStr);
				subStr = msg.substring(MAXLEN);
				while (subStr.length() > MAXLEN) {
					Log.d(tag, subStr.substring(0, MAXLEN));
					subStr = subStr.substring(MAXLEN);
				}
				Log.d(tag, subStr);
			}
		}

	}
}
