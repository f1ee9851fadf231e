/*
 * Robolectric tests for the trading library's start and login life cycle: loading configuration
 * and the code table, logging in and failing to, banner colours, the customer-service call, the
 * open-account broadcast, tab switching, logout and the keep-alive ping with auto-logout. Before
 * each test, setUp installs a login callback on the app-wide singleton that appends "success
 * <account>" or "failure <message>" to calls, so tests can check what the host was told and in
 * which order. pager finds the BrideliaDealFragment in the activity's fragment container, and
 * newFragment finds the BrideliaDealNewFragment among that pager's child fragments.
 */
package com.bridelia.deal;

import static com.bridelia.TestSupport.click;
import static com.bridelia.TestSupport.count;
import static com.bridelia.TestSupport.loggedIn;
import static com.bridelia.TestSupport.openLoginPage;
import static com.bridelia.TestSupport.typeLogin;
import static com.bridelia.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bridelia.TestSupport;
import com.bridelia.common.BrideliaAppSingleValueModel;
import com.bridelia.common.BrideliaMyTabSubscribeView;
import com.bridelia.common.utils.BrideliaConfigManager;
import com.bridelia.common.utils.BrideliaShPrefUtils;
import com.bridelia.deal.model.BrideliaDealUserModel;
import com.bridelia.deal.service.BrideliaDealPingService;
import com.bridelia.deal.ui.BrideliaDealFragment;
import com.bridelia.deal.ui.BrideliaDealNewFragment;
import com.bridelia.deal.ui.buyandsell.BrideliaDealBuyIngFragment;
import com.bridelia.deal.ui.buyandsell.BrideliaDealSellingFragment;
import com.bridelia.deal.ui.cancelorder.BrideliaGiveUpEntrustFragment;
import com.bridelia.deal.ui.details.BrideliaDealInfoFragment;
import com.bridelia.deal.ui.position.BrideliaHoldPositionsFragment;
import com.bridelia.mylibrary.R;
import com.bridelia.stubs.StubServers;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** jobs 1 to 9: init, start, login, banner, customer-service call, open account, tabs, logout, heartbeat */
@RunWith(RobolectricTestRunner.class)
public class DealLoginJobsTest {
    private StubServers servers;
    /**
     * Entries are appended in the order the callbacks fire, and tests compare the list's toString,
     * as in "[success 10001]".
     */
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        servers = TestSupport.servers();
        // Set in every setUp, so each test starts with its own empty calls list on the singleton.
        BrideliaAppSingleValueModel.instance().setDealLoginCallBack(new IBrideliaDealLoginCallBack() {
            public void onLoginSuccess(String account) {
                calls.add("success " + account);
            }

            public void onLoginFailure(String msg) {
                calls.add("failure " + msg);
            }
        });
    }

    @After
    public void tearDown() {
        TestSupport.finish();
    }

    private static BrideliaDealFragment pager(BrideliaDealActivity activity) {
        // Returns null when the container holds nothing, and throws a ClassCastException when it
        // holds another fragment type.
        return (BrideliaDealFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    @Test
    public void initLoadsConfigurationAndTheCodeTable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The code table is deleted first, so a non-empty file at the end proves that init
        // downloaded it again.
        File table = new File(app.getDir("shipan", Context.MODE_PRIVATE), "SKcode_table.txt");
        table.delete();
        new com.bridelia.common.config.BrideliaTradeLibManager().init(app);
        // The deal and quote addresses, the ad flag and the 600 idle seconds must be read from the
        // configuration the stub setup provides.
        assertEquals("http://127.0.0.1:18080/deal/", BrideliaAppSingleValueModel.instance().getUrlForDealValue);
        assertEquals("tcp://127.0.0.1:18100", BrideliaAppSingleValueModel.instance().getUrlForStockValue);
        assertTrue(BrideliaConfigManager.getInstance().isShowAd());
        assertEquals(600, BrideliaConfigManager.getInstance().getSelfExitTime());
        // The download runs asynchronously, so both the file and the stamp key in
        // KeyCodeTableStampData are awaited.
        waitFor(() -> table.length() > 0 && app.getSharedPreferences("KeyCodeTableStampData", 0).contains("KeyCodeTableStamp"));
    }

    @Test
    public void loginOpensTheTradingTabsAndCallsTheHost() throws Exception {
        // With pageLevel "1" the return button is INVISIBLE; the second visit below has no such
        // extra and shows it VISIBLE.
        BrideliaDealActivity activity = openLoginPage(new Intent().putExtra("pageLevel", "1"));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_actionbar_return).getVisibility());
        typeLogin(activity, "10001", "123456");
        waitFor(() -> activity.findViewById(R.id.tab_deal_content) != null);
        // A successful login moves the pager to item 2, tells the host callback once and starts
        // the ping service.
        assertEquals(2, pager(activity).getViewPager().getCurrentItem());
        assertEquals("[success 10001]", calls.toString());
        Intent ping = shadowOf(activity).getNextStartedService();
        assertEquals(BrideliaDealPingService.class.getName(), ping.getComponent().getClassName());
        // the account is restored on the next visit
        TestSupport.finish();
        BrideliaDealActivity again = openLoginPage(new Intent());
        assertEquals("10001", ((EditText) again.findViewById(R.id.deal_login_num_edt)).getText().toString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_actionbar_return).getVisibility());
    }

    @Test
    public void refusedLoginsShowTheReasonAndANewCaptcha() throws Exception {
        BrideliaDealActivity activity = openLoginPage(new Intent());
        // The session id is noted so the check below can show that refused logins keep the same
        // session.
        String sessionId = BrideliaDealUserModel.instance().sessionId;
        int captchas = count("magicCode");
        typeLogin(activity, "10001", "000000");
        // A refused login is expected to fetch a new captcha, which raises the magicCode count.
        waitFor(() -> calls.size() == 1 && count("magicCode") > captchas);
        assertEquals("[failure 账号或密码错误]", calls.toString());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(BrideliaDealUserModel.instance().isDealLogin);
        // a wrong captcha: the Chinese words of "[-1][验证码错误]"
        ((EditText) activity.findViewById(R.id.deal_login_proving)).setText("x");
        // Only the captcha is wrong this time, and the reason reaches the host as the second
        // callback.
        click(activity.findViewById(R.id.deal_login_ok_btn));
        waitFor(() -> calls.size() == 2);
        assertEquals("failure 验证码错误", calls.get(1));
        assertEquals(sessionId, BrideliaDealUserModel.instance().sessionId);
        // empty fields never reach the server
        int logins = count("clientLogin");
        ((EditText) activity.findViewById(R.id.deal_login_password_edt)).setText("");
        // Both empty-field checks are read without waiting, and the clientLogin count is unchanged
        // afterwards, so neither attempt left the device; the password is checked before the
        // captcha.
        click(activity.findViewById(R.id.deal_login_ok_btn));
        assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.deal_login_password_edt)).setText("123456");
        ((EditText) activity.findViewById(R.id.deal_login_proving)).setText("");
        click(activity.findViewById(R.id.deal_login_ok_btn));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertEquals(logins, count("clientLogin"));
    }

    @Test
    public void bannerLoadsAndColoursTheTopBar() throws Exception {
        BrideliaShPrefUtils.getInstance(RuntimeEnvironment.getApplication()).put("true", "true");
        BrideliaDealActivity activity = openLoginPage(new Intent());
        View top = activity.findViewById(R.id.deal_top);
        assertEquals(View.VISIBLE, top.getVisibility());
        Button openAccount = activity.findViewById(R.id.open_account_btn);
        // The colours arrive with the banner, so the open-account background is polled first; the
        // top bar and the trade button's text colour are then checked against it.
        waitFor(() -> ((ColorDrawable) openAccount.getBackground()).getColor() == 0xff021c3d);
        assertEquals(0xffde3e6b, ((ColorDrawable) top.getBackground()).getColor());
        assertEquals(0xff021c3d, ((Button) activity.findViewById(R.id.deal_btn)).getCurrentTextColor());
        assertTrue(count("carouselView?productId=CP140813001") > 0);
    }

    @Test
    public void customerServiceCallAsksPermissionThenDials() throws Exception {
        BrideliaDealActivity activity = openLoginPage(new Intent());
        // Tapping the phone label asks for CALL_PHONE and leaves the pager fragment in place.
        click(activity.findViewById(R.id.tell_tv));
        assertEquals(BrideliaDealFragment.class, pager(activity).getClass());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CALL_PHONE, asked[0]);
        shadowOf(activity).grantPermissions(Manifest.permission.CALL_PHONE);
        // The permission result is delivered by hand; grant value 0 is
        // PackageManager.PERMISSION_GRANTED.
        pager(activity).onRequestPermissionsResult(5, asked, new int[] { 0 });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("客服电话：400-000-0000", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent call = shadowOf(activity).getNextStartedActivity();
        // Robolectric records the permission request as a started activity, so such intents are
        // skipped until the call intent is reached.
        while (call.getAction().contains("REQUEST_PERMISSIONS")) {
            call = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The tel: URI carries the number shown in the dialog, without its dashes.
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void openAccountBroadcastsToTheHost() throws Exception {
        BrideliaDealActivity activity = openLoginPage(new Intent());
        click(activity.findViewById(R.id.deal_login_open_btn));
        // Opening an account is handed to the host as a broadcast whose action and "intent" extra
        // are checked.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("bridelia_deal_lib", intent.getAction());
        assertEquals("openAccount", intent.getStringExtra("intent"));
    }

    @Test
    public void tabsSwitchAndTheBuyExtrasOpenTheBuyTabFilled() throws Exception {
        // The buy extras open tab 1 with the stock field starting with the given code.
        BrideliaDealActivity activity = loggedIn(new Intent().putExtra("tradeType", "buy")
                .putExtra("stockCode", "600000").putExtra("stockName", "浦发银行"));
        EditText input = activity.findViewById(R.id.deal_input_word_or_num_et);
        waitFor(() -> input.getText().toString().startsWith("600000"));
        BrideliaMyTabSubscribeView tabs = activity.findViewById(R.id.tab_deal_content);
        assertEquals(1, tabs.getCurrentIndex());
        Class<?>[] pages = { BrideliaHoldPositionsFragment.class, BrideliaDealBuyIngFragment.class, BrideliaDealSellingFragment.class,
                BrideliaGiveUpEntrustFragment.class, BrideliaDealInfoFragment.class };
        // Walks the tabs from last to first; after each click, the fragment in deal_fraglayout
        // must be the class at the same index in pages.
        for (int i = pages.length - 1; i >= 0; i--) {
            click(tabs.GetTabView().get(i));
            Fragment shown = newFragment(activity).getChildFragmentManager().findFragmentById(R.id.deal_fraglayout);
            assertEquals(pages[i], shown.getClass());
        }
    }

    /**
     * Returns the first BrideliaDealNewFragment among the pager's child fragments, or null when
     * there is none.
     */
    private static BrideliaDealNewFragment newFragment(BrideliaDealActivity activity) {
        for (Fragment fragment : pager(activity).getChildFragmentManager().getFragments()) {
            if (fragment instanceof BrideliaDealNewFragment) {
                return (BrideliaDealNewFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void logoutEndsTheSessionAndCancelsTheLastSubscriptions() throws Exception {
        BrideliaDealActivity activity = loggedIn(new Intent().putExtra("tradeType", "buy")
                .putExtra("stockCode", "600036").putExtra("stockName", "招商银行"));
        // The session id and both last symbols are set up first: selling by writing the preference
        // directly, buying by waiting until the buy page stores 600036.
        String sessionId = BrideliaDealUserModel.instance().sessionId;
        SharedPreferences prefs = activity.getSharedPreferences(BrideliaDealUtils.DEAL_PREFERENCES_NAME, 0);
        prefs.edit().putString(BrideliaDealUtils.DEAL_SELLING_LAST_SYMBOL, "000001").commit();
        waitFor(() -> "600036".equals(prefs.getString(BrideliaDealUtils.DEAL_BUYING_LAST_SYMBOL, null)));
        TestSupport.tap(activity.findViewById(R.id.ab_deal_detail_actionbar).findViewById(R.id.btn_action_bar_right));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认退出当前账号？", ((TextView) dialog.findViewById(R.id.alert_message)).getText().toString());
        click(dialog.findViewById(R.id.alert_positive));
        // Logout must send stockCodeQry for both stored symbols and destroy the old session before
        // the test goes on.
        waitFor(() -> count("stockCodeQry?stockCode=600036") > 0 && count("stockCodeQry?stockCode=000001") > 0
                && count("destroySession?sessionId=" + sessionId) > 0);
        assertEquals(0, pager(activity).getViewPager().getCurrentItem());
        assertFalse(BrideliaDealUserModel.instance().isDealLogin);
        assertTrue(activity.findViewById(R.id.deal_login_ok_btn).isShown());
        // Every broadcast sent so far is reduced to its FLAG extra, with 0 for broadcasts that
        // have none; the only one expected is STOPP_PING.
        List<Integer> flags = new ArrayList<Integer>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            flags.add(intent.getIntExtra(BrideliaDealPingService.FLAG, 0));
        }
        assertEquals("[" + BrideliaDealPingService.STOPP_PING + "]", flags.toString());
        // logged in again, the trading page and its buy page share one quote delegate again
        waitFor(() -> !sessionId.equals(BrideliaDealUserModel.instance().sessionId)
                && count("magicCode?sessionId=" + BrideliaDealUserModel.instance().sessionId) > 0);
        typeLogin(activity, "10001", "123456");
        waitFor(() -> activity.findViewById(R.id.tab_deal_content) != null);
        // The buy fragment's delegate field is private and is read by reflection; assertSame
        // checks that it is the same object as the trading page's.
        Field delegate = BrideliaDealBuyIngFragment.class.getDeclaredField("mSubscribeDataSocketDelegate");
        delegate.setAccessible(true);
        assertSame(newFragment(activity).subscribeDataSocketDelegate, delegate.get(newFragment(activity).getBuyFragment()));
    }

    @Test
    public void pingEvery30SecondsAndAutoLogoutAfterTheIdleTime() throws Exception {
        BrideliaDealActivity activity = loggedIn(new Intent());
        // The service is built and created through Robolectric and started by hand with start id
        // 1.
        BrideliaDealPingService service = Robolectric.buildService(BrideliaDealPingService.class).create().get();
        service.onStart(new Intent(), 1);
        // The larger timeout leaves room over the 30-second interval in the test's name for the
        // first ping to arrive.
        waitFor(() -> count("/deal/ping") > 0, 35000);
        // The ready-to-stop and screen-off broadcasts start countdowns, and a following CONTINUES
        // must cancel all of them.
        Intent ready = new Intent(BrideliaDealPingService.ACTION).putExtra(BrideliaDealPingService.FLAG, BrideliaDealPingService.READYSTOP);
        activity.sendBroadcast(ready);
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // back on the trading page before the end: the countdown stops, however many were started
        activity.sendBroadcast(new Intent(BrideliaDealPingService.ACTION).putExtra(BrideliaDealPingService.FLAG, BrideliaDealPingService.CONTINUES));
        // 601 seconds is one more than the 600-second idle time read in the init test, so any
        // countdown still running would log out here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(601));
        assertTrue(BrideliaDealUserModel.instance().isDealLogin);
        activity.sendBroadcast(ready);
        // With a single ready-to-stop and nothing after it, the same 601 seconds must end the
        // login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(601));
        assertFalse(BrideliaDealUserModel.instance().isDealLogin);
        // After onDestroy, no receiver may be left registered for the ready intent.
        service.onDestroy();
        // a destroyed service hears no more broadcasts
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(ready).isEmpty());
    }
}
