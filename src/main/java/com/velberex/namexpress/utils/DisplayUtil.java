/*
 * Reads display size and density and picks random background colours.
 */
package com.velberex.namexpress.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.velberex.namexpress.ExpressApplication;

import java.util.Random;

public class DisplayUtil {
	/**
	 * Shared by getWidth and getHeight; each call overwrites it with the given activity's display
	 * metrics before reading one field.
	 */
	static DisplayMetrics metric;

	static {
		metric = new DisplayMetrics();
	}

	/**
	 * Measures the activity's default display, whereas getScreenWidth and getScreenHeight read the
	 * application's resource metrics without needing an activity.
	 */
	public static int getWidth(Activity act) {
		act.getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.widthPixels;
	}

	public static int getHeight(Activity act) {
		act.getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.heightPixels;
	}

	public static int getScreenWidth() {
		DisplayMetrics dm = ExpressApplication.getAppInstance().getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeight() {
		DisplayMetrics dm = ExpressApplication.getAppInstance().getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	public static float getDesity() {
		DisplayMetrics dm = ExpressApplication.getAppInstance().getResources().getDisplayMetrics();
		return dm.density;
	}

	static final int[] bgColors = new int[] { -1994445, -5591499, -10835360, -2010799, -1212097, -16733983, -10200981,
            -8890578 };

	/**
	 * Creates a new Random on each call and returns one of the eight bgColors entries, each with
	 * equal chance.
	 */
	static public int getRandomBGColor() {

		Random r = new Random();

		int rdIndex = r.nextInt(bgColors.length);

		return bgColors[rdIndex];
	}
}
