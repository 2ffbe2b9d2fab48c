/*
 * Drives the settings screen under Robolectric in two tests. The first switches the language to
 * simplified Chinese and checks that the choice survives a simulated restart. The second covers
 * the image cache size and cleaning, the about screen, leaving by the back arrow, and signing out.
 * Both reach SettingActivity through the shared settings helper from a main activity already on
 * the mine tab. Sign-out is checked in the stored preferences, the push alias and the backend's
 * user record.
 */
package com.velberex.namexpress.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.velberex.namexpress.Backend;
import com.velberex.namexpress.MainActivity;
import com.velberex.namexpress.R;
import com.velberex.namexpress.utils.ConStant;
import com.velberex.namexpress.utils.DataCleanManager;
import com.velberex.namexpress.utils.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import cn.jpush.android.api.JPushInterface;

/** Settings: language, image cache, about us, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Clicks the settings button of main and returns the SettingActivity that click starts, so
     * main must already show the view with that button.
     */
    static SettingActivity settings(MainActivity main) {
        main.findViewById(R.id.mine_setting_btn).performClick();
        return Backend.open(main, SettingActivity.class);
    }

    /**
     * Reads the locale from the activity's own resource configuration, where a language change
     * applied to that screen shows up.
     */
    static Locale locale(Activity screen) {
        return screen.getResources().getConfiguration().locale;
    }

    @Test
    public void chosenLanguageAppliesToNewScreensAndStaysAfterARestart() throws Exception {
        MainActivity main = Backend.mineTab("tester", "123456").get();
        SettingActivity settings = settings(main);
        settings.findViewById(R.id.rl_language).performClick();
        LanguageActivity language = Backend.open(settings, LanguageActivity.class);
        // Before any choice is made, the test expects English to be the ticked language.
        assertEquals(View.VISIBLE, language.findViewById(R.id.iv_english_check).getVisibility());
        // The tick moves to Chinese at once, while the language screen is still open.
        language.findViewById(R.id.rl_language_chinese).performClick();
        assertEquals(View.VISIBLE, language.findViewById(R.id.iv_chinese_check).getVisibility());
        assertEquals(View.INVISIBLE, language.findViewById(R.id.iv_english_check).getVisibility());
        language.findViewById(R.id.img_left).performClick();
        // The back arrow is expected to start a MainActivity, and that new screen is the one
        // checked for the new locale.
        MainActivity chinese = Backend.open(language, MainActivity.class);
        assertEquals(Locale.SIMPLIFIED_CHINESE, locale(chinese));
        // The cart tab label shows that the string resources follow the locale, not only the
        // configuration object.
        assertEquals("购物车", ((TextView) chinese.findViewById(R.id.rb_tab_cart)).getText().toString());

        // a new start of the app: default resources, the same stored preferences
        Resources app = RuntimeEnvironment.getApplication().getResources();
        // The application resources are set back to English, so a Chinese locale on the next
        // screens can only come from the stored preference.
        Configuration config = app.getConfiguration();
        config.locale = Locale.ENGLISH;
        app.updateConfiguration(config, app.getDisplayMetrics());
        Backend.fresh();
        // A LoginActivity built from scratch must apply the stored language by itself.
        assertEquals(Locale.SIMPLIFIED_CHINESE, locale(Robolectric.buildActivity(LoginActivity.class).setup().get()));
        LanguageActivity again = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_chinese_check).getVisibility());
        assertEquals("语言", ((TextView) again.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void cacheSizeCleaningAboutUsAndLogOut() throws Exception {
        MainActivity main = Backend.mineTab("tester", "123456").get();
        // This is the same folder the settings screen measures, built from ConStant's image loader
        // cache path.
        File cache = StorageUtils.getOwnCacheDirectory(RuntimeEnvironment.getApplication(), ConStant.getImageLoaderCachePath());
        cache.mkdirs();
        try (FileOutputStream picture = new FileOutputStream(new File(cache, "banner"))) {
            // 2048 zero bytes make the folder size non-zero.
            picture.write(new byte[2048]); // a picture the image loader keeps
        }
        SettingActivity settings = settings(main);
        TextView size = settings.findViewById(R.id.tv_output_cache);
        // The expected text comes from the same DataCleanManager calls, so the test does not
        // depend on the size format. The next line only checks that it is not the zero text.
        assertEquals(DataCleanManager.getFormatSize(DataCleanManager.getFolderSize(cache)), size.getText().toString());
        assertNotEquals("0.00B", size.getText().toString());
        // Cleaning must both reset the label and empty the folder.
        settings.findViewById(R.id.rl_clean_Cache).performClick();
        assertEquals("0.00B", size.getText().toString());
        assertEquals(0, DataCleanManager.getFolderSize(cache));

        settings.findViewById(R.id.setting_about_us_layout).performClick();
        Activity about = Backend.open(settings, AboutUsActivity.class);
        assertEquals("2.2.0", ((TextView) about.findViewById(R.id.about_us_verson)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.tv_contact)).getText().toString().contains("0400000000"));

        // leaving the settings by the back arrow keeps the user logged in
        settings.findViewById(R.id.img_left).performClick();
        // After the back arrow, main must neither start another screen nor finish, so the user
        // stays logged in.
        Backend.back(main, settings);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());

        settings = settings(main);
        settings.findViewById(R.id.btn_sign_out).performClick();
        // Sign-out finishes the settings screen later, so the test waits for that before reading
        // the stored state.
        Backend.await(settings::isFinishing);
        assertEquals("", PreferencesUtil.getInstance().getUserName());
        assertEquals("", PreferencesUtil.getInstance().getUserPsw());
        assertEquals("", JPushInterface.alias);
        // The backend's LOGOUT handler clears this online flag.
        assertFalse(Backend.SERVER.user("tester").online);
        Backend.back(main, settings);
        // Returning to main after sign-out makes main finish and start the login screen.
        assertTrue(main.isFinishing());
        LoginActivity screen = Backend.open(main, LoginActivity.class);
        // The phone field starts empty because the stored user name was cleared.
        assertEquals("", ((TextView) screen.findViewById(R.id.et_input_phone)).getText().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
