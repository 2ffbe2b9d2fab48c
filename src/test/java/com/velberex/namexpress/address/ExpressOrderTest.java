/*
 * Drives the courier order screen end to end in Robolectric against the stub server in
 * Backend.SERVER. One test fills addresses, both time pickers and two photos (camera and gallery,
 * each cropped), confirms on the detail screen and checks the order the server stored. Another
 * feeds gallery results that lack a file path and checks that nothing is cropped and every cursor
 * is closed. A third taps submit with missing input to see each refusal toast in turn, then shows
 * the server's out-of-range message. The Media and Gallery providers answer the screen's content
 * queries.
 */
package com.velberex.namexpress.address;

import static com.velberex.namexpress.Backend.back;
import static com.velberex.namexpress.Backend.open;
import static com.velberex.namexpress.Backend.pickAddress;
import static com.velberex.namexpress.Backend.text;
import static com.velberex.namexpress.Backend.type;
import static com.velberex.namexpress.address.AddressJobsTest.addAddress;
import static com.velberex.namexpress.address.AddressJobsTest.mainOfNewUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velberex.namexpress.Backend;
import com.velberex.namexpress.MainActivity;
import com.velberex.namexpress.R;
import com.velberex.namexpress.crop.CropImageActivity;
import com.velberex.namexpress.gallery.GalleyShowActivity;
import com.velberex.namexpress.home.ExpressActivity;
import com.velberex.namexpress.home.ExpressDetailActivity;
import com.velberex.namexpress.utils.PreferencesUtil;
import com.velberex.namexpress.widget.wheelcity.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import stubserver.Model;

@RunWith(RobolectricTestRunner.class)
public class ExpressOrderTest {

    /**
     * JUnit runs this before every test method, so each test starts from what Backend.fresh() sets
     * up.
     */
    @Before
    public void setUp() throws ReflectiveOperationException {
        Backend.fresh();
    }

    /** The courier screen of a new user, opened from the home tab. */
    private static ExpressActivity openExpress() throws ReflectiveOperationException {
        // A new user's main screen; the home tab's courier entry starts ExpressActivity, which
        // open() then returns.
        MainActivity main = mainOfNewUser();
        main.findViewById(R.id.layout_home_express).performClick();
        return open(main, ExpressActivity.class);
    }

