/*
 * Checks the shop list and search: shops near the stored place sorted by distance, paging by
 * dragging, and the place title. PlatformGeocoder replaces the platform's Geocoder with a lookup
 * in a map the test fills, so the title comes from a known place. rows and count read the list:
 * rows gives the names and distances laid out on screen, count every loaded item, which is what
 * paging changes. drag sends a full touch gesture to scroll, load more or refresh.
 */
package com.velberex.namexpress.home;

import static com.velberex.namexpress.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velberex.namexpress.Backend;
import com.velberex.namexpress.R;
import com.velberex.namexpress.bean.ShopInfo;
import com.velberex.namexpress.user.SearchActivity;
import com.velberex.namexpress.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** Search and the shop list: by category, paged, near the stored location, whose address is the title (AddressChangeActivity changes it). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp", shadows = ShopListTest.PlatformGeocoder.class)
public class ShopListTest {

    /** The platform's geocoder: it knows the places the test names. */
    @Implements(Geocoder.class)
    public static class PlatformGeocoder {
        /**
         * Keyed by coordinates formatted to four decimals; static, so entries stay for every test
         * in the same run.
         */
        static final Map<String, String> PLACES = new HashMap<>();

        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder as present, so code that checks for one goes on to ask it.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Formats with Locale.US so the key uses a dot whatever the default locale, e.g. 25.26
            // and 55.325 give "25.2600,55.3250".
            String place = PLACES.get(String.format(Locale.US, "%.4f,%.4f", latitude, longitude));
            if (place == null) {
                // An unknown place gives an empty list, not null.
                return Collections.emptyList();
            }
            Address address = new Address(Locale.US);
            address.setAddressLine(0, place);
            return Collections.singletonList(address);
        }
    }

    static List<String> rows(Activity shops) {
        ListView list = shops.findViewById(R.id.shop_list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Name and distance joined and trimmed, so a row without a distance, as search shows,
            // is just the name, e.g. "Burger Yard".
            out.add((((TextView) row.findViewById(R.id.shop_item_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.shop_item_distance)).getText()).trim());
        }
        return out;
    }

    static int count(Activity shops) {
        // Counts every item the adapter has loaded, not only the laid-out rows.
        return ((ListView) shops.findViewById(R.id.shop_list)).getAdapter().getCount();
    }

    /** A finger moved from y0 to y1 on the view. */
    static void drag(View view, float y0, float y1) {
        // One gesture: DOWN, ten MOVE events 10 ms apart, each a tenth of the way (600 to 100
        // moves 50 px per step), then UP at 120 ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y1, 0));
        // Idles so the list reacts to the gesture before the caller waits on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shopsNearTheStoredPlacePageAndStayAfterACancelledPlaceChoice() throws Exception {
        Backend.logIn("tester", "123456");
        // Where the main screen's location fix left the user.
        PreferencesUtil.getInstance().setLatitude("25.2600");
        PreferencesUtil.getInstance().setLongitude("55.3250");
        PlatformGeocoder.PLACES.put("25.2600,55.3250", "Baniyas Square");
        ShopActivity shops = Robolectric.buildActivity(ShopActivity.class, new Intent().putExtra("merchantType", 1)).setup().get();
        Backend.await(() -> rows(shops).size() == 3 && text(shops, R.id.tv_title).equals("Baniyas Square"));
        // Rows come nearest first.
        assertEquals(Arrays.asList("Shawarma Corner 303m", "Golden Wok 1.0km", "Burger Yard 2.6km"), rows(shops));
        assertEquals("Baniyas Square", PreferencesUtil.getInstance().getCurrentAddress());

        // bt_input_all switches from one category to all shops: five items on the first page.
        shops.findViewById(R.id.bt_input_all).performClick();
        Backend.await(() -> count(shops) == 5);
        assertEquals("Corner Market 195m", rows(shops).get(0));
        ListView list = shops.findViewById(R.id.shop_list);
        // Dragging up at the list's end loads the next page, from 5 items to 8.
        drag(list, 600, 100);
        Backend.await(() -> count(shops) == 8);
        assertEquals("Rose Flowers", ((ShopInfo) list.getAdapter().getItem(7)).getMerchantName());
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Back at the top, pulling down on the list's layout refreshes, which keeps only the first
        // page of five.
        drag(shops.findViewById(R.id.order_list_layout), 300, 900);
        Backend.await(() -> count(shops) == 5);

        // Backing out of the place picker changes nothing.
        shops.findViewById(R.id.layout_title).performClick();
        // Taken before the cancelled result so it can show that no request follows.
        int sent = Backend.SERVER.requests.size();
        shadowOf(shops).receiveResult(shadowOf(shops).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent, Backend.SERVER.requests.size());
        assertEquals("Baniyas Square", text(shops, R.id.tv_title));
    }

    @Test
    public void searchNeedsANameAndListsOnlyTheShopsMatchingIt() throws Exception {
        // Starts from a fresh backend; search needs no log-in here.
        Backend.fresh();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // An empty search shows a toast and opens nothing.
        search.findViewById(R.id.bt_searchcomfirm).performClick();
        assertEquals("Enter a shop name", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        ((EditText) search.findViewById(R.id.ed_search)).setText(" burger ");
        search.findViewById(R.id.bt_searchcomfirm).performClick();
        ShopActivity shops = Robolectric.buildActivity(ShopActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        Backend.await(() -> rows(shops).size() > 0);
        assertEquals(Arrays.asList("Burger Yard"), rows(shops));
    }
}
