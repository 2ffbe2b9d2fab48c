package com.velberex.namexpress.mine;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.velberex.namexpress.Backend;
import com.velberex.namexpress.MainActivity;
import com.velberex.namexpress.widget.dialog.XDialog;

import org.robolectric.shadows.ShadowDialog;

import stubserver.Model.Coupon;
import stubserver.Model.Member;

/** Test support of the mine tests: own coupons on the server, the Mine tab's screens, touches. */
final class MineScreens {

    private static int nextId = 9100000;

    private MineScreens() {
    }

    static void coupon(Member m, String amount, int usedFlag) {
        synchronized (Backend.SERVER) {
            Coupon c = new Coupon();
            c.couponId = ++nextId;
            c.loginId = m.loginId;
            c.couponName = amount + " off";
            c.couponAmount = amount;
            c.couponStartAmount = 10;
            c.couponStartDate = "2024-01-01";
            c.couponExpiredDate = "2099-12-31";
            c.couponUsedFlag = usedFlag;
            Backend.SERVER.coupons.add(c);
        }
    }

    /** Logs the user in and opens the Mine tab. */
    static MainActivity mineTab(Member m) throws ReflectiveOperationException {
        return Backend.mineTab(m.loginName, "123456").get();
    }

    /** Clicks the view and starts the screen it opens. */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        return Backend.open(from, screen);
    }

    /** Opens the Mine tab's screen for a user the server has since dropped; checks that it shows the refusal. */
    static <T extends Activity> T openRefused(int viewId, Class<T> screen) throws ReflectiveOperationException {
        Member m = Backend.newUser();
        MainActivity main = mineTab(m);
        synchronized (Backend.SERVER) {
            Backend.SERVER.users.remove(m);
        }
        Dialog before = ShadowDialog.getLatestDialog();
        T opened = open(main, viewId, screen);
        Backend.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof XDialog);
        assertTrue(Backend.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Unknown user, please log in again"));
        return opened;
    }

    /** A finger moving over the view through the given heights, resting before it lifts. */
    static void drag(View view, float... ys) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (float y : ys) {
            t += 50;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        t += 500;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
    }
}
