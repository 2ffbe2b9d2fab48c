/*
 * Exercises MainActivity's order tab and the screens it opens. This covers per-status order lists
 * fetched in pages from the stub server, confirming receipt, order detail screens, and evaluating
 * a received shop order. Orders are made with buyer.order and moved between statuses with
 * Backend.SERVER.setOrderStatus, so each list's expected count follows from those calls. Because
 * fetches are asynchronous, orderTab, tab and answered count ORDERLIST requests through Buyer.sent
 * and wait for a given count before the list is read. One test swaps Volley's static request queue
 * by reflection and must restore it in finally.
 */
package com.velberex.namexpress.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.velberex.namexpress.Backend;
import com.velberex.namexpress.EvaluationActivity;
import com.velberex.namexpress.MainActivity;
import com.velberex.namexpress.R;
import com.velberex.namexpress.gallery.GalleyShowActivity;
import com.velberex.namexpress.order.AssistantOrderActivity;
import com.velberex.namexpress.order.ShopOrderActivity;
import com.velberex.namexpress.utils.PreferencesUtil;
import com.velberex.namexpress.utils.VolleyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import stubserver.Model.Comment;
import stubserver.Model.Order;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /** The order tab lists each status's orders, paged; confirming receipt completes an order. */
    @Test
    public void orderTabsPageAndConfirmReceipt() throws Exception {
        Buyer buyer = new Buyer();
        // Six orders in the starting status: the list below shows five, and the sixth appears only
        // after scrolling to the end.
        for (int i = 0; i < 6; i++) {
            buyer.order(1, "Waiting " + i, 1);
        }
        Order received = buyer.order(1, "Received elsewhere", 1);
        // Both of these move to status 16, so the distribution tab later lists exactly these two.
        Backend.SERVER.setOrderStatus(received.orderId, 16);
        Order onTheWay = buyer.order(1, "On the way", 1);
        Backend.SERVER.setOrderStatus(onTheWay.orderId, 16);

        ActivityController<MainActivity> controller = orderTab();
        MainActivity main = controller.get();
        ListView list = main.findViewById(R.id.order_list);
        assertEquals(5, list.getCount());
        int dialogs = ShadowDialog.getShownDialogs().size();
        confirm(list, 0);
        // On this tab, tapping the first row's status button must show no dialog, checked by the
        // shown-dialog count staying the same. confirm returns the latest dialog regardless, so
        // its value is ignored here.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        list.setSelection(4);
        Backend.await(() -> list.getLastVisiblePosition() == 4);
        // setSelection moves the list without a scroll gesture, so no idle scroll state is
        // reported. The test reads the list's own scroll listener from AbsListView's private field
        // and calls it with the idle state, which must load the next page.
        Field scroll = AbsListView.class.getDeclaredField("mOnScrollListener");
        scroll.setAccessible(true);
        ((AbsListView.OnScrollListener) scroll.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Backend.await(() -> list.getCount() == 6);
        long lists = lists();
        // Pausing and resuming sends one more list fetch, and the list drops back to the first
        // page of five.
        controller.pause().resume();
        answered(lists + 1);
        assertEquals(5, list.getCount());

        tab(main, R.id.order_distribution_btn);
        assertEquals(2, list.getCount());
        // Status 17 is set on the server behind the app's back, so the app still offers
        // confirmation on that row and the server answers that it was already received.
        Backend.SERVER.setOrderStatus(received.orderId, 17);
        // Rows run newest first: row 1 is the earlier order, received, and row 0 is onTheWay.
        confirm(list, 1).findViewById(R.id.tv_ok).performClick();
        Backend.await(() -> Backend.message().equals("The order has already been received"));
        // Confirming the row still at 16 succeeds: its button changes to the evaluation label, and
        // the server holds 17.
        confirm(list, 0).findViewById(R.id.tv_ok).performClick();
        Backend.await(() -> ((TextView) list.getChildAt(0).findViewById(R.id.order_item_right_btn)).getText()
                .toString().equals(main.getString(R.string.comment_order_evaluation)));
        assertEquals(17, Backend.SERVER.order(onTheWay.orderId).orderStatus);

        tab(main, R.id.order_completed_btn);
        // Completed shows the two orders at 17; All shows the first page of five out of eight.
        assertEquals(2, list.getCount());
        tab(main, R.id.order_all_btn);
        assertEquals(5, list.getCount());
    }

    /** With no connection a tab's fetch closes its wait and says so; an error answered after the screen left shows nothing. */
    @Test
    public void orderTabFailuresCloseTheWait() throws Exception {
        Buyer buyer = new Buyer();
        ActivityController<MainActivity> controller = orderTab();
        MainActivity main = controller.get();
        // VolleyUtil keeps its queue in the static field mQueue, which is read and replaced by
        // reflection with a queue whose network throws NoConnectionError for every request.
        Field queue = VolleyUtil.class.getDeclaredField("mQueue");
        queue.setAccessible(true);
        Object online = queue.get(null);
        RequestQueue offline = new RequestQueue(new NoCache(), request -> {
            throw new NoConnectionError();
        });
        // The replacement queue must be started for its dispatchers to take the request.
        offline.start();
        queue.set(null, offline);
        try {
            main.findViewById(R.id.order_take_btn).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            Backend.await(() -> !progress.isShowing());
            assertEquals(main.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        } finally {
            // The real queue is put back and the failing one stopped even if an assertion fails,
            // since later tests go through the same static field.
            queue.set(null, online);
            offline.stop();
        }

        long lists = lists();
        // The click, the buyer's removal from the server's users and the destroy all run while
        // this thread holds the server object's monitor. Server code that locks it cannot answer
        // the fetch until the screen is gone. answered then waits for that reply, and the test
        // passes as long as handling it throws nothing.
        synchronized (Backend.SERVER) {
            main.findViewById(R.id.order_all_btn).performClick();
            Backend.SERVER.users.remove(buyer.member);
            controller.pause().stop().destroy();
        }
        answered(lists + 1);
    }

    /** Opens the order tab and waits for its two first fetches (on create and on resume). */
    private static ActivityController<MainActivity> orderTab() throws InterruptedException {
        // The count is taken before the screen is built, so both fetches, on create and on resume,
        // are counted from here.
        long lists = lists();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("intent_fragment", 1)).setup();
        answered(lists + 2);
        return main;
    }

    /**
     * Clicks a status tab and returns once at least one more ORDERLIST fetch has been sent and
     * given time to be answered, so the list can be read right after.
     */
    private static void tab(MainActivity main, int id) throws InterruptedException {
        long lists = lists();
        main.findViewById(id).performClick();
        answered(lists + 1);
    }

    /**
     * Callers take this count before acting and pass it plus the number of fetches they expect to
     * answered.
     */
    private static long lists() {
        return Buyer.sent("ORDERLIST");
    }

    /**
     * Waits until the count reaches the absolute target, then sleeps 200 ms so the reply has time
     * to arrive, then awaits once more before returning.
     */
    private static void answered(long lists) throws InterruptedException {
        Backend.await(() -> lists() >= lists);
        Thread.sleep(200);
        Backend.await(() -> true);
    }

    /** Taps the row's status button; answers the dialog shown last. */
    private static Dialog confirm(ListView list, int row) {
        list.getChildAt(row).findViewById(R.id.order_item_right_btn).performClick();
        Backend.await(() -> true);
        // Returns whatever dialog was shown last, which may be an older one when the tap showed
        // none; callers expecting no dialog compare the shown count instead.
        return ShadowDialog.getLatestDialog();
    }

    /** A row opens its order's detail; a courier order's photo opens the gallery; no service phone, a toast. */
    @Test
    public void orderDetailsShowTheirData() throws Exception {
        Buyer buyer = new Buyer();
        Order shop = buyer.order(1, "Golden Wok", 2);
        Order courier = buyer.order(2, "Documents", 1);
        MainActivity main = orderTab().get();
        ListView list = main.findViewById(R.id.order_list);
        // Only two orders exist, so both rows are laid out: row 0 is the newer courier order and
        // row 1 the shop order.
        assertEquals(2, list.getChildCount());

        list.performItemClick(list.getChildAt(1), 1, 1);
        ShopOrderActivity detail = Backend.open(main, ShopOrderActivity.class);
        // The detail fills in after its own fetch, so the test waits for the order number before
        // reading any other text.
        Backend.await(() -> Backend.text(detail, R.id.tv_shop_orderNo).equals(shop.orderNo));
        assertTrue(Backend.texts(detail).containsAll(Arrays.asList("Home Buyer", "35.00", "Goods 1001", "Goods 1002",
                detail.getString(R.string.express_pay_receipt))));
        PreferencesUtil.getInstance().setCustomerPhone("");
        detail.findViewById(R.id.img_right).performClick();
        assertEquals(detail.getString(R.string.app_customerPhone), ShadowToast.getTextOfLatestToast());

        list.performItemClick(list.getChildAt(0), 0, 0);
        AssistantOrderActivity errand = Backend.open(main, AssistantOrderActivity.class);
        LinearLayout photos = errand.findViewById(R.id.express_detail_icon);
        // Photos are added after the detail loads: one view for the order's one image.
        Backend.await(() -> photos.getChildCount() == 1);
        assertEquals(courier.orderNo, Backend.text(errand, R.id.tv_assistant_orderNo));
        assertEquals("Documents", Backend.text(errand, R.id.express_detail_goodsname));
        assertEquals("Pickup Documents", Backend.text(errand, R.id.express_detail_start_name));
        photos.getChildAt(0).performClick();
        Intent gallery = shadowOf(errand).getNextStartedActivity();
        assertEquals(GalleyShowActivity.class.getName(), gallery.getComponent().getClassName());
        // Tapping the photo passes its full URL to the gallery under ImageList.
        assertEquals(Arrays.asList(Backend.SERVER.url() + "/files/blue.png"), gallery.getStringArrayListExtra("ImageList"));
    }

    /** Each line's stars and comment reach the server once, after scrolling; a second send is refused. */
    @Test
    public void evaluationSendsEachLine() throws Exception {
        Buyer buyer = new Buyer();
        // A shop order with twelve lines, more rows than fit on screen, moved to status 17 so that
        // it shows on the completed tab.
        Order order = buyer.order(1, "Golden Wok", 12);
        Backend.SERVER.setOrderStatus(order.orderId, 17);
        MainActivity main = orderTab().get();
        tab(main, R.id.order_completed_btn);
        ListView list = main.findViewById(R.id.order_list);
        list.getChildAt(0).findViewById(R.id.order_item_right_btn).performClick();
        // The intent is kept so a second evaluation screen can be built from it at the end.
        Intent intent = shadowOf(main).peekNextStartedActivity();
        EvaluationActivity evaluation = Backend.open(main, EvaluationActivity.class);
        ListView lines = evaluation.findViewById(R.id.lv_evaluation);
        Backend.await(() -> lines.getChildCount() > 1);
        Set<String> done = new HashSet<>();
        // Forty 100-pixel steps down and forty back up reach every row. A row is handled only when
        // fully inside the list, so its rating bar has its laid-out size. The done set stops a
        // reused row from being rated twice.
        for (int step = 0; step < 80; step++) {
            lines.scrollListBy(step < 40 ? 100 : -100);
            Backend.await(() -> true);
            for (int i = 0; i < lines.getChildCount(); i++) {
                View row = lines.getChildAt(i);
                String name = ((TextView) row.findViewById(R.id.evaluation_item_name)).getText().toString();
                if (row.getTop() >= 0 && row.getBottom() <= lines.getHeight() && done.add(name)) {
                    // The name is "Goods " (six characters) followed by the goods id, so
                    // substring(6) gives the id, e.g. "Goods 1003" gives 1003.
                    int goods = Integer.parseInt(name.substring(6));
                    RatingBar stars = row.findViewById(R.id.evaluation_item_ratingbar);
                    // The touch lands in the middle of star goods % 5 + 1 of five. For 1003: 1003
                    // % 5 = 3, x = width × 3.5 / 5, the fourth star, which is the starNum checked
                    // later.
                    float x = stars.getWidth() * (goods % 5 + 0.5f) / 5;
                    stars.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
                    stars.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
                    ((EditText) row.findViewById(R.id.evaluation_item_souse)).setText("Line " + goods);
                }
            }
        }
        assertEquals(12, done.size());
        evaluation.findViewById(R.id.evaluation_send_btn).performClick();
        // Waits for either the screen finishing or a server message; that message becomes the
        // failure text if the screen did not finish.
        Backend.await(() -> evaluation.isFinishing() || !Backend.message().isEmpty());
        assertTrue(Backend.message(), evaluation.isFinishing());
        Set<Integer> goods = new HashSet<>();
        for (Comment c : Backend.SERVER.comments) {
            if (c.orderId == order.orderId) {
                // Each goods id may appear only once among this order's comments, so a line sent
                // twice fails here.
                assertTrue(goods.add(c.goodsId));
                assertEquals(c.goodsId % 5 + 1, c.starNum);
                assertEquals("Line " + c.goodsId, c.goodsComment);
            }
        }
        assertEquals(12, goods.size());
        // A sent evaluation moves the order to status 18.
        assertEquals(18, Backend.SERVER.order(order.orderId).orderStatus);

        // A second screen built from the same intent sends again. The server refuses it because
        // the order is no longer received, and the screen stays open.
        EvaluationActivity again = Robolectric.buildActivity(EvaluationActivity.class, intent).setup().get();
        again.findViewById(R.id.evaluation_send_btn).performClick();
        Backend.await(() -> Backend.message().equals("Only received shop orders can be evaluated"));
        assertFalse(again.isFinishing());
    }
}
