package com.velberex.namexpress.utils;

import android.view.View;

/**
 * 在列表行的 convertView 中查找控件 (同 F.get(View, int))
 */
public class ViewHolder {

	public static <T extends View> T get(View convertView, int id) {
		return F.get(convertView, id);
	}
}
