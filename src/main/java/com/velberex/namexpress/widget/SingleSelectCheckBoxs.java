package com.velberex.namexpress.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A row of check boxes of which at most one is checked: checking one clears the others and tells
 * the listener its position (the key it was given under).
 */
public class SingleSelectCheckBoxs extends LinearLayout {

	public interface OnSelectListener {
		void onSelect(int position);
	}

	private OnSelectListener mListener;
	private final List<CheckBox> mBoxes = new ArrayList<CheckBox>();

	public SingleSelectCheckBoxs(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * One check box per entry, in key order, showing the entry's text.
	 */
	public void setData(HashMap<Integer, String> data) {
		removeAllViews();
		mBoxes.clear();
		for (final Map.Entry<Integer, String> entry : new TreeMap<Integer, String>(data).entrySet()) {
			final CheckBox box = new CheckBox(getContext());
			box.setText(entry.getValue());
			box.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (CheckBox other : mBoxes) {
						other.setChecked(other == box && box.isChecked());
					}
					if (box.isChecked() && mListener != null) {
						mListener.onSelect(entry.getKey());
					}
				}
			});
			mBoxes.add(box);
			addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	public void setOnSelectListener(OnSelectListener listener) {
		mListener = listener;
	}
}
