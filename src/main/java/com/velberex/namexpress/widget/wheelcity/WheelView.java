/*
 * Gesture input becomes pixel deltas that all pass through doScroll: drags feed it directly, while
 * flings and the final settle run a Scroller whose steps computeScroll forwards. doScroll turns
 * whole item heights of scrollingOffset into changes of currentItem, so together the two fields
 * give the wheel's exact position. onDraw reads that pair each frame and draws the rows around
 * currentItem shifted by the offset, reusing one cached view per row slot. The item height is
 * measured lazily from one item and reset whenever the adapter changes.
 */
package com.velberex.namexpress.widget.wheelcity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.velberex.namexpress.R;
import com.velberex.namexpress.widget.cityadapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel picker: the adapter's item views are drawn as a column turning past a centre
 * band, and the item in the band is the current one. Dragging and flinging turn the wheel; when it
 * stops it settles on an item. Changing listeners hear of every change of the current item.
 */
public class WheelView extends View {

	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	private static final int MIN_ITEM_HEIGHT_DP = 40;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	/**
	 * 0 means not measured yet; getItemHeight fills it in and setViewAdapter clears it.
	 */
	private int itemHeight = 0;
	/** How far, in pixels, the wheel has turned past the current item toward the next ones. */
	private int scrollingOffset = 0;
	/**
	 * The Scroller position already passed on; each fling or settle starts from 0, so this is
	 * reset to 0 with it.
	 */
	private int lastScrollY;
	/**
	 * True while a settle runs, so that when it finishes computeScroll does not start yet another
	 * settle.
	 */
	private boolean justifying;
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<View> itemViews = new ArrayList<View>();
	private final Paint bandPaint = new Paint();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops any fling or settle in progress, so the finger takes over from
				// the current position.
				scroller.forceFinished(true);
				justifying = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is the previous y minus the current one, so dragging up gives a
				// positive delta and turns toward later items.
				doScroll((int) distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				// Velocity is negated to match doScroll's sign, and the bounds are so wide that
				// friction ends the fling; doScroll enforces the ends of the list.
				scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				invalidate();
				return true;
			}
		});
		// With long press on, a finger held still would stop the detector from reporting the
		// scroll that follows.
		gestureDetector.setIsLongpressEnabled(false);
		bandPaint.setColor(getResources().getColor(R.color.appGreen));
		bandPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		viewAdapter = adapter;
		scroller.forceFinished(true);
		scrollingOffset = 0;
		// A shorter list keeps the current item within it.
		currentItem = Math.max(0, Math.min(currentItem, getItemsCount() - 1));
		itemHeight = 0;
		// Cached views belong to the old adapter and would otherwise be handed to the new one for
		// reuse.
		itemViews.clear();
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// With 10 items, 15 becomes 9 and -3 becomes 0.
		index = Math.max(0, Math.min(index, count - 1));
		// Any running scroll and the offset are dropped, so the new item shows centred at once.
		scroller.forceFinished(true);
		scrollingOffset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	/** Makes newItem the current item and tells the changing listeners if it is another one. */
	private void changeCurrentItem(int newItem) {
		if (newItem == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = newItem;
		// Iterating a copy lets a listener add listeners during its callback.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, newItem);
		}
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private int getItemHeight() {
		if (itemHeight == 0) {
			int min = (int) (MIN_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
			itemHeight = min;
			if (getItemsCount() > 0) {
				View view = viewAdapter.getItem(currentItem, null, null);
				if (view != null) {
					view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
							MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
					itemHeight = Math.max(min, view.getMeasuredHeight());
				}
			}
		}
		return itemHeight;
	}

	/** Turns the wheel by delta pixels (positive toward the next items). */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int height = getItemHeight();
		scrollingOffset += delta;
		// With height 100, currentItem 3 and offset 30, a delta of 40 makes 70, which rounds to
		// one item: the new item is 4 and the offset becomes -30, 30 px short of item 4. If the
		// item is clamped at a list end, the offset keeps the part that could not become an item.
		int items = Math.round((float) scrollingOffset / height);
		int newItem = Math.max(0, Math.min(currentItem + items, count - 1));
		scrollingOffset -= (newItem - currentItem) * height;
		// At either end the wheel turns at most half an item further, then settles back.
		if (newItem == 0 && scrollingOffset < -height / 2) {
			scrollingOffset = -height / 2;
			scroller.forceFinished(true);
		} else if (newItem == count - 1 && scrollingOffset > height / 2) {
			scrollingOffset = height / 2;
			scroller.forceFinished(true);
		}
		changeCurrentItem(newItem);
		invalidate();
	}

	/** Settles the wheel on the current item. */
	private void justify() {
		if (scrollingOffset != 0) {
			justifying = true;
			lastScrollY = 0;
			// Scrolling by minus the offset over 200 ms brings it back to 0 through doScroll; an
			// offset of -30 scrolls +30.
			scroller.startScroll(0, 0, 0, -scrollingOffset, 200);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			// The Scroller reports absolute positions, so only the step since the last frame is
			// applied.
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			// When doScroll stopped a fling at a list end, the scroller is already finished here,
			// so the bounce back starts in the same frame.
			if (!scroller.isFinished()) {
				postInvalidate();
			} else if (justifying) {
				justifying = false;
			} else if (!isPressed()) {
				// A fling that has run out settles on the nearest item.
				justify();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are consumed even when the wheel is disabled or empty, but they do not turn it.
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (getParent() != null) {
			// Stops a scrolling parent from taking over a vertical drag meant for the wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			setPressed(true);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			setPressed(false);
			// The detector has already seen this release, so a fling it started is running now and
			// will settle on its own in computeScroll.
			if (scroller.isFinished()) {
				justify();
			}
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Enough for visibleItems rows: 5 rows of 120 px with 10 px padding on each side ask for
		// 620 px.
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		int width = getPaddingLeft() + getPaddingRight();
		// The width asks only for the current item's natural width, plus padding.
		if (getItemsCount() > 0) {
			View view = viewAdapter.getItem(currentItem, null, null);
			if (view != null) {
				view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				width += view.getMeasuredWidth();
			}
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		int height = getItemHeight();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// One extra row beyond each visible edge is drawn, so rows coming into view while the
		// wheel turns are already in place; 5 visible rows give half 3, so k runs from -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int k = -half; k <= half; k++) {
			int index = currentItem + k;
			if (index < 0 || index >= count) {
				continue;
			}
			// The slot is the row's distance from the current item, and its cached view goes back
			// to the adapter for reuse.
			int slot = k + half;
			while (itemViews.size() <= slot) {
				itemViews.add(null);
			}
			View view = viewAdapter.getItem(index, itemViews.get(slot), null);
			if (view == null) {
				continue;
			}
			itemViews.set(slot, view);
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			view.layout(0, 0, width, height);
			// Row k is centred k heights from the middle and shifted up by the offset: centre 300,
			// height 100, offset 30 and k = 1 give top 320.
			float top = centerY + k * height - scrollingOffset - height / 2f;
			// Rows fade with their distance from the centre band.
			float distance = Math.abs(top + height / 2f - centerY) / (height * (half + 0.5f));
			// Opacity drops linearly with distance down to a floor of 20 percent; with half 3 the
			// scale is 3.5 heights, so a row 2 heights away gets alpha 109.
			int alpha = (int) (255 * Math.max(0.2f, 1f - distance));
			// Each row draws into its own layer, bounded to the row, so the alpha applies to its
			// whole view at once.
			int saved = canvas.saveLayerAlpha(getPaddingLeft(), top, getPaddingLeft() + width, top + height, alpha);
			canvas.translate(getPaddingLeft(), top);
			view.draw(canvas);
			canvas.restoreToCount(saved);
		}
		// The two lines mark the one-row centre band, which holds the current item whenever the
		// offset is 0.
		float bandTop = centerY - height / 2f;
		float bandBottom = centerY + height / 2f;
		canvas.drawLine(getPaddingLeft(), bandTop, getWidth() - getPaddingRight(), bandTop, bandPaint);
		canvas.drawLine(getPaddingLeft(), bandBottom, getWidth() - getPaddingRight(), bandBottom, bandPaint);
	}
}
