package com.velberex.namexpress.widget.headlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter made of sections: each section is one header row followed by its item rows, so
 * the flat position of section s's header is the sum over the earlier sections of their item
 * count plus one. Subclasses supply sections, items and header views; header rows have no item
 * (getItem answers null for them).
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

	private static final int VIEW_TYPE_ITEM = 0;
	private static final int VIEW_TYPE_HEADER = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public int getCount() {
		int count = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			count += getCountForSection(i) + 1;
		}
		return count;
	}

	/**
	 * The section the flat position falls in, its header included; a position past the end
	 * belongs to the last section.
	 */
	public int getSectionForPosition(int flatPosition) {
		int start = 0;
		int sections = getSectionCount();
		for (int i = 0; i < sections; i++) {
			int end = start + getCountForSection(i) + 1;
			if (flatPosition < end) {
				return i;
			}
			start = end;
		}
		return Math.max(sections - 1, 0);
	}

	/**
	 * The item's index within its section, or -1 for a section header.
	 */
	public int getPositionInSectionForPosition(int flatPosition) {
		int start = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			int end = start + getCountForSection(i) + 1;
			if (flatPosition < end) {
				return flatPosition - start - 1;
			}
			start = end;
		}
		return -1;
	}

	public boolean isSectionHeader(int flatPosition) {
		return getPositionInSectionForPosition(flatPosition) == -1;
	}

	@Override
	public Object getItem(int flatPosition) {
		int position = getPositionInSectionForPosition(flatPosition);
		if (position < 0) {
			return null;
		}
		return getItem(getSectionForPosition(flatPosition), position);
	}

	@Override
	public long getItemId(int flatPosition) {
		int position = getPositionInSectionForPosition(flatPosition);
		if (position < 0) {
			return -1;
		}
		return getItemId(getSectionForPosition(flatPosition), position);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int flatPosition) {
		return isSectionHeader(flatPosition) ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
	}

	@Override
	public View getView(int flatPosition, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(flatPosition);
		int position = getPositionInSectionForPosition(flatPosition);
		if (position < 0) {
			return getSectionHeaderView(section, convertView, parent);
		}
		return getItemView(section, position, convertView, parent);
	}
}
