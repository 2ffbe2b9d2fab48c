/*
 * Drives the guide screen under Robolectric. The pager must have three pages, a login button must
 * be visible once the last page is selected, and clicking it must start LoginActivity and finish
 * the guide.
 */
package com.velberex.namexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velberex.namexpress.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void threePagesAndTheLastOneLogsIn() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_pager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        View login = null;
        // The pager's laid-out children are scanned for the one whose button is visible, rather
        // than assuming which child holds page 2. If none is visible, login stays null and the
        // test fails at the isShown check.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.btn_login);
            if (button.getVisibility() == View.VISIBLE) {
                login = button;
            }
        }
        assertTrue(login.isShown());

        login.performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
