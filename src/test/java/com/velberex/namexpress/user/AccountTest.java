/*
 * Tests logging in, registering, retrieving a password and changing a password against the stub
 * server, which Backend.fresh resets before each test. Form checks show toasts, so click returns
 * the latest toast. Server refusals arrive in an XDialog, which dialogText waits for, closes and
 * reads. smsCode requests a code and types the one the server generated for the phone, and
 * startsMain checks that the next started screen is MainActivity. MineTest also uses click.
 */
package com.velberex.namexpress.user;

import static com.velberex.namexpress.Backend.back;
import static com.velberex.namexpress.Backend.next;
import static com.velberex.namexpress.Backend.open;
import static com.velberex.namexpress.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.velberex.namexpress.Backend;
import com.velberex.namexpress.MainActivity;
import com.velberex.namexpress.R;
import com.velberex.namexpress.utils.DecriptUtil;
import com.velberex.namexpress.utils.PreferencesUtil;
import com.velberex.namexpress.widget.dialog.XDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import cn.jpush.android.api.JPushInterface;

import stubserver.Model.Member;

/** Log in, register, retrieve the password, change the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static final Random RANDOM = new Random();

    @Before
    public void setUp() throws Exception {
        // Runs before every test. The login test also calls it midway to start the app again with
        // whatever it stored.
        Backend.fresh();
    }

    /** Taps the view; returns the toast shown last. */
    static String click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Form checks show their toast during the tap itself, so the latest toast is the check's
        // message.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text of the message dialog, once the server has answered. */
    static String dialogText() {
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof XDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.dismiss();
        return ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString();
    }

    static void startsMain(Activity login) {
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
    }

    static String newPhone() {
        // "05" followed by eight zero-padded random digits; for example, 42 gives "0500000042". A
        // random number makes it unlikely a test reuses a registered phone.
        return String.format("05%08d", RANDOM.nextInt(100000000));
    }

    /** Asks for the SMS code on a register or retrieve-password screen and types it in. */
    static void smsCode(Activity screen, String phone) {
        type(screen, R.id.et_input_phone, phone);
        screen.findViewById(R.id.tv_get_code).performClick();
        // The button turns disabled once the server has accepted the request, which marks the code
        // as sent.
        Backend.await(() -> !screen.findViewById(R.id.tv_get_code).isEnabled());
        assertEquals(screen.getString(R.string.user_login_send_code), ShadowToast.getTextOfLatestToast());
        // Reads the code the stub server generated for this phone.
        type(screen, R.id.et_input_code, Backend.SERVER.smsCode(phone));
    }

    static void passwords(Activity screen, String password, String confirm) {
        type(screen, R.id.et_input_password, password);
        type(screen, R.id.et_input_confirm_password, confirm);
    }

    @Test
    public void logInStoresTheProfileAndLogsInByItselfLater() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty, the account check comes first.
        assertEquals(login.getString(R.string.user_login_account_hint), click(login, R.id.btn_login));
        type(login, R.id.et_input_phone, "tester");
        assertEquals(login.getString(R.string.user_login_password_hint), click(login, R.id.btn_login));
        type(login, R.id.et_input_password, "654321");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Wrong password", dialogText());
        // A failed login stores no user, so the stored id stays 0.
        assertEquals(0, PreferencesUtil.getInstance().getUserId());

        type(login, R.id.et_input_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        startsMain(login);
        PreferencesUtil prefs = PreferencesUtil.getInstance();
        // The "tester" account has id 1; its profile, phone, banners, regions and push alias are
        // all stored after login.
        assertEquals(1, prefs.getUserId());
        assertEquals("tester/123456/Test User", prefs.getUserName() + "/" + prefs.getUserPsw() + "/" + prefs.getUseRealName());
        assertEquals("0400000000", prefs.getCustomerPhone());
        assertTrue(prefs.getBannerList().contains("Golden Wok"));
        assertTrue(prefs.getRegionListInfo().contains("Dubai"));
        assertEquals("0501234567", JPushInterface.alias);

        Backend.fresh(); // the app starts again with what it stored
        // A fresh LoginActivity goes straight to MainActivity using the stored credentials.
        startsMain(Robolectric.buildActivity(LoginActivity.class).setup().get());
    }

    @Test
    public void registerChecksTheFormThenTheNewAccountLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_right).performClick();
        RegisterActivity screen = open(login, RegisterActivity.class);
        assertEquals(screen.getString(R.string.user_register_phone_hint), click(screen, R.id.tv_get_code));
        type(screen, R.id.et_input_phone, "12345");
        assertEquals(screen.getString(R.string.user_login_sure_phone), click(screen, R.id.tv_get_code));

        String phone = newPhone();
        type(screen, R.id.et_input_phone, phone);
        // Checks run in order: code present, password length ("abc" is refused), passwords
        // matching, then the server's check of the code.
        assertEquals(screen.getString(R.string.user_login_code_hint), click(screen, R.id.btn_register));
        type(screen, R.id.et_input_code, "000000");
        type(screen, R.id.et_input_name, "u" + phone);
        passwords(screen, "abc", "abc");
        assertEquals(screen.getString(R.string.user_login_register_password_err_msg), click(screen, R.id.btn_register));
        passwords(screen, "secret1", "secret2");
        assertEquals(screen.getString(R.string.user_login_confirm_password_hint), click(screen, R.id.btn_register));
        passwords(screen, "secret1", "secret1");
        screen.findViewById(R.id.btn_register).performClick();
        assertEquals("Wrong verification code", dialogText());
        // The refused registration created no user.
        assertNull(Backend.SERVER.user(phone));

        smsCode(screen, phone);
        screen.findViewById(R.id.btn_register).performClick();
        Backend.await(screen::isFinishing);
        // Returning from the register screen leaves LoginActivity to log the new account in and
        // open the main screen.
        back(login, screen);
        startsMain(login);
        // The stored id belongs to the account named "u" plus the phone number.
        assertEquals(Backend.SERVER.user("u" + phone).loginId, PreferencesUtil.getInstance().getUserId());
    }

    @Test
    public void retrievedPasswordLogsInAndTheOldOneIsRefused() throws Exception {
        Member user = Backend.newUser();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_password).performClick();
        RetrievePasswordActivity screen = open(login, RetrievePasswordActivity.class);
        type(screen, R.id.et_input_phone, newPhone());
        screen.findViewById(R.id.tv_get_code).performClick();
        // The server refuses an unknown phone before sending any code.
        assertEquals("User does not exist", dialogText());

        smsCode(screen, user.phoneNumber);
        passwords(screen, "secret2", "secret2");
        screen.findViewById(R.id.btn_register).performClick();
        Backend.await(screen::isFinishing);
        back(login, screen);

        type(login, R.id.et_input_phone, user.loginName);
        type(login, R.id.et_input_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        // After the reset, the old password "123456" is refused.
        assertEquals("Wrong password", dialogText());
        type(login, R.id.et_input_password, "secret2");
        login.findViewById(R.id.btn_login).performClick();
        startsMain(login);
    }

    @Test
    public void changedPasswordLogsIn() throws Exception {
        String name = Backend.newUser().loginName;
        MainActivity main = Backend.mineTab(name, "123456").get();
        main.findViewById(R.id.mine_account_manager_tv).performClick();
        AccountManagerActivity account = open(main, AccountManagerActivity.class);
        account.findViewById(R.id.rl_change_psw).performClick();
        ChangePasswordActivity change = open(account, ChangePasswordActivity.class);
        type(change, R.id.et_input_oldpassword, "654321");
        passwords(change, "secret5", "secret5");
        // A wrong old password is caught on the screen; the server still holds the SHA-1 of
        // "123456".
        assertEquals(change.getString(R.string.user_login_old_password_err_msg), click(change, R.id.btn_register));
        assertEquals(DecriptUtil.SHA1("123456"), Backend.SERVER.user(name).loginPwd);
        type(change, R.id.et_input_oldpassword, "123456");
        passwords(change, "secret3", "secret4");
        assertEquals(change.getString(R.string.user_login_confirm_password_hint), click(change, R.id.btn_register));
        passwords(change, "secret3", "secret3");
        change.findViewById(R.id.btn_register).performClick();
        Backend.await(change::isFinishing);

        // Clearing the stored login means the id below can only come from logging in with the new
        // password.
        PreferencesUtil.getInstance().clearAll();
        Backend.logIn(name, "secret3");
        assertEquals(Backend.SERVER.user(name).loginId, PreferencesUtil.getInstance().getUserId());
    }
}
