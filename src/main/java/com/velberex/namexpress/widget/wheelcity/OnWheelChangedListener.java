package com.velberex.namexpress.widget.wheelcity;

/**
 * Told each time a wheel's current item changes, by a turn of the wheel or by setCurrentItem.
 */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
