package com.velberex.namexpress.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView whose left drawable and text are centred together as one block.
 */
public class DrawableCenterTextView extends TextView {

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With a left drawable the text starts at the left, so that onDraw can shift drawable and
		// text together; without one the text is simply centred.
		if (getCompoundDrawables()[0] != null) {
			setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		} else {
			setGravity(Gravity.CENTER);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawableLeft = getCompoundDrawables()[0];
		if (drawableLeft != null) {
			// The block is drawn from the left edge, then shifted by half the spare width.
			float textWidth = getPaint().measureText(getText().toString());
			float blockWidth = textWidth + getCompoundDrawablePadding() + drawableLeft.getIntrinsicWidth();
			float spare = getWidth() - getPaddingLeft() - getPaddingRight() - blockWidth;
			int saved = canvas.save();
			canvas.translate(Math.max(0, spare) / 2, 0);
			super.onDraw(canvas);
			canvas.restoreToCount(saved);
		} else {
			super.onDraw(canvas);
		}
	}
}
