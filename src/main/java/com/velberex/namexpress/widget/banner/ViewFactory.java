package com.velberex.namexpress.widget.banner;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.velberex.namexpress.utils.ImageLoaderUtil;

/**
 * Builds the banner pages: an ImageView filling its page, loading the given address.
 */
public class ViewFactory {

	public static ImageView getImageView(Context context, String url, DisplayImageOptions options) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoaderUtil.getInstance().displayImage(url, imageView, options);
		return imageView;
	}
}
