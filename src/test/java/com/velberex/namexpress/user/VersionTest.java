/*
 * Tests the app's version check against the stub backend's version record. From the settings
 * screen it covers the up-to-date answer, an offered newer version, and a download that is
 * installed only when its signature matches the app's. It also covers a download from a host that
 * sends no length, and the check at login, which posts a notification or shows a forced update
 * dialog. setUp resets the backend, each test edits the shared Backend.SERVER.version through
 * serverVersion, and the After method puts back 2.2.0 with flag 0. The helpers wait on
 * ShadowDialog's latest dialog because the dialogs appear after the check returns.
 */
package com.velberex.namexpress.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.velberex.namexpress.Backend;
import com.velberex.namexpress.R;
import com.velberex.namexpress.VersionUpdate;
import com.velberex.namexpress.VersionUpdateNotification;
import com.velberex.namexpress.widget.dialog.XDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;
import java.util.zip.ZipFile;

/** The version check and update. */
@RunWith(RobolectricTestRunner.class)
public class VersionTest {

    @Before
    public void setUp() throws Exception {
        Backend.fresh();
    }

    @After
    public void restoreTheServerVersion() {
        // With 2.2.0 and flag 0 the server reports no newer version, which the first check of the
        // settings test expects after setUp.
        serverVersion("2.2.0", "0");
    }

    static void serverVersion(String name, String upgradeFlag) {
        // Both fields are written under the SERVER monitor, so code that reads them while
        // synchronized on SERVER sees the name and flag change together.
        synchronized (Backend.SERVER) {
            Backend.SERVER.version.versionName = name;
            Backend.SERVER.version.upgradeFlag = upgradeFlag;
        }
    }

    /** The message dialog shown after the given one (the progress dialog aside). */
    static XDialog dialogAfter(Dialog before) {
        // The latest dialog must differ from before and be an XDialog. Passing the current latest
        // dialog skips the progress dialog and older messages, while null accepts the first
        // XDialog shown.
        Backend.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof XDialog);
        return (XDialog) ShadowDialog.getLatestDialog();
    }

    static String content(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString();
    }

    /** Offers the update from the settings, accepts it and waits until the download is done. */
    static void download(SettingActivity settings) {
        settings.findViewById(R.id.setting_check_update_layout).performClick();
        // The dialog shown before the click is passed as before, so only a new notice is accepted.
        XDialog notice = dialogAfter(ShadowDialog.getLatestDialog());
        assertEquals(settings.getString(R.string.discover_new_version_content), content(notice));
        notice.findViewById(R.id.tv_ok).performClick();
        // After the offer is accepted, the latest dialog is the progress dialog, and its text is
        // polled until it ends with 100%.
        TextView progress = ShadowDialog.getLatestDialog().findViewById(R.id.version_textview);
        Backend.await(() -> progress.getText().toString().endsWith("100%"));
    }

    @Test
    public void settingsCheckOffersANewerVersionAndInstallsItsDownload() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_check_update_layout).performClick();
        XDialog newest = dialogAfter(null);
        assertEquals(settings.getString(R.string.version_newest_tip), content(newest));
        newest.findViewById(R.id.tv_ok).performClick();

        // The test expects 2.10.0 to count as newer than 2.2.0, which a plain text comparison
        // would not give, since "1" sorts before "2".
        serverVersion("2.10.0", "0");
        // FILE_NAME is a private static field, read by reflection to get the path the download is
        // written to.
        Field fileName = VersionUpdate.class.getDeclaredField("FILE_NAME");
        fileName.setAccessible(true);
        File apk = new File((String) fileName.get(null));
        apk.getParentFile().getParentFile().mkdirs();
        download(settings);
        // With no signatures set for the app or the archive, the downloaded file is removed and no
        // install intent is started.
        Backend.await(() -> !apk.exists()); // a package not signed as the app is not installed
        assertNull(shadowOf(settings).getNextStartedActivity());

        PackageManager pm = settings.getPackageManager();
        // The installed app and the archive at the download path are given the same signature, so
        // the second download leads to an install.
        Signature[] ours = {new Signature("0a0b0c0d")};
        shadowOf(pm).getInternalMutablePackageInfo(settings.getPackageName()).signatures = ours;
        PackageInfo archive = new PackageInfo();
        archive.packageName = settings.getPackageName();
        archive.signatures = ours;
        shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        download(settings);
        Intent install = Backend.next(settings);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        // The downloaded file is opened as a zip, and its version.txt entry names the version the
        // server offered.
        try (ZipFile zip = new ZipFile(apk)) { // the server's package of the new version
            assertTrue(new String(zip.getInputStream(zip.getEntry("version.txt")).readAllBytes()).startsWith("2.10.0"));
        }

        // A host that streams the package without its length: the whole package is installed.
        byte[] served = new byte[5000];
        // A fixed seed gives the same 5000 bytes on every run.
        new Random(7).nextBytes(served);
        HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host.createContext("/", ex -> {
            // A length of 0 makes the JDK server send the body chunked, without a Content-Length
            // header.
            ex.sendResponseHeaders(200, 0);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(served);
            }
        });
        host.start();
        try {
            VersionUpdate update = new VersionUpdate(settings, true);
            Field url = VersionUpdate.class.getDeclaredField("PACKAGE_SERVER_URL");
            url.setAccessible(true);
            // The field is set on this instance, which sends the download to the local host. Port
            // 0 at create time let the system pick a free port.
            url.set(update, "http://127.0.0.1:" + host.getAddress().getPort() + "/upload/NANExpress.apk");
            // The server still reports 2.10.0, so the check offers the update, and the click on
            // its ok button starts the download.
            update.checkUpdateInfo();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
            Backend.next(settings);
            // The installed file must hold exactly the served bytes, none cut off for lack of a
            // length.
            assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        } finally {
            host.stop(0);
        }
    }

    @Test
    public void loginCheckPostsTheNotificationOrShowsTheForcedUpdate() throws Exception {
        // A newer version with flag 0 is offered at login through a notification, not a dialog.
        serverVersion("2.3.0", "0");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        NotificationManager manager = (NotificationManager) login.getSystemService(Context.NOTIFICATION_SERVICE);
        Backend.await(() -> shadowOf(manager).size() > 0);
        // The notification is looked up by id 123.
        Notification notification = shadowOf(manager).getNotification(123);
        assertEquals(login.getString(R.string.app_new_version), shadowOf(notification).getContentTitle());
        // The notification's pending intent targets VersionUpdateNotification, and building that
        // activity with the intent shows the new version notice.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(VersionUpdateNotification.class.getName(), open.getComponent().getClassName());
        Robolectric.buildActivity(VersionUpdateNotification.class, open).setup();
        assertEquals(login.getString(R.string.discover_new_version_content), content(dialogAfter(null)));

        // With flag 1 and the same version, a new login shows the notice as a dialog straight
        // away. The dialog shown before is passed so the earlier notice is not counted.
        serverVersion("2.3.0", "1");
        Dialog before = ShadowDialog.getLatestDialog();
        LoginActivity forced = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(forced.getString(R.string.discover_new_version_content), content(dialogAfter(before)));
    }
}
