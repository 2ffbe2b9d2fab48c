/*
 * A Handler subclass that only keeps the Context passed to its constructor and overrides no
 * message handling.
 */
package com.velberex.namexpress.widget.banner;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {

	Context context;

	public CycleViewPagerHandler(Context con) {
		this.context = con;
	}

}
