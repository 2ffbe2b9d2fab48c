/*
 * Finds views by id through whichever activity was registered most recently by one of the two init
 * overloads. The mCheck flag records which overload ran last, so get(int) must follow an init
 * call.
 */
package com.velberex.namexpress.utils;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public class F {
	private static Activity mActivity;
	private static FragmentActivity mFragmentActivity;

	private static boolean mCheck = false;

	/**
	 * Unchecked cast: asking for the wrong view type throws ClassCastException where the result is
	 * assigned.
	 */
	public static <T extends View> T get(int id) {
		if (mCheck) {
			return (T) mFragmentActivity.findViewById(id);
		}
		return (T) mActivity.findViewById(id);
	}

	public static <T extends View> T get(View view, int id) {
		return (T) view.findViewById(id);
	}

	public static void init(Activity activity) {
		mActivity = activity;
		mCheck = false;
	}

	public static void init(FragmentActivity fragmentActivity) {
		mFragmentActivity = fragmentActivity;
		mCheck = true;
	}
}
