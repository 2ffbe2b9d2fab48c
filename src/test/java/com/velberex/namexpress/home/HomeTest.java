/*
 * Checks the home tab after log-in: the banner carousel and the tiles that launch other screens.
 * homeAfterLogIn builds the main screen, bannerPager digs the inner ViewPager out of the
 * CycleViewPager, and shownBanner finds the page currently on screen so it can be clicked. Started
 * screens are read back from Robolectric's record of started activities, one intent per click. The
 * looper is idled for set spans of time so the carousel's automatic turning can be observed page
 * by page.
 */
package com.velberex.namexpress.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velberex.namexpress.Backend;
import com.velberex.namexpress.MainActivity;
import com.velberex.namexpress.R;
import com.velberex.namexpress.user.SearchActivity;
import com.velberex.namexpress.widget.banner.CycleViewPager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home tab's banner carousel and its tiles. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** The main screen as the log-in opens it, on its home tab. */
    static MainActivity homeAfterLogIn() throws Exception {
        return Backend.open(Backend.logIn("tester", "123456"), MainActivity.class);
    }

    /**
     * Relies on the CycleViewPager holding its ViewPager as child 0; any other layout makes the
     * cast fail.
     */
    static ViewPager bannerPager(Activity main) {
        return (ViewPager) ((CycleViewPager) main.findViewById(R.id.fragment_cycle_viewpager_content)).getChildAt(0);
    }

    /** The banner page the pager shows at the moment. */
    static View shownBanner(ViewPager pager) {
        // Pages sit side by side, so the shown page is the one whose left edge equals the pager's
        // horizontal scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        // Failing here rather than returning null makes a broken layout fail the test at this
        // point, not at a later click.
        throw new AssertionError("no banner shown");
    }

    /**
     * Each call takes the next recorded intent off Robolectric's queue, so successive clicks each
     * read the screen their own click started.
     */
    private static Intent clickTile(Activity main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void bannersFromTheLogInTurnAndOpenTheirShopAndTilesOpenTheirScreens() throws Exception {
        MainActivity main = homeAfterLogIn();
        ViewPager pager = bannerPager(main);
        // Three banners, with a wrap copy at each end.
        assertEquals(5, pager.getAdapter().getCount());
        // Item 1 is the first real banner, since item 0 is the wrap copy of the last one.
        assertEquals(1, pager.getCurrentItem());

        // The first banner opens its shop with the extras "from" 2 and merchantId "21", as
        // openFromHome in ShopDetailTest also sends them.
        shownBanner(pager).performClick();
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(2, shop.getIntExtra("from", 0));
        assertEquals("21", shop.getStringExtra("merchantId"));

        // The test expects one turn per 3000 ms of main-looper time: the item goes from 1 to 2,
        // then from 2 to 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(2, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(3, pager.getCurrentItem());

        Intent list = clickTile(main, R.id.layout_home_shop);
        assertEquals(ShopActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("merchantType", 0));
        assertEquals(ExpressActivity.class.getName(), clickTile(main, R.id.layout_home_express).getComponent().getClassName());
        Intent market = clickTile(main, R.id.layout_shopads01);
        assertEquals(ShopDetailActivity.class.getName(), market.getComponent().getClassName());
        assertEquals("26", market.getStringExtra("merchantId"));
        assertEquals(5, clickTile(main, R.id.layout_shopads02).getIntExtra("merchantType", 0));
        assertEquals(2, clickTile(main, R.id.layout_shopads03).getIntExtra("merchantType", 0));
        assertEquals(SearchActivity.class.getName(), clickTile(main, R.id.iv_right).getComponent().getClassName());
    }

    @Test
    public void withNoBannersStoredThePlaceholderOpensNothing() throws Exception {
        // Builds the main screen straight away, without the log-in intent, so no banners reach the
        // carousel.
        Backend.fresh();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = bannerPager(main);
        // With no banners the adapter still holds three pages, and clicking the shown one must
        // start nothing.
        assertEquals(3, pager.getAdapter().getCount());
        shownBanner(pager).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
