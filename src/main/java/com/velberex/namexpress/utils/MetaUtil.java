/*
 * Reads a string from the application's manifest meta-data through the package manager. It returns
 * null when there is no meta-data, the key is absent or the package lookup fails.
 */
package com.velberex.namexpress.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.velberex.namexpress.ExpressApplication;

public class MetaUtil {

    //读取 application 的 meta-data
    public static String getStringValue(String key) {
        ExpressApplication app = ExpressApplication.getAppInstance();
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
