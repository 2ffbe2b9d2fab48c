/*
 * Checks under Robolectric that starting the application sets up its shared state: the static app
 * instance is the runtime's application, the image loader is initialised, the preferences
 * singleton exists, push is initialised, and the static iwxapi field is set.
 */
package com.velberex.namexpress;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velberex.namexpress.utils.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class ExpressApplicationTest {

    @Test
    public void applicationStartsWithImageLoaderPreferencesAndPush() {
        assertSame(RuntimeEnvironment.getApplication(), ExpressApplication.getAppInstance());
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(PreferencesUtil.getInstance());
        assertTrue(JPushInterface.initialized);
        assertNotNull(ExpressApplication.iwxapi);
    }
}
