/*
 * Gives a TextView a background drawn by one GradientDrawable whose corner radius, stroke and fill
 * color come from XML attributes and later from setters. init reads the attributes,
 * initGradientDrawable configures the drawable and redraw installs it as the background. Each
 * setter updates that shared drawable and returns early when the value is unchanged.
 */
package com.velberex.namexpress.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velberex.namexpress.R;

/**
 * Des: 圆角背景textView
 */
public class RoundTextView extends TextView {
    /**
     * These equal GradientDrawable's RECTANGLE and OVAL values, which lets setShape pass mShape
     * straight through.
     */
    public static final int RECTANGLE = 0;
    public static final int OVAL = 1;

    /**
     * Without XML attributes the view has no corners, no stroke because the width is 0, and a fill
     * color of 0, which is fully transparent.
     */
    private static final int DEFAULT_STROKE_COLOR = 0xff000000;// 黑色
    private static final int DEFAULT_STROKE_WIDTH = 0;
    // 默认背景颜色
    private static final int DEFAULT_BACKGROUND_COLOR = 0;
    // 默认圆角
    private static final int DEFAULT_RADIUS = 0;

    // 边框宽度
    private int mStrokeWidth = DEFAULT_STROKE_WIDTH;
    // 边框颜色
    private int mStrokeColor = DEFAULT_STROKE_COLOR;
    // 圆角
    private int mRadius = DEFAULT_RADIUS;
    // 背景颜色
    private int mBackgroundColor = DEFAULT_BACKGROUND_COLOR;
    // 默认形状为矩形
    private int mShape = RECTANGLE;

    private GradientDrawable gradientDrawable = new GradientDrawable(); //绘图对象

    public RoundTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr lets a theme style supply values the layout leaves out; the TypedArray is
        // recycled once the four values are read, as the framework requires.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundTextView, defStyleAttr, 0); //R.styleable.RoundTextView是attrs中自定义的
        mRadius = typedArray.getDimensionPixelSize(R.styleable.RoundTextView_corner_radius,// 矩形圆角
                DEFAULT_RADIUS);
        mStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.RoundTextView_stroke_width, // stroke_width线宽
                DEFAULT_STROKE_WIDTH);
        mStrokeColor = typedArray.getColor(R.styleable.RoundTextView_stroke_color, // stroke_color线色
                DEFAULT_STROKE_COLOR);
        mBackgroundColor = typedArray.getColor(R.styleable.RoundTextView_background_color, // background_color填充色
                DEFAULT_BACKGROUND_COLOR);
        typedArray.recycle();


        initGradientDrawable();
        redraw();
    }

    private void initGradientDrawable() {
        // The shape is always RECTANGLE here; only setShape changes it.
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(mRadius);
        // A width of 0 leaves the drawable without a stroke.
        if (mStrokeWidth > 0) {
            gradientDrawable.setStroke(mStrokeWidth, mStrokeColor);
        }
        gradientDrawable.setColor(mBackgroundColor);
    }

    @SuppressLint("NewApi")
    public void redraw() {
        // setBackground exists from API 16 (Jelly Bean); earlier versions use the older
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(gradientDrawable);
        } else {
            setBackgroundDrawable(gradientDrawable);
        }
    }

    public void setRadius(int radius) {
        if (mRadius == radius) {
            return;
        }
        mRadius = radius;
        gradientDrawable.setCornerRadius(mRadius);
        redraw();
    }

    public void setStrokeWidth(int strokeWidth) {
        if (strokeWidth == mStrokeWidth) {
            return;
        }
        mStrokeWidth = strokeWidth;
        gradientDrawable.setStroke(mStrokeWidth, mStrokeColor);
        redraw();
    }

    public void setStrokeColor(int strokeColor) {
        if (strokeColor == mStrokeColor) {
            return;
        }
        mStrokeColor = strokeColor;
        gradientDrawable.setStroke(mStrokeWidth, mStrokeColor);
        redraw();
    }

    /**
     * Returns only when both values already match; a change to either one sets both on the
     * drawable.
     */
    public void setStroke(int strokeWidth, int strokeColor) {
        if (strokeColor == mStrokeColor && strokeWidth == mStrokeWidth) {
            return;
        }
        mStrokeColor = strokeColor;
        mStrokeWidth = strokeWidth;
        gradientDrawable.setStroke(mStrokeWidth, mStrokeColor);
    }

    /**
     * Returns only when all three values already match.
     */
    public void setStrokeRadius(int strokeWidth, int strokeColor, int radius) {
        if (strokeColor == mStrokeColor && strokeWidth == mStrokeWidth
                && radius == mRadius) {
            return;
        }
        mStrokeColor = strokeColor;
        mStrokeWidth = strokeWidth;
        mRadius = radius;
        gradientDrawable.setStroke(mStrokeWidth, mStrokeColor);
        gradientDrawable.setCornerRadius(mRadius);
    }

    /**
     * Overrides the View method so the color fills the rounded drawable instead of replacing the
     * background, keeping the corners and stroke. Since the default is 0, a call with 0 before any
     * other color is set does nothing.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        if (backgroundColor == mBackgroundColor) {
            return;
        }
        mBackgroundColor = backgroundColor;
        gradientDrawable.setColor(backgroundColor);
        redraw();
    }

    /**
     * Values other than RECTANGLE and OVAL are ignored.
     */
    public void setShape(int shape) {
        if (shape == mShape) {
            return;
        }
        if (shape == RECTANGLE || shape == OVAL) {
            mShape = shape;
            gradientDrawable.setShape(mShape);
            redraw();
        }
    }

}
