/*
 * Checks the goods detail screens reached from a shop's menu: a row opens FoodDetailActivity or
 * MarketGoodDetailActivity depending on the shop. Adding or removing on those screens changes the
 * same cart the shop's bar shows. It also checks that a closed shop and goods out of stock are
 * refused both on the menu and on the detail screen. GoodsDetailActivity must switch its two tabs
 * and show the server's refusal for an unknown id. Helpers from HomeTest and ShopDetailTest open
 * the screens, find rows and tap views.
 */
package com.velberex.namexpress.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velberex.namexpress.Backend;
import com.velberex.namexpress.MainActivity;
import com.velberex.namexpress.R;
import com.velberex.namexpress.food.FoodDetailActivity;
import com.velberex.namexpress.gallery.GalleyShowActivity;
import com.velberex.namexpress.market.MarketGoodDetailActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Goods rows open the food or the market detail screen; GoodsDetailActivity and its tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class GoodsDetailTest {

    /** Orders and evaluations of other tests change the shops' sales and ratings. */
    @Before
    public void seedShops() throws Exception {
        Backend.SERVER.resetShops();
    }

    /**
     * Clicks the named goods row through the list's item click, using its adapter position, and
     * returns the intent the shop screen then started; getNextStartedActivity also takes it off
     * the queue.
     */
    private static Intent openRow(Activity shop, String name) {
        ListView goods = shop.findViewById(R.id.shop_detail_goods_list);
        View row = ShopDetailTest.goodsRow(shop, name);
        goods.performItemClick(row, goods.getPositionForView(row), 0);
        return shadowOf(shop).getNextStartedActivity();
    }

    /** Taps the detail screen's view and gives back the count it then shows. */
    private static String tap(Activity detail, int id) {
        // Passing the decor view lets the helper find the view anywhere on the detail screen; the
        // count is read from the same screen afterwards.
        ShopDetailTest.tap(detail.getWindow().getDecorView(), id);
        return Backend.text(detail, R.id.shop_detail_list_item_num_btn);
    }

    @Test
    public void goodsOpenTheFoodOrTheMarketDetailWhoseAddAndRemoveChangeTheCart() throws Exception {
        MainActivity main = HomeTest.homeAfterLogIn();
        HomeTest.shownBanner(HomeTest.bannerPager(main)).performClick();
        ActivityController<ShopDetailActivity> shopScreen = Robolectric.buildActivity(ShopDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ShopDetailActivity shop = ShopDetailTest.shown(shopScreen.get());
        ShopDetailTest.tap(ShopDetailTest.goodsRow(shop, "Beef Noodles"), R.id.shop_detail_list_item_icon);
        Intent gallery = shadowOf(shop).getNextStartedActivity();
        // The class name and image list are joined into one string so that one assertion checks
        // both.
        assertEquals(GalleyShowActivity.class.getName() + "[" + Backend.SERVER.url() + "/files/orange.png]",
                gallery.getComponent().getClassName() + gallery.getStringArrayListExtra("ImageList"));

        // The banner's shop sells food: its goods open the food detail.
        Intent toFood = openRow(shop, "Beef Noodles");
        assertEquals(FoodDetailActivity.class.getName(), toFood.getComponent().getClassName());
        FoodDetailActivity food = Robolectric.buildActivity(FoodDetailActivity.class, toFood).setup().get();
        assertTrue(Backend.texts(food).containsAll(Arrays.asList("Beef Noodles", "Monthly sales 40", "Rating 4.6",
                "16.00", "18.00", "Beef broth, noodles, greens")));
        // The first add's count is not checked; a second add must give 2 and a remove 1.
        tap(food, R.id.shop_detail_list_item_add_btn);
        assertEquals("2", tap(food, R.id.shop_detail_list_item_add_btn));
        assertEquals("1", tap(food, R.id.shop_detail_list_item_reduce_btn));
        assertEquals("Total: 16.00", Backend.text(food, R.id.shop_detail_amount));
        // After the shop screen is paused and resumed, its bar must show the unit added on the
        // detail screen: 1 item, 16.00, and 20.00 − 16.00 = 4.00 short of the minimum.
        shopScreen.pause().resume();
        assertEquals("1 | Total: 16.00 | 4.00 more to order", ShopDetailTest.bar(shop));

        // The second shop ad opens a shop whose goods open the market detail instead.
        main.findViewById(R.id.layout_shopads01).performClick();
        ShopDetailActivity market = ShopDetailTest.shown(Robolectric.buildActivity(ShopDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get());
        Intent toMarket = openRow(market, "Mineral Water 12 x 500 ml");
        assertEquals(MarketGoodDetailActivity.class.getName(), toMarket.getComponent().getClassName());
        Activity goods = Robolectric.buildActivity(MarketGoodDetailActivity.class, toMarket).setup().get();
        assertTrue(Backend.texts(goods).containsAll(Arrays.asList("Mineral Water 12 x 500 ml", "Rating 4.6", "Spring")));
        assertEquals("1", tap(goods, R.id.shop_detail_list_item_add_btn));
        assertEquals("Total: 9.50", Backend.text(goods, R.id.shop_detail_amount));
        // Removing the only unit brings the count back to 0.
        assertEquals("0", tap(goods, R.id.shop_detail_list_item_reduce_btn));
    }

    @Test
    public void aClosedShopAndGoodsOutOfStockAreRefusedOnTheMenuAndTheDetailScreen() throws Exception {
        Backend.logIn("tester", "123456");
        // The shop's closed flag and its goods come in two replies; whichever comes first, the
        // goods list refuses to add.
        ShopDetailActivity closed = null;
        for (int i = 0; i < 3; i++) {
            closed = ShopDetailTest.openFromHome("22");
            assertTrue(Backend.texts(closed).contains("Closed"));
            ShopDetailTest.tap(ShopDetailTest.goodsRow(closed, "Chicken Shawarma"), R.id.shop_detail_list_item_add_btn);
            assertEquals("The shop is not taking orders now", ShadowToast.getTextOfLatestToast());
            // The refused add must leave the total at 0.00.
            assertEquals("Total: 0.00", Backend.text(closed, R.id.shop_detail_amount));
            // Clearing the toast makes the next round's assertion fail rather than pass on an old
            // toast.
            ShadowToast.reset();
        }
        // The last round's closed shop is used to open the item's detail screen, which must refuse
        // the add as well.
        Activity wrap = Robolectric.buildActivity(FoodDetailActivity.class, openRow(closed, "Chicken Shawarma")).setup().get();
        assertEquals("0", tap(wrap, R.id.shop_detail_list_item_add_btn));
        assertEquals("The shop is not taking orders now", ShadowToast.getTextOfLatestToast());

        ShopDetailActivity shop = ShopDetailTest.openFromHome("21");
        ListView categories = shop.findViewById(R.id.shop_detail_left_list);
        // The second category holds Veg Dumplings; the main looper is idled so the goods list has
        // switched before the row is looked up.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ShopDetailTest.tap(ShopDetailTest.goodsRow(shop, "Veg Dumplings"), R.id.shop_detail_list_item_add_btn);
        assertEquals("No more in stock", ShadowToast.getTextOfLatestToast());
        // The bar is unchanged: no items, and the minimum of 20.0.
        assertEquals("Total: 0.00 | Min. order 20.0", ShopDetailTest.bar(shop));
        // Reset so the next toast check can only see one raised by the detail screen.
        ShadowToast.reset();
        Activity soldOut = Robolectric.buildActivity(FoodDetailActivity.class, openRow(shop, "Veg Dumplings")).setup().get();
        assertEquals("0", tap(soldOut, R.id.shop_detail_list_item_add_btn));
        assertEquals("No more in stock", ShadowToast.getTextOfLatestToast());
    }

    /** The two tabs' text and underline colours. */
    private static String tabs(Activity detail) {
        // Builds, in order, the detail tab text colour, detail underline colour, comment tab text
        // colour and comment underline colour. Text views give their current text colour and the
        // underlines their ColorDrawable background colour, each as ARGB hex, joined by spaces.
        String out = "";
        for (int id : new int[]{R.id.goods_detail_btn, R.id.goods_detail_view, R.id.goods_comment_btn, R.id.goods_comment_view}) {
            View view = detail.findViewById(id);
            out += Integer.toHexString(view instanceof TextView ? ((TextView) view).getCurrentTextColor()
                    : ((ColorDrawable) view.getBackground()).getColor()) + " ";
        }
        return out.trim();
    }

    @Test
    public void goodsDetailScreenShowsItsShopAndSwitchesTabsOrShowsTheRefusal() throws Exception {
        Backend.logIn("tester", "123456");
        Activity detail = Robolectric.buildActivity(GoodsDetailActivity.class, new Intent().putExtra("Goodid", "1003")).setup().get();
        Backend.await(() -> Backend.text(detail, R.id.tv_title).equals("Golden Wok"));
        detail.findViewById(R.id.goods_comment_btn).performClick();
        // With comments selected, the detail text is ff222222 over a white underline, and the
        // comment text and underline are both ff2bb36b; selecting details swaps the two halves.
        assertEquals("ff222222 ffffffff ff2bb36b ff2bb36b", tabs(detail));
        detail.findViewById(R.id.goods_detail_btn).performClick();
        assertEquals("ff2bb36b ff2bb36b ff222222 ffffffff", tabs(detail));

        Activity unknown = Robolectric.buildActivity(GoodsDetailActivity.class, new Intent().putExtra("Goodid", "9999")).setup().get();
        // The refusal arrives asynchronously, so the test waits until a dialog exists and is
        // showing before reading its content.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Unknown goods 9999",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText().toString());
        // The refused screen leaves its title empty.
        assertEquals("", Backend.text(unknown, R.id.tv_title));
    }
}
