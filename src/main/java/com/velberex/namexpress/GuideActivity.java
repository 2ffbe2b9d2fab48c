/*
 * First-run tutorial that shows three full-screen images in a ViewPager with a circle indicator.
 * Only the last page carries a button, which opens the login screen and closes the tutorial. The
 * page views are inflated once up front, and the adapter just attaches and detaches them. Touches
 * on the surrounding container are forwarded to the pager, and scrolling redraws the container so
 * that the indicator follows.
 */
package com.velberex.namexpress;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velberex.namexpress.user.LoginActivity;
import com.velberex.namexpress.utils.DisplayUtil;
import com.velberex.namexpress.utils.F;
import com.velberex.namexpress.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {
	private int[] mDrawables = { R.drawable.tutorial01,
			R.drawable.tutorial02, R.drawable.tutorial03};
	private int mPicWidth;
	private int mPicHeight;
	private ViewPager mPager;
	private TextView mT;
	private ArrayList<View> mLayouts;
	private RelativeLayout viewPagerContainer;
	private CirclePageIndicator mIndicator = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		initView();
	}

	private void initView() {
		mPicWidth = DisplayUtil.getWidth(this);
		mPicHeight = DisplayUtil.getHeight(this);
		mPager = (ViewPager) F.get(R.id.guide_pager);
		mLayouts = new ArrayList<View>();
		viewPagerContainer = (RelativeLayout) F.get(R.id.into_rl);
		//ViewPager和indicatior在java中写触摸事件 传递动作
		viewPagerContainer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
						//让ViewPager处理触摸事件
				return mPager.dispatchTouchEvent(event);
			}
		});
		LayoutInflater inflater = this.getLayoutInflater();
		for (int i = 0; i < mDrawables.length; i++) {
			View layout = inflater.inflate(R.layout.gudie_pageitem, null);
			ImageView imageView = (ImageView) F.get(layout,R.id.page_image);
			// Only the last page's button is looked up and wired, so mT refers to that single
			// view.
			if (i == mDrawables.length - 1) {
				mT = (TextView) F.get(layout,R.id.btn_login);
				mT.setOnClickListener(this);
			}
			// Each image is sized to the full display width and height reported by DisplayUtil.
			ViewGroup.LayoutParams lParams = imageView.getLayoutParams();
			lParams.width = mPicWidth;
			lParams.height = mPicHeight;
			imageView.setLayoutParams(lParams);
			imageView.setImageResource(mDrawables[i]);
			mLayouts.add(layout);
		}
		ViewGroup.LayoutParams lParam = mPager.getLayoutParams();
		lParam.width = mPicWidth;
		mPager.setLayoutParams(lParam);
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator_banner);
		mPager.setAdapter(new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// Pages are the inflated views themselves, so comparing identity is enough.
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return mLayouts.size();
			}

			@Override
			public float getPageWidth(int position) {
				return 1f;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The modulo keeps the index inside the three views; since getCount equals the
				// list size, position is already in range.
				View layout = mLayouts.get(position % mDrawables.length);
				mPager.addView(layout);
				return layout;
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				View layout = mLayouts.get(position % mDrawables.length);
				mPager.removeView(layout);
			}

		});
		mIndicator.setViewPager(mPager);
		// The listener is registered on the indicator, which was bound to the pager on the
		// previous line.
		mIndicator.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}


	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		if (viewPagerContainer != null){
					//ViewPager滚动的时候强制重绘 让indicator同步滚动
			viewPagerContainer.invalidate();
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Example with three pages: position 2 gives 2 % 3 - 1 = 1, so the button shows; positions
		// 0 and 1 give -1 and 0, so it stays hidden.
		if (position % mDrawables.length - 1 > 0) {
			mT.setVisibility(View.VISIBLE);
		} else {
			mT.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the last page's button is handled here; the tutorial is finished so that Back does
		// not return to it.
		if (v == mT) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}

}
