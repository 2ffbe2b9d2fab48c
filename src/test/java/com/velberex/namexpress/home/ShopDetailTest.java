/*
 * Checks one shop's page: the menu with its category list, the info tab, the business sheet and
 * the cart with its order bar. The shop page is opened either as the home screen opens it
 * (openFromHome) or from the shop list's started intent, and shown waits until the goods list has
 * rows. goodsRow, tap and bar read and drive rows of the laid-out list and report the order bar as
 * one string, so each cart change can be checked with a single comparison. Shops are reset before
 * each test because other tests change them.
 */
package com.velberex.namexpress.home;

import static com.velberex.namexpress.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velberex.namexpress.Backend;
import com.velberex.namexpress.R;
import com.velberex.namexpress.widget.headlistview.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Model;

/** One shop's menu, its info tab, its business sheet, and goods added to its cart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class ShopDetailTest {

    /** Orders and evaluations of other tests change the shops' sales and ratings. */
    @Before
    public void seedShops() throws Exception {
        // Runs before each test so sales and ratings start from the seeded values whatever test
        // ran before.
        Backend.SERVER.resetShops();
    }

    /** The shop page as a home banner or tile opens it, once its goods show. */
    static ShopDetailActivity openFromHome(String merchantId) {
        // The same extras the home banner sends: "from" 2 and the merchantId string.
        Intent intent = new Intent().putExtra("from", 2).putExtra("merchantId", merchantId);
        return shown(Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get());
    }

    static ShopDetailActivity shown(ShopDetailActivity shop) {
        PinnedHeaderListView goods = shop.findViewById(R.id.shop_detail_goods_list);
        // The goods arrive after setup, so this blocks until the list has laid out at least one
        // row.
        Backend.await(() -> goods.getChildCount() > 0);
        return shop;
    }

    /** The goods row of that name, shown in the right-hand list. */
    static View goodsRow(Activity shop, String name) {
        // Only rows currently laid out are searched; a name scrolled off screen is reported as not
        // shown.
        ListView goods = shop.findViewById(R.id.shop_detail_goods_list);
        for (int i = 0; i < goods.getChildCount(); i++) {
            TextView rowName = goods.getChildAt(i).findViewById(R.id.shop_detail_list_item_name);
            // Header rows have no name view, so the null check skips them.
            if (rowName != null && rowName.getText().toString().equals(name)) {
                return goods.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not shown");
    }

    static void tap(View row, int id) {
        row.findViewById(id).performClick();
        // Idles the main looper so updates posted by the click, such as the bar's total, are done
        // before the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The order bar: badge (when shown), total and settle button. */
    static String bar(Activity shop) {
        View badge = shop.findViewById(R.id.tv_cart_item_num);
        // The badge part is included only when visible, so an empty cart gives two parts, e.g.
        // "Total: 0.00 | Min. order 20.0", and one item gives three, e.g. "1 | Total: 16.00 | 4.00
        // more to order".
        return (badge.getVisibility() == View.VISIBLE ? text(shop, R.id.tv_cart_item_num) + " | " : "")
                + text(shop, R.id.shop_detail_amount) + " | " + text(shop, R.id.shop_detail_buy_right_now_btn);
    }

    /** The category row that shows the selection mark. */
    private static int selected(ListView categories) {
        // Walks the laid-out category rows from the top and returns the index of the first whose
        // mark image is visible; it presumes one row is marked.
        int row = 0;
        while (categories.getChildAt(row).findViewById(R.id.shop_detail_left_item_image).getVisibility() != View.VISIBLE) {
            row++;
        }
        return row;
    }

    @Test
    public void menuInfoBusinessSheetAndCartOfAShopFromTheList() throws Exception {
        Backend.logIn("tester", "123456");
        // Kept as a controller so the list screen can be paused and resumed later to make it
        // redraw its rows.
        ActivityController<ShopActivity> listScreen = Robolectric.buildActivity(ShopActivity.class, new Intent().putExtra("merchantType", 1)).setup();
        ShopActivity list = listScreen.get();
        ListView shops = list.findViewById(R.id.shop_list);
        Backend.await(() -> shops.getChildCount() == 3);
        // The first shop row starts the shop page for a result; that recorded intent builds the
        // page.
        shops.performItemClick(shops.getChildAt(0), 0, 0);
        ShopDetailActivity shop = shown(Robolectric.buildActivity(ShopDetailActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get());
        assertTrue(Backend.texts(shop).containsAll(Arrays.asList("Golden Wok", "Rating 4.5", "Min. order 20",
                "Fresh noodles every day.", "Spend 50, save 5", "3 offers")));

        ListView categories = shop.findViewById(R.id.shop_detail_left_list);
        PinnedHeaderListView goods = shop.findViewById(R.id.shop_detail_goods_list);
        assertEquals(0, selected(categories));
        // Choosing category 1 scrolls the goods to that category's header.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Noodles' header and two goods come first, so Dumplings starts at row 3.
        assertEquals(3, goods.getFirstVisiblePosition());
        assertEquals(1, selected(categories));
        // Scrolling the goods back into the first category moves the mark back to row 0, so the
        // two lists follow each other both ways.
        goods.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, selected(categories));

        shop.findViewById(R.id.rl_shop_detail_tab_merchant_info).performClick();
        // The info tab hides the bottom order bar.
        assertEquals(View.GONE, shop.findViewById(R.id.sop_bottom).getVisibility());
        assertTrue(Backend.texts(shop).containsAll(Arrays.asList("25.26550, 55.31700\nMarker at 25.26550, 55.31700",
                "Dubai, Al Rigga", "10:00-22:00", "0421110021", "New users: free drink")));
        // Each offer's badge keeps its own colour.
        ViewGroup offers = shop.findViewById(R.id.ll_merchant_info_discount);
        // Reads each offer badge's fill colour; rows without a badge view are skipped.
        List<Integer> badges = new ArrayList<>();
        for (int i = 0; i < offers.getChildCount(); i++) {
            View badge = offers.getChildAt(i).findViewById(R.id.tv_shop_discount_icon);
            if (badge != null) {
                badges.add(((GradientDrawable) badge.getBackground()).getColor().getDefaultColor());
            }
        }
        // Three offers, three different colours, in offer order.
        assertEquals(Arrays.asList(0xffe53935, 0xff43a047, 0xff1e88e5), badges);
        // Tapping the phone opens the dialer with a tel: URI rather than calling.
        shop.findViewById(R.id.tv_shop_detail_info_phone).performClick();
        Intent dial = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0421110021", dial.getDataString());

        // The discount row opens the business sheet, built here from the recorded intent.
        shop.findViewById(R.id.rl_shop_discount).performClick();
        Activity sheet = Robolectric.buildActivity(ShopBusinessDetailActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
        assertTrue(Backend.texts(sheet).containsAll(Arrays.asList("Golden Wok", "4.5", "120", "Delivery discount 2.00")));
        // Back on the shop list, the folded offer keeps the list's dark text, not the sheet's white.
        listScreen.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Child 0 of the row's offer wrapper is the folded offer whose text colour is checked.
        ViewGroup folded = shops.getChildAt(0).findViewById(R.id.iv_activity_wrapper);
        assertEquals(list.getResources().getColor(R.color.darkTextColor),
                ((TextView) folded.getChildAt(0).findViewById(R.id.tv_shop_discount_content)).getCurrentTextColor());

        shop.findViewById(R.id.rl_shop_detail_tab_merchant_menu).performClick();
        assertEquals("Total: 0.00 | Min. order 20.0", bar(shop));
        // Add, add, reduce leaves one Beef Noodles at 16.00; the minimum order is 20, so the bar
        // asks for 20 − 16 = 4.00 more.
        for (int id : new int[]{R.id.shop_detail_list_item_add_btn, R.id.shop_detail_list_item_add_btn,
                R.id.shop_detail_list_item_reduce_btn}) {
            tap(goodsRow(shop, "Beef Noodles"), id);
        }
        assertEquals("1 | Total: 16.00 | 4.00 more to order", bar(shop));

        // The cart icon shows the cart panel cl_root with one row per distinct good.
        shop.findViewById(R.id.iv_cart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, shop.findViewById(R.id.cl_root).getVisibility());
        RecyclerView cart = shop.findViewById(R.id.lv_cart);
        assertEquals(1, cart.getChildCount());
        // Adding in the cart gives 2 × 16.00 = 32.00, which passes the minimum, so the button
        // reads Check out and the menu row's count also shows 2: cart and menu share one count.
        tap(cart.getChildAt(0), R.id.iv_add);
        View row = cart.getChildAt(0);
        assertEquals("Beef Noodles 2 32.00", ((TextView) row.findViewById(R.id.tv_good_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_good_num)).getText() + " " + ((TextView) row.findViewById(R.id.tv_item_price)).getText());
        assertEquals("2 | Total: 32.00 | Check out", bar(shop));
        assertEquals("2", ((TextView) goodsRow(shop, "Beef Noodles").findViewById(R.id.shop_detail_list_item_num_btn)).getText().toString());
        tap(cart.getChildAt(0), R.id.iv_reduce);
        assertEquals("1 | Total: 16.00 | 4.00 more to order", bar(shop));
        // Clearing asks for confirmation; tv_ok on the latest dialog confirms it.
        shop.findViewById(R.id.ll_clear_cart).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, shop.findViewById(R.id.cl_root).getVisibility());
        assertEquals("Total: 0.00 | Min. order 20.0", bar(shop));
    }

    /** A shop whose details come without its sales info: its page, menu and list row still show. */
    @Test
    public void aShopWithoutSalesInfoShowsItsPageMenuAndListRow() throws Exception {
        Backend.logIn("tester", "123456");
        // Server shops are changed under the server's lock; only shop 21 loses its sales info.
        synchronized (Backend.SERVER) {
            for (Model.Shop s : Backend.SERVER.shops) {
                if (s.merchantId == 21) s.merchantSalesInfo = null;
            }
        }
        // The finally block restores the shops even when an assertion fails.
        try {
            ShopDetailActivity shop = openFromHome("21");
            assertTrue(Backend.texts(shop).containsAll(Arrays.asList("Golden Wok", "Rating 4.5", "Beef Noodles")));
            // The shop list shows it too.
            ShopActivity list = Robolectric.buildActivity(ShopActivity.class, new Intent().putExtra("merchantType", 1)).setup().get();
            ListView shops = list.findViewById(R.id.shop_list);
            Backend.await(() -> shops.getChildCount() == 3);
            assertTrue(Backend.texts(list).contains("Golden Wok"));
        } finally {
            Backend.SERVER.resetShops(); // the shop lists of other tests read its sales info
        }
    }
}