    /** A photo from the camera or the gallery (sheet item 0 or 1), cropped and uploaded. */
    private static void addPhoto(ExpressActivity express, int sheetItem, File image) throws IOException {
        // The photo sheet is the latest dialog; child 0 of its item list asks for the camera,
        // child 1 for the gallery.
        express.findViewById(R.id.express_about_image).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((ViewGroup) sheet.findViewById(R.id.ll_sheet_items)).getChildAt(sheetItem).performClick();
        Intent asked = shadowOf(express).getNextStartedActivity();
        if (sheetItem == 0) {
            // The camera writes its picture into the file the app named.
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
            // The app names the output file by a content Uri; querying it reaches the Media
            // provider, which maps the Uri back to the file path the app registered.
            Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Cursor file = express.getContentResolver().query(output, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            file.moveToFirst();
            // Plays the camera's part by writing a blue picture into that file before reporting
            // success.
            Backend.picture(new File(file.getString(0)), Color.BLUE);
            // The result carries no data because the camera's picture is already in the named
            // file.
            shadowOf(express).receiveResult(asked, Activity.RESULT_OK, null);
        } else {
            assertEquals(Intent.ACTION_PICK, asked.getAction());
            // The gallery returns the picked file as a file Uri in the result's data.
            shadowOf(express).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        }
        // A successful pick or capture starts the crop screen; tapping its right-hand button
        // confirms, and the wait lasts until the crop finishes before returning to the express
        // screen.
        CropImageActivity crop = open(express, CropImageActivity.class);
        crop.findViewById(R.id.tv_right).performClick();
        Backend.await(crop::isFinishing);
        back(express, crop);
    }

    /** The device's media store, as far as the camera needs it: the app's file under a content Uri. */
    public static class Media extends Backend.QueryProvider {
        /**
         * Files in the order call() registered them; Uri number n maps to files.get(n - 1).
         */
        private final List<File> files = new ArrayList<>();

        @Override
        public Bundle call(String method, String path, Bundle extras) {
            files.add(new File(path));
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + files.size()));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            // Reads the Uri's last segment as a 1-based index, so ".../media/1" returns the path
            // of the first registered file.
            c.addRow(new Object[]{files.get(Integer.parseInt(uri.getLastPathSegment()) - 1).getPath()});
            return c;
        }
    }

    @Test
    public void courierOrderFromAddressesTimesAndPhotos() throws Exception {
        // Mounted external storage, with Media registered under MediaStore.AUTHORITY, lets the
        // camera branch name and resolve its output file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        ExpressActivity express = openExpress();
        // Kept so the order this user placed can be found among the server's orders afterwards.
        int loginId = PreferencesUtil.getInstance().getUserId();
        // Granted before the photo sheet is used, so camera and gallery picks go ahead.
        shadowOf(express.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE");
        pickAddress(express, R.id.rl_input_start, "Home Person");
        pickAddress(express, R.id.rl_input_end, "Office Person");
        assertEquals("Office Person", text(express, R.id.express_end_name));

        // Receiver time on the wheels: tomorrow, 14:00 to 18:00.
        express.findViewById(R.id.express_select_receiver_time).performClick();
        Dialog wheels = ShadowDialog.getLatestDialog();
        ((WheelView) wheels.findViewById(R.id.wheelcity_country)).setCurrentItem(1);
        ((WheelView) wheels.findViewById(R.id.wheelcity_city)).setCurrentItem(1);
        wheels.findViewById(R.id.tv_dialog_ok).performClick();
        TextView receiverTime = express.findViewById(R.id.tv_receiver_time);
        assertEquals(express.getString(R.string.express_order_tomorrow) + " 14:00 ～ 18:00", receiverTime.getText().toString());
        // Pickup time from the picker.
        express.findViewById(R.id.express_select_pick_up_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        String pickupTime = text(express, R.id.tv_pickuptime);
        // The pickup picker's default is accepted; only the whole-hour "HH:00 - " shape is
        // checked.
        assertTrue(pickupTime, pickupTime.contains(":00 - "));

        // The camera branch ignores the image argument, so null is passed; the gallery pick below
        // supplies a red picture.
        addPhoto(express, 0, null);
        addPhoto(express, 1, Backend.picture(new File(express.getCacheDir(), "gallery.png"), Color.RED));
        LinearLayout thumbnails = express.findViewById(R.id.express_shop_icon);
        // Thumbnails appear asynchronously, one per photo, so the wait is for both.
        Backend.await(() -> thumbnails.getChildCount() == 2);

        type(express, R.id.et_input_goodsname, "Two books");
        type(express, R.id.express_shop_remark, "Ring twice");
        // Toggles the receipt option before tapping the right-hand submit button.
        express.findViewById(R.id.express_receipt_layout).performClick();
        express.findViewById(R.id.tv_right).performClick();
        // The detail screen starts only after the server replies, so this waits for the start
        // request.
        Backend.await(() -> shadowOf(express).peekNextStartedActivity() != null);
        ExpressDetailActivity detail = open(express, ExpressDetailActivity.class);
        assertEquals("Two books", text(detail, R.id.express_detail_goodsname));
        assertEquals(receiverTime.getText().toString(),
                text(detail, R.id.express_detail_receiver_time));
        // Captured here so the amount the server stored can be compared with what the user saw.
        String amount = text(detail, R.id.express_detail_amount);
        LinearLayout photos = detail.findViewById(R.id.express_detail_iconlayout);
        assertEquals(2, photos.getChildCount());
        // Tapping the second photo opens the gallery viewer at index 1.
        photos.getChildAt(1).performClick();
        Intent show = shadowOf(detail).getNextStartedActivity();
        assertEquals(GalleyShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(1, show.getIntExtra("StartIndex", -1));

        // Confirming places the order; the detail screen then finishes with a success toast, and
        // the express screen finishes too.
        detail.findViewById(R.id.express_detail_comfirm).performClick();
        Backend.await(detail::isFinishing);
        assertEquals(express.getString(R.string.checkoutsuccess), ShadowToast.getTextOfLatestToast());
        back(express, detail);
        assertTrue(express.isFinishing());
        Model.Order order = null;
        // The server's order list is read under its lock; the last order of this user wins if
        // there are several.
        synchronized (Backend.SERVER) {
            for (Model.Order o : Backend.SERVER.orders) {
                if (o.loginId == loginId) order = o;
            }
        }
        assertEquals(2, order.orderType);
        assertEquals("Two books", order.merchantName);
        assertEquals("Ring twice", order.remark);
        assertEquals("2", order.payType);
        assertEquals(amount, order.paymentAmount);
        // The regions the server records for the picked pickup and receiver addresses.
        assertEquals("111", order.pickupRegion);
        assertEquals("Office Person", order.receiverName);
        assertEquals("121", order.receiverRegion);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Tomorrow's date in yyyy-MM-dd with Locale.US, followed by the range picked on the
        // wheels.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow.getTime()) + " 14:00 ～ 18:00", order.receiverTime);
        assertTrue(order.pickupTime, order.pickupTime.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:00 - \\d\\d:00"));
        assertEquals(2, order.deliveryType);
        assertEquals(2, order.detailList.size());
        // The second photo line carries the uploaded picture's .jpg name.
        assertTrue(order.detailList.get(1).detailPic.endsWith(".jpg"));
    }

    /** A gallery whose picture is gone, or has no file path: nothing is cropped and its cursor is closed. */
    @Test
    public void aPickedPictureWithoutAFilePathIsNotCropped() {
        // Built directly, without a user or addresses, since only the gallery branch runs.
        ExpressActivity express = Robolectric.buildActivity(ExpressActivity.class).setup().get();
        Gallery gallery = Robolectric.setupContentProvider(Gallery.class, "gallery.example");
        shadowOf(express.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        // "gone" yields a cursor with no rows; "pathless" yields a row with no DATA column;
        // neither may start the crop screen.
        for (String picture : new String[]{"gone", "pathless"}) {
            express.findViewById(R.id.express_about_image).performClick();
            ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_sheet_items)).getChildAt(1).performClick();
            Intent asked = shadowOf(express).getNextStartedActivity();
            shadowOf(express).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.example/" + picture)));
            // No crop screen was started for this pick.
            assertNull(shadowOf(express).getNextStartedActivity());
        }
        // One cursor per pick was handed out, and each must be closed by the screen.
        assertEquals(2, gallery.given.size());
        for (Cursor c : gallery.given) {
            assertTrue(c.isClosed());
        }
    }

    /** A gallery app's provider: no row for a picture that is gone, no file path column for another. */
    public static class Gallery extends Backend.QueryProvider {
        /**
         * Every cursor handed out, kept so the test can check that each one was closed.
         */
        final List<Cursor> given = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // "gone" keeps the DATA column but has no row; any other picture gets only a
            // display-name column with one row.
            MatrixCursor c = new MatrixCursor(new String[]{"gone".equals(uri.getLastPathSegment()) ? MediaStore.MediaColumns.DATA : "_display_name"});
            if (!"gone".equals(uri.getLastPathSegment())) {
                c.addRow(new Object[]{"pathless.jpg"});
            }
            given.add(c);
            return c;
        }
    }

    @Test
    public void courierChecksItsInputAndShowsARefusal() throws ReflectiveOperationException {
        ExpressActivity express = openExpress();
        int loginId = PreferencesUtil.getInstance().getUserId();
        // The first address has empty coordinates; the second has coordinates that the server
        // refuses as too far.
        addAddress(loginId, 3, "Nowhere Person", "", "", 0);
        addAddress(loginId, 4, "Far Person", "24.4539", "54.3773", 0);
        // The expected toast for each successive tap of submit; after each one the loop supplies
        // the missing input, except the last, which is raised by the coordinate-less receiver.
        int[] toasts = {R.string.exprexss_pickupname, R.string.exprexss_receivername, R.string.exprexss_goodsname,
                R.string.order_check_receiver_nolocation};
        for (int toast : toasts) {
            express.findViewById(R.id.tv_right).performClick();
            assertEquals(express.getString(toast), ShadowToast.getTextOfLatestToast());
            if (toast == R.string.exprexss_pickupname) {
                pickAddress(express, R.id.rl_input_start, "Home Person");
            } else if (toast == R.string.exprexss_receivername) {
                pickAddress(express, R.id.rl_input_end, "Nowhere Person");
            } else if (toast == R.string.exprexss_goodsname) {
                type(express, R.id.et_input_goodsname, "A lamp");
            }
        }
        // The server refuses a receiver out of range; its message shows and nothing opens.
        pickAddress(express, R.id.rl_input_end, "Far Person");
        express.findViewById(R.id.tv_right).performClick();
        Backend.await(() -> Backend.message().equals("Beyond the delivery range of 35 km"));
        // The refusal leaves the user on this screen with nothing started.
        assertNull(shadowOf(express).getNextStartedActivity());
    }
}
