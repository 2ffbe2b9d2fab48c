package com.velberex.namexpress.cart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.velberex.namexpress.Backend;
import com.velberex.namexpress.MainActivity;
import com.velberex.namexpress.R;
import com.velberex.namexpress.bean.ShopInfo;
import com.velberex.namexpress.home.ShopDetailActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Model.Address;
import stubserver.Model.Detail;
import stubserver.Model.Member;
import stubserver.Model.Order;
import stubserver.Model.SalesInfo;

/** A buyer of these tests (own user, addresses and orders at the server) and the steps of the screens. */
final class Buyer {

    private static int next = 900000;

    final Member member;

    /** A new user, logged in: password 123456, balance 50.00, goods payment 100.00, a default address near shop 21. */
    Buyer() throws ReflectiveOperationException {
        member = Backend.newUser();
        synchronized (Backend.SERVER) {
            member.asseBalance = "50.00";
            member.assetGoodsPayment = "100.00";
        }
        address("Home Buyer", "25.2645", "55.3190", "1");
        shadowOf(Backend.logIn(member.loginName, "123456")).getNextStartedActivity();
    }

    /** Adds an address of this buyer at the server. */
    Address address(String name, String latitude, String longitude, String isDefault) {
        synchronized (Backend.SERVER) {
            Address a = new Address();
            a.loginId = member.loginId;
            a.addressId = ++next;
            a.addrName = name;
            a.addrPhone = "0551112233";
            a.addrAddress = a.addrMapAddress = name + " road";
            a.addrLatitude = latitude;
            a.addrLongitude = longitude;
            a.addrDefault = isDefault;
            Backend.SERVER.addresses.add(a);
            return a;
        }
    }

    /** An order at the server, status 11: type 1 of goods 1001 to 1000 + lines, type 2 with photos. */
    Order order(int type, String name, int lines) {
        synchronized (Backend.SERVER) {
            Order o = new Order();
            o.orderId = ++next;
            o.orderNo = "B" + next;
            o.orderType = type;
            o.loginId = member.loginId;
            o.merchantId = type == 1 ? 21 : 0;
            o.merchantName = name;
            o.merchantInfo = new SalesInfo();
            o.payType = "2";
            o.receiverName = "Home Buyer";
            o.pickupName = "Pickup " + name;
            o.paymentAmount = "35.00";
            for (int goods = 1001; goods <= 1000 + lines; goods++) {
                Detail d = new Detail();
                d.goodsId = type == 1 ? goods : 0;
                d.detailName = "Goods " + goods;
                d.detailPic = "/files/blue.png";
                o.detailList.add(d);
            }
            Backend.SERVER.orders.add(o);
            Backend.SERVER.setOrderStatus(o.orderId, 11);
            return o;
        }
    }

    /** Opens the shop as the shop list does and waits for its goods. */
    static ShopDetailActivity openShop(int merchantId) {
        ShopInfo shop = new ShopInfo();
        shop.setMerchantId(merchantId);
        Bundle extras = new Bundle();
        extras.putInt("from", 1);
        extras.putSerializable("ShopInfo", shop);
        ShopDetailActivity activity = Robolectric.buildActivity(ShopDetailActivity.class,
                new Intent().putExtras(extras)).setup().get();
        Backend.await(() -> activity.findViewById(R.id.shop_detail_list_item_add_btn) != null
                && Backend.text(activity, R.id.tv_title).length() > 0);
        return activity;
    }

    /** Taps "+" of the shop's first goods (shop 21: Beef Noodles, 16.00). */
    static void add(Activity shop) {
        shop.findViewById(R.id.shop_detail_list_item_add_btn).performClick();
        Backend.await(() -> true);
    }

    /** Adds the shop's first goods count times, then adds them to the cart. */
    static void toCart(int merchantId, int count) {
        ShopDetailActivity shop = openShop(merchantId);
        for (int i = 0; i < count; i++) {
            add(shop);
        }
        shop.findViewById(R.id.shop_detail_buy_addcart).performClick();
    }

    /** The main screen whose cart tab settled last. */
    static ActivityController<MainActivity> cartTab;

    /** Selects all in the cart tab and settles. */
    static CheckOrderActivity settleCart() {
        cartTab = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = cartTab.get();
        main.findViewById(R.id.rb_tab_cart).performClick();
        Backend.await(() -> main.findViewById(R.id.cart_item_radio_btn) != null);
        main.findViewById(R.id.cart_bottom_checkbox).performClick();
        // Screens started earlier in the test (e.g. the order tab after a submit) are not this one.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        main.findViewById(R.id.user_cart_item_settlement_btn).performClick();
        Backend.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        return Backend.open(main, CheckOrderActivity.class);
    }

    /** Picks the named address in the address manager that checkout opens; waits for the quote. */
    static void pickAddress(CheckOrderActivity check, String name) {
        Backend.pickAddress(check, R.id.rl_orderaddress, name);
        Dialog progress = ShadowDialog.getLatestDialog();
        Backend.await(() -> !progress.isShowing());
    }

    /** Drags checkout's pay type picker by dy pixels and takes its pick. */
    static void payBy(CheckOrderActivity check, int dy) {
        check.findViewById(R.id.rl_selectpaymentmethod).performClick();
        Dialog payment = ShadowDialog.getLatestDialog();
        View picker = payment.findViewById(R.id.pickerView1);
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 1000, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 1000 + dy, 0));
        payment.findViewById(R.id.dialog_ok).performClick();
    }

    /** Taps "place order" and lets the reply arrive. */
    static void submit(CheckOrderActivity check) {
        check.findViewById(R.id.tv_check_order).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        Backend.await(() -> progress == null || !progress.isShowing());
    }

    /** How many requests of this type the server has had. */
    static long sent(String reqType) {
        synchronized (Backend.SERVER.requests) {
            return Backend.SERVER.requests.stream().filter(reqType::equals).count();
        }
    }
}
