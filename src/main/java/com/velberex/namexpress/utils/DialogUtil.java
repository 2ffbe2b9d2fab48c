/*
 * Shows an XDialog with the given message and a single confirm button labelled with text, offering
 * no cancel option.
 */
package com.velberex.namexpress.utils;

import android.content.Context;

import com.velberex.namexpress.widget.dialog.XDialog;

public class DialogUtil {
	
	public static void showdialog(Context mContext , String msg , String text) {
		XDialog dialog1 = new XDialog(mContext);
		dialog1.setContent(msg)
		.setHasCancle(false)
		.setOkLinstener(text)
		.show();
	}
}
