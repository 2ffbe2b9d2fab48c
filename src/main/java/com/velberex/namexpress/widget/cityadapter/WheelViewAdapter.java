package com.velberex.namexpress.widget.cityadapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter supplying item views to a wheel view
 * 
 */
public interface WheelViewAdapter {

	// Count
	int getItemsCount();

	// View of each item
	View getItem(int index, View convertView, ViewGroup parent);

	View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * Observers registered here expect a callback when the adapter's data changes; pair each with
	 * unregister.
	 */
	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);

}
