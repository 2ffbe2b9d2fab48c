/*
 * Tests the recommend-the-app screen: the invite code and invite count loaded from the server,
 * copying the code, and sharing by SMS and WeChat. smsShare taps SMS share, checks that
 * READ_CONTACTS was requested, passes the given answer straight to the screen's permission
 * callback, then looks for an activity started for result with request code 1002. The second test
 * opens the screen for a user the server has dropped, so the count stays at zero, and checks that
 * a denied permission starts no SMS screen.
 */
package com.velberex.namexpress.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.velberex.namexpress.Backend;
import com.velberex.namexpress.R;
import com.velberex.namexpress.user.RecommendAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Model.Member;

@RunWith(RobolectricTestRunner.class)
public class RecommendAppTest {

    private static final String[] CONTACTS = {Manifest.permission.READ_CONTACTS};

    /** Taps SMS share, answers the permission request, returns the SMS screen's intent if one started. */
    private static Intent smsShare(RecommendAppActivity recommend, int answer) {
        recommend.findViewById(R.id.dt_sms_share).performClick();
        assertEquals(CONTACTS[0], shadowOf(recommend).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric does not answer permission requests, so the callback is called directly with
        // request code 2 and the given answer.
        recommend.onRequestPermissionsResult(2, CONTACTS, new int[]{answer});
        // Drains every activity started for result and returns the first one with request code
        // 1002. It returns null when none matches, as after a denial.
        for (IntentForResult started; (started = shadowOf(recommend).getNextStartedActivityForResult()) != null; ) {
            if (started.requestCode == 1002) {
                return started.intent;
            }
        }
        return null;
    }

    @Test
    public void inviteCodeAndCountCopiedAndSharedBySmsAndWeChat() throws Exception {
        Member m = Backend.newUser();
        // Set on the member before login, so the screen must show a count of 2.
        m.inviteCount = 2;
        RecommendAppActivity recommend = MineScreens.open(MineScreens.mineTab(m), R.id.mine_recommend_app_layout,
                RecommendAppActivity.class);
        TextView code = recommend.findViewById(R.id.recommend_app_code);
        // The code arrives from the server asynchronously, so the test waits until the view has
        // text.
        Backend.await(() -> code.getText().length() > 0);
        assertEquals(m.inviteCode, code.getText().toString());
        assertEquals(String.format(recommend.getString(R.string.mine_recommend_count), 2),
                ((TextView) recommend.findViewById(R.id.recommend_app_count)).getText().toString());

        recommend.findViewById(R.id.tv_promocode_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) recommend.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(m.inviteCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(recommend.getString(R.string.mine_recommend_copy_ok), ShadowToast.getTextOfLatestToast());

        Intent sms = smsShare(recommend, PackageManager.PERMISSION_GRANTED);
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        // The SMS body is the share description followed at once by a link beginning with "http".
        assertTrue(sms.getStringExtra("sms_body").startsWith(recommend.getString(R.string.wx_share_desc) + "http"));

        // without the WeChat app the SDK refuses the request after its check, and the screen stays
        while (shadowOf(recommend).getNextStartedActivity() != null) {
            continue;
        }
        // Clears the log so the check below sees only lines written after this tap.
        ShadowLog.clear();
        recommend.findViewById(R.id.dt_wx_share).performClick();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.tag.startsWith("MicroMsg.SDK") && l.msg.contains("sendReq")));
        assertNull(shadowOf(recommend).getNextStartedActivity());
    }

    @Test
    public void refusedCodeShowsTheServersMessageAndDeniedPermissionSendsNothing() throws Exception {
        // openRefused has already checked the refusal dialog. The count shows 0 because no server
        // value arrived.
        RecommendAppActivity recommend = MineScreens.openRefused(R.id.mine_recommend_app_layout, RecommendAppActivity.class);
        assertEquals(String.format(recommend.getString(R.string.mine_recommend_count), 0),
                ((TextView) recommend.findViewById(R.id.recommend_app_count)).getText().toString());

        // When the permission is denied, no activity is started with request code 1002.
        assertNull(smsShare(recommend, PackageManager.PERMISSION_DENIED));
    }
}
