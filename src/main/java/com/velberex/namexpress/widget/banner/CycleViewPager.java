package com.velberex.namexpress.widget.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velberex.namexpress.R;
import com.velberex.namexpress.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel: a ViewPager of image pages with a dot per banner, turning to the next page
 * every setTime milliseconds while the wheel is on. In cycle mode the pages are
 * [last, banners…, first]: landing on a wrap copy jumps to the banner it copies, so the pages run
 * round endlessly, and pager index 1 is the first banner.
 */
public class CycleViewPager extends FrameLayout implements ViewPager.OnPageChangeListener {

	/**
	 * position is the pager index of the tapped page; in cycle mode the first banner is 1.
	 */
	public interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int position, View imageView);
	}

	private final ViewPager mViewPager;
	private final LinearLayout mIndicatorLayout;
	private final List<ImageView> mViews = new ArrayList<ImageView>();
	private final List<ADInfo> mInfos = new ArrayList<ADInfo>();
	private final CycleViewPagerHandler mHandler;
	private ImageCycleViewListener mListener;
	private boolean isCycle = false;
	private boolean isWheel = false;
	private int time = 5000;
	private int mCurrentPosition = 0;

	private final Runnable mWheelRunnable = new Runnable() {
		@Override
		public void run() {
			if (isWheel && getBannerCount() > 1) {
				// A turn that has not settled yet may have left the pager on the trailing copy.
				if (isCycle && mCurrentPosition >= mViews.size() - 1) {
					mViewPager.setCurrentItem(1, false);
				}
				int next = isCycle ? mCurrentPosition + 1 : (mCurrentPosition + 1) % mViews.size();
				mViewPager.setCurrentItem(next, true);
				// Jumping off a copy may already have restarted the wheel: keep one turn pending.
				restartWheel();
			}
		}
	};

	public CycleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHandler = new CycleViewPagerHandler(context);
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mIndicatorLayout = new LinearLayout(context);
		mIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
		int padding = DensityUtil.dip2px(context, 6);
		mIndicatorLayout.setPadding(padding, padding, padding, padding);
		addView(mIndicatorLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.RIGHT));
		mViewPager.addOnPageChangeListener(this);
	}

	private int getBannerCount() {
		return mInfos.size();
	}

	/**
	 * views holds one page per banner, plus the two wrap copies in cycle mode; call setCycle
	 * first.
	 */
	public void setData(List<ImageView> views, List<ADInfo> infos, ImageCycleViewListener listener) {
		mListener = listener;
		mViews.clear();
		mViews.addAll(views);
		mInfos.clear();
		mInfos.addAll(infos);
		for (int i = 0; i < mViews.size(); i++) {
			final int position = i;
			mViews.get(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null && getBannerCount() > 0) {
						mListener.onImageClick(mInfos.get(getBannerIndex(position)), position, v);
					}
				}
			});
		}
		buildDots();
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = mViews.get(position);
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		mCurrentPosition = isCycle && mViews.size() > 1 ? 1 : 0;
		mViewPager.setCurrentItem(mCurrentPosition, false);
		selectDot(getBannerIndex(mCurrentPosition));
	}

	/** The banner a pager index shows; the wrap copies map to the banners they copy. */
	private int getBannerIndex(int position) {
		int count = getBannerCount();
		if (count == 0) {
			return 0;
		}
		if (isCycle) {
			return ((position - 1) % count + count) % count;
		}
		return Math.min(position, count - 1);
	}

	private void buildDots() {
		mIndicatorLayout.removeAllViews();
		int size = DensityUtil.dip2px(getContext(), 7);
		for (int i = 0; i < getBannerCount(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.leftMargin = DensityUtil.dip2px(getContext(), 3);
			params.rightMargin = DensityUtil.dip2px(getContext(), 3);
			mIndicatorLayout.addView(new View(getContext()), params);
		}
		// One banner needs no dots.
		mIndicatorLayout.setVisibility(getBannerCount() > 1 ? VISIBLE : GONE);
	}

	private void selectDot(int index) {
		for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(getResources().getColor(i == index ? R.color.appGreen : R.color.indicator_page_color));
			mIndicatorLayout.getChildAt(i).setBackgroundDrawable(dot);
		}
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	/** Turns the automatic page turning on or off. */
	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		restartWheel();
	}

	/** The time in milliseconds each page stays before the next one turns in. */
	public void setTime(int time) {
		this.time = time;
		restartWheel();
	}

	private void restartWheel() {
		mHandler.removeCallbacks(mWheelRunnable);
		if (isWheel) {
			mHandler.postDelayed(mWheelRunnable, time);
		}
	}

	public void setIndicatorCenter() {
		LayoutParams params = (LayoutParams) mIndicatorLayout.getLayoutParams();
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		mIndicatorLayout.setLayoutParams(params);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		restartWheel();
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mWheelRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPosition = position;
		selectDot(getBannerIndex(position));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			// The user's drag holds the wheel; it starts again once the pager settles.
			mHandler.removeCallbacks(mWheelRunnable);
		} else if (state == ViewPager.SCROLL_STATE_IDLE) {
			int last = mViews.size() - 1;
			if (isCycle && last > 1) {
				if (mCurrentPosition == 0) {
					mViewPager.setCurrentItem(last - 1, false);
				} else if (mCurrentPosition == last) {
					mViewPager.setCurrentItem(1, false);
				}
			}
			restartWheel();
		}
	}
}
