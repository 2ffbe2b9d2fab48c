/*
 * Registers itself on the bound pager as its page-change listener. From the callbacks it keeps the
 * current page and the fraction of the way to the next one, which onDraw turns into the filled
 * circle's position. The page count, read on each measure and draw, sets the number of circles and
 * the width. setViewPager must come before setCurrentItem, which otherwise throws.
 */
package com.velberex.namexpress.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.velberex.namexpress.R;

/**
 * A row of circles, one per page of the bound ViewPager, centred in the view; the current page's
 * circle is filled and slides toward the next one while the pager scrolls. Page changes are handed
 * on to the listener set with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Circle radius is 4dp in pixels, e.g. 4px at density 1 or 12px at density 3.
	 */
	private final float mRadius;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	private float mPageOffset;
	/**
	 * The last scroll state, kept so onPageSelected can leave the filled circle to onPageScrolled
	 * while the pager moves.
	 */
	private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mRadius = 4 * density;
		mPaintPage.setStyle(Paint.Style.FILL);
		mPaintPage.setColor(getResources().getColor(R.color.indicator_page_color));
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(getResources().getColor(R.color.appGreen));
	}

	private int getPageCount() {
		if (mViewPager == null) {
			return 0;
		}
		PagerAdapter adapter = mViewPager.getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		// After pages are removed, the current page may lie past the end; it is moved to the last
		// page, and setCurrentItem invalidates, so a new draw follows.
		if (mCurrentPage >= count) {
			setCurrentItem(count - 1);
			return;
		}
		float gap = mRadius * 3;
		// left is the first circle's centre, and centres are 3 radii apart: radius 4, 3 pages,
		// width 100 and no padding give gap 12 and centres 38, 50 and 62.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - gap * (count - 1)) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * gap, cy, mRadius, mPaintPage);
		}
		// Page 0 with offset 0.5 puts the filled circle at 38 + 0.5 * 12 = 44, halfway to the next
		// circle.
		canvas.drawCircle(left + (mCurrentPage + mPageOffset) * gap, cy, mRadius, mPaintFill);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		// count diameters plus count - 1 radii equal the span from the first to the last centre
		// plus one diameter: 3 pages at radius 4 need 24 + 8 + 1 = 33px.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + (count - 1) * mRadius + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Binding the same pager again would otherwise add this listener twice.
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = view;
		mViewPager.addOnPageChangeListener(this);
		mCurrentPage = mViewPager.getCurrentItem();
		mPageOffset = 0;
		// requestLayout is needed because the new page count changes the measured width.
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		if (mViewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		mPageOffset = 0;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mCurrentPage = position;
		mPageOffset = positionOffset;
		invalidate();
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// While the pager scrolls, onPageScrolled moves the filled circle there.
		if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
			mCurrentPage = position;
			mPageOffset = 0;
			invalidate();
		}
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		mScrollState = state;
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
