/*
 * Runs the cart tab in Robolectric for a fresh Buyer: goods added in shop 21 are listed, selected,
 * changed and totalled, then settled into checkout. A second test settles, cancels the wait and
 * destroys the main screen while the stub server's lock is held, then checks that the late reply
 * starts nothing.
 */
package com.velberex.namexpress.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.velberex.namexpress.Backend;
import com.velberex.namexpress.MainActivity;
import com.velberex.namexpress.R;
import com.velberex.namexpress.home.ShopDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /** Goods added to the cart from a shop are listed in the cart tab; select, plus, minus, total; settle. */
    @Test
    public void cartTabListsSelectsAndSettles() throws Exception {
        // Creates and logs in a user with a default address, which checkout later shows as the
        // receiver.
        new Buyer();
        ShopDetailActivity shop = Buyer.openShop(21);
        Buyer.add(shop);
        Buyer.add(shop);
        shop.findViewById(R.id.shop_detail_buy_addcart).performClick();
        // After adding to the cart, the shop's count badge is hidden.
        assertEquals(View.GONE, shop.findViewById(R.id.tv_cart_item_num).getVisibility());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_tab_cart).performClick();
        Backend.await(() -> main.findViewById(R.id.cart_item_radio_btn) != null);
        assertEquals("Golden Wok", Backend.text(main, R.id.cart_item_shopname));
        assertEquals("2", Backend.text(main, R.id.tv_cart_item_num));

        main.findViewById(R.id.cart_item_radio_btn).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.cart_bottom_bar).getVisibility());
        // The asserted totals step by 18.00 per unit: 36.00 for two, 54.00 after plus, back to
        // 36.00 after minus.
        assertTrue(Backend.text(main, R.id.cart_total_tv).endsWith(":36.00"));
        main.findViewById(R.id.cart_item_add_btn).performClick();
        assertTrue(Backend.text(main, R.id.cart_total_tv).endsWith(":54.00"));
        main.findViewById(R.id.cart_item_sub_btn).performClick();
        assertTrue(Backend.text(main, R.id.cart_total_tv).endsWith(":36.00"));
        // The bottom checkbox toggles every item: this tap clears the selection to 0.00, so
        // settling shows the add-goods note; the next tap reselects.
        main.findViewById(R.id.cart_bottom_checkbox).performClick();
        assertTrue(Backend.text(main, R.id.cart_total_tv).endsWith(":0.00"));
        main.findViewById(R.id.user_cart_item_settlement_btn).performClick();
        assertEquals(main.getString(R.string.note_addshop), ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.cart_bottom_checkbox).performClick();
        assertTrue(Backend.text(main, R.id.cart_total_tv).endsWith(":36.00"));

        main.findViewById(R.id.user_cart_item_settlement_btn).performClick();
        // Checkout starts only after the server's reply, hence the wait.
        Backend.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        CheckOrderActivity check = Backend.open(main, CheckOrderActivity.class);
        assertEquals("Home Buyer", Backend.text(check, R.id.check_order_Receiver_name));
        assertEquals("35.00", Backend.text(check, R.id.check_order_real_fee));
    }

    /** Settling, then cancelling the wait and leaving the main screen before the server answers opens nothing. */
    @Test
    public void settleLeftBeforeTheReplyOpensNothing() throws Exception {
        new Buyer();
        Buyer.toCart(21, 2);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.rb_tab_cart).performClick();
        Backend.await(() -> main.findViewById(R.id.cart_item_radio_btn) != null);
        main.findViewById(R.id.cart_bottom_checkbox).performClick();
        // Drains screens started earlier, so the null check at the end sees only what the settle
        // could start.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        // The count before the tap tells when this settle's ORDERCHECK request has reached the
        // server.
        long checks = Buyer.sent("ORDERCHECK");
        // Tapping, cancelling and destroying all happen while the server's lock is held, so the
        // screen is gone before the server can build its reply.
        synchronized (Backend.SERVER) {
            main.findViewById(R.id.user_cart_item_settlement_btn).performClick();
            ShadowDialog.getLatestDialog().cancel();
            controller.pause().stop().destroy();
        }
        Backend.await(() -> Buyer.sent("ORDERCHECK") > checks);
        // The sleep and a final await give the reply time to arrive before checking that nothing
        // was started.
        Thread.sleep(200);
        Backend.await(() -> true);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
