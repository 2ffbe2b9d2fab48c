package com.velberex.namexpress;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.widget.EditText;

import com.velberex.namexpress.user.LoginActivity;
import com.velberex.namexpress.utils.PreferencesUtil;
import com.velberex.namexpress.utils.ShoppingCartCache;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The backend stand-in, started once on this machine; the app's one address setting points at it. */
public final class Backend {

    public static final StubServer SERVER;

    static {
        try {
            SERVER = StubServer.start(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("serverURL", SERVER.url());
    }

    private Backend() {
    }

    /**
     * Gives the test's new application its own preferences and an empty cart: PreferencesUtil and
     * ShoppingCartCache are singletons that would keep the previous test's.
     */
    public static void fresh() throws ReflectiveOperationException {
        Field instance = PreferencesUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        PreferencesUtil.init(RuntimeEnvironment.getApplication());
        ShoppingCartCache.getInstance().getOrderMap().clear();
    }

    /** Logs in through the log-in screen with fresh preferences, as a user does; returns that screen. */
    public static LoginActivity logIn(String name, String password) throws ReflectiveOperationException {
        fresh();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_input_phone)).setText(name);
        ((EditText) login.findViewById(R.id.et_input_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        await(() -> PreferencesUtil.getInstance().getUserId() != 0);
        return login;
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts the activity's shown views hold, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
