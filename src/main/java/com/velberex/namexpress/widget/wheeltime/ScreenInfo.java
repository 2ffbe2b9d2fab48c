/*
 * Reads the activity's default display metrics once, in the constructor, and keeps only the height
 * in pixels; getHeight returns that stored value afterwards.
 */
package com.velberex.namexpress.widget.wheeltime;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The size of the activity's screen in pixels.
 */
public class ScreenInfo {

	private final int height;

	public ScreenInfo(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		height = metrics.heightPixels;
	}

	public int getHeight() {
		return height;
	}
}
