/*
 * Tests editing the profile on the account screen: a name, a sex from a picker dialog, a birthday
 * from wheel dialogs, and an avatar from the gallery or the camera, cropped in CropImageActivity
 * and uploaded. setUp resets the backend, reports external storage as mounted and registers a fake
 * "media" content provider. Its call returns a file Uri for the given path, and its query returns
 * no rows. After saving, the test checks the server's member and then a newly built account
 * screen.
 */
package com.velberex.namexpress.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velberex.namexpress.Backend;
import com.velberex.namexpress.MainActivity;
import com.velberex.namexpress.R;
import com.velberex.namexpress.crop.CropImageActivity;
import com.velberex.namexpress.widget.wheelcity.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

import stubserver.Model;

/** The profile: name, sex, birthday and a new avatar from the camera or the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() throws Exception {
        Backend.fresh();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the system's media scanner, which a camera request with a file Uri passes through
        ContentProvider media = new Backend.QueryProvider() {
            @Override
            public Bundle call(String method, String arg, Bundle extras) {
                Bundle out = new Bundle();
                // Returns, under EXTRA_STREAM, a file Uri for the path passed in arg.
                out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
                return out;
            }

            @Override
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                return new MatrixCursor(p); // no picture rows
            }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        media.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal("media", media);
    }

    /** Taps the avatar, picks entry `which` of its sheet and returns the screen it starts. */
    static Intent avatarSheet(AccountManagerActivity account, int which) {
        account.findViewById(R.id.iv_input_icon).performClick();
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.ll_sheet_items);
        items.getChildAt(which).performClick();
        // Returns the intent the chosen entry started: entry 0 starts the camera and entry 1 the
        // gallery, as the test shows.
        return shadowOf(account).getNextStartedActivity();
    }

    /** Waits until the image loader shows a downloaded picture (not the default head) in the view. */
    static void awaitLoaded(ImageView view) {
        Backend.await(() -> view.getDrawable() != null && !(view.getDrawable() instanceof BitmapDrawable));
    }

    @Test
    public void profileAndAvatarAreSavedAndShown() throws Exception {
        String name = Backend.newUser().loginName;
        ActivityController<MainActivity> main = Backend.mineTab(name, "123456");
        main.get().findViewById(R.id.mine_account_manager_tv).performClick();
        AccountManagerActivity account = Backend.open(main.get(), AccountManagerActivity.class);
        Backend.type(account, R.id.et_input_name, "Mona Lisa");

        account.findViewById(R.id.rl_change_sex).performClick();
        Dialog sex = ShadowDialog.getLatestDialog();
        View picker = sex.findViewById(R.id.pickerView1);
        // A drag from y 500 to 0 moves the picker to another value; the saved sex is 2, shown as
        // female.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 0, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 0, 0));
        sex.findViewById(R.id.dialog_ok).performClick();

        account.findViewById(R.id.rl_input_birthdaytime).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        ((WheelView) date.findViewById(R.id.year)).setCurrentItem(1995 - 1900);
        ((WheelView) date.findViewById(R.id.month)).setCurrentItem(5);
        ((WheelView) date.findViewById(R.id.day)).setCurrentItem(14);
        // Wheel indexes: year 95 gives 1995, month 5 gives June (index 0 is January) and day 14
        // gives the 15th, saved as 19950615.
        date.findViewById(R.id.tv_dialog_ok).performClick();

        Intent pick = avatarSheet(account, 1); // a gallery picture, its crop cancelled: nothing is uploaded
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // a picture removed since it was picked: its row is gone and nothing is cropped
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The picked Uri has no row in the provider, so the screen starts no crop.
        assertNull(shadowOf(account).getNextStartedActivity());
        File file = new File(account.getFilesDir(), "picture.png");
        Backend.picture(file, 0xFF3366CC);
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        CropImageActivity cropper = Backend.open(account, CropImageActivity.class);
        assertEquals(file.getPath(), cropper.getIntent().getStringExtra("path"));
        // img_left cancels the crop. The upload count is taken here, so the two checked later come
        // only from the camera path.
        cropper.findViewById(R.id.img_left).performClick();
        int uploads = Backend.SERVER.uploads.size();
        Backend.back(account, cropper);

        Intent camera = avatarSheet(account, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Backend.picture(new File(photo.getPath()), 0xFF3366CC);
        // The camera returns no data; the screen uses the file named in EXTRA_OUTPUT.
        shadowOf(account).receiveResult(camera, Activity.RESULT_OK, null);
        cropper = Backend.open(account, CropImageActivity.class);
        assertEquals(photo.getPath(), cropper.getIntent().getStringExtra("path"));
        // tv_right confirms the crop, which uploads the picture and finishes the cropper.
        cropper.findViewById(R.id.tv_right).performClick();
        Backend.await(cropper::isFinishing);
        Backend.back(account, cropper);
        awaitLoaded(account.findViewById(R.id.iv_input_icon));
        assertEquals(uploads + 2, Backend.SERVER.uploads.size()); // the picture and its thumbnail

        account.findViewById(R.id.tv_right).performClick();
        Backend.await(account::isFinishing);
        Model.Member member = Backend.SERVER.user(name);
        // Joins the saved fields as name/sex/birthday to check them in one assertion.
        assertEquals("Mona Lisa/2/19950615", member.realName + "/" + member.userSex + "/" + member.userBirthday);
        assertTrue(member.headPortraitMin.contains("/upload/images/"));

        // Pausing and resuming the main screen makes the Mine tab reload and show the new avatar.
        main.pause().resume(); // back on the Mine tab
        awaitLoaded(main.get().findViewById(R.id.mine_icon));
        // A newly built account screen shows the saved name, the female label and the birthday as
        // 1995-06-15.
        AccountManagerActivity again = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        List<String> texts = Backend.texts(again);
        assertTrue(texts.toString(), texts.contains("Mona Lisa") && texts.contains(again.getString(R.string.btn_mine_gender_female))
                && texts.contains("1995-06-15"));
    }
}
