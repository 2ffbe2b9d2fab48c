/*
 * Robolectric tests of the promo-code screen opened from the Mine tab, run against the shared stub
 * server in Backend. Each test logs in a new user, opens the screen through MineScreens and
 * redeems codes with redeem, which types a code, taps exchange and returns the texts of the next
 * XDialog. The user's coupons and the server's request log are read under locks on the server
 * objects. The success test follows the dialog's OK through a new login, a popup naming the coupon
 * and, three seconds later, the wallet; the refusal test checks the empty-input toast and the
 * server's messages for bad codes.
 */
package com.velberex.namexpress.mine;

import static com.velberex.namexpress.Backend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velberex.namexpress.Backend;
import com.velberex.namexpress.R;
import com.velberex.namexpress.user.PromoExchangeActivity;
import com.velberex.namexpress.user.WalletActivity;
import com.velberex.namexpress.widget.dialog.XDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Model.Coupon;
import stubserver.Model.Member;

@RunWith(RobolectricTestRunner.class)
public class PromoCodeTest {

    /** Types the code, redeems it and returns the texts of the dialog that follows. */
    private static List<String> redeem(PromoExchangeActivity promo, String code) {
        ((EditText) promo.findViewById(R.id.et_input_promocode)).setText(code);
        // Remembers the dialog already showing, so the wait ends only on a new XDialog and not on
        // one left by an earlier redeem.
        Dialog before = ShadowDialog.getLatestDialog();
        promo.findViewById(R.id.txt_exchange_code).performClick();
        // The server answers asynchronously, so await polls. Without the identity check, a second
        // redeem in the same test would return the first dialog's texts.
        Backend.await(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof XDialog);
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Builds the list under the server's lock, so no other holder of that lock can change the
     * coupon list while it is read.
     */
    private static List<Coupon> coupons(Member m) {
        List<Coupon> held = new ArrayList<>();
        synchronized (Backend.SERVER) {
            for (Coupon c : Backend.SERVER.coupons) {
                if (c.loginId == m.loginId) {
                    held.add(c);
                }
            }
        }
        return held;
    }

    private static PromoExchangeActivity promoScreen(Member m) throws ReflectiveOperationException {
        return MineScreens.open(MineScreens.mineTab(m), R.id.mine_promo_code_layout, PromoExchangeActivity.class);
    }

    @Test
    public void rightCodeGivesItsCouponShownAfterLogInThenTheWallet() throws Exception {
        Member m = Backend.newUser();
        PromoExchangeActivity promo = promoScreen(m);

        // The code "welcome5" must leave this user holding exactly one coupon, worth "5.00".
        assertTrue(redeem(promo, "welcome5").contains(promo.getString(R.string.mine_promo_exchange_apply_success)));
        List<Coupon> held = coupons(m);
        assertEquals(1, held.size());
        Coupon granted = held.get(0);
        assertEquals("5.00", granted.couponAmount);

        // Marks the end of the request log so that only requests made after OK is tapped are
        // searched for LOGIN.
        int requests = Backend.SERVER.requests.size();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // The sublist is a view of the shared list, so it is read under that list's own lock.
        synchronized (Backend.SERVER.requests) {
            assertTrue(Backend.SERVER.requests.subList(requests, Backend.SERVER.requests.size()).contains("LOGIN"));
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        List<String> shown = texts(popup.getContentView());
        assertTrue(shown.toString(), shown.contains("5.00") && shown.contains(granted.couponExpiredDate));
        // While the popup shows, the screen has not yet started another activity.
        assertNull(shadowOf(promo).getNextStartedActivity());

        // Moving the main looper three seconds ahead lets the popup close and the screen finish
        // and start the wallet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(popup.isShowing());
        assertTrue(promo.isFinishing());
        Intent next = shadowOf(promo).getNextStartedActivity();
        assertEquals(WalletActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric does not launch the started intent, so the wallet is built from it here.
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, next).setup().visible().get();
        ListView list = wallet.findViewById(R.id.wallet_list);
        Backend.await(() -> list.getCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Index 1 of the row's texts is the amount, as in WalletTest.
        assertEquals("5.00", texts(list.getChildAt(0)).get(1));
    }

    @Test
    public void emptyWrongOrSpentCodesAreRefused() throws Exception {
        Member m = Backend.newUser();
        PromoExchangeActivity promo = promoScreen(m);

        // With nothing typed the screen shows a toast and sends no request.
        promo.findViewById(R.id.txt_exchange_code).performClick();
        assertEquals(promo.getString(R.string.mine_promo_exchange_input_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(redeem(promo, "NOSUCH1").contains("Invalid promo code"));
        assertTrue(redeem(promo, m.inviteCode).contains("You cannot use your own invite code"));
        // The first use of FREESEND succeeds. Its dialog is closed before the code is tried a
        // second time.
        redeem(promo, "FREESEND");
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(redeem(promo, "FREESEND").contains("This code has already been used"));

        // Only the first FREESEND granted a coupon, so the user holds exactly one.
        assertEquals(1, coupons(m).size());
        assertNull(shadowOf(promo).getNextStartedActivity());
    }
}
