/*
 * Handles the reply to a version check. The reply's datas object is turned back into JSON text and
 * parsed by Gson into a VersionInfo. Its versionName is compared with the installed version
 * through compareVersion, and a newer one starts VersionUpdate.checkUpdateInfo. A missing or not
 * newer version shows a newest-version dialog unless the instance was built as background. A null
 * parse result shows nothing, and onException does nothing.
 */
package com.velberex.namexpress.network.response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velberex.namexpress.ExpressApplication;
import com.velberex.namexpress.R;
import com.velberex.namexpress.VersionUpdate;
import com.velberex.namexpress.bean.VersionInfo;
import com.velberex.namexpress.widget.dialog.XDialog;

public class CheckUpdateResponse implements HttpResponse<BaseRespBean> {
	private Context context;
	/**
	 * Set only through the two-argument constructor; when true, a check that finds no newer
	 * version stays silent.
	 */
	private boolean isBackgroud=false;
	
	public CheckUpdateResponse(Context context) {
		this.context = context;
	}
	public CheckUpdateResponse(Context context,boolean isBackgroud) {
		this.context = context;
		this.isBackgroud=isBackgroud;
	}

	@Override
	public void onSuccess(BaseRespBean resp) {
		JsonObject data = resp.datas;
		Gson gson = new Gson();
		VersionInfo versionInfo = gson.fromJson(data.toString(),
				VersionInfo.class);
		if (versionInfo != null) {
			String version = versionInfo.getVersionName();
			if (version != null
					&& compareVersion(version, ExpressApplication.getAppVersionName()) > 0) {
				//显示更新提示
				if ("1".equals(versionInfo.getUpgradeFlag())) {
					// An upgradeFlag of "1" builds VersionUpdate with false; any other value, null
					// included, builds it with true, and both branches then call checkUpdateInfo.
					VersionUpdate mVersion_Update = new VersionUpdate(context,
							false);
					mVersion_Update.checkUpdateInfo();
				} else {
					VersionUpdate mVersion_Update = new VersionUpdate(context,
							true);
					mVersion_Update.checkUpdateInfo();
				}
			} else {
				if(!isBackgroud){
					new XDialog(context)
					.setContent(R.string.version_newest_tip)
					.setOkLinstener(R.string.dialog_sure).setHasCancle(false)
					.show();
				}
			}
		}
	}

	/**
	 * 逐段比较版本号: 段长不同时长者大 ("2.10.0" > "2.9.1"), 否则按文本
	 */
	private static int compareVersion(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.min(x.length, y.length); i++) {
			// Segments of equal length compare as text, so "1.2" against "1.2.1" ties on both
			// shared segments and falls through to the length check below.
			int d = x[i].length() != y[i].length() ? x[i].length() - y[i].length() : x[i].compareTo(y[i]);
			if (d != 0) {
				return d;
			}
		}
		// With all shared segments equal, more segments wins: 3 - 2 = 1, so "1.2.1" counts as
		// newer than "1.2", and equal strings give 0.
		return x.length - y.length;
	}

	@Override
	public void onException(com.velberex.namexpress.network.exception.Exception e) {
	}
}
