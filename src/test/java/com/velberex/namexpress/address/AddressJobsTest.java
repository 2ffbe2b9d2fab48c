/*
 * Exercises the address jobs end to end against the test server. Each test makes a new user with
 * two server-side addresses, logs in through the real log-in screen, and walks from the main
 * screen into the address manager, the new-address form or the shop list. Each next screen is
 * built by hand from the intent its predecessor recorded (open), and its result is handed back
 * (back); Backend.await pumps the main looper until the server's answers have arrived. The
 * server's address list is reached from other threads, so each read or write of it here holds the
 * server's lock. A contacts provider and a geocoder shadow supply the device data that the form
 * and the map search read.
 */
package com.velberex.namexpress.address;

import static com.velberex.namexpress.Backend.back;
import static com.velberex.namexpress.Backend.open;
import static com.velberex.namexpress.Backend.text;
import static com.velberex.namexpress.Backend.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velberex.namexpress.Backend;
import com.velberex.namexpress.MainActivity;
import com.velberex.namexpress.R;
import com.velberex.namexpress.bean.AddressInfo;
import com.velberex.namexpress.home.ShopActivity;
import com.velberex.namexpress.map.AddressAreaActivity;
import com.velberex.namexpress.map.AddressMapActivity;
import com.velberex.namexpress.utils.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stubserver.Model;

