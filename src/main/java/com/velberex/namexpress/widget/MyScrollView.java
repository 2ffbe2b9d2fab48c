/*
 * The listener is called after ScrollView's own handling and gets only the new top offset, not the
 * horizontal or previous ones. A later setScrollChangedListener call replaces it, and null turns
 * it off.
 */
package com.velberex.namexpress.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener the new vertical scroll position on every scroll.
 */
public class MyScrollView extends ScrollView {

	public interface ScrollChangedListener {
		/**
		 * y is the new vertical scroll offset in pixels.
		 */
		void onScrollChanged(int y);
	}

	private ScrollChangedListener mListener;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollChangedListener(ScrollChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mListener != null) {
			mListener.onScrollChanged(t);
		}
	}
}
