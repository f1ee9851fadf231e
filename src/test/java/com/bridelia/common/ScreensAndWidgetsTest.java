/*
 * Robolectric checks of the library's layouts and reusable views, run on a base activity started
 * before each test and finished after it. One test builds each generated ButterKnife binding
 * against its inflated layout. The others drive the action bar, tab view, loading indicator,
 * dialogs, no-data tip and date helper, recording callbacks in events to check their order.
 */
package com.bridelia.common;

import static com.bridelia.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bridelia.TestSupport;
import com.bridelia.common.base.BrideliaBaseActivity;
import com.bridelia.common.utils.BrideliaDatePickerDialogUtils;
import com.bridelia.deal.ui.buyandsell.BrideliaDealBuySellOKViewAlertDialog;
import com.bridelia.deal.ui.common.BrideliaAlertDialogPassword;
import com.bridelia.mylibrary.R;
import com.password.BrideliaGridPasswordView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import butterknife.Unbinder;

/** the screens' layouts and bindings, and the widgets they are built from */
@RunWith(RobolectricTestRunner.class)
public class ScreensAndWidgetsTest {
    private BrideliaBaseActivity activity;
    /**
     * Callbacks append here, so one toString asserts both what fired and in which order.
     */
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = TestSupport.start(BrideliaBaseActivity.class, null);
    }

    @After
    public void tearDown() {
        TestSupport.finish();
    }

    /** every binding finds each view it needs, of its class, in the layout its screen inflates */
    @Test
    public void everyBindingFindsItsViewsInItsLayout() throws Exception {
        Object[][] pairs = { { "deal.ui.BrideliaDealLoginFragment", R.layout.fragment_deal_login_dlib },
                { "deal.ui.BrideliaDealNewFragment", R.layout.fragment_new_deal_dlib },
                { "deal.ui.buyandsell.BrideliaBaseDealBuyingSellingFragment", R.layout.fragment_deal_buying_selling_dlib },
                { "deal.ui.buyandsell.BrideliaBuySellHoldPositionAdapter$ViewHolder", R.layout.activity_deal_item_dlib },
                { "deal.ui.position.BrideliaHoldPositionAdapter$ViewHolder", R.layout.activity_deal_item_dlib },
                { "deal.ui.position.BrideliaHoldPositionsFragment", R.layout.fragment_deal_hold_positions_dlib },
                { "deal.ui.cancelorder.BrideliaGiveUpEntrustFragment", R.layout.fragment_deal_entrust_dlib },
                { "deal.ui.position.subscribe.BrideliaNewsStayFragment", R.layout.fragment_subscribe_stay_dlib },
                { "deal.ui.position.subscribe.BrideliaNewsPayInFragment", R.layout.fragment_subscribe_payin_dlib },
                { "deal.ui.position.subscribe.BrideliaNewsPayInAdapter$ViewHolder", R.layout.fragment_subscribe_payin_item_dlib },
                { "deal.ui.position.subscribe.BrideliaNewsQuerAdapter$ViewHolder", R.layout.fragment_subscribe_query_item_dlib },
                { "deal.ui.position.transaction.BrideliaTransferAccountsFragment", R.layout.fragment_transfer_accounts_dlib } };
        // Unsafe is read reflectively from its theUnsafe field, so allocateInstance can create
        // each target without running any of its constructors.
        Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
        for (Object[] pair : pairs) {
            Class<?> target = Class.forName("com.bridelia." + pair[0]);
            // A parent is passed for the layout parameters, but attachToRoot is false, so the view
            // stays detached.
            View view = LayoutInflater.from(activity).inflate((Integer) pair[1], new FrameLayout(activity), false);
            // The generated binding constructor takes the target and the source view and looks up
            // each bound view. A missing or wrongly typed required view makes it throw, which
            // fails the test; unbind then releases the references.
            Constructor<?> binding = Class.forName(target.getName() + "_ViewBinding").getConstructors()[0];
            ((Unbinder) binding.newInstance(unsafe.allocateInstance(target), view)).unbind();
        }
    }

    @Test
    public void actionBarShowsItsAttributesAndBackFinishes() {
        activity.setContentView(R.layout.fragment_deal_login_dlib);
        View bar = activity.findViewById(R.id.action_bar);
        assertEquals("交易登录", ((TextView) bar.findViewById(R.id.tv_actionbar_title)).getText().toString());
        assertEquals("客服", ((TextView) bar.findViewById(R.id.btn_action_bar_right)).getText().toString());
        // Only the right click area is shown; the left one is gone.
        assertEquals(View.VISIBLE, bar.findViewById(R.id.right_click).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.left_click).getVisibility());
        // laid out below other views, the bar's content keeps to the bar
        bar.layout(0, 100, 480, 196);
        // Its root stays at top 0 inside the bar, even though the bar itself sits at 100.
        assertEquals(0, bar.findViewById(R.id.root).getTop());
        // Tapping return finishes the activity.
        click(bar.findViewById(R.id.btn_actionbar_return));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tabViewBuildsItsTabsAndReportsATap() {
        BrideliaMyTabSubscribeView tabs = new BrideliaMyTabSubscribeView(activity);
        tabs.setTabs(new String[] { "持仓", "买入", "卖出" }, 14, 44, BrideliaMyTabSubscribeView.TabType.INDICATOR, 0);
        // The listener numbers tabs from 1, so clicking list position 2 reports tab 3.
        tabs.setOnTabSelectedListener(index -> events.add("tab " + index));
        assertEquals(3, tabs.GetTabView().size());
        assertTrue(tabs.GetTabView().get(0).isSelected());
        tabs.GetTabView().get(2).performClick();
        // A second click on the tab that is already selected reports nothing, so events holds one
        // entry.
        tabs.GetTabView().get(2).performClick();
        assertEquals("[tab 3]", events.toString());
        assertTrue(tabs.GetTabView().get(2).isSelected());
        assertFalse(tabs.GetTabView().get(0).isSelected());
        // Selecting a tab by code also notifies the listener, again 1-based: index 1 reports tab
        // 2.
        tabs.clickTabView(1);
        assertEquals("[tab 3, tab 2]", events.toString());
    }

    @Test
    public void loadingShowsAndHides() {
        // Hiding when nothing is shown must not fail. isShowing is static, so the state is not
        // held per activity.
        activity.hideLoading();
        activity.showLoading();
        assertTrue(BrideliaLoading.isShowing());
        activity.hideLoading();
        assertFalse(BrideliaLoading.isShowing());
    }

    @Test
    public void dialogsShowTheirTextsAndCallTheirButtons() {
        BrideliaAlertDialog alert = new BrideliaAlertDialog(activity);
        alert.setMessage("确认退出当前账号？");
        // The dialog shows itself without a show call, as getLatestDialog finds it showing.
        alert.setPositiveButton("确定", v -> events.add("ok"));
        Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // With only a positive button set, the negative one stays gone.
        assertEquals(View.GONE, shown.findViewById(R.id.alert_negative).getVisibility());
        click(shown.findViewById(R.id.alert_positive));
        BrideliaDealBuySellOKViewAlertDialog confirm = new BrideliaDealBuySellOKViewAlertDialog(activity);
        confirm.setTitle("买入委托");
        confirm.setMessage5("委托数量：100");
        confirm.setMessage6Gone();
        confirm.setNegativeButton("取消", v -> events.add("cancel"));
        // The confirmation dialog also shows itself; its fifth line holds the text and the sixth
        // is gone.
        Dialog confirmShown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("委托数量：100", ((TextView) confirmShown.findViewById(R.id.alert_message5)).getText().toString());
        assertEquals(View.GONE, confirmShown.findViewById(R.id.alert_message6).getVisibility());
        click(confirmShown.findViewById(R.id.alert_negative));
        // Both buttons fired their callbacks, in the order they were clicked.
        assertEquals("[ok, cancel]", events.toString());
        // the password dialog shows the grid its caller reads the digits from
        BrideliaGridPasswordView grid = (BrideliaGridPasswordView) LayoutInflater.from(activity)
                .inflate(R.layout.alert_dialog_accounts_password_view_dlib, null);
        // The same grid goes into two dialogs in turn, so it must still be usable after the first
        // dialog is dismissed.
        for (int round = 0; round < 2; round++) {
            BrideliaAlertDialogPassword password = new BrideliaAlertDialogPassword(activity);
            password.setPasswordView(grid);
            Dialog passwordShown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            ((TextView) passwordShown.findViewById(R.id.gpv_normal)).setText("1234567");
            password.dismiss();
        }
        // The grid keeps its text after both dialogs are dismissed.
        assertEquals("123456", grid.getMyPassWord());
    }

    @Test
    public void tipViewShowsEachMode() {
        BrideliaNoDataTipView tip = new BrideliaNoDataTipView(activity, null);
        // HIDE makes the view gone; each other mode shows it with its own text.
        tip.showTip(BrideliaNoDataTipView.ShowMode.HIDE);
        assertEquals(View.GONE, tip.getVisibility());
        String[] texts = new String[3];
        BrideliaNoDataTipView.ShowMode[] modes = { BrideliaNoDataTipView.ShowMode.TIP, BrideliaNoDataTipView.ShowMode.FAULT,
                BrideliaNoDataTipView.ShowMode.NOTFOUND };
        for (int i = 0; i < 3; i++) {
            tip.showTip(modes[i]);
            assertEquals(View.VISIBLE, tip.getVisibility());
            texts[i] = tip.getText().toString();
        }
        assertEquals("[暂无数据, 服务器异常，点击重试, 网络异常，请稍后重试]", Arrays.toString(texts));
    }

    @Test
    public void dateHelperWritesTodayAndAMonthBefore() {
        TextView start = new TextView(activity);
        TextView end = new TextView(activity);
        BrideliaDatePickerDialogUtils dates = new BrideliaDatePickerDialogUtils(start, end, activity);
        // The end date is today and the start date one month before, both in yyyy-MM-dd.
        dates.initEndDate();
        dates.initStartDate();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals(format.format(calendar.getTime()), end.getText().toString());
        calendar.add(Calendar.MONTH, -1);
        assertEquals(format.format(calendar.getTime()), start.getText().toString());
        // oldMonth holds the start date's zero-based Calendar month.
        assertEquals(calendar.get(Calendar.MONTH), dates.oldMonth);
        // The listener takes a zero-based month, so month 0 is written as 01 and day 5 as 05.
        dates.dateEndlistener.onDateSet(null, 2026, 0, 5);
        assertEquals("2026-01-05", end.getText().toString());
    }
}
