package com.velberex.namexpress.widget.wheeltime;

import android.app.Activity;
import android.view.View;

import com.velberex.namexpress.R;
import com.velberex.namexpress.widget.cityadapter.ArrayWheelAdapter;
import com.velberex.namexpress.widget.wheelcity.OnWheelChangedListener;
import com.velberex.namexpress.widget.wheelcity.WheelView;

import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker of three wheels (R.id.year, R.id.month, R.id.day) found in the given view; the
 * day wheel follows the length of the chosen month. getTime gives the date as yyyy-MM-dd.
 */
public class WheelMain {

	private static final int START_YEAR = 1900;
	private static final int VISIBLE_ITEMS = 5;

	/** Screen height in pixels; the wheels' text is sized from it when set. */
	public int screenheight;

	private final Activity activity;
	private final WheelView wvYear;
	private final WheelView wvMonth;
	private final WheelView wvDay;

	public WheelMain(Activity activity, View view) {
		this.activity = activity;
		wvYear = (WheelView) view.findViewById(R.id.year);
		wvMonth = (WheelView) view.findViewById(R.id.month);
		wvDay = (WheelView) view.findViewById(R.id.day);
	}

	/**
	 * Shows the given date; month counts from 0 as in Calendar.
	 */
	public void initDateTimePicker(int year, int month, int day) {
		int endYear = Math.max(Calendar.getInstance().get(Calendar.YEAR), year);
		String[] years = new String[endYear - START_YEAR + 1];
		for (int i = 0; i < years.length; i++) {
			years[i] = String.valueOf(START_YEAR + i);
		}
		String[] months = new String[12];
		for (int i = 0; i < months.length; i++) {
			months[i] = String.format(Locale.US, "%02d", i + 1);
		}
		wvYear.setViewAdapter(createAdapter(years));
		wvMonth.setViewAdapter(createAdapter(months));
		wvYear.setVisibleItems(VISIBLE_ITEMS);
		wvMonth.setVisibleItems(VISIBLE_ITEMS);
		wvDay.setVisibleItems(VISIBLE_ITEMS);
		wvYear.setCurrentItem(year - START_YEAR);
		wvMonth.setCurrentItem(month);
		updateDays();
		wvDay.setCurrentItem(day - 1);

		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		wvYear.addChangingListener(listener);
		wvMonth.addChangingListener(listener);
	}

	/** Fills the day wheel with the days of the chosen month, keeping the day where it can. */
	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
		int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		String[] days = new String[maxDay];
		for (int i = 0; i < days.length; i++) {
			days[i] = String.format(Locale.US, "%02d", i + 1);
		}
		wvDay.setViewAdapter(createAdapter(days));
	}

	private ArrayWheelAdapter<String> createAdapter(String[] items) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(activity, items);
		if (screenheight > 0) {
			adapter.setTextSize(screenheight / 40);
		}
		return adapter;
	}

	public String getTime() {
		return String.format(Locale.US, "%d-%02d-%02d", START_YEAR + wvYear.getCurrentItem(),
				wvMonth.getCurrentItem() + 1, wvDay.getCurrentItem() + 1);
	}
}
