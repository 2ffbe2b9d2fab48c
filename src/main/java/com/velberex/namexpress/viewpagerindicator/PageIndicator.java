/*
 * Defines an indicator that binds to a ViewPager, optionally at a start position, receives its
 * page-change events, selects pages, forwards a listener and refreshes on data changes.
 */
package com.velberex.namexpress.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener{

    public void setViewPager(ViewPager view);

    public void setViewPager(ViewPager view, int initialPosition);

    public void setCurrentItem(int item);

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    public void notifyDataSetChanged();
}
