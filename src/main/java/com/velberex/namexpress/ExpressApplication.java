/*
 * Process-wide setup run once when the app starts. It configures the image loader, registers the
 * WeChat API, initialises preferences, push and crash reporting, and publishes itself through a
 * static instance. The static version and package helpers depend on that instance, so they only
 * work after onCreate has assigned it.
 */
package com.velberex.namexpress;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.velberex.namexpress.utils.ConStant;
import com.velberex.namexpress.utils.MetaUtil;
import com.velberex.namexpress.utils.PreferencesUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

public class ExpressApplication extends MultiDexApplication {

	public static ExpressApplication mInstance;
	public static boolean isPlatformRest = false;

	@Override
	public void onCreate() {
		super.onCreate();
		File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), ConStant.getImageLoaderCachePath());
		// The memory cache is capped at 5*1024*1024 = 5,242,880 bytes and evicts least recently
		// used images, while the disk cache under the app's own cache directory has no size limit.
		// Five loader threads take tasks in FIFO order at a lowered priority.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.memoryCache(new LRULimitedMemoryCache(5*1024*1024))
				.denyCacheImageMultipleSizesInMemory()
				.diskCache(new UnlimitedDiscCache(cacheDir))    //自定义缓存路径
				.threadPoolSize(5)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.build();
		ImageLoader.getInstance().init(config);


		iwxapi = WXAPIFactory.createWXAPI(this, null);
		iwxapi.registerApp("YOUR_WECHAT_APP_ID");

		PreferencesUtil.init(this);

		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);

		mInstance = this;

		// The third argument is Config.IS_CRASH_LOG, which is false, and it controls the crash
		// SDK's debug output.
		CrashReport.initCrashReport(getApplicationContext(), MetaUtil.getStringValue("BUGLY_APPID"), Config.IS_CRASH_LOG);
		CrashReport.setIsDevelopmentDevice(this, false);
	}


	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installed before onCreate runs so that classes in secondary dex files can load on older
		// platforms.
		MultiDex.install(this);
	}

	//添加微信相关变量
	public static IWXAPI iwxapi;


	public static ExpressApplication getAppInstance() {
		return mInstance;
	}


	/**
	 * 获取应用版本名称
	 */
	public static String getAppVersionName() {

		String versionName = "";

		// If this is called before onCreate sets mInstance, getAppInstance returns null; the
		// resulting exception is caught here and the empty string is returned.
		try {
			PackageManager pm = getAppInstance().getPackageManager();

			PackageInfo packageInfo = pm.getPackageInfo(getAppInstance().getPackageName(), 0);

			versionName = packageInfo.versionName;

			// A null version name is normalised to the empty string so that callers never receive
			// null.
			if (TextUtils.isEmpty(versionName)) {
				versionName = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return versionName;
	}

	/**
	 * 获取应用包名
	 */
	public static String getAppPackageName() {

		String packageName = "";

		try {
			PackageManager pm = getAppInstance().getPackageManager();

			PackageInfo packageInfo = pm.getPackageInfo(getAppInstance().getPackageName(), 0);

			packageName = packageInfo.packageName;

			if (TextUtils.isEmpty(packageName)) {
				packageName = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return packageName;
	}


}
