/*
 * Robolectric tests for the trading page's stock side: the holdings list and its row actions, the
 * stock search over the downloaded code table, quote limits and five price levels with live
 * pushes, and the checks and requests of buy and sell orders. buyOrSell logs in with trade extras
 * and returns only once limits, levels and price have arrived, so tests start from a filled form.
 * stopsAtTheLimitDownAndLeavesAnEmptyPrice is shared by the quote and sell tests. Orders are
 * confirmed through the dialog and counted among the stub's recorded requests by their query text.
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
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bridelia.TestSupport;
import com.bridelia.common.BrideliaMyTabSubscribeView;
import com.bridelia.common.config.BrideliaTradeLibManager;
import com.bridelia.deal.ui.position.subscribe.BrideliaNewsShareActivity;
import com.bridelia.deal.ui.position.transaction.BrideliaDealTransferAccountsActivity;
import com.bridelia.mylibrary.R;
import com.bridelia.quota.data.SKCodeListVO;
import com.bridelia.stubs.StubServers;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** jobs 10 to 14: holdings, stock search, quote, buy, sell */
@RunWith(RobolectricTestRunner.class)
public class TradeJobsTest {
    /**
     * Gives the search test the stub quote book, so it can read a chosen stock's last close.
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
     * Throws a ClassCastException when the id belongs to a view that is not a TextView.
     */
    private static String text(BrideliaDealActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static BrideliaDealActivity buyOrSell(String type, String code, String name) throws Exception {
        // The extras pick the buy or sell tab and the stock, and loggedIn logs in with them
        // already set.
        BrideliaDealActivity activity = loggedIn(new Intent().putExtra("tradeType", type).putExtra("stockCode", code).putExtra("stockName", name));
        // limits from stockCodeQry, price and levels from the quote server
        waitFor(() -> !"--".equals(text(activity, R.id.up_price)) && !"--".equals(text(activity, R.id.tv_deal_five_step_buy_one))
                && text(activity, R.id.deal_input_money_et).length() > 0 && !"0.00".equals(text(activity, R.id.deal_input_money_et)));
        return activity;
    }

    @Test
    public void holdingsShowRowsTotalsAndTheirActions() throws Exception {
        BrideliaDealActivity activity = loggedIn(new Intent());
        PullToRefreshListView list = activity.findViewById(R.id.deal_hold_position_ptf_lv);
        ListView rows = list.getRefreshableView();
        // Waits for more than two adapter entries and for the cash figure to replace "--".
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2 && !"--".equals(text(activity, R.id.deal_hold_money_tv_data)));
        String cash = text(activity, R.id.deal_hold_money_tv_data);
        // Cash must have whole digits and exactly two decimals; the same string is later expected
        // in the fetchBalance extra.
        assertTrue(cash.matches("\\d+\\.\\d\\d"));
        // 600000: 2000 shares at cost 9.80
        ListAdapter adapter = rows.getAdapter();
        // Position 0 is taken by the list header, so position 1 is the first holding.
        View row = adapter.getView(1, null, rows);
        assertEquals("浦发银行", ((TextView) row.findViewById(R.id.activity_deal_stock_name)).getText().toString());
        // The share count must end in 00.
        assertTrue(((TextView) row.findViewById(R.id.activity_deal_item_tv_gushu)).getText().toString().matches("\\d+00"));
        int holdings = count("secuStockQry");
        // Pulling the list down must send a new secuStockQry.
        TestSupport.pull(list);
        waitFor(() -> count("secuStockQry") > holdings);
        // 看行情 broadcasts the code; 买入 opens the buy tab with the stock
        rows.performItemClick(row, 1, 1);
        // A fresh view for position 1 is built after the click; the action buttons clicked below
        // belong to this view.
        View expanded = rows.getAdapter().getView(1, null, rows);
        click(expanded.findViewById(R.id.activity_deal_item_tv_kanhangqing));
        // The first broadcast of the test carries the tapped row's code.
        Intent quote = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("600000", quote.getStringExtra("stockCode"));
        click(activity.findViewById(R.id.deal_hold_tv_zhuanzhang));
        assertEquals(BrideliaDealTransferAccountsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The withdrawable-cash figure opens the new-shares screen and hands it the cash text as
        // fetchBalance.
        click(activity.findViewById(R.id.deal_hold_get_money_tv_data));
        Intent news = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrideliaNewsShareActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(cash, news.getStringExtra("fetchBalance"));
        // Buying from the row switches to tab 1, fills the stock field and shows a non-zero
        // buyable count.
        click(expanded.findViewById(R.id.activity_deal_item_tv_mairu));
        waitFor(() -> text(activity, R.id.deal_input_word_or_num_et).startsWith("600000") && text(activity, R.id.deal_num_info_tv).matches("[1-9]\\d*股"));
        assertEquals(1, ((BrideliaMyTabSubscribeView) activity.findViewById(R.id.tab_deal_content)).getCurrentIndex());
        // the order carries the row's stock
        ((EditText) activity.findViewById(R.id.deal_input_num_et)).setText("100");
        // The confirmation dialog must name the row's stock.
        click(activity.findViewById(R.id.deal_buy_selling_ok_btn));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.alert_message2) != null);
        assertEquals("证券代码：600000", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_message2)).getText().toString());
    }

    @Test
    public void anAccountWithoutHoldingsShowsItsFundsAndBuysUpToTheTypedPrice() throws Exception {
        // account 10003 holds nothing and has 50000.00
        BrideliaDealActivity activity = loggedIn(new Intent().putExtra("tradeType", "buy").putExtra("stockCode", "601398").putExtra("stockName", "工商银行"),
                "10003", "666666");
        // A non-zero buyable count means the fund query for account 10003 has been answered.
        waitFor(() -> text(activity, R.id.deal_num_info_tv).matches("[1-9]\\d*股"));
        // typed again should a late quote overwrite it
        EditText price = activity.findViewById(R.id.deal_input_money_et);
        // The price is re-set on every poll until the count settles: 50000.00 / 5.70 is 8771.9
        // shares, which rounds down to whole hundreds as 8700.
        waitFor(() -> {
            if (!"5.70".equals(price.getText().toString())) {
                price.setText("5.70");
            }
            return "8700股".equals(text(activity, R.id.deal_num_info_tv));
        });
        // The holdings tab must show the 50000.00 funds and the transfer and cash actions, while
        // the holdings index stays hidden because nothing is held.
        click(((BrideliaMyTabSubscribeView) activity.findViewById(R.id.tab_deal_content)).GetTabView().get(0));
        waitFor(() -> "50000.00".equals(text(activity, R.id.deal_hold_money_tv_data)));
        assertTrue(activity.findViewById(R.id.deal_hold_money_tv_data).isShown());
        assertTrue(activity.findViewById(R.id.deal_hold_tv_zhuanzhang).isShown());
        assertTrue(activity.findViewById(R.id.deal_hold_get_money_tv_data).isShown());
        // isShown is false when the view or any of its parents is not visible.
        assertFalse(activity.findViewById(R.id.deal_hold_position_index).isShown());
    }

    @Test
    public void searchFindsAStocksByCodeNameAndPinyin() throws Exception {
        // the code table that the start downloads (again, should the servers have started after it) is read when the buy page opens
        File table = new File(RuntimeEnvironment.getApplication().getDir("shipan", 0), "SKcode_table.txt");
        // init is run again and the file awaited, so the table exists before the buy page reads
        // it.
        new BrideliaTradeLibManager().init(RuntimeEnvironment.getApplication());
        waitFor(() -> table.length() > 0);
        BrideliaDealActivity activity = buyOrSell("buy", "600000", "浦发银行");
        AutoCompleteTextView input = activity.findViewById(R.id.deal_input_word_or_num_et);
        // the quote subscription is acknowledged before typing, as its handler reads the field
        waitFor(() -> "600000".equals(activity.getSharedPreferences("dealPreferences", 0).getString("dealBuyingLastSymbol", null)));
        // A code, a name prefix and pinyin initials must each narrow the suggestions to exactly
        // one stock with the expected symbol.
        String[][] searches = { { "600036", "600036" }, { "宁德", "300750" }, { "wly", "000858" } };
        for (String[] search : searches) {
            input.setText(search[0]);
            waitFor(() -> input.getAdapter().getCount() == 1);
            assertEquals(search[1], ((SKCodeListVO.SKCodeInfoVO) input.getAdapter().getItem(0)).symbolNo);
        }
        // "0" matches many stocks; the loop below takes the first one whose prefix does not start
        // with "sh", and relies on such a stock being among them.
        input.setText("0");
        waitFor(() -> input.getAdapter().getCount() > 1);
        // a stock of the other exchange
        int pick = 0;
        while (((SKCodeListVO.SKCodeInfoVO) input.getAdapter().getItem(pick)).symbolPrefix.startsWith("sh")) {
            pick++;
        }
        String chosen = ((SKCodeListVO.SKCodeInfoVO) input.getAdapter().getItem(pick)).symbolNo;
        // The listener is called directly with the chosen position, so no view or id is passed.
        input.getOnItemClickListener().onItemClick(null, null, pick, 0);
        // The new limits must be filled in and the field must contain a double space.
        waitFor(() -> text(activity, R.id.up_price).length() > 2 && text(activity, R.id.deal_input_word_or_num_et).contains("  "));
        // 600000's pushes stop: the levels shown are the new stock's
        double lastClose = servers.book.byCode(chosen).lastClose.doubleValue();
        // Within 3 percent of the last close: for 10.00, buy-one prices from 9.71 to 10.29 pass.
        Callable<Boolean> near = () -> Math.abs(Double.parseDouble(text(activity, R.id.tv_deal_five_step_buy_one)) / lastClose - 1) < 0.03;
        waitFor(() -> !"--".equals(text(activity, R.id.tv_deal_five_step_buy_one)) && near.call());
        // For 1.5 seconds, the main looper is idled every 20 ms and every shown buy-one must stay
        // near the new stock's close.
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(text(activity, R.id.tv_deal_five_step_buy_one), near.call());
        }
    }

    @Test
    public void quoteFillsLimitsPriceAndLevelsAndPushesUpdateThem() throws Exception {
        BrideliaDealActivity activity = buyOrSell("buy", "600000", "浦发银行");
        // The limits are 10 percent either side of 10.50: 11.55 and 9.45.
        assertEquals("11.55", text(activity, R.id.up_price));
        assertEquals("9.45", text(activity, R.id.down_price));
        double bid = Double.parseDouble(text(activity, R.id.tv_deal_five_step_buy_one));
        // Levels are one cent apart: with a bid of 10.50, sell-one is 10.52 and buy-five is 10.46.
        assertEquals(bid + 0.02, Double.parseDouble(text(activity, R.id.tv_deal_five_step_sell_one)), 0.001);
        assertEquals(bid - 0.04, Double.parseDouble(text(activity, R.id.tv_deal_five_step_buy_five)), 0.001);
        String first = text(activity, R.id.tv_deal_five_step_buy_num_one);
        // The first buy-one volume is kept until a later value replaces it, which shows that
        // pushes are arriving.
        waitFor(() -> !first.equals(text(activity, R.id.tv_deal_five_step_buy_num_one)));
        // the minus button works below the limit-up price
        double price = Double.parseDouble(text(activity, R.id.deal_input_money_et));
        // One press of the minus button takes exactly 0.01 off the price.
        click(activity.findViewById(R.id.deal_input_money_subtract_btn));
        assertEquals(price - 0.01, Double.parseDouble(text(activity, R.id.deal_input_money_et)), 0.001);
        stopsAtTheLimitDownAndLeavesAnEmptyPrice(activity);
        // the keyboard's action key on the stock field
        ((TextView) activity.findViewById(R.id.deal_input_word_or_num_et)).onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** typed again should a late quote overwrite the price */
    private static void stopsAtTheLimitDownAndLeavesAnEmptyPrice(BrideliaDealActivity activity) throws Exception {
        // At the limit-down price, the minus button must leave the price unchanged, and an empty
        // price must stay empty. Each pair of steps is repeated in the poll because a late quote
        // can overwrite the typed value.
        EditText price = activity.findViewById(R.id.deal_input_money_et);
        for (String typed : new String[] { text(activity, R.id.down_price), "" }) {
            waitFor(() -> {
                price.setText(typed);
                click(activity.findViewById(R.id.deal_input_money_subtract_btn));
                return typed.equals(price.getText().toString());
            });
        }
    }

    @Test
    public void buyChecksThenPlacesTheOrder() throws Exception {
        BrideliaDealActivity activity = buyOrSell("buy", "600000", "浦发银行");
        // Waits until the buyable count has moved off 0股.
        waitFor(() -> !"0股".equals(text(activity, R.id.deal_num_info_tv)));
        EditText amount = activity.findViewById(R.id.deal_input_num_et);
        EditText price = activity.findViewById(R.id.deal_input_money_et);
        // Each case is an amount, a price (empty means the quoted price) and the refusal toast:
        // 150 is not a multiple of 100, 0 is refused, 99999900 exceeds the buyable count, 11.60 is
        // above 11.55 and 9.40 is below 9.45.
        String[][] refused = { { "150", "", "输入的股数非100的倍数！" }, { "0", "", "输入的股数不能为0！" },
                { "99999900", "", "购买股数超出最大可购买数量！" }, { "100", "11.60", "价格超出涨停价格！" }, { "100", "9.40", "价格超出跌停价格！" } };
        String quoted = price.getText().toString();
        for (String[] c : refused) {
            amount.setText(c[0]);
            price.setText(c[1].isEmpty() ? quoted : c[1]);
            click(activity.findViewById(R.id.deal_buy_selling_ok_btn));
            // The toast is read right after the click, so every refusal must happen before any
            // request.
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // 200 shares at 11.00 lie inside both limits; the dialog echoes the code and the amount,
        // and exactly one secuEntrust with entrustBs=1 must follow.
        price.setText("11.00");
        amount.setText("200");
        click(activity.findViewById(R.id.deal_buy_selling_ok_btn));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.alert_message2) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("证券代码：600000", ((TextView) dialog.findViewById(R.id.alert_message2)).getText().toString());
        assertEquals("委托数量：200", ((TextView) dialog.findViewById(R.id.alert_message5)).getText().toString());
        click(dialog.findViewById(R.id.alert_positive));
        waitFor(() -> "委托购买成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, count("secuEntrust?stockCode=600000&entrustAmount=200&entrustPrice=11.00&entrustBs=1"));
        // a market type from the popup, then the maximum asked for with its code
        click(activity.findViewById(R.id.tv_deal_buy_switch));
        // The price-type popup holds three entries; item 1 switches to a market order with its
        // sub-type and sends a request with entrustProp=U.
        ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(3, types.getAdapter().getCount());
        types.performItemClick(null, 1, 1);
        assertEquals("市价委托", text(activity, R.id.tv_deal_buy_switch));
        assertEquals("最优五档即成剩撤", text(activity, R.id.deal_swith_shijia_tv));
        waitFor(() -> count("entrustProp=U") > 0);
        // an empty stock field asks for nothing
        int lookups = count("clientStkAcctQry");
        ((EditText) activity.findViewById(R.id.deal_input_word_or_num_et)).setText("");
        // With the stock field empty, the click is followed by idling, and the clientStkAcctQry
        // count must stay the same.
        click(activity.findViewById(R.id.deal_buy_selling_ok_btn));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(lookups, count("clientStkAcctQry"));
    }

    @Test
    public void sellShowsTheSellableAmountAndPlacesTheOrder() throws Exception {
        BrideliaDealActivity activity = buyOrSell("sell", "000001", "平安银行");
        // The sellable count of 1000 shares is loaded from the holdings.
        waitFor(() -> "1000股".equals(text(activity, R.id.deal_num_info_tv)));
        EditText amount = activity.findViewById(R.id.deal_input_num_et);
        // 2000 is more than the 1000 sellable shares, so the sell-side refusal appears.
        amount.setText("2000");
        click(activity.findViewById(R.id.deal_buy_selling_ok_btn));
        assertEquals("卖出股数超出最大可卖出数量！", ShadowToast.getTextOfLatestToast());
        amount.setText("300");
        ((EditText) activity.findViewById(R.id.deal_input_money_et)).setText("10.90");
        click(activity.findViewById(R.id.deal_buy_selling_ok_btn));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.alert_message2) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("卖出委托", ((TextView) dialog.findViewById(R.id.alert_message)).getText().toString());
        click(dialog.findViewById(R.id.alert_positive));
        waitFor(() -> "委托卖出成功".equals(ShadowToast.getTextOfLatestToast()));
        // Sell orders are sent with entrustBs=2, where the buy test expects 1.
        assertEquals(1, count("secuEntrust?stockCode=000001&entrustAmount=300&entrustPrice=10.90&entrustBs=2"));
        stopsAtTheLimitDownAndLeavesAnEmptyPrice(activity);
        // a holding under the form fills it
        ListView holdings = ((PullToRefreshListView) activity.findViewById(R.id.deal_buy_sell_hold_position_ptf_lv)).getRefreshableView();
        // The holdings list under the sell form is awaited; tapping position 1 must fill the form
        // with 600000 and a whole-hundreds sellable count.
        waitFor(() -> holdings.getAdapter() != null && holdings.getAdapter().getCount() > 1);
        holdings.performItemClick(null, 1, 1);
        waitFor(() -> text(activity, R.id.deal_input_word_or_num_et).startsWith("600000") && text(activity, R.id.deal_num_info_tv).matches("[1-9]\\d*00股"));
    }
}
