/*
 * A loading dialog with a fixed layout, no title bar and its own style; touches outside it do not
 * dismiss it.
 */
package com.velberex.namexpress.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.velberex.namexpress.R;

/**
 * 加载中对话框: 转圈和 "加载中" 文字
 */
public class LzProgressDialog extends Dialog {

	public LzProgressDialog(Context context) {
		super(context, R.style.LzProgressDialogStyle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_lz_progress);
		setCanceledOnTouchOutside(false);
	}
}
