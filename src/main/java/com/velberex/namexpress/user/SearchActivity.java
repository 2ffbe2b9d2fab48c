/*
 * Shop search screen: a back icon closes it, tapping the right-hand icon inside the search box
 * clears the text, and the confirm button passes a non-blank query to ShopActivity and closes this
 * screen.
 */
package com.velberex.namexpress.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.velberex.namexpress.BaseActivity;
import com.velberex.namexpress.R;
import com.velberex.namexpress.home.ShopActivity;
import com.velberex.namexpress.utils.F;
import com.velberex.namexpress.utils.ToastUtil;

/**
 * 商铺搜索
 */
public class SearchActivity extends BaseActivity {
    private ImageView mIv_left;
	private EditText mEd_Search;
	private Button mBt_SearchComfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		init();
	}

	private void init() {
		mEd_Search = (EditText) F.get(R.id.ed_search);
		mBt_SearchComfirm = (Button) F.get(R.id.bt_searchcomfirm);
		mIv_left = (ImageView) F.get(R.id.iv_left);
		mIv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 点击输入框右侧图标时清空输入内容
		mEd_Search.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Index 2 of getCompoundDrawables is the right-hand drawable; when none is set,
				// touches are left to the EditText.
				Drawable drawable = mEd_Search.getCompoundDrawables()[2];
				if (null == drawable) return false;
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// A lift counts as a tap on the icon when x falls in the icon's strip inside
					// the right padding. For example, with width 600, paddingRight 20 and a 40-px
					// icon, the text clears for x above 540.
					if (event.getX() > mEd_Search.getWidth() - mEd_Search.getPaddingRight() - drawable.getIntrinsicWidth()) {
						mEd_Search.setText("");
					}
				}
				// Returning false lets the EditText still handle the touch, so focus and cursor
				// placement work as usual.
				return false;
			}
		});
		mBt_SearchComfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String Search = mEd_Search.getText().toString().trim();
				// The query is trimmed first, so a query of only spaces counts as empty and shows
				// the hint toast.
				if (Search.length() < 1) {
					ToastUtil.showToast(SearchActivity.this, getResources().getString(R.string.shop_edit_hint));
				} else {
					Intent intent = new Intent();
					intent.putExtra("merchantType", 10);
					intent.putExtra("SearchInfo", Search);
					intent.setClass(SearchActivity.this, ShopActivity.class);
					startActivity(intent);
					// Finishing keeps the search screen off the back stack once ShopActivity
					// opens.
					finish();
				}
			}
		});
	}
}
