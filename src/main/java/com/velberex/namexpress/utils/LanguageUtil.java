/*
 * Switches the display language: it builds a Locale from a code and writes it into the
 * configuration of both the given context's resources and the application's resources. It then
 * saves the code as given.
 */
package com.velberex.namexpress.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LanguageUtil {

	/**
	 * 设置应用语言: "ZH" 中文, "EN" 英文, 其他为系统语言代码的大写; 应用到资源并保存
	 */
	public static void setLanguage(Context context, String language) {
		Locale locale;
		if ("ZH".equals(language)) {
			locale = Locale.SIMPLIFIED_CHINESE;
		} else if ("EN".equals(language)) {
			locale = Locale.ENGLISH;
		} else {
			// Any other code is lowercased, e.g. "FR" gives Locale("fr"); a null code fails here.
			locale = new Locale(language.toLowerCase(Locale.ROOT));
		}
		updateLocale(context.getResources(), locale);
		updateLocale(context.getApplicationContext().getResources(), locale);
		PreferencesUtil.getInstance().setLanguage(language);
	}

	private static void updateLocale(Resources resources, Locale locale) {
		Configuration config = resources.getConfiguration();
		config.locale = locale;
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}
}