@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    /** A user of this test alone, with two addresses, logged in through the log-in screen; the main screen it opens. */
    static MainActivity mainOfNewUser() throws ReflectiveOperationException {
        // newUser gives a loginId no other test has, so the addresses keyed by it cannot mix with
        // other tests' addresses.
        Model.Member m = Backend.newUser();
        addAddress(m.loginId, 1, "Home Person", "25.2645", "55.3190", 111);
        addAddress(m.loginId, 2, "Office Person", "25.2445", "55.3045", 121);
        return open(Backend.logIn(m.loginName, "123456"), MainActivity.class);
    }

    /** Address n of the user at the server (the first is his default). */
    static void addAddress(int loginId, int n, String name, String lat, String lng, int areaCode) {
        Model.Address a = new Model.Address();
        a.loginId = loginId;
        // Unique within a user while n stays below 10; for example, loginId 900001 and n 2 give
        // addressId 9000012.
        a.addressId = loginId * 10 + n;
        a.addrName = name;
        a.addrPhone = "050000000" + n;
        a.addrAddress = "Flat " + n;
        a.addrLatitude = lat;
        a.addrLongitude = lng;
        a.addrMapRegion = "Dubai";
        a.addrMapAddress = "Street " + n;
        // Only address 1 is marked "1", which is why row 0 of the manager shows the checked
        // default box.
        a.addrDefault = n == 1 ? "1" : "0";
        a.addrAreaCode = areaCode;
        synchronized (Backend.SERVER) {
            Backend.SERVER.addresses.add(a);
        }
    }

    /**
     * The result keeps the server list's insertion order, which the tests index into: get(0) is
     * Home, get(1) is Office, and get(2) is an address added during the test.
     */
    static List<Model.Address> serverAddresses(int loginId) {
        List<Model.Address> out = new ArrayList<>();
        synchronized (Backend.SERVER) {
            for (Model.Address a : Backend.SERVER.addresses) {
                if (a.loginId == loginId) out.add(a);
            }
        }
        return out;
    }

    /** Picks row `row` of the area list that the form's area line opens. */
    private static void chooseArea(NewAddressActivity form, int row) {
        // Clicking the area line records an intent for AddressAreaActivity; open builds that
        // screen, the row click sets its result, and back delivers the result to the form.
        form.findViewById(R.id.rl_new_address).performClick();
        AddressAreaActivity areas = open(form, AddressAreaActivity.class);
        shadowOf((ListView) areas.findViewById(R.id.lv_address_area)).performItemClick(row);
        back(form, areas);
    }

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Runs before every test, because Robolectric makes a new application each time while the
        // singletons would keep the last test's state.
        Backend.fresh();
    }

    /** A new user's address manager, opened from the mine tab as a user does. */
    static AddressManagerActivity openManager() throws ReflectiveOperationException {
        MainActivity main = mainOfNewUser();
        // Idling after the tab click lets the tab's views exist before the next findViewById.
        main.findViewById(R.id.rb_tab_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.mine_address_manager_layout).performClick();
        AddressManagerActivity manager = open(main, AddressManagerActivity.class);
        ListView list = manager.findViewById(R.id.address_manager_list);
        // The manager loads its list from the server asynchronously, so it is ready only once both
        // addresses have arrived.
        Backend.await(() -> list.getAdapter().getCount() == 2);
        return manager;
    }

    @Test
    public void managerListsEditsAndDeletes() throws ReflectiveOperationException {
        AddressManagerActivity manager = openManager();
        int loginId = PreferencesUtil.getInstance().getUserId();
        ListView list = manager.findViewById(R.id.address_manager_list);
        // The rows follow the server's order: Home, the default, first, then Office.
        View home = list.getChildAt(0), office = list.getChildAt(1);
        assertTrue(((CheckBox) home.findViewById(R.id.cb_address_manager_default)).isChecked());
        assertFalse(((CheckBox) office.findViewById(R.id.cb_address_manager_default)).isChecked());
        assertFalse(office.findViewById(R.id.cb_address_manager_default).isClickable());

        // Edit: the form opens filled in; the changed name is kept at the server and listed.
        office.findViewById(R.id.address_manager_edit_btn).performClick();
        NewAddressActivity edit = open(manager, NewAddressActivity.class);
        EditText name = edit.findViewById(R.id.et_input_consignee);
        assertEquals("Office Person", name.getText().toString());
        assertEquals("0500000002", text(edit, R.id.et_input_consigneephone));
        assertEquals("Flat 2", text(edit, R.id.et_input_addressdetail));
        name.setText("Office Boss");
        edit.findViewById(R.id.tv_right).performClick();
        // The form finishes only after the server accepts the save, so waiting for isFinishing
        // waits for the whole round trip.
        Backend.await(edit::isFinishing);
        back(manager, edit);
        // The manager reloads on the result; this waits until the new name is among the texts it
        // shows.
        Backend.await(() -> Backend.texts(manager).contains("Office Boss"));
        assertEquals("Office Boss", serverAddresses(loginId).get(1).addrName);

        // Delete: asks first; OK removes the row here and the address at the server.
        list.getChildAt(1).findViewById(R.id.address_manager_delete_btn).performClick();
        // Delete only opens a confirmation; nothing is sent until its OK is clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.tv_ok).performClick();
        Backend.await(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, serverAddresses(loginId).size());
        assertEquals("Home Person", serverAddresses(loginId).get(0).addrName);
    }

    @Test
    public void newAddressWithContactAreaAndDefault() throws ReflectiveOperationException {
        AddressManagerActivity manager = openManager();
        int loginId = PreferencesUtil.getInstance().getUserId();
        manager.findViewById(R.id.address_manager_add_btn).performClick();
        NewAddressActivity form = open(manager, NewAddressActivity.class);
        type(form, R.id.et_input_consignee, "Neighbour");

        // The phone comes from a picked contact.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(form.getApplication()).grantPermissions("android.permission.READ_CONTACTS");
        form.findViewById(R.id.tv_selctor_phone).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // This hands back contact 7's URI. Contacts answers that it has a phone, then gives the
        // number row for CONTACT_ID=7.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("0509990007", text(form, R.id.et_input_consigneephone));

        // The area comes from the region list cached at log-in.
        chooseArea(form, 3);
        assertEquals("Dubai", text(form, R.id.new_address));
        assertEquals("Bur Dubai Al Mankhool", text(form, R.id.txt_map_addressdetail));

        type(form, R.id.et_input_addressdetail, "Villa 9");
        ((CheckBox) form.findViewById(R.id.cb_input_default)).setChecked(true);
        form.findViewById(R.id.tv_right).performClick();
        Backend.await(form::isFinishing);
        back(manager, form);
        ListView list = manager.findViewById(R.id.address_manager_list);
        Backend.await(() -> list.getAdapter().getCount() == 3);

        Model.Address saved = serverAddresses(loginId).get(2);
        assertEquals("Neighbour", saved.addrName);
        assertEquals("0509990007", saved.addrPhone);
        assertEquals("Villa 9", saved.addrAddress);
        assertEquals(122, saved.addrAreaCode);
        assertEquals("1", saved.addrDefault);
        assertEquals("0", serverAddresses(loginId).get(0).addrDefault);
    }

    @Test
    public void formChecksItsInput() throws ReflectiveOperationException {
        AddressManagerActivity manager = openManager();
        int loginId = PreferencesUtil.getInstance().getUserId();
        manager.findViewById(R.id.address_manager_add_btn).performClick();
        NewAddressActivity form = open(manager, NewAddressActivity.class);
        // Each save click should toast the first missing field, after which the loop fills that
        // field. Trace: i=0 toasts the consignee and types x0, i=1 the phone, and i=2 the detail;
        // at i=3 all text is present, the 0 types nothing, and only the location message is left.
        int[] fields = {R.id.et_input_consignee, R.id.et_input_consigneephone, R.id.et_input_addressdetail, 0};
        int[] toasts = {R.string.user_register_consignee, R.string.user_login_phone_hint,
                R.string.new_address_detail_address, R.string.location_failed};
        for (int i = 0; i < toasts.length; i++) {
            form.findViewById(R.id.tv_right).performClick();
            assertEquals(form.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
            if (fields[i] != 0) {
                type(form, fields[i], "x" + i);
            }
        }
        // Since every attempt was refused, the form stays open and the server still holds just the
        // two addresses.
        assertFalse(form.isFinishing());
        assertEquals(2, serverAddresses(loginId).size());
    }

    /** The form opens before the log-in's region list is stored, and reads every region of a list that lacks some cities or areas. */
    @Test
    public void formOpensOnAnyStoredRegionList() {
        // Both builds below use this same intent, so only the stored region list differs between
        // them.
        Intent add = new Intent().putExtra("form", 0);
        NewAddressActivity form = Robolectric.buildActivity(NewAddressActivity.class, add).setup().get();
        // With no region list stored yet, the area line shows its placeholder instead of failing.
        assertEquals(form.getString(R.string.sel_location_area), text(form, R.id.new_address));

        // Deira has no AreaList and Ajman no sectorList. Every region and sector must still be
        // listed, while only sectors that have areas get district entries.
        PreferencesUtil.getInstance().setRegionInfo("[{regionCityName:'Dubai', sectorList:[{sectorName:'Deira'},"
                + " {sectorName:'Bur Dubai', AreaList:[{areaCode:121, areaName:'Al Karama'}]}]}, {regionCityName:'Ajman'},"
                + " {regionCityName:'Sharjah', sectorList:[{sectorName:'Al Majaz', AreaList:[{areaCode:211, areaName:'Al Majaz 1'}]}]}]");
        // The form is rebuilt because it reads the stored region list when it is created.
        form = Robolectric.buildActivity(NewAddressActivity.class, add).setup().get();
        assertArrayEquals(new String[]{"Dubai", "Ajman", "Sharjah"}, form.mProvinceDatas);
        assertArrayEquals(new String[]{"Deira", "Bur Dubai"}, form.mCitisDatasMap.get("Dubai"));
        assertArrayEquals(new String[]{"Al Karama"}, form.mDistrictDatasMap.get("Bur Dubai"));
        assertArrayEquals(new String[]{"Al Majaz 1"}, form.mDistrictDatasMap.get("Al Majaz"));
    }

    @Test
    public void refusalsShowTheServersMessage() throws ReflectiveOperationException {
        AddressManagerActivity manager = openManager();
        int loginId = PreferencesUtil.getInstance().getUserId();
        ListView list = manager.findViewById(R.id.address_manager_list);
        synchronized (Backend.SERVER) {
            // The manager still lists the address after it is removed here, so both edit and
            // delete target an id the server no longer knows.
            Backend.SERVER.addresses.remove(serverAddresses(loginId).get(1)); // gone on another phone
        }
        list.getChildAt(1).findViewById(R.id.address_manager_edit_btn).performClick();
        NewAddressActivity edit = open(manager, NewAddressActivity.class);
        edit.findViewById(R.id.tv_right).performClick();
        // The server's refusal text appears in the message dialog, and the edit form stays open.
        Backend.await(() -> Backend.message().equals("Unknown address"));
        assertFalse(edit.isFinishing());

        list.getChildAt(1).findViewById(R.id.address_manager_delete_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_ok).performClick();
        // This waits until a newer dialog has replaced the confirmation and carries the refusal;
        // the row stays in the list.
        Backend.await(() -> ShadowDialog.getLatestDialog() != confirm && Backend.message().equals("Unknown address"));
        assertEquals(2, list.getAdapter().getCount());
    }

    /** The phone book: contact 7 with one number. */
    public static class Contacts extends Backend.QueryProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A path starting with /contacts/7 is the contact lookup. Every other query is treated
            // as the phone-data query and gets a row only when the selection is exactly
            // "contact_id=7"; otherwise it gets an empty cursor.
            if (uri.getPath().startsWith("/contacts/7")) {
                MatrixCursor c = new MatrixCursor(new String[]{"_id", "has_phone_number"});
                c.addRow(new Object[]{7, 1});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{"data1", "data2"});
            if ((ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=7").equals(selection)) {
                // Type 2 is Phone.TYPE_MOBILE.
                c.addRow(new Object[]{"0509990007", 2});
            }
            return c;
        }
    }

    @Test
    @Config(shadows = PlaceBook.class)
    public void shopListTakesASavedAFoundOrANewAddress() throws ReflectiveOperationException {
        MainActivity main = mainOfNewUser();
        main.findViewById(R.id.layout_home_shop).performClick();
        ShopActivity shops = open(main, ShopActivity.class);
        TextView title = shops.findViewById(R.id.tv_title);
        ListView shopList = shops.findViewById(R.id.shop_list);
        // Each later pick must change which shop comes first, so the first row's name shows that
        // the list was reloaded for the new location.
        Backend.await(() -> "Golden Wok".equals(firstShop(shopList)));

        // A saved address.
        AddressChangeActivity change = openChange(shops);
        ListView saved = change.findViewById(R.id.address_manager_list);
        Backend.await(() -> saved.getAdapter().getCount() == 2);
        shadowOf(saved).performItemClick(1);
        back(shops, change);
        // The title joins the address's map region and map address with ", ", and the address's
        // latitude is stored in preferences.
        assertEquals("Dubai, Street 2", title.getText().toString());
        assertEquals("25.2445", PreferencesUtil.getInstance().getLatitude());
        Backend.await(() -> "Burger Yard".equals(firstShop(shopList)));

        // A place found on the map search.
        change = openChange(shops);
        change.findViewById(R.id.search_city).performClick();
        AddressMapActivity map = open(change, AddressMapActivity.class);
        // "atlantis" is not part of "al qasba", so the geocoder finds nothing and the none-found
        // toast appears; "qasba" is part of it and yields one place.
        type(map, R.id.et_map_search, "atlantis");
        map.findViewById(R.id.btn_map_search).performClick();
        Backend.await(() -> map.getString(R.string.map_search_none).equals(ShadowToast.getTextOfLatestToast()));
        type(map, R.id.et_map_search, "qasba");
        map.findViewById(R.id.btn_map_search).performClick();
        ListView found = map.findViewById(R.id.lv_map_result);
        Backend.await(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        shadowOf(found).performItemClick(0);
        back(change, map);
        back(shops, change);
        // A found place's title is its locality and address line joined by a space, and its
        // latitude 25.321 is stored as the string "25.321".
        assertEquals("Sharjah Al Qasba Canal", title.getText().toString());
        assertEquals("25.321", PreferencesUtil.getInstance().getLatitude());
        Backend.await(() -> "Shawarma Corner".equals(firstShop(shopList)));

        // A new address, added from the same screen and then picked.
        change = openChange(shops);
        change.findViewById(R.id.tv_right).performClick();
        NewAddressActivity form = open(change, NewAddressActivity.class);
        type(form, R.id.et_input_consignee, "Guest");
        type(form, R.id.et_input_consigneephone, "0501112222");
        type(form, R.id.et_input_addressdetail, "Shop 3");
        // No map point is typed for the new address; the title and latitude asserted after it is
        // picked come from area row 0.
        chooseArea(form, 0);
        form.findViewById(R.id.tv_right).performClick();
        Backend.await(form::isFinishing);
        back(change, form);
        ListView withNew = change.findViewById(R.id.address_manager_list);
        Backend.await(() -> withNew.getAdapter().getCount() == 3);
        // The new row's position is not assumed; it is found by its name.
        for (int i = 0; i < 3; i++) {
            if ("Guest".equals(((AddressInfo) withNew.getAdapter().getItem(i)).getAddrName())) {
                shadowOf(withNew).performItemClick(i);
            }
        }
        back(shops, change);
        assertEquals("Dubai, Deira Al Rigga", title.getText().toString());
        assertEquals("25.264", PreferencesUtil.getInstance().getLatitude());
        Backend.await(() -> "Golden Wok".equals(firstShop(shopList)));
    }

    /** For a user who has granted location: the screen asks Play services, then lists the saved addresses. */
    @Test
    public void withLocationGrantedTheShopListTitleListsTheSavedAddresses() throws ReflectiveOperationException {
        MainActivity main = mainOfNewUser();
        // Granting fine location makes the screen ask Play services first; the test only checks
        // that the saved addresses still load after that.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.findViewById(R.id.layout_home_shop).performClick();
        ListView saved = openChange(open(main, ShopActivity.class)).findViewById(R.id.address_manager_list);
        Backend.await(() -> saved.getAdapter().getCount() == 2);
    }

    private static AddressChangeActivity openChange(ShopActivity shops) {
        // Clicking the shop list's title opens the address change screen.
        shops.findViewById(R.id.tv_title).performClick();
        return open(shops, AddressChangeActivity.class);
    }

    private static String firstShop(ListView shopList) {
        // This is null until the list has laid out a row, so await conditions can poll it before
        // the data arrives.
        View row = shopList.getChildAt(0);
        return row == null ? null : ((TextView) row.findViewById(R.id.shop_item_name)).getText().toString();
    }

    /** The geocoder's world: one place, found by a part of its name. */
    @Implements(Geocoder.class)
    public static class PlaceBook {
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            List<Address> out = new ArrayList<>();
            // The match is reversed: the query must be contained in "al qasba", so "qasba" or "AL
            // Q" match but "al qasba canal" does not.
            if ("al qasba".contains(name.toLowerCase(Locale.US))) {
                Address qasba = new Address(Locale.US);
                qasba.setAddressLine(0, "Al Qasba Canal");
                qasba.setLocality("Sharjah");
                qasba.setLatitude(25.321);
                qasba.setLongitude(55.379);
                out.add(qasba);
            }
            return out;
        }
    }
}
