/*
 * Checks, under Robolectric, the static helpers for price formatting, symbols, amounts and the
 * order-type, status and profit tables. Fixed inputs are compared with expected strings, so the
 * assertions serve as worked examples of each rule.
 */
package com.bridelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bridelia.common.utils.BrideliaDisplayUtil;
import com.bridelia.deal.BrideliaDealUtils;
import com.bridelia.quota.util.Common;
import com.bridelia.quota.util.StockUtil;
import com.bridelia.utils.NumberUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** the number, symbol and order-type rules the trading screens rest on */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void pricesRoundToNearestWithADotInAnyLocale() {
        Locale locale = Locale.getDefault();
        // Germany writes decimals with a comma, so this shows the helpers still print dots. The
        // finally block restores the locale so later tests are not affected.
        Locale.setDefault(Locale.GERMANY);
        try {
            // the +0.01 step adds an inexact BigDecimal(0.01)
            assertEquals("10.02", BrideliaDisplayUtil.bigDecimal2Fixed2(new BigDecimal("10.01").add(new BigDecimal(0.01)).toString()));
            // Halves round up: 10.005 gives 10.01, and 2.6505 at three places gives 2.651.
            assertEquals("10.01", BrideliaDisplayUtil.bigDecimal2Fixed2("10.005"));
            assertEquals("2.651", BrideliaDisplayUtil.bigDecimal2Fixed3("2.6505"));
            assertEquals("0.00", BrideliaDisplayUtil.floatToFixed(0f));
            assertEquals("11.55", BrideliaDisplayUtil.floatToFixed(11.55f));
            assertEquals("0.00", BrideliaDisplayUtil.bigDecimal2Fixed2("."));
            assertEquals("1234.50", NumberUtil.formatFloat2(1234.5));
            assertEquals(-1, BrideliaDisplayUtil.bigDecimalCompareTo(new BigDecimal("9.99"), new BigDecimal("10")));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void symbolsAndAShares() {
        // Only markets sha and sza count, so sh fails, and code 510050 is rejected even on sha.
        assertTrue(StockUtil.isAStock("600000", "sha"));
        assertTrue(StockUtil.isAStock("300750", "sza"));
        assertFalse(StockUtil.isAStock("600000", "sh"));
        assertFalse(StockUtil.isAStock("510050", "sha"));
        // 600000 gets sha_, 000001 gets sza_, and a symbol that already has a prefix comes back
        // unchanged.
        assertEquals("sha_600000", StockUtil.handleStockName("600000"));
        assertEquals("sza_000001", StockUtil.handleStockName("000001"));
        assertEquals("sza_000001", StockUtil.handleStockName("sza_000001"));
        // Market code 1 maps to sha_ and code 2 to sza_.
        assertEquals("sha_600000", BrideliaDealUtils.getAllSymbolStr("1", "600000"));
        assertEquals("sza_000001", BrideliaDealUtils.getAllSymbolStr("2", "000001"));
        // Both results fit a division by 100, with the larger one shown in 万: 250000000 becomes
        // 2500000, which is 250.00万, and 1000000 becomes 10000.00.
        assertEquals("250.00万", Common.formatString("250000000"));
        assertEquals("10000.00", Common.formatString("1000000"));
        String same = "x";
        // The array holds the very same reference; a null array gives false.
        assertTrue(Common.isInArray(new Object[] { "a", same }, same));
        assertFalse(Common.isInArray(null, same));
    }

    @Test
    public void orderTypesStatusesAndProfit() {
        // A limit order gives 0 whatever the second label; the market labels still match with
        // spaces around them.
        assertEquals("0", BrideliaDealUtils.makeSureBuyType2Num("限价委托", "对手方最优价格"));
        assertEquals("R", BrideliaDealUtils.makeSureBuyType2Num("市价委托", " 最优五档即成剩转限"));
        assertEquals("T", BrideliaDealUtils.makeSureBuyType2Num("市价委托", "即时成交剩撤 "));
        assertEquals("对手方最优价格", BrideliaDealUtils.getSwitchNum2String("Q"));
        // Market 2 offers six labels and market 1 starts with the limit order. The loop checks
        // that every label of both markets maps to a non-empty selling type.
        assertEquals(6, BrideliaDealUtils.getSwitchList("2", new ArrayList<String>()).size());
        assertEquals("限价委托", BrideliaDealUtils.getSwitchList("1", new ArrayList<String>()).get(0));
        for (String type : new String[] { "1", "2" }) {
            for (String label : BrideliaDealUtils.getSwitchList(type, new ArrayList<String>())) {
                assertFalse(label, BrideliaDealUtils.makeSureSellingTypes(label).isEmpty());
            }
        }
        // Each status code maps to its label, and an unknown code falls to 其他.
        assertEquals("已报", BrideliaDealUtils.selectStatus("2"));
        assertEquals("正报", BrideliaDealUtils.selectStatus("C"));
        assertEquals("其他", BrideliaDealUtils.selectStatus("x"));
        assertFalse(BrideliaDealUtils.isGupiao("T"));
        assertTrue(BrideliaDealUtils.isGupiao("0"));
        // Profit is (price - cost) × quantity: (10.5 - 10.0) × 200 = 100.00. (9.7 - 10.0) × 200
        // comes out slightly below -60 in doubles and rounds to -60.00.
        assertEquals("100.00", BrideliaDealUtils.chuliyingkui(10.5, 10.0, 200));
        assertEquals("-60.00", BrideliaDealUtils.chuliyingkui(9.7, 10.0, 200));
    }
}
