/*
 * Drives checkout end to end under Robolectric against the stub server object Backend.SERVER,
 * whose goods, order and address lists the tests read and edit directly. Goods go into the cart,
 * and a shop's bar or the cart opens CheckOrderActivity. Each assertion then reads the screen's
 * text, the latest toast, or the orders, balances and cart file that the submit leaves behind.
 * Every test constructs a Buyer first, and several read its member record to see balance changes.
 * Shared static state, meaning a goods price on the server and PayService.paid, is put back in a
 * finally block or in the @After method so later tests start from the same data.
 */
package com.velberex.namexpress.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.velberex.namexpress.Backend;
import com.velberex.namexpress.R;
import com.velberex.namexpress.cartfile.CartListInfo;
import com.velberex.namexpress.cartfile.FileService;
import com.velberex.namexpress.home.ShopDetailActivity;
import com.velberex.namexpress.user.BalanceActivity;
import com.velberex.namexpress.utils.PreferencesUtil;
import com.velberex.namexpress.zfbpay.PayZfbActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import payment.PayService;
import stubserver.Model.Goods;
import stubserver.Model.Order;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /** Below the shop's minimum the bar shows the shortfall and does not settle; above it, the priced order opens. */
    @Test
    public void shopBarSettlesThePricedOrder() throws Exception {
        new Buyer();
        // Reaches into the server's first shop, first category, first goods entry and reprices it
        // to 15.10, so one unit falls short of the shop's minimum and two clear it.
        Goods noodles = Backend.SERVER.shops.get(0).categories.get(0).goodsInfo.get(0);
        noodles.goodsDiscountPrice = "15.10";
        try {
            ShopDetailActivity shop = Buyer.openShop(21);
            Buyer.add(shop);
            assertFalse(shop.findViewById(R.id.shop_detail_buy_right_now_btn).isEnabled());
            // The expected shortfall is the minimum less one unit: 20.00 − 15.10 = 4.90. The
            // button stays disabled until the total reaches the minimum.
            assertEquals("4.90 more to order", Backend.text(shop, R.id.shop_detail_buy_right_now_btn));

            Buyer.add(shop);
            assertTrue(shop.findViewById(R.id.shop_detail_buy_right_now_btn).isEnabled());
            shop.findViewById(R.id.shop_detail_buy_right_now_btn).performClick();
            // The click starts the next screen asynchronously, so the test waits until an intent
            // has been queued before handing it to Backend.open.
            Backend.await(() -> shadowOf(shop).peekNextStartedActivity() != null);
            CheckOrderActivity check = Backend.open(shop, CheckOrderActivity.class);
            assertEquals("Home Buyer", Backend.text(check, R.id.check_order_Receiver_name));
            // Two units at 15.10 come to 30.20, and the expected 33.20 is that subtotal plus 3.00
            // more.
            assertEquals("33.20", Backend.text(check, R.id.check_order_real_fee));
        } finally {
            // The price lives on the shared server object, so it is put back to 16.00 even when an
            // assertion above fails.
            noodles.goodsDiscountPrice = "16.00";
        }
    }

    /**
     * With two shops in the cart: a picked address re-quotes the fee and both orders go to it with the time and
     * pay type, each priced from it and paid from the balance; the remark stays with its order; the cart is emptied.
     */
    @Test
    public void checkOrderSubmitsToTheServer() throws Exception {
        Buyer buyer = new Buyer();
        // Adds a second address with its own coordinates; picking it must change the quoted fee to
        // 37.00.
        buyer.address("Office Buyer", "25.2300", "55.3000", "0");
        Buyer.toCart(21, 2);
        Buyer.toCart(25, 1);
        CheckOrderActivity check = Buyer.settleCart();
        Buyer.pickAddress(check, "Office Buyer");
        assertEquals("37.00", Backend.text(check, R.id.check_order_real_fee));

        check.findViewById(R.id.tv_receiver_time).performClick();
        // The receiver-time control opens a wheel dialog, and confirming it with its OK button
        // must write a non-empty time back into the field.
        Dialog wheels = ShadowDialog.getLatestDialog();
        assertTrue(wheels.isShowing());
        wheels.findViewById(R.id.tv_dialog_ok).performClick();
        assertTrue(Backend.text(check, R.id.tv_receiver_time).length() > 0);

        // After this call the payment field must read the balance option, and each placed order
        // must record payType 3.
        Buyer.payBy(check, -1000);
        assertEquals(check.getString(R.string.express_pay_balance), Backend.text(check, R.id.tv_selectpayment));
        ((EditText) check.findViewById(R.id.et_input_remark)).setText("No onions");

        Buyer.submit(check);
        // A successful submit starts the next screen with intent_fragment 1, the same extra the
        // order tests use to open MainActivity on its order tab.
        assertEquals(1, shadowOf(check).getNextStartedActivity().getIntExtra("intent_fragment", -1));
        int n = Backend.SERVER.orders.size();
        // The two newest server orders are taken as this submit's, one per shop, shop 21 first.
        // This relies on the server appending orders and on no other order arriving in between.
        List<Order> placed = Backend.SERVER.orders.subList(n - 2, n);
        for (Order order : placed) {
            assertEquals(buyer.member.loginId, order.loginId);
            assertEquals("Office Buyer", order.receiverName);
            assertEquals("3", order.payType);
            // The time is checked only for shape: a yyyy-MM-dd date, a space, then anything.
            assertTrue(order.receiverTime, order.receiverTime.matches("\\d{4}-\\d\\d-\\d\\d .+"));
        }
        assertEquals(21, placed.get(0).merchantId);
        assertEquals("37.00", placed.get(0).paymentAmount);
        // findViewById on the activity returns the first et_input_remark in its hierarchy, the one
        // in the first order's row. So only the shop 21 order carries the remark, and the second
        // order's remark stays empty.
        assertEquals("No onions", placed.get(0).remark);
        assertEquals("", placed.get(1).remark);
        assertEquals("4185", placed.get(1).deliverDistanceValue);
        assertEquals("37.00", placed.get(1).paymentAmount);
        // The buyer's member record is the one the server uses (a later test edits it and the
        // server acts on that), so a balance payment shows up here directly.
        assertEquals("26.00", buyer.member.assetGoodsPayment);
        // Submitting must also clear the cart file on disk, checked by reading it back through
        // FileService.
        assertTrue(((CartListInfo) FileService.getObject(check, FileService.CartFileName)).getOrderList().isEmpty());
        // The cart tab is paused and resumed before its list is counted, so the count reflects the
        // cart as it stands after the submit.
        Buyer.cartTab.pause().resume();
        assertEquals(0, ((ListView) Buyer.cartTab.get().findViewById(R.id.cart_list)).getCount());
    }

    /** With three shops: each remark typed in the scrolled order list stays with its own order. */
    @Test
    public void eachRemarkStaysWithItsOrder() throws Exception {
        new Buyer();
        Buyer.toCart(21, 2);
        Buyer.toCart(25, 1);
        Buyer.toCart(24, 1);
        CheckOrderActivity check = Buyer.settleCart();
        ListView orders = check.findViewById(R.id.check_order_list);
        // Rows exist only after layout, so the test waits until the list has at least one child.
        Backend.await(() -> orders.getChildCount() > 0);
        View first = orders.getChildAt(0);
        ((EditText) first.findViewById(R.id.et_input_remark)).setText("First");
        // Only visible rows exist as child views. Scrolling in 100-pixel steps until position 2 is
        // on screen makes the last child the third order's row. That row must end up with its own
        // remark even though the first row may have been scrolled off and reused.
        while (orders.getLastVisiblePosition() < 2) {
            orders.scrollListBy(100);
            Backend.await(() -> true);
        }
        View last = orders.getChildAt(orders.getChildCount() - 1);
        ((EditText) last.findViewById(R.id.et_input_remark)).setText("Third");

        Buyer.submit(check);
        int n = Backend.SERVER.orders.size();
        List<Order> placed = Backend.SERVER.orders.subList(n - 3, n);
        assertEquals("First", placed.get(0).remark);
        // The middle order got no text, so its remark must stay empty rather than pick up one of
        // the others.
        assertEquals("", placed.get(1).remark);
        assertEquals("Third", placed.get(2).remark);
    }

    /** The checkout's checks: too far, balance too low (app, then server), no address; paying on receipt keeps the balance. */
    @Test
    public void checkOrderRefusesWhatItChecks() throws Exception {
        Buyer buyer = new Buyer();
        buyer.address("Far Buyer", "24.4539", "54.3773", "0");
        Buyer.toCart(21, 2);
        CheckOrderActivity check = Buyer.settleCart();
        Buyer.pickAddress(check, "Far Buyer");
        Buyer.submit(check);
        // The distance is formatted as 35 into the order_check_cannot_delivery string.
        assertEquals(String.format(check.getString(R.string.order_check_cannot_delivery), 35),
                ShadowToast.getTextOfLatestToast());
        // With the balance chosen, the refusal is the app's own login_assetgoodspayment string,
        // shown as a toast.
        Buyer.payBy(check, -1000);
        Buyer.submit(check);
        assertEquals(check.getString(R.string.login_assetgoodspayment), ShadowToast.getTextOfLatestToast());

        Buyer.pickAddress(check, "Home Buyer");
        // This edits the server's record only. The app's stored copy still reads 100.00 (checked
        // below), so the app lets the submit through and the server's own check refuses it.
        buyer.member.assetGoodsPayment = "10.00";
        Buyer.submit(check);
        assertEquals("Insufficient balance", Backend.message());
        // A refused submit must start no next screen.
        assertNull(shadowOf(check).getNextStartedActivity());

        // Switching away from the balance lets the same order go through. The server balance stays
        // at 10.00 because nothing was drawn from it.
        Buyer.payBy(check, 1000);
        Buyer.submit(check);
        assertEquals(check.getString(R.string.checkoutsuccess), ShadowToast.getTextOfLatestToast());
        assertEquals("10.00", buyer.member.assetGoodsPayment);
        assertEquals("100.00", PreferencesUtil.getInstance().getAssetGoodsPayment());

        // The address list is edited while holding the server object's monitor, so the removal
        // does not interleave with other code that locks the same object.
        synchronized (Backend.SERVER) {
            Backend.SERVER.addresses.removeIf(a -> a.loginId == buyer.member.loginId);
        }
        Buyer.toCart(21, 2);
        CheckOrderActivity bare = Buyer.settleCart();
        // With no address left, the screen shows the no-address text in the address field, and
        // submitting repeats it as a toast.
        assertEquals(bare.getString(R.string.order_check_no_address), Backend.text(bare, R.id.check_order_receiver_address));
        Buyer.submit(bare);
        assertEquals(bare.getString(R.string.order_check_no_address), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Runs after every test, so a test that set PayService.paid to true leaves later tests
     * starting unpaid.
     */
    @After
    public void unpaid() {
        PayService.paid = false;
    }

    /** Top-up at the platform's rate; unpaid keeps the balance, paid raises it, also on the balance screen opened again. */
    @Test
    public void topUpRaisesTheBalanceOnlyWhenPaid() throws Exception {
        Buyer buyer = new Buyer();
        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        assertEquals("50.00", Backend.text(balance, R.id.balance_num));
        balance.findViewById(R.id.balance_get_btn).performClick();
        Backend.await(() -> shadowOf(balance).peekNextStartedActivity() != null);
        Intent request = shadowOf(balance).peekNextStartedActivity();
        PayZfbActivity pay = Backend.open(balance, PayZfbActivity.class);
        assertEquals("Exchange rate: 1 Dhs = 1.90 RMB", Backend.text(pay, R.id.tv_exchange_rate));

        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals(pay.getString(R.string.pay_zfb_amount_error), ShadowToast.getTextOfLatestToast());
        ((EditText) pay.findViewById(R.id.et_recharge_amount)).setText("10");
        // The amount to pay is the top-up times the rate: 10 × 1.90 = 19.00 RMB.
        assertEquals("To pay: 19.00 RMB", Backend.text(pay, R.id.tv_pay_amount));
        pay.findViewById(R.id.btn_pay).performClick();
        // While PayService.paid is false, the payment is reported unpaid and the balance stays at
        // 50.00.
        assertEquals(pay.getString(R.string.pay_zfb_unpaid), ShadowToast.getTextOfLatestToast());
        Backend.await(() -> true);
        assertEquals("50.00", buyer.member.asseBalance);

        PayService.paid = true;
        pay.findViewById(R.id.btn_pay).performClick();
        Backend.await(() -> pay.isFinishing());
        // The balance rises by the 10 entered, not the 19.00 RMB paid: 50.00 + 10 = 60.00.
        assertEquals("60.00", buyer.member.asseBalance);
        // The pay screen's result code and data are handed back to the balance screen through
        // receiveResult, matched to the intent it started, as a return to that screen would
        // deliver them.
        shadowOf(balance).receiveResult(request, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertEquals("60.00", Backend.text(balance, R.id.balance_num));
        // A freshly built balance screen also reads 60.00, so the new value does not live only in
        // the first screen.
        BalanceActivity again = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        assertEquals("60.00", Backend.text(again, R.id.balance_num));
    }
}
