/*
 * Prepares a plain android.app.Activity screen: it hides the title bar, applies the saved language
 * (or the device language when none is saved) and then sets up F.
 */
package com.velberex.namexpress;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.velberex.namexpress.utils.F;
import com.velberex.namexpress.utils.LanguageUtil;
import com.velberex.namexpress.utils.PreferencesUtil;

import java.util.Locale;

/**
 *	应用activity (android.app.Activity, 用 android.app.Fragment 的页面): 无标题栏, 语言同 BaseAppActivity
 */
public class BaseNeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before any content is set, so it directly follows
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		PreferencesUtil.init(this);
		String lan = PreferencesUtil.getInstance().getLanguage();
		if ("".equals(lan)) {
			// Device language codes are lower case, so an English device passes EN.
			LanguageUtil.setLanguage(this, Locale.getDefault().getLanguage().toUpperCase());
		} else {
			LanguageUtil.setLanguage(this, lan);
		}
		F.init(this);
	}
}
