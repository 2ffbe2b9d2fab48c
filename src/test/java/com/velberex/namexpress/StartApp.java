package com.velberex.namexpress;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the backend stand-in, then the app under Robolectric (ExpressApplication, then the
 * launcher activity, or the activity named by -Dstart.activity), pointed at it; prints the texts
 * the first screen shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String backend = Backend.SERVER.url();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = System.getProperty("start.activity", intent.getComponent().getClassName());
        Class<? extends Activity> screen = Class.forName(name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        Backend.await(() -> true);
        System.out.println("Backend stand-in: " + backend);
        System.out.println("Application: " + activity.getApplication().getClass().getName());
        System.out.println("Screen: " + name);
        for (String text : Backend.texts(activity)) {
            System.out.println("  " + text);
        }
    }
}
