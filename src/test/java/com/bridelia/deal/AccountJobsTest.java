/*
 * Robolectric tests that drive the trading screen and its account pages against stub servers:
 * paging through and cancelling orders, the day's executions, moving money between bank and
 * securities account, and new-share subscription, query and pay-in. JUnit gives each test fresh
 * stub servers in setUp and runs TestSupport.finish after it, even when the test fails. A test
 * first logs in through loggedIn, then works the views by id and polls with waitFor until UI fed
 * by the network settles. The helpers order and status call the deal service directly and
 * synchronously, so orders exist on the server before the UI is opened and results can be checked
 * on the server rather than on screen.
 */
package com.bridelia.deal;

import static com.bridelia.TestSupport.click;
import static com.bridelia.TestSupport.count;
import static com.bridelia.TestSupport.loggedIn;
import static com.bridelia.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bridelia.TestSupport;
import com.bridelia.common.BrideliaLoading;
import com.bridelia.common.BrideliaMyTabSubscribeView;
import com.bridelia.common.net.BrideliaServiceGenerator;
import com.bridelia.deal.model.BrideliaNewsPayHistoryVO;
import com.bridelia.deal.model.BrideliaNewsQueryVO;
import com.bridelia.deal.service.BrideliaDealService;
import com.bridelia.deal.ui.position.subscribe.BrideliaNewsShareActivity;
import com.bridelia.deal.ui.position.transaction.BrideliaDealTransferAccountsActivity;
import com.bridelia.mylibrary.R;
import com.bridelia.stubs.StubServers;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.password.BrideliaGridPasswordView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** jobs 15 to 18: cancel order, details, bank transfer, new stocks */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Kept so a test can read what the stub trade server recorded; the transfer test scans
     * servers.trade.requests.
     */
    private StubServers servers;

    @Before
    public void setUp() throws Exception {
        servers = TestSupport.servers();
    }

    @After
    public void tearDown() {
        TestSupport.finish();
    }

    /**
     * Throws a ClassCastException when the id belongs to a view that is not a TextView, and a
     * NullPointerException when the id is not in the activity.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** orders placed straight through the service, as the buy page does */
    private static void order(String code, int amount, String price) throws Exception {
        // execute() blocks until the stub answers, so the order is on the server before the next
        // line runs; the amount becomes a string through "" + amount, and the last three arguments
        // are the same for every order.
        BrideliaServiceGenerator.getDealUrlService(BrideliaDealService.class)
                .getSecuEntrust(code, "" + amount, price, "1", "1", "0").execute();
    }

    private static void tab(android.app.Activity activity, int id, int index) {
        // Indexes follow the tab order checked in DealLoginJobsTest: 0 holdings, 1 buy, 2 sell, 3
        // cancel order, 4 details.
        click(((BrideliaMyTabSubscribeView) activity.findViewById(id)).GetTabView().get(index));
    }

    /**
     * Fills one page and more of orders, cancels one from the second page, then checks that a list
     * answer arriving after its tab was left does not stop the list from drawing rows later.
     */
    @Test
    public void cancelOrderPagesAndCancelsTheTappedOrder() throws Exception {
        // account 10002 alone: 23 orders of 100 shares at 4.70 + k / 100; the 12th reaches the ask, is filled and cannot be cancelled
        BrideliaDealActivity activity = loggedIn(new Intent(), "10002", "888888");
        // Prices run from 4.71 (k = 1) to 4.93 (k = 23), one cent apart; k = 12 is placed at 5.70
        // instead, so no cancellable order sits at 4.82.
        for (int k = 1; k <= 23; k++) {
            order("601398", 100, k == 12 ? "5.70" : String.format("%.2f", 4.70 + k / 100.0));
        }
        tab(activity, R.id.tab_deal_content, 3);
        PullToRefreshListView list = activity.findViewById(R.id.deal_chedan_lv);
        ListView rows = list.getRefreshableView();
        // the first page, between the list's header and footer: the 20 newest orders less the filled one
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 21);
        // Position 0 is the header, so position 1 is the newest order, k = 23, at 4.70 + 0.23.
        assertEquals("4.93", price(rows, 1));
        // The scroll sits inside the poll so it repeats until the second page arrives: its three
        // orders (k = 1 to 3) raise the count from 21 to 24.
        waitFor(() -> {
            TestSupport.scrollUp(rows);
            return rows.getAdapter().getCount() == 24;
        });
        // a row of the second page: the second order placed
        assertEquals("4.72", price(rows, 21));
        // The rows at positions 1 to 19 are the first page, and k = 3, 2 and 1 follow at positions
        // 20, 21 and 22, so 21 is the 4.72 order. The click passes no view, only the position and
        // id.
        rows.performItemClick(null, 21, 21);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定撤掉这笔委托？", ((TextView) dialog.findViewById(R.id.alert_message)).getText().toString());
        click(dialog.findViewById(R.id.alert_positive));
        // Once the cancellation succeeds, the list is expected to hold a single page of 21 entries
        // again.
        waitFor(() -> "撤单成功".equals(ShadowToast.getTextOfLatestToast()) && rows.getAdapter().getCount() == 21);
        // The check runs against the server's own entrust list, not the screen: the order at 4.72
        // must now carry status "6".
        assertEquals("6", status(4.72));
        // 撤单 then 明细 before the list arrives: the answer comes when the tab is gone; then 撤单 again
        tab(activity, R.id.tab_deal_content, 4);
        // The number of requests already made with requestNum=20 is noted, so the loop below can
        // tell when re-opening tab 3 has sent a new one.
        int queries = count("secuEntrustQry?requestNum=20");
        tab(activity, R.id.tab_deal_content, 3);
        ((BrideliaMyTabSubscribeView) activity.findViewById(R.id.tab_deal_content)).GetTabView().get(4).performClick();
        // Busy-waits, off the main looper, until the new list request has reached the stub; by
        // then tab 4 has already been pressed.
        while (count("secuEntrustQry?requestNum=20") == queries) {
            Thread.sleep(10);
        }
        // Gives the stub time to answer while tab 4 is shown; idling the main looper then delivers
        // that late answer.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        tab(activity, R.id.tab_deal_content, 3);
        // A ListView creates its child views only during layout, so it is measured and laid out by
        // hand before its children are counted.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 400);
        assertTrue(rows.getChildCount() > 0);
    }

    /**
     * Builds a fresh row view, with no convertView, for the given adapter position, which counts
     * the header, and reads its price.
     */
    private static String price(ListView rows, int position) {
        return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(R.id.item_entrust_price)).getText().toString();
    }

    /** the server's status of the order at this price */
    private static String status(double price) throws Exception {
        // Walks the server's entrust results and returns the status of the first one whose price
        // is within 0.001 of the given one, which absorbs double rounding (a stored 4.7199999
        // matches 4.72); returns null when nothing matches.
        for (com.bridelia.deal.model.BrideliaEntrustVO.ResultData data : BrideliaServiceGenerator.getDealUrlService(BrideliaDealService.class)
                .getEntrust("100", " ", "1").execute().body().results) {
            if (Math.abs(data.entrustPrice - price) < 0.001) {
                return data.entrustStatus;
            }
        }
        return null;
    }

    @Test
    public void detailsListTheDaysExecutions() throws Exception {
        // Logs in with the default account and places a 5.70 order, the price that is filled in
        // the cancel test, so that the details list has an execution to show.
        BrideliaDealActivity activity = loggedIn(new Intent());
        order("601398", 100, "5.70");
        tab(activity, R.id.tab_deal_content, 4);
        ListView list = activity.findViewById(R.id.deal_info_lv);
        // Both the adapter and the list's visibility are awaited, because the list may have an
        // adapter while it is still hidden.
        waitFor(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
        ListAdapter adapter = list.getAdapter();
        View row = adapter.getView(adapter.getCount() - 1, null, list);
        // The first row carries the name of 601398, the stock just ordered, and the no-data label
        // stays hidden.
        assertEquals("工商银行", ((TextView) adapter.getView(0, null, list).findViewById(R.id.item_deal_info_name)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.deal_info_no_data_tv).getVisibility());
    }

    /**
     * Covers both directions of a transfer: bank choice, balance query, input checks in their
     * order, the request that is sent, and the rule that no password appears in the first part of
     * a recorded request.
     */
    @Test
    public void transferUsesTheChosenBankAndMovesMoney() throws Exception {
        loggedIn(new Intent());
        BrideliaDealTransferAccountsActivity activity = TestSupport.start(BrideliaDealTransferAccountsActivity.class, new Intent());
        // The first bank is filled in once the bank accounts load; the default direction asks for
        // the bank password.
        waitFor(() -> "工商银行".equals(text(activity, R.id.tracsfer_account_bankTV)));
        assertEquals("银行密码", text(activity, R.id.tracsfer_account_passwordTV));
        // 银行转证券 picked again keeps its balance query
        int bankLoads = count("clientBankAccQry");
        // Choosing the direction already selected (item 0, bank to securities) must still send
        // another clientBankAccQry.
        click(activity.findViewById(R.id.tracs_feraccount_DirectionRL));
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        waitFor(() -> count("clientBankAccQry") > bankLoads);
        assertTrue(activity.findViewById(R.id.layout_accountrelayout).isShown());
        click(activity.findViewById(R.id.account_bank_fatherRL));
        // Bank choices live in the latest popup window, whose content view is a ListView; item 1
        // replaces the shown bank at once.
        ListView banks = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        banks.performItemClick(null, 1, 1);
        assertEquals("建设银行", text(activity, R.id.tracsfer_account_bankTV));
        // the list opened again and left with a tap outside keeps the bank shown
        click(activity.findViewById(R.id.account_bank_fatherRL));
        // The popup is dismissed without a choice, and the steps below go on with the bank left as
        // chosen.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        // the balance query asks for the password in its dialog
        click(activity.findViewById(R.id.tracsfer_account_inquiryTV));
        // The balance query opens a password dialog; the grid password view is filled and
        // confirmed, and the available money is expected to show 30000.00.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((BrideliaGridPasswordView) dialog.findViewById(R.id.gpv_normal)).setText("222222");
        click(dialog.findViewById(R.id.alert_positive));
        waitFor(() -> "30000.00".equals(text(activity, R.id.can_user_moneyTV)));
        EditText password = activity.findViewById(R.id.tracsfer_account_passwordET);
        EditText amount = activity.findViewById(R.id.tracsfer_ccount_countET);
        // Each refusal is checked right after the click, with no wait, so the password check
        // (first) and the amount check (second) must run before any request.
        click(activity.findViewById(R.id.tracs_feraccount_TransferOKTV));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        password.setText("222222");
        click(activity.findViewById(R.id.tracs_feraccount_TransferOKTV));
        assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());
        amount.setText("1000");
        click(activity.findViewById(R.id.tracs_feraccount_TransferOKTV));
        waitFor(() -> "转账申请提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one request must match the amount, the direction, the bank password and the
        // empty fund password.
        assertEquals(1, count("moneyType=0&bankNo=02&transferDirection=1&fundPassword=&bankPassword=222222&occurBalance=1000"));
        // passwords, the login's too, travel in a form and never in a URL
        for (String request : new ArrayList<String>(servers.trade.requests)) {
            // The list is copied before it is iterated, so requests the stub records meanwhile
            // cannot disturb the loop. Only the text before the first space is checked, and
            // "assword" matches both "password" and "Password"; the request counted above does
            // carry bankPassword, so it must appear after that first part.
            assertFalse(request, request.split(" ")[0].contains("assword"));
        }
        // securities to bank: the fund password and the transferable balance
        click(activity.findViewById(R.id.tracs_feraccount_DirectionRL));
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
        // After switching to item 1, securities to bank, the transferable amount loads; the label
        // changes to fund password and the transferable row becomes visible.
        waitFor(() -> !"0.00".equals(text(activity, R.id.can_tansfer_moneyTV)));
        assertEquals("资金密码", text(activity, R.id.tracsfer_account_passwordTV));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.can_tranceLL).getVisibility());
        password.setText("654321");
        // 99999999 is far above any transferable amount, so the amount-limit toast comes before
        // any request.
        amount.setText("99999999");
        click(activity.findViewById(R.id.tracs_feraccount_TransferOKTV));
        assertEquals("转账金额超过可转金额", ShadowToast.getTextOfLatestToast());
        // A lone decimal point is refused with the same message as an empty amount.
        amount.setText(".");
        click(activity.findViewById(R.id.tracs_feraccount_TransferOKTV));
        assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void transferWithoutABankSaysSo() throws Exception {
        // account 10003 has no bank
        loggedIn(new Intent(), "10003", "666666");
        int bankLoads = count("clientBankAccQry");
        BrideliaDealTransferAccountsActivity activity = TestSupport.start(BrideliaDealTransferAccountsActivity.class, new Intent());
        // Waits both for the bank query to be answered and for the loading indicator to close, so
        // the failure below comes from the missing bank and not from a query still running.
        waitFor(() -> count("clientBankAccQry") > bankLoads && !BrideliaLoading.isShowing());
        click(activity.findViewById(R.id.tracsfer_account_inquiryTV));
        // The password dialog is confirmed without typing; the expected outcome is the failed-bank
        // toast, with the loading indicator closed again.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive));
        assertEquals("获取银行失败", ShadowToast.getTextOfLatestToast());
        assertFalse(BrideliaLoading.isShowing());
    }

    /**
     * The fetchBalance extra is passed through unchanged and reappears on the pay-in tab as
     * "200000.00元".
     */
    @Test
    public void newStocksTodayFutureQueryAndPayIn() throws Exception {
        loggedIn(new Intent());
        BrideliaNewsShareActivity activity = TestSupport.start(BrideliaNewsShareActivity.class,
                new Intent().putExtra("fetchBalance", "200000.00"));
        ListView future = activity.findViewById(R.id.futureList);
        waitFor(() -> future.getAdapter().getCount() == 2);
        // The branch follows the device clock. On weekends or before 09:00, only the waiting
        // message is expected; otherwise the first share of the day is subscribed.
        Calendar now = Calendar.getInstance();
        int day = now.get(Calendar.DAY_OF_WEEK);
        boolean weekend = day == Calendar.SATURDAY || day == Calendar.SUNDAY;
        if (weekend || now.get(Calendar.HOUR_OF_DAY) < 9) {
            waitFor(() -> activity.findViewById(R.id.rl_stay_state).getVisibility() == View.VISIBLE);
            assertEquals(weekend ? "未到申购时间" : "未到申购时间,请9点再来查看", text(activity, R.id.tv_stay_text));
        } else {
            ListView today = activity.findViewById(R.id.todayList);
            waitFor(() -> today.getAdapter().getCount() == 2 && today.getVisibility() == View.VISIBLE);
            click(today.getAdapter().getView(0, null, today).findViewById(R.id.item_today_subscribe));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(((TextView) dialog.findViewById(R.id.alert_message)).getText().toString().contains("沪新一号(732001)"));
            click(dialog.findViewById(R.id.alert_positive));
            // The hour is compared with <= 15, so any time from 15:00 to 15:59 still expects
            // success; from 16:00 on, the closed-market toast is expected.
            if (now.get(Calendar.HOUR_OF_DAY) <= 15) {
                waitFor(() -> "申购成功".equals(ShadowToast.getTextOfLatestToast()));
            } else {
                assertEquals("不再开盘时间内，不可申购!", ShadowToast.getTextOfLatestToast());
            }
        }
        // Tab 1 is the query page, where one row must have serial number 100081; tab 2 reuses the
        // same list id for pay-in.
        tab(activity, R.id.activity_tab, 1);
        ListView query = activity.findViewById(R.id.list_query);
        waitFor(() -> query.getAdapter() != null && query.getAdapter().getCount() >= 2);
        boolean found = false;
        for (int i = 0; i < query.getAdapter().getCount(); i++) {
            found |= ((BrideliaNewsQueryVO.Results) query.getAdapter().getItem(i)).serialNo == 100081L;
        }
        assertTrue(found);
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_subscribe__time_line).getVisibility());
        tab(activity, R.id.activity_tab, 2);
        ListView payIn = activity.findViewById(R.id.list_query);
        waitFor(() -> payIn.getAdapter() != null && payIn.getAdapter().getCount() >= 2);
        assertEquals("200000.00元", text(activity, R.id.tv_payin_money));
        // a row without a ballot, shown in a row that had one, keeps none of its price
        ListAdapter rows = payIn.getAdapter();
        // Keeps the last index of a row with a positive businessPrice and the last index of a row
        // without one; the adapter must hold at least one of each.
        int won = -1, lost = -1;
        for (int i = 0; i < rows.getCount(); i++) {
            BigDecimal price = ((BrideliaNewsPayHistoryVO.Results) rows.getItem(i)).businessPrice;
            if (price != null && price.signum() > 0) {
                won = i;
            } else {
                lost = i;
            }
        }
        // The row that won a ballot is passed as convertView for the row that did not, so any
        // price kept from the recycled view would show here.
        View row = rows.getView(lost, rows.getView(won, null, payIn), payIn);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_payin_price)).getText().toString());
        click(activity.findViewById(R.id.btn_payin_transfer_accounts));
        // The transfer button starts the transfer activity.
        assertEquals(BrideliaDealTransferAccountsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // the system re-creates the screen with this tab shown
        TestSupport.recreate();
    }
}
