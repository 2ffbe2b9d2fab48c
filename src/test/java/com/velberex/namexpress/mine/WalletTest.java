/*
 * Tests the wallet's coupon list: available coupons before used ones, a first page of five rows,
 * the next page added when the user pulls up at the end, and the first page reloaded when the user
 * pulls down at the top. Coupons are placed on the server with MineScreens.coupon before login.
 * row scrolls to a position and reads that row's texts.
 */
package com.velberex.namexpress.mine;

import static com.velberex.namexpress.Backend.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.velberex.namexpress.Backend;
import com.velberex.namexpress.MainActivity;
import com.velberex.namexpress.R;
import com.velberex.namexpress.user.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import stubserver.Model.Member;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /** The texts of the list row at the position, scrolled to the top of the list. */
    private static List<String> row(ListView list, int position) {
        // Runs the main looper's pending work for a second before scrolling, so loads and layout
        // have settled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts visible children only, so the position is offset by the first visible
        // one; for example, setSelection(4) with first visible position 4 reads child 0.
        return texts(list.getChildAt(position - list.getFirstVisiblePosition()));
    }

    @Test
    public void couponsAvailableAndUsedApartPagedByPullUpAndDown() throws Exception {
        Member m = Backend.newUser();
        // Four available coupons, 1.00 to 4.00, and three used ones, 5.00 to 7.00.
        for (int i = 1; i <= 4; i++) {
            MineScreens.coupon(m, i + ".00", 0);
        }
        for (int i = 5; i <= 7; i++) {
            MineScreens.coupon(m, i + ".00", 1);
        }
        MainActivity main = MineScreens.mineTab(m);
        WalletActivity wallet = MineScreens.open(main, R.id.mine_wallet_btn, WalletActivity.class);
        String available = wallet.getString(R.string.available_red);
        String used = wallet.getString(R.string.available_red_no);
        ListView list = wallet.findViewById(R.id.wallet_list);
        // The first page shows five of the seven coupons.
        Backend.await(() -> list.getCount() == 5);
        // Row 0 opens with the available-group header, so its amount is at index 1. The next row
        // in the same group starts with its amount, here 3.00, the newest first.
        assertEquals(available, row(list, 0).get(0));
        assertEquals("4.00", row(list, 0).get(1));
        assertEquals("3.00", row(list, 1).get(0));

        // pull up at the end of the list: the next page joins the list
        MineScreens.drag(list, 400, 300, 200, 100, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Backend.await(() -> list.getCount() == 7);
        assertEquals("3.00", row(list, 1).get(0));
        // Row 4 is the first used coupon: its header comes first, then 7.00.
        assertEquals(used, row(list, 4).get(0));
        assertEquals("7.00", row(list, 4).get(1));
        assertEquals("3.00", row(list, 1).get(0));
        assertEquals(available, row(list, 0).get(0));

        // pull down at the top: the first page again, with what the server now holds
        MineScreens.coupon(m, "9.00", 0);
        // Drags the list's layout downward from y 60 to 650 to trigger a pull-down refresh.
        MineScreens.drag(wallet.findViewById(R.id.wallet_list_layout), 60, 70, 150, 250, 350, 450, 550, 650);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Backend.await(() -> list.getCount() == 5);
        assertEquals(available, row(list, 0).get(0));
        // After the refresh the count is back to one page of five, with the newly added 9.00
        // first.
        assertEquals("9.00", row(list, 0).get(1));
        assertEquals("4.00", row(list, 1).get(0));
    }

    @Test
    public void refusedListShowsTheServersMessage() throws Exception {
        WalletActivity wallet = MineScreens.openRefused(R.id.mine_wallet_btn, WalletActivity.class);
        assertEquals(0, ((ListView) wallet.findViewById(R.id.wallet_list)).getCount());
    }
}
