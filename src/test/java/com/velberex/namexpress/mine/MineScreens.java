package com.velberex.namexpress.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velberex.namexpress.Backend;
import com.velberex.namexpress.MainActivity;
import com.velberex.namexpress.utils.DecriptUtil;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import stubserver.Model.Coupon;
import stubserver.Model.Member;

/** Test support of the mine tests: own users and coupons on the server, the Mine tab, touches. */
final class MineScreens {

    private static int nextId = 9100000;

    private MineScreens() {
    }

    /** A new user on the server, password 123456, invite code NE + loginId. */
    static Member newUser() {
        synchronized (Backend.SERVER) {
            Member m = new Member();
            m.loginId = ++nextId;
            m.loginName = "mine" + m.loginId;
            m.phoneNumber = "09" + m.loginId;
            m.loginPwd = DecriptUtil.SHA1("123456");
            m.inviteCode = "NE" + m.loginId;
            Backend.SERVER.users.add(m);
            return m;
        }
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

    /** Logs the user in and opens the Mine tab; forgets the screens started so far. */
    static MainActivity mineTab(Member m) throws ReflectiveOperationException {
        Backend.logIn(m.loginName, "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivity.INTENT_FRAGMENT, 2)).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
        return main;
    }

    /** Clicks the view and starts the screen it opens. */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        if (!next.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("opened " + next);
        }
        return Robolectric.buildActivity(screen, next).setup().visible().get();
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

    /** The texts shown in the view and its children, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out;
    }
}
