/*
 * Holds one list row: the view inflated from a layout, the row's position and a cache of its child
 * views by id. get either makes a new Holder or takes one back from a recycled view. The setters
 * find children through getView and return the Holder, so calls can be chained.
 */
package com.velberex.namexpress.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 列表行的控件持有者: CommonAdapter 为每行创建或复用, convert 中用它设置行的内容
 */
public class Holder {

	/**
	 * Child views by id, so a child once found is not searched for again in this row view.
	 */
	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;
	private int mPosition;

	private Holder(Context context, ViewGroup parent, int layoutId, int position) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag is how get later recovers this Holder from a recycled row view.
		mConvertView.setTag(this);
		mPosition = position;
	}

	/**
	 * convertView 为空时加载 layoutId, 否则复用它的 Holder 并更新行号
	 */
	public static Holder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new Holder(context, parent, layoutId, position);
		}
		// A non-null convertView must be one returned by getConvertView, or the cast fails or
		// gives null.
		Holder holder = (Holder) convertView.getTag();
		holder.mPosition = position;
		return holder;
	}

	public View getConvertView() {
		return mConvertView;
	}

	public int getPosition() {
		return mPosition;
	}

	/**
	 * The cast is unchecked: asking for the wrong view type fails with ClassCastException where
	 * the result is assigned.
	 */
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public Holder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public Holder setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}

	public Holder setImageByUrl(int viewId, String url, DisplayImageOptions options) {
		ImageView view = getView(viewId);
		ImageLoader.getInstance().displayImage(url, view, options);
		return this;
	}

	public Holder setVisibility(int viewId, boolean visible) {
		// GONE rather than INVISIBLE, so a hidden view takes no space in the row.
		getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}
}
