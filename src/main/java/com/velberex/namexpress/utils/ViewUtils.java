/*
 * Sets a view's height, top margin or bottom margin in pixels by editing its layout params and
 * setting them back, which requests a new layout. The margin setters need MarginLayoutParams, and
 * all three need the params to exist.
 */
package com.velberex.namexpress.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

	public static void setHeightPixel(View view, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = height;
		view.setLayoutParams(params);
	}

	public static void setMarginTopPixel(View view, int top) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		params.topMargin = top;
		view.setLayoutParams(params);
	}

	public static void setMarginBottomPixel(View view, int bottom) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		params.bottomMargin = bottom;
		view.setLayoutParams(params);
	}
}
