/*
 * Holds the relative folder path of the image loader's disk cache.
 */
package com.velberex.namexpress.utils;

public class ConStant {

    //图片缓存目录
    public static String getImageLoaderCachePath() {
        return "NamExpress/imageCache";
    }
}
