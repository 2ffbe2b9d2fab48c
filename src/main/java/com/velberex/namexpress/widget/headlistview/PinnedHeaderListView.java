package com.velberex.namexpress.widget.headlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView over a SectionedBaseAdapter that keeps the header of the topmost visible section
 * drawn at its top; the next section's header pushes it up as it arrives. A scroll listener set
 * by the host still gets every scroll callback.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

	private OnScrollListener mOnScrollListener;
	private SectionedBaseAdapter mAdapter;
	private View mPinnedHeader;
	private float mPinnedOffset;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
		mPinnedHeader = null;
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		updatePinnedHeader(firstVisibleItem);
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	private void updatePinnedHeader(int firstVisibleItem) {
		if (mAdapter == null || mAdapter.getCount() == 0 || getChildCount() == 0) {
			mPinnedHeader = null;
			return;
		}
		int section = mAdapter.getSectionForPosition(firstVisibleItem);
		// The adapter binds the section into the same header view each time.
		mPinnedHeader = mAdapter.getSectionHeaderView(section, mPinnedHeader, this);
		measureHeader();
		int headerHeight = mPinnedHeader.getMeasuredHeight();
		mPinnedOffset = 0;
		// The next section's header row, once it is visible and touches the pinned one, pushes
		// the pinned header up by the overlap.
		for (int i = 0; i < getChildCount(); i++) {
			int position = firstVisibleItem + i;
			if (position > firstVisibleItem && mAdapter.isSectionHeader(position)) {
				int top = getChildAt(i).getTop() - getPaddingTop();
				if (top < headerHeight) {
					mPinnedOffset = top - headerHeight;
				}
				break;
			}
		}
		invalidate();
	}

	private void measureHeader() {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		mPinnedHeader.measure(widthSpec, heightSpec);
		mPinnedHeader.layout(0, 0, mPinnedHeader.getMeasuredWidth(), mPinnedHeader.getMeasuredHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed && mPinnedHeader != null) {
			measureHeader();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mAdapter == null || mPinnedHeader == null || getChildCount() == 0) {
			return;
		}
		// While the first row is the section's own header and fully in place, the list shows it
		// already.
		if (mAdapter.isSectionHeader(getFirstVisiblePosition()) && getChildAt(0).getTop() >= getPaddingTop()) {
			return;
		}
		int saved = canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop() + mPinnedOffset);
		canvas.clipRect(0, 0, mPinnedHeader.getWidth(), mPinnedHeader.getHeight());
		mPinnedHeader.draw(canvas);
		canvas.restoreToCount(saved);
	}
}
