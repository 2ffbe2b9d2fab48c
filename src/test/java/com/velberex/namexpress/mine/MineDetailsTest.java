/*
 * Checks screens reached from the mine tab: points, loan and balance with their detail lists, and
 * the collection's two tabs. A new user is given account values, MineScreens.mineTab opens the
 * main screen on that tab for them, and MineScreens.open clicks an entry and returns the screen it
 * started. The loan detail list is scrolled down and back so recycled rows can be checked,
 * position by position, for the right background.
 */
package com.velberex.namexpress.mine;

import static com.velberex.namexpress.Backend.text;
import static com.velberex.namexpress.mine.MineScreens.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.velberex.namexpress.Backend;
import com.velberex.namexpress.MainActivity;
import com.velberex.namexpress.R;
import com.velberex.namexpress.user.BalanceActivity;
import com.velberex.namexpress.user.CollectionActivity;
import com.velberex.namexpress.user.ConsumerDetailActivity;
import com.velberex.namexpress.user.IntegrationActivity;
import com.velberex.namexpress.user.LoanActivity;
import com.velberex.namexpress.user.LoanDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stubserver.Model.Member;

/**
 * Each test makes its own user, so values set on one never reach another.
 */
@RunWith(RobolectricTestRunner.class)
public class MineDetailsTest {

    /** The screen's title and the number of rows of its list. */
    private static void assertList(Activity screen, int title, int list) {
        assertEquals(screen.getString(title), text(screen, R.id.tv_title));
        assertEquals(10, ((ListView) screen.findViewById(list)).getCount());
    }

    @Test
    public void pointsLoanAndBalanceShowTheAccountsValuesAndOpenTheirDetails() throws Exception {
        // Account values are set before the tab opens, so the screens show these numbers.
        Member m = Backend.newUser();
        m.assetIntegral = 37;
        m.assetGoodsPayment = "12.50";
        m.asseBalance = "8.00";
        MainActivity main = MineScreens.mineTab(m);

        // each detail entry is the title bar's right text, which the screen keeps hidden
        IntegrationActivity points = open(main, R.id.mine_integration_btn, IntegrationActivity.class);
        assertEquals("37", text(points, R.id.integration_num));
        assertEquals(View.INVISIBLE, points.findViewById(R.id.tv_right).getVisibility());
        assertList(open(points, R.id.tv_right, ConsumerDetailActivity.class), R.string.consumer_detail,
                R.id.consumer_detail_list);

        LoanActivity loan = open(main, R.id.mine_loan_btn, LoanActivity.class);
        assertEquals("12.50", text(loan, R.id.loan_num));
        RuntimeEnvironment.setQualifiers("+land"); // the phone turned sideways: the detail list scrolls
        LoanDetailActivity loanDetail = open(loan, R.id.tv_right, LoanDetailActivity.class);
        assertList(loanDetail, R.string.loan_detail, R.id.loan_detail_list);
        // scrolled down and back, each position keeps its kind of row: titles at 0 and 4
        ListView rows = loanDetail.findViewById(R.id.loan_detail_list);
        // Title rows use the page background colour; other rows are white.
        int title = ContextCompat.getColor(loanDetail, R.color.user_page_bg);
        int item = ContextCompat.getColor(loanDetail, R.color.white);
        for (int step = 0; step < 16; step++) {
            rows.scrollListBy(step < 8 ? 20 : -20);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < rows.getChildCount(); i++) {
                int position = rows.getFirstVisiblePosition() + i;
                assertEquals("row " + position, position == 0 || position == 4 ? title : item,
                        ((ColorDrawable) rows.getChildAt(i).getBackground()).getColor());
            }
        }

        BalanceActivity balance = open(main, R.id.mine_balance_btn, BalanceActivity.class);
        assertEquals("8.00", text(balance, R.id.balance_num));
    }

    @Test
    public void collectionTabsMarkTheChosenOne() throws Exception {
        MainActivity main = MineScreens.mineTab(Backend.newUser());
        CollectionActivity collection = open(main, R.id.mine_collection_btn, CollectionActivity.class);
        assertEquals(10, ((ListView) collection.findViewById(R.id.colloection_list)).getCount());
        int green = ContextCompat.getColor(collection, R.color.appGreen);
        int black = ContextCompat.getColor(collection, R.color.title_black);
        int white = ContextCompat.getColor(collection, R.color.white);
        Button goods = collection.findViewById(R.id.collection_all_treasure_btn);
        Button shops = collection.findViewById(R.id.collection_all_shop_btn);
        View goodsLine = collection.findViewById(R.id.collection_all_treasure_view);
        View shopsLine = collection.findViewById(R.id.collection_all_shop_view);

        // The chosen tab gets green text and a green line; the other gets black text and a white
        // line.
        shops.performClick();
        assertEquals(Arrays.asList(black, white, green, green), Arrays.asList(goods.getCurrentTextColor(),
                ((ColorDrawable) goodsLine.getBackground()).getColor(), shops.getCurrentTextColor(),
                ((ColorDrawable) shopsLine.getBackground()).getColor()));
        // Switching back swaps the colours, so the marks follow the last click rather than staying
        // on the first.
        goods.performClick();
        assertEquals(Arrays.asList(green, green, black, white), Arrays.asList(goods.getCurrentTextColor(),
                ((ColorDrawable) goodsLine.getBackground()).getColor(), shops.getCurrentTextColor(),
                ((ColorDrawable) shopsLine.getBackground()).getColor()));
    }
}
