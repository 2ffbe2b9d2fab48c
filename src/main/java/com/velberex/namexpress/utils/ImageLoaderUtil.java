package com.velberex.namexpress.utils;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载: Universal-Image-Loader 的 ImageLoader (ExpressApplication 中初始化)
 */
public class ImageLoaderUtil {

	public static ImageLoader getInstance() {
		return ImageLoader.getInstance();
	}
}
