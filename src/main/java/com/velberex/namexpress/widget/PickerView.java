package com.velberex.namexpress.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velberex.namexpress.R;

/**
 * A one-column picker: its texts are drawn as a list with the picked one large in the middle;
 * dragging the list up or down picks the text that lands in the middle.
 */
public class PickerView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private String[] mItems = new String[0];
	private int mSelected = 0;
	/** How far the list has been dragged down from the picked text, in pixels. */
	private float mMoveOffset = 0;
	private float mLastY;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mMaxTextSize;
	private final float mMinTextSize;
	private final int mSelectedColor;
	private final int mOtherColor;

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float scaled = getResources().getDisplayMetrics().scaledDensity;
		mMaxTextSize = 20 * scaled;
		mMinTextSize = 14 * scaled;
		mSelectedColor = getResources().getColor(R.color.appGreen);
		mOtherColor = getResources().getColor(R.color.title_black);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * The texts to pick from; the one equal to selected is picked, else the first.
	 */
	public void setArray(String[] items, String selected) {
		mItems = items == null ? new String[0] : items;
		mSelected = 0;
		for (int i = 0; i < mItems.length; i++) {
			if (mItems[i] != null && mItems[i].equals(selected)) {
				mSelected = i;
				break;
			}
		}
		mMoveOffset = 0;
		invalidate();
	}

	public String getPickerText() {
		if (mItems.length == 0) {
			return "";
		}
		return mItems[mSelected];
	}

	private float getItemHeight() {
		return mMaxTextSize * 2.2f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (getItemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = getItemHeight();
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		for (int i = 0; i < mItems.length; i++) {
			float y = centerY + (i - mSelected) * itemHeight + mMoveOffset;
			float distance = Math.abs(y - centerY) / itemHeight;
			if (distance > VISIBLE_ITEMS / 2f + 1) {
				continue;
			}
			// Texts shrink and fade with their distance from the middle.
			float scale = Math.max(0f, 1f - distance / (VISIBLE_ITEMS / 2f + 1));
			mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
			mPaint.setColor(distance < 0.5f ? mSelectedColor : mOtherColor);
			mPaint.setAlpha((int) (80 + 175 * scale));
			Paint.FontMetrics metrics = mPaint.getFontMetrics();
			float baseline = y - (metrics.ascent + metrics.descent) / 2f;
			canvas.drawText(mItems[i] == null ? "" : mItems[i], centerX, baseline, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mItems.length == 0) {
			return true;
		}
		float itemHeight = getItemHeight();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			mMoveOffset += event.getY() - mLastY;
			mLastY = event.getY();
			// Each whole item dragged past the middle moves the pick by one, within the list.
			while (mMoveOffset > itemHeight / 2 && mSelected > 0) {
				mSelected--;
				mMoveOffset -= itemHeight;
			}
			while (mMoveOffset < -itemHeight / 2 && mSelected < mItems.length - 1) {
				mSelected++;
				mMoveOffset += itemHeight;
			}
			mMoveOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, mMoveOffset));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mMoveOffset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
