package com.velberex.namexpress.widget.cityadapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velberex.namexpress.R;

/**
 * Wheel adapter over an array: one centred text row per element, showing its toString.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private static final int DEFAULT_TEXT_SIZE_SP = 18;

	private final Context context;
	private final T[] items;
	private int textSizePx;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
		this.textSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP,
				context.getResources().getDisplayMetrics());
	}

	/** Text size of the rows in pixels; set before the adapter is given to a wheel. */
	public void setTextSize(int textSizePx) {
		this.textSizePx = textSizePx;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		TextView textView = (TextView) getEmptyItem(convertView, parent);
		T item = items[index];
		textView.setText(item == null ? "" : item.toString());
		return textView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView textView = convertView instanceof TextView ? (TextView) convertView : createTextView();
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
		textView.setText("");
		return textView;
	}

	private TextView createTextView() {
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine(true);
		textView.setTextColor(context.getResources().getColor(R.color.title_black));
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding, padding, padding);
		return textView;
	}

	/** The items never change, so no observer is ever told of a change. */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
