/*
 * Shows pictures in a ViewPager, one full-screen ImageView per page, with a position label kept in
 * step through onPageSelected. Each page loads its entry, after StringUtil.replaceString, through
 * ImageLoaderUtil. All pages share one options object that falls back to a placeholder.
 */
package com.velberex.namexpress.gallery;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.velberex.namexpress.BaseAppActivity;
import com.velberex.namexpress.R;
import com.velberex.namexpress.utils.ImageLoaderUtil;
import com.velberex.namexpress.utils.StringUtil;

import java.util.ArrayList;

/**
 * Full-screen pictures: pages through the extra "ImageList" (server image paths or full
 * addresses), starting at the extra "StartIndex". Tapping a picture closes the screen.
 */
public class GalleyShowActivity extends BaseAppActivity {

    private ArrayList<String> mImageList;
    private TextView mIndexTv;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galley_show);
        mImageList = getIntent().getStringArrayListExtra("ImageList");
        // A missing extra becomes an empty list, so the pager has no pages and the label keeps its
        // text from the layout.
        if (mImageList == null) {
            mImageList = new ArrayList<String>();
        }
        // A single options object covers all pages: a placeholder shows while loading and for
        // empty or failed loads, and images are cached in memory and on disc.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.shop_no)
                .showImageForEmptyUri(R.drawable.shop_no)
                .showImageOnFail(R.drawable.shop_no)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        mIndexTv = (TextView) findViewById(R.id.galley_index);
        ViewPager viewPager = (ViewPager) findViewById(R.id.galley_pager);
        viewPager.setAdapter(new GalleyAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        viewPager.setCurrentItem(getIntent().getIntExtra("StartIndex", 0));
        // The label reads getCurrentItem, which the pager has already clamped into range. For
        // example, StartIndex 9 with 3 pictures shows position 3.
        showIndex(viewPager.getCurrentItem());
    }

    private void showIndex(int position) {
        if (mImageList.size() > 0) {
            // position counts from 0, hence the +1: the first of 4 pictures passes 1 and 4.
            mIndexTv.setText(getString(R.string.gallery_index, position + 1, mImageList.size()));
        }
    }

    private class GalleyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own ImageView, which is why instantiateItem returns
            // the view and destroyItem removes it by cast.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(GalleyShowActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoaderUtil.getInstance().displayImage(StringUtil.replaceString(mImageList.get(position)), imageView, options);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The pager does not add the view itself, so instantiateItem must add it to the
            // container.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
