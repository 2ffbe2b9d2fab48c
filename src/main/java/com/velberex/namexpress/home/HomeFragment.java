/*
 * Builds the home screen: a looping banner carousel filled from banner data cached in preferences,
 * plus fixed tiles that open the shop list, express sending, search and one shop detail page.
 * onCreateView inflates the layout, parses the cached banners, binds the views in init and then
 * builds the carousel in initialize. initialize needs cycleViewPager, so init must run first.
 * Banner clicks go through mAdCycleViewListener, which indexes back into bannerList, so bannerList
 * and the carousel pages must stay in step.
 */
package com.velberex.namexpress.home;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.velberex.namexpress.R;
import com.velberex.namexpress.bean.BannerListInfo;
import com.velberex.namexpress.user.SearchActivity;
import com.velberex.namexpress.utils.DisplayUtil;
import com.velberex.namexpress.utils.F;
import com.velberex.namexpress.utils.JsonUtil;
import com.velberex.namexpress.utils.PreferencesUtil;
import com.velberex.namexpress.utils.StringUtil;
import com.velberex.namexpress.widget.banner.ADInfo;
import com.velberex.namexpress.widget.banner.CycleViewPager;
import com.velberex.namexpress.widget.banner.ViewFactory;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener {

	private LinearLayout mShopLayout;//及时购点击
	private LinearLayout mExpressLayout;//快递寄送

	private View mView;
	/**
	 * Carousel page views, rebuilt by initialize with one wrap-around copy at each end.
	 */
	private List<ImageView> mBannerViews = new ArrayList<ImageView>();

	/**
	 * Banners parsed from the cached JSON; a banner click maps its page position back into this
	 * list.
	 */
	private List<BannerListInfo> bannerList;

	private CycleViewPager cycleViewPager;
	/**
	 * One ADInfo per banner, in bannerList order, holding the image URL and the banner's index as
	 * its content.
	 */
	private List<ADInfo> infos = new ArrayList<ADInfo>();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home, null);
		// Banner data comes from the preference cache, not from a request, so the carousel shows
		// whatever was last stored there.
		bannerList = JsonUtil.getObjectList(PreferencesUtil.getInstance().getBannerList(), BannerListInfo.class);
		init(mView);
		initialize();
		return mView;
	}

	@SuppressLint("NewApi")
	private void initialize() {
		// Both lists are cleared first so that a repeated call does not append a second set of
		// pages.
		mBannerViews.clear();
		infos.clear();
		for (int i = 0; i < bannerList.size(); i++) {
			ADInfo info = new ADInfo();
			info.setUrl(StringUtil.replaceString(bannerList.get(i).getBannerHref()));
			info.setContent(i + "");
			infos.add(info);
		}
		// With no cached banners, a single placeholder entry is added so the carousel still gets
		// one page; clicks on it do nothing because bannerList is empty.
		if (infos.size() == 0) {
			ADInfo info = new ADInfo();
			info.setUrl("");
			infos.add(info);
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				// 设置图片下载期间显示的图片
				.showStubImage(R.drawable.shop_no)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.shop_no)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(R.drawable.shop_no)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisc(true)
				// 是否设置为圆角，弧度为多少
				.displayer(new RoundedBitmapDisplayer(0))
				.build();

		int width = DisplayUtil.getWidth(getActivity());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Keeps a 2:1 aspect ratio from the screen width; for example, a screen 1080 px wide gives
		// a 1080 by 540 carousel.
		params.height = width / 2;
		params.width = width;
		cycleViewPager.setLayoutParams(params);

        if(infos.size() > 0){
            // Pages are laid out as the last item, then all items, then the first, so swiping past
            // either end lands on a copy; for example, banners A, B, C give five views C, A, B, C,
            // A.
            mBannerViews.add(ViewFactory.getImageView(getActivity(), infos.get(infos.size() - 1).getUrl(), options));
            for (int i = 0; i < infos.size(); i++) {
                ImageView imageView = ViewFactory.getImageView(getActivity(), infos.get(i).getUrl(), options);
                mBannerViews.add(imageView);

            }
            mBannerViews.add(ViewFactory.getImageView(getActivity(), infos.get(0).getUrl(), options));

            cycleViewPager.setCycle(true);
            cycleViewPager.setData(mBannerViews, infos, mAdCycleViewListener);
            cycleViewPager.setWheel(true);

            // 设置轮播 暂停时间 3000 = 3秒
            cycleViewPager.setTime(3000);
            //指示器居中
            cycleViewPager.setIndicatorCenter();
        }


	}

	/**
	 * Only banner type 1 acts: it opens shop detail with from=2 and the banner's detail value as
	 * merchantId. Type 2 and any other type do nothing.
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			// Clicks are ignored unless cycling is on and real banners exist, which also keeps the
			// placeholder page from indexing an empty list.
			if (cycleViewPager.isCycle()&&bannerList.size()!=0) {
				Bundle bundle=new Bundle();

				// The position counts the leading wrap-around copy, so position 1 maps to
				// bannerList index 0.
				BannerListInfo bannerListInfo=bannerList.get(position - 1);
				//当bannereType=1时，打开商铺，id为bannedetail
				if(bannerListInfo.getBannerType()==1){
					Intent in=new Intent(getActivity(),ShopDetailActivity.class);
					bundle.putInt("from", 2);
					bundle.putString("merchantId",bannerListInfo.getBannerDetail());
					in.putExtras(bundle);
					startActivity(in);
				}else if(bannerListInfo.getBannerType()==2){
				}

			}
		}
	};
	
	private void init(View view) {
		mShopLayout = (LinearLayout) F.get(view,R.id.layout_home_shop);
		mExpressLayout = (LinearLayout) F.get(view,R.id.layout_home_express);
		F.get(view,R.id.layout_shopads01).setOnClickListener(this);
		F.get(view,R.id.layout_shopads02).setOnClickListener(this);
		F.get(view,R.id.layout_shopads03).setOnClickListener(this);
		cycleViewPager = (CycleViewPager) F.get(view,R.id.fragment_cycle_viewpager_content);
		ImageView mRightTv = (ImageView) F.get(view, R.id.iv_right);
		mRightTv.setOnClickListener(this);
		
		mShopLayout.setOnClickListener(this);
		mExpressLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One intent is shared by most cases; the first ad tile replaces it with its own.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_right:
			intent.setClass(getActivity(), SearchActivity.class);
			startActivity(intent);
			break;
		// merchantType picks the starting category in ShopActivity; the home tiles open it with 1,
		// 5 or 2.
		case R.id.layout_home_shop:
			intent.setClass(getActivity(), ShopActivity.class);
			intent.putExtra("merchantType", 1);
			startActivity(intent);
			break;
		case R.id.layout_home_express:
			intent.setClass(getActivity(), ExpressActivity.class);
			startActivity(intent);
			break;
		// The first ad tile goes straight to shop detail with a fixed merchantId and from=2, the
		// same extras a type 1 banner uses.
		case R.id.layout_shopads01:
			intent = new Intent(getActivity(),ShopDetailActivity.class);
			Bundle bundle=new Bundle();
			bundle.putInt("from", 2);
			bundle.putString("merchantId","26");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.layout_shopads02:
			intent.setClass(getActivity(), ShopActivity.class);
			intent.putExtra("merchantType", 5);
			startActivity(intent);
			break;
		case R.id.layout_shopads03:
			intent.setClass(getActivity(), ShopActivity.class);
			intent.putExtra("merchantType", 2);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
