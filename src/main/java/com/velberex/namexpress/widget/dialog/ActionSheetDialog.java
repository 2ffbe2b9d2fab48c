/*
 * Builds a full-width dialog pinned to the bottom of the window from an inflated layout, then adds
 * one text row per sheet item to the layout's item container. builder() is what creates both the
 * dialog and that container, so it must run before setCancelable, setCanceledOnTouchOutside,
 * addSheetItem or show, since each of these uses them. Every call except show returns this, so a
 * sheet is set up in one chain.
 */
package com.velberex.namexpress.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velberex.namexpress.R;

/**
 * 底部弹出的选项菜单: new ActionSheetDialog(context).builder().addSheetItem(...).show();
 * 点击一项时先关闭再回调; "取消" 只关闭
 */
public class ActionSheetDialog {

	/**
	 * Each constant holds a color resource id, which is only resolved to a color when an item
	 * using it is added.
	 */
	public enum SheetItemColor {
		Green(R.color.appGreen);

		private final int colorRes;

		SheetItemColor(int colorRes) {
			this.colorRes = colorRes;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private final Context mContext;
	private Dialog mDialog;
	private LinearLayout mItemLayout;

	public ActionSheetDialog(Context context) {
		mContext = context;
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_action_sheet, null);
		mItemLayout = (LinearLayout) view.findViewById(R.id.ll_sheet_items);
		view.findViewById(R.id.tv_sheet_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(view);
		Window window = mDialog.getWindow();
		// Bottom gravity with match-parent width stretches the sheet along the bottom edge, while
		// the height wraps the rows.
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		mDialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		mDialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
		// The listener's index is the row's child position when it was added, counted after any
		// children the container already holds, so items are numbered in the order they are added.
		final int which = mItemLayout.getChildCount();
		TextView item = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_action_sheet, mItemLayout, false);
		item.setText(text);
		item.setTextColor(ContextCompat.getColor(mContext, color.colorRes));
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				if (listener != null) {
					listener.onClick(which);
				}
			}
		});
		mItemLayout.addView(item);
		return this;
	}

	public void show() {
		mDialog.show();
	}
}
