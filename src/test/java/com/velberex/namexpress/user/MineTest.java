/*
 * Tests the Mine tab after logging in as "tester": each entry, tapped in turn, opens a screen
 * whose texts include the expected title. The feedback form checks both of its fields before
 * sending, and the stub server stores the text, the contact and the user's id.
 */
package com.velberex.namexpress.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.velberex.namexpress.Backend;
import com.velberex.namexpress.MainActivity;
import com.velberex.namexpress.R;
import com.velberex.namexpress.address.AddressManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Model;

/** The Mine tab, feedback. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Test
    @SuppressWarnings("unchecked")
    public void showsTheUserAndEachEntryOpensItsScreen() throws Exception {
        MainActivity main = Backend.mineTab("tester", "123456").get();
        assertEquals("tester", ((TextView) main.findViewById(R.id.mine_login_tv)).getText().toString());
        // Each row holds the entry's view id, the screen class it opens and a text that screen
        // must show.
        Object[][] entries = {
                {R.id.mine_integration_btn, IntegrationActivity.class, "My points"},
                {R.id.mine_balance_btn, BalanceActivity.class, "My balance"},
                {R.id.mine_loan_btn, LoanActivity.class, "My loan"},
                {R.id.mine_wallet_btn, WalletActivity.class, "My wallet"},
                {R.id.mine_collection_btn, CollectionActivity.class, "My favourites"},
                {R.id.mine_setting_btn, SettingActivity.class, "Settings"},
                {R.id.mine_address_manager_layout, AddressManagerActivity.class, "My addresses"},
                {R.id.mine_user_feedback_layout, UserFeedBackActivity.class, "Feedback"},
                {R.id.mine_recommend_app_layout, RecommendAppActivity.class, "Recommend the app"},
                {R.id.mine_promo_code_layout, PromoExchangeActivity.class, "Redeem a promo code"},
                {R.id.mine_account_manager_tv, AccountManagerActivity.class, "Account"},
                {R.id.mine_login_tv, LoginActivity.class, "Log in"},
        };
        for (Object[] entry : entries) {
            main.findViewById((Integer) entry[0]).performClick();
            // The class comes from an Object table, hence the unchecked cast. Backend.open starts
            // the screen the tap requested.
            Activity screen = Backend.open(main, (Class<? extends Activity>) entry[1]);
            assertTrue(Backend.texts(screen).contains(entry[2]));
        }
    }

    @Test
    public void feedbackChecksItsFieldsAndReachesTheServer() throws Exception {
        MainActivity main = Backend.mineTab("tester", "123456").get();
        main.findViewById(R.id.mine_user_feedback_layout).performClick();
        UserFeedBackActivity screen = Backend.open(main, UserFeedBackActivity.class);
        // An empty form gives the first toast; with content typed but no contact, the second.
        assertEquals(screen.getString(R.string.contactinformation_content), AccountTest.click(screen, R.id.et_userfeedback_submit));
        // nanoTime makes the text unique, so the stored entry can be matched to this run.
        String text = "The courier was late " + System.nanoTime();
        Backend.type(screen, R.id.et_userfeedback_content, text);
        assertEquals(screen.getString(R.string.contactinformation_input), AccountTest.click(screen, R.id.et_userfeedback_submit));
        Backend.type(screen, R.id.et_userfeedback_phone, "0501234567");
        screen.findViewById(R.id.et_userfeedback_submit).performClick();
        Backend.await(screen::isFinishing);
        assertEquals(screen.getString(R.string.thacks_feedback), ShadowToast.getTextOfLatestToast());
        // Reads the last stored feedback under the server's lock and joins it as
        // content/contact/loginId; "tester" has id 1.
        synchronized (Backend.SERVER) {
            Model.Feedback last = Backend.SERVER.feedback.get(Backend.SERVER.feedback.size() - 1);
            assertEquals(text + "/0501234567/1", last.detailContent + "/" + last.contactInfo + "/" + last.loginId);
        }
    }
}
