/*
 * Drives the main screen's tab bar, its start-up version check and its location upload against the
 * server in Backend. A test logs in through logIn, which keeps the server's stored place for the
 * user and grants fine location, then builds MainActivity from the log-in's intent. A location is
 * handed in through the shadow LocationManager, and the test waits on the server's request log
 * with sentSince, counting only requests logged after a saved index. The @After method writes the
 * saved place back so later tests see the seeded values.
 */
package com.velberex.namexpress.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.velberex.namexpress.Backend;
import com.velberex.namexpress.MainActivity;
import com.velberex.namexpress.R;
import com.velberex.namexpress.cart.CartFragment;
import com.velberex.namexpress.order.OrderFragment;
import com.velberex.namexpress.user.MineFragment;
import com.velberex.namexpress.utils.PreferencesUtil;
import com.velberex.namexpress.widget.dialog.XDialog;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Model.Member;

/** The main screen's tabs, its silent version check and its location upload. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * The server-side record of the logged-in user; the location upload writes the new place into
     * it.
     */
    private Member user;
    /**
     * The record's latitude and longitude as they were before the test, restored in restorePlace.
     */
    private String[] seedPlace;

    /** Logs in as a seeded user whose stored place the test puts back; the main screen's intent. */
    private Intent logIn(String name, String password) throws Exception {
        // Read before the log-in so the seeded place is saved before anything in the test can
        // change it.
        user = Backend.SERVER.user(name);
        seedPlace = new String[]{user.latitude, user.longitude};
        Intent toMain = shadowOf(Backend.logIn(name, password)).getNextStartedActivity();
        // Granted after the log-in and before the main screen is built, so the screen is allowed
        // to ask for location updates as it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return toMain;
    }

    @After
    public void restorePlace() {
        // Takes Backend.SERVER's monitor, the same lock the tests hold when reading the record.
        synchronized (Backend.SERVER) {
            user.latitude = seedPlace[0];
            user.longitude = seedPlace[1];
        }
    }

    /**
     * from is the log size taken before the action under test, so requests from log-in or from
     * earlier tests never count; the list is locked because subList is a view of it.
     */
    private static boolean sentSince(int from, String reqType) {
        synchronized (Backend.SERVER.requests) {
            return Backend.SERVER.requests.subList(from, Backend.SERVER.requests.size()).contains(reqType);
        }
    }

    private static Fragment shown(MainActivity main) {
        // A tab click commits its fragment change asynchronously; executing pending transactions
        // first makes the lookup see the fragment that click chose.
        main.getFragmentManager().executePendingTransactions();
        return main.getFragmentManager().findFragmentById(R.id.fl_main_content);
    }

    private static void giveFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Delivers the location to every listener registered with the shadow LocationManager.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);
    }

    @Test
    public void tabsShowTheirScreensAndTheFixIsStoredAndSent() throws Exception {
        Intent toMain = logIn("tester", "123456");
        // Taken before the activity is built, so both the start-up version check and the location
        // upload are counted.
        int from = Backend.SERVER.requests.size();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        assertTrue(shown(main) instanceof HomeFragment);
        giveFix(25.2611, 55.3244);
        // Waits until the server has logged the upload, then checks the place was both kept
        // locally and stored on the server.
        Backend.await(() -> sentSince(from, "USERLOCATION"));
        assertEquals("25.2611", PreferencesUtil.getInstance().getLatitude());
        assertEquals("55.3244", PreferencesUtil.getInstance().getLongitude());
        synchronized (Backend.SERVER) {
            assertEquals("25.2611 55.3244", user.latitude + " " + user.longitude);
        }
        // The version check at start says nothing when the app is up to date.
        assertTrue(sentSince(from, "CHECKVERSION"));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof XDialog);
        }

        // Each radio tab swaps the fragment in fl_main_content; clicking home last shows the tabs
        // can be revisited.
        main.findViewById(R.id.rb_tab_order).performClick();
        assertTrue(shown(main) instanceof OrderFragment);
        main.findViewById(R.id.rb_tab_cart).performClick();
        assertTrue(shown(main) instanceof CartFragment);
        main.findViewById(R.id.rb_tab_user).performClick();
        assertTrue(shown(main) instanceof MineFragment);
        main.findViewById(R.id.rb_tab_home).performClick();
        assertTrue(shown(main) instanceof HomeFragment);

        // INTENT_FRAGMENT 1 opens the main screen on the order tab and 2 on the mine tab.
        Intent toOrders = new Intent(main, MainActivity.class).putExtra(MainActivity.INTENT_FRAGMENT, 1);
        assertTrue(shown(Robolectric.buildActivity(MainActivity.class, toOrders).setup().get()) instanceof OrderFragment);
        Intent toMine = new Intent(main, MainActivity.class).putExtra(MainActivity.INTENT_FRAGMENT, 2);
        assertTrue(shown(Robolectric.buildActivity(MainActivity.class, toMine).setup().get()) instanceof MineFragment);
    }

    @Test
    public void aFixAfterTheTimeoutWaitsForTheRetryAMinuteLater() throws Exception {
        Intent toMain = logIn("friend", "654321");
        int from = Backend.SERVER.requests.size();
        Robolectric.buildActivity(MainActivity.class, toMain).setup();
        // After 11 s of looper time the first location request has timed out, so a location
        // arriving now is neither stored nor sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        giveFix(25.2500, 55.3000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sentSince(from, "USERLOCATION"));
        assertEquals("", PreferencesUtil.getInstance().getLatitude());

        // Another 60 s reaches the retry, so the next location is taken; 25.2500 is stored as
        // "25.25".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        giveFix(25.2500, 55.3000);
        Backend.await(() -> sentSince(from, "USERLOCATION"));
        assertEquals("25.25", PreferencesUtil.getInstance().getLatitude());
    }

    @Test
    public void aRecreatedMainScreenShowsOneHomeAndALeftOneAsksNoMoreFixes() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, logIn("friend", "654321")).setup();
        // The recreated screen must hold exactly one child in fl_main_content, not a second home
        // fragment stacked on the first.
        main.recreate();
        assertTrue(shown(main.get()) instanceof HomeFragment);
        assertEquals(1, ((ViewGroup) main.get().findViewById(R.id.fl_main_content)).getChildCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // Destroyed after the timeout but before the retry's minute passes; once that minute has
        // elapsed, no listener may be registered, so a finished screen asks for no more locations.
        main.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .getLocationUpdateListeners().isEmpty());
    }
}
