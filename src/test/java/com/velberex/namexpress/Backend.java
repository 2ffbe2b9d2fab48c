package com.velberex.namexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velberex.namexpress.address.AddressManagerActivity;
import com.velberex.namexpress.bean.AddressInfo;
import com.velberex.namexpress.user.LoginActivity;
import com.velberex.namexpress.utils.DecriptUtil;
import com.velberex.namexpress.utils.PreferencesUtil;
import com.velberex.namexpress.utils.ShoppingCartCache;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Model.Member;
import stubserver.StubServer;

/** The backend stand-in, started once on this machine; the app's one address setting points at it. */
public final class Backend {

    public static final StubServer SERVER;

    private static int nextUser = 900000;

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
        // Until the log-in has started the main screen (after its coupon pop-up's 3 s, if it shows one),
        // so that the start comes now and not at a later step that moves the clock.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return login.isFinishing();
        });
        return login;
    }

    /** A new user of the calling test alone at the server: password 123456, invite code NE + loginId. */
    public static Member newUser() {
        synchronized (SERVER) {
            Member m = new Member();
            m.loginId = ++nextUser;
            m.loginName = "user" + m.loginId;
            m.phoneNumber = "0599" + m.loginId;
            m.loginPwd = DecriptUtil.SHA1("123456");
            m.inviteCode = "NE" + m.loginId;
            SERVER.users.add(m);
            return m;
        }
    }

    /** The next screen the given one started (the log-in waits 3 s on its coupon pop-up). */
    public static Intent next(Activity screen) {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shadowOf(screen).peekNextStartedActivity() != null;
        });
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Logs in and opens the Mine tab of the main screen that the log-in starts. */
    public static ActivityController<MainActivity> mineTab(String name, String password) throws ReflectiveOperationException {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next(logIn(name, password))).setup();
        main.get().findViewById(R.id.rb_tab_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Starts the activity that `from` started last, as the system would; checks that it is of that type. */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished screen's result back to the screen that started it. */
    public static void back(Activity to, Activity from) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The message of the message dialog shown last, or "". */
    public static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog == null ? null : dialog.findViewById(R.id.tv_dialog_content);
        return content == null ? "" : content.getText().toString();
    }

    /** Opens the address manager by the view `opener`, picks the named address and hands it back. */
    public static void pickAddress(Activity from, int opener, String name) {
        from.findViewById(opener).performClick();
        AddressManagerActivity manager = open(from, AddressManagerActivity.class);
        ListView list = manager.findViewById(R.id.address_manager_list);
        await(() -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((AddressInfo) list.getAdapter().getItem(i)).getAddrName())) {
                shadowOf(list).performItemClick(i);
            }
        }
        back(from, manager);
    }

    /** A small picture of one colour, written as a PNG file. */
    public static File picture(File file, int colour) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A device provider (contacts, media) that only answers queries or calls. */
    public abstract static class QueryProvider extends ContentProvider {
        // @formatter:off
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        // @formatter:on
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
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts the view and its shown children hold, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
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
