/*
 * Base activity that hides the title bar and applies the saved language before subclasses build
 * their views. When no language is saved, the device locale's language code is uppercased and
 * applied instead.
 */
package com.velberex.namexpress;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;

import com.velberex.namexpress.utils.LanguageUtil;
import com.velberex.namexpress.utils.PreferencesUtil;

import java.util.Locale;

/**
 *	应用activity
 */
public class BaseAppActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		// Initialised here so that getInstance on the next line can read the saved language.
		PreferencesUtil.init(this);
		String lan = PreferencesUtil.getInstance().getLanguage();
		Log.e("WelcomeActivity", "getLanguage:/" + lan);
		if("".equals(lan))
		{
			LanguageUtil.setLanguage(this,Locale.getDefault().getLanguage().toUpperCase());
		}else{
			LanguageUtil.setLanguage(this,lan);
		}
	}
}
