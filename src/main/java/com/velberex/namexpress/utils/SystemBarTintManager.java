/*
 * Adds two plain views to the window's decor view, one at the top as tall as the status bar and
 * one at the bottom as tall as the navigation bar. Both start hidden with a default color. Each
 * enable method shows its view only if the window has the matching translucent flag at the time of
 * the call, so the flags must be set first. Only the status bar view's color can be changed later.
 */
package com.velberex.namexpress.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 给透明的系统栏着色: 在窗口顶部 (状态栏) 和底部 (导航栏) 的后面各放一个着色的 View.
 * 窗口设置了 FLAG_TRANSLUCENT_STATUS / FLAG_TRANSLUCENT_NAVIGATION 时才显示.
 */
public class SystemBarTintManager {

	private static final int DEFAULT_TINT_COLOR = 0x99000000;

	private final Window mWindow;
	private final View mStatusBarTintView;
	private final View mNavBarTintView;

	public SystemBarTintManager(Activity activity) {
		mWindow = activity.getWindow();
		ViewGroup decorView = (ViewGroup) mWindow.getDecorView();
		Resources res = activity.getResources();
		mStatusBarTintView = addTintView(decorView, barHeight(res, "status_bar_height"), Gravity.TOP);
		mNavBarTintView = addTintView(decorView, barHeight(res, "navigation_bar_height"), Gravity.BOTTOM);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		boolean translucent = (mWindow.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
		mStatusBarTintView.setVisibility(enabled && translucent ? View.VISIBLE : View.GONE);
	}

	public void setNavigationBarTintEnabled(boolean enabled) {
		boolean translucent = (mWindow.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0;
		mNavBarTintView.setVisibility(enabled && translucent ? View.VISIBLE : View.GONE);
	}

	public void setStatusBarTintColor(int color) {
		mStatusBarTintView.setBackgroundColor(color);
	}

	/**
	 * Because it is added after the content, the view draws above it in the strip behind the bar.
	 */
	private static View addTintView(ViewGroup decorView, int height, int gravity) {
		View view = new View(decorView.getContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		params.gravity = gravity;
		view.setLayoutParams(params);
		view.setBackgroundColor(DEFAULT_TINT_COLOR);
		view.setVisibility(View.GONE);
		decorView.addView(view);
		return view;
	}

	/**
	 * getIdentifier gives 0 when the system has no such dimension, and the tint view then gets
	 * height 0.
	 */
	private static int barHeight(Resources res, String name) {
		int id = res.getIdentifier(name, "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}
}
