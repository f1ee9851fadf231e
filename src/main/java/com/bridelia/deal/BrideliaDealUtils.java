/*
 * Static helpers for a trading screen. They map order status, entrust-type and state codes to
 * Chinese labels and back, and prefix symbols by exchange. They also fill a five-level bid/ask
 * panel and keep the price-entry buttons and colors in step with the form. All state is static and
 * fixed: string keys, three parsed colors and no mutable fields, so methods can be called in any
 * order. Callers pass in every view to update, and the methods only set text, color, background,
 * visibility or enabled state on them.
 */
package com.bridelia.deal;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bridelia.common.base.BrideliaBaseActivity;
import com.bridelia.common.utils.BrideliaDisplayUtil;
import com.bridelia.mylibrary.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BrideliaDealUtils {
    /**
     * sharedpreferences 名称
     */
    public static final String DEAL_PREFERENCES_NAME = "dealPreferences";

    /**
     * 买入最后一次代码
     */
    public static final String DEAL_BUYING_LAST_SYMBOL = "dealBuyingLastSymbol";

    /**
     * 卖出最后一次代码
     */
    public static final String DEAL_SELLING_LAST_SYMBOL = "dealSellingLastSymbol";

    /**
     * 是否为选股交易
     */
    public static final String IS_SELECT_TO_DEAL = "isSelectToDeal";

    /**
     * 自选交易
     */
    public static final String SELFSELECT_TO_DEAL = "selfselectToDeal";

    /**
     * 所选的买入代码
     */
    public static final String SELECT_TO_DEAL_BUY_SYMBOL = "selectToDealBuySymbol";
    /**
     * 所选的买入名称
     */
    public static final String SELECT_TO_DEAL_BUY_SYMBOL_NAME = "selectToDealBuySymbolName";
    /**
     * 所选的卖出代码
     */
    public static final String SELECT_TO_DEAL_SELL_SYMBOL = "selectToDealSellSymbol";

    /**
     * 判断是否是买交易
     */
    public static final String IS_BUY_DEAL = "deal_buy";
    /**
     * 判断是否是卖交易
     */
    public static final String IS_SELL_DEAL = "deal_sell";

    /**
     * Parsed once when the class loads. Used only by the three-argument five-level setters, for a
     * level priced above the latest price (colorRise), equal to it (colorNormal) or below it
     * (colorFall).
     */
    public static final int colorRise = Color.parseColor("#de3e6b");
    public static final int colorFall = Color.parseColor("#01b78a");
    public static final int colorNormal = Color.parseColor("#021c3d");

    /**
     * 判断发生变化
     *
     * @param firstChangeMoney
     * @param lastChangeMoney
     * @return
     */
    public static boolean isChange(String firstChangeMoney, String lastChangeMoney) {
        // True when the two strings differ or the last value is exactly "0". So ("12","12") gives
        // false, while ("0","0") gives true. A null first argument throws NullPointerException; a
        // null last argument is compared safely.
        return !firstChangeMoney.equals(lastChangeMoney) || "0".equals(lastChangeMoney);
    }

    /**
     * 获得今天和 someDay 天前的日期（yyyyMMdd）
     *
     * @param someDay
     * @return
     */
    public static String[] getDateTime(int someDay) {
        // Index 0 holds today and index 1 holds the day someDay days earlier. Both are formatted
        // with the default locale and time zone.
        String[] dayString = new String[2];
        Date date = new Date();
        SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls across month and year boundaries, so someDay 7 always lands a week
        // back. A negative someDay moves the second date forward instead.
        c.add(Calendar.DAY_OF_MONTH, -someDay);
        dayString[0] = s.format(date).toString().trim();
        dayString[1] = s.format(c.getTime()).toString().trim();
        return dayString;
    }

    /**
     * 提示错误信息中的中文部分
     *
     * @param messages
     */
    public static void showWebFault(BrideliaBaseActivity activity, String messages) {
        // Matches a run of CJK ideographs in U+4E00–U+9FA5. Only the first contiguous run is
        // toasted, so "资金不足，请充值" shows "资金不足", because the full-width comma falls outside the
        // range.
        String reg = "[\u4e00-\u9fa5]+";
        Pattern pat = Pattern.compile(reg);
        Matcher mat = pat.matcher(messages);
        // When the message holds no Chinese characters, no toast is shown at all. A null message
        // throws from matcher().
        if (mat.find()) {
            String group = mat.group(0);
            activity.showToast(group);
        }
    }


    /**
     * Matching is exact and case-sensitive. Letters not listed, such as "I" or "K" to "T", and
     * lowercase letters all fall through to "其他". A null code throws NullPointerException, because
     * equals is called on the argument.
     */
    public static String selectStatus(String statusdata) {
        String zhuangtai_str = "";
        if (statusdata.equals("0")) {
            zhuangtai_str = "未报";
        } else if (statusdata.equals("1")) {
            zhuangtai_str = "待报";
        } else if (statusdata.equals("2")) {
            zhuangtai_str = "已报";
        } else if (statusdata.equals("3")) {
            zhuangtai_str = "已报待撤";
        } else if (statusdata.equals("4")) {
            zhuangtai_str = "部成待撤";
        } else if (statusdata.equals("5")) {
            zhuangtai_str = "部撤";
        } else if (statusdata.equals("6")) {
            zhuangtai_str = "已撤";
        } else if (statusdata.equals("7")) {
            zhuangtai_str = "部成";
        } else if (statusdata.equals("8")) {
            zhuangtai_str = "已成";
        } else if (statusdata.equals("9")) {
            zhuangtai_str = "废单";
        } else if (statusdata.equals("A")) {
            zhuangtai_str = "已报待改(港股)";
        } else if (statusdata.equals("B")) {
            zhuangtai_str = "预埋单撤单(港股)";
        } else if (statusdata.equals("C")) {
            zhuangtai_str = "正报";
        } else if (statusdata.equals("D")) {
            zhuangtai_str = "撤废";
        } else if (statusdata.equals("E")) {
            zhuangtai_str = "部成待改(港股)";
        } else if (statusdata.equals("F")) {
            zhuangtai_str = "预埋单废单(港股)";
        } else if (statusdata.equals("G")) {
            zhuangtai_str = "单腿成交";
        } else if (statusdata.equals("H")) {
            zhuangtai_str = "待审核(港股)";
        } else if (statusdata.equals("J")) {
            zhuangtai_str = "复核未通过(港股)";
        } else if (statusdata.equals("U")) {
            zhuangtai_str = "已确认待撤";
        } else if (statusdata.equals("V")) {
            zhuangtai_str = "已确认";
        } else if (statusdata.equals("W")) {
            zhuangtai_str = "待确认";
        } else if (statusdata.equals("X")) {
            zhuangtai_str = "预成交";
        } else if (statusdata.equals("Y")) {
            zhuangtai_str = "购回待确认";
        } else if (statusdata.equals("Z")) {
            zhuangtai_str = "已购回";
        } else {
            zhuangtai_str = "其他";
        }
        return zhuangtai_str;
    }

    public static String getAllSymbolStr(String exchangeType, String symbol) {
        // Exchange types "1" and "D" get the "sha_" prefix, and "2" and "H" get "sza_". For
        // example, ("2","000001") returns "sza_000001". Any other type, including null, returns
        // the symbol unchanged.
        if ("1".equals(exchangeType) || "D".equals(exchangeType)) {
            symbol = "sha_" + symbol;
        } else if ("2".equals(exchangeType) || "H".equals(exchangeType)) {
            symbol = "sza_" + symbol;
        }
        return symbol;
    }

    // 委托限定方式：名称转为编码
    public static  String makeSureBuyType2Num(String dealSwitchStr , String dealShiJiaSwitch ){

        // The switch label is trimmed so padded list entries such as "本方最优价格 " still match. A null
        // label throws here.
        String s = dealShiJiaSwitch.trim();

        String entrustPropStr = "";
        // Only this first test reads dealSwitchStr. When it says "限价委托", the result is "0"
        // whatever the second label holds. Otherwise the code comes from the trimmed second label,
        // and an unknown label gives "".
        if("限价委托".equals(dealSwitchStr)){
            entrustPropStr=  "0";
        }else if("最优五档即成剩撤".equals(s)){
            entrustPropStr=  "U";
        }else if("最优五档即成剩转限".equals(s)){
            entrustPropStr=  "R";
        }else if("对手方最优价格".equals(s)){
            entrustPropStr=  "Q";
        }else if("本方最优价格".equals(s)){
            entrustPropStr=  "S";
        }else if("即时成交剩撤".equals(s)){
            entrustPropStr=  "T";
        }else if("最优五档即成剩撤".equals(s)){
            entrustPropStr=  "U";
        }else if("全额成交或撤单".equals(s)){
            entrustPropStr=  "V";
        }

        return  entrustPropStr;

    }

    // 委托限定方式：编码转为名称
    public static String getSwitchNum2String(String dealSwitchNum ) {
        // Reverse of the label-to-code mapping: "Q" gives "对手方最优价格". An unknown code or null gives
        // "", so a caller cannot tell an unknown code from an empty one.
        String entrustPropStr = "";
        if("0".equals(dealSwitchNum)){
            entrustPropStr=  "限价委托";
        }else if("U".equals(dealSwitchNum)){
            entrustPropStr=  "最优五档即成剩撤";
        }else if("R".equals(dealSwitchNum)){
            entrustPropStr=  "最优五档即成剩转限";
        }else if("Q".equals(dealSwitchNum)){
            entrustPropStr=  "对手方最优价格";
        }else if("S".equals(dealSwitchNum)){
            entrustPropStr=  "本方最优价格";
        }else if("T".equals(dealSwitchNum)){
            entrustPropStr=  "即时成交剩撤";
        }else if("U".equals(dealSwitchNum)){
            entrustPropStr=  "最优五档即成剩撤";
        }else if("V".equals(dealSwitchNum)){
            entrustPropStr=  "全额成交或撤单";
        }

        return  entrustPropStr;
    }

    /**
     * Labels are trimmed first, as getSwitchList pads some of them. Any other label gives "".
     */
    public static String makeSureSellingTypes(String dealSwitch2) {
        // A null label throws NullPointerException here before any comparison.
        dealSwitch2 = dealSwitch2.trim();
        String entrustPropStr = "";
        if("限价委托".equals(dealSwitch2)){
            entrustPropStr=  "0";
        }else if("最优五档即成剩撤".equals(dealSwitch2)){
            entrustPropStr=  "U";
        }else if("最优五档即成剩转限".equals(dealSwitch2)){
            entrustPropStr=  "R";
        }else if("对手方最优价格".equals(dealSwitch2)){
            entrustPropStr=  "Q";
        }else if("本方最优价格".equals(dealSwitch2)){
            entrustPropStr=  "S";
        }else if("即时成交剩撤".equals(dealSwitch2)){
            entrustPropStr=  "T";
        }else if("最优五档即成剩撤".equals(dealSwitch2)){
            entrustPropStr=  "U";
        }else if("全额成交或撤单".equals(dealSwitch2)){
            entrustPropStr=  "V";
        }

        return  entrustPropStr;
    }

    /**
     * Clears and refills the caller's own list and returns that same instance. Any type other than
     * "1" or "2", including null, leaves the list exactly as passed.
     */
    public static List<String> getSwitchList(String type ,List<String> mList){
        if("1".equals(type)){//上海

            mList.clear();

            mList.add("限价委托");
            mList.add("最优五档即成剩撤");
            // The leading space means the raw entry equals no label in the mapping methods until
            // trimmed. " 最优五档即成剩转限" maps to "R" only after trim().
            mList.add(" 最优五档即成剩转限");

        }
        if("2".equals(type)){//深圳

            mList.clear();

            mList.add("限价委托");
            mList.add("对手方最优价格");
            // Trailing spaces here and on the next entries are dropped by trim() in
            // makeSureBuyType2Num and makeSureSellingTypes before matching.
            mList.add("本方最优价格 ");
            mList.add("即时成交剩撤 ");
            mList.add("全额成交或撤单 ");
            mList.add("最优五档即成剩撤 ");

        }

        return mList;
    }

    /**
     * 判断是否是股票类型
     * @param string
     * @return
     */
    public static  boolean isGupiao(String string   ){

        // The first three values are never in the excluded set, so the result is false exactly for
        // "1", "L", "T", "j" and "l". Every other value, null included, gives true.
        return  ("0".equals(string)  ||"c".equals(string)  ||"h".equals(string)) || (!("1".equals(string) || "L".equals(string) || "T".equals(string) || "j".equals(string)||"l".equals(string)));

    }


    /**
     * 将光标移至末尾
     * @param editText
     */
    public static void edittextEnd(EditText editText){
        CharSequence text =editText.getText();
        // EditText text is an Editable, which is Spannable, so this branch normally runs. It
        // places a collapsed selection after the last character.
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    /**
     * 该方法在买卖交易时保证输入框和增减btn的状态
     * @param inputMoneyEts
     * @param low
     * @param high
     */
    public static void changerBtnEnabled( EditText inputMoneyEts, String low,String high,Button add,Button sub){
        String inputMoneyStr = inputMoneyEts.getText().toString().trim();
        // The trimmed input must parse as a number. Empty text or stray characters throw
        // NumberFormatException, and so do non-numeric bounds.
        Double inputMoneyDouble = Double.valueOf(inputMoneyStr);
        // Bounds are inclusive. With low "1.00", high "10.00" and input "1.00", subtract is
        // disabled and add stays enabled. If low is at or above high, both buttons can end up
        // disabled.
        if(inputMoneyDouble<=Double.valueOf(low) ){
            sub.setEnabled(false);
        } else {
            sub.setEnabled(true);
        }
        if(inputMoneyDouble>=Double.valueOf(high) ){
            add.setEnabled(false);
        } else {
            add.setEnabled(true);
        }

    }


    /**
     * 更新五档行情
     *
     * @param newPrice
     * @param buyPrice
     * @param sellPrice
     * @param buyVolume
     * @param sellVolume
     */
    public static void showJiJinData(float newPrice, float[] buyPrice, float[] sellPrice, float[] buyVolume, float[] sellVolume, TextView fiveStepBuyOneTVs, TextView fiveStepBuyTwoTVs, TextView fiveStepBuyThreeTVs, TextView fiveStepBuyFourTVs, TextView fiveStepBuyFiveTVs, TextView fiveStepBuyNumOneTVs, TextView fiveStepBuyNumTwoTVs, TextView fiveStepBuyNumThreeTVs, TextView fiveStepBuyNumFourTVs, TextView fiveStepBuyNumFiveTVs, TextView fiveStepSellOneTVs, TextView fiveStepSellTwoTVs, TextView fiveStepSellThreeTVs, TextView fiveStepSellFourTVs, TextView fiveStepSellFiveTVs, TextView fiveStepSellNumOneTVs, TextView fiveStepSellNumTwoTVs, TextView fiveStepSellNumThreeTVs, TextView fiveStepSellNumFourTVs, TextView fiveStepSellNumFiveTVs) {

        // Each price array must hold at least five entries, or an index exception is thrown. The
        // float is passed as text, so 1.234f becomes "1.234" before three-decimal formatting.
        // These price cells get no text color, so they keep whatever color the view already had.
        setJijinFiveStep(buyPrice[0] + "", fiveStepBuyOneTVs);
        setJijinFiveStep(buyPrice[1] + "", fiveStepBuyTwoTVs);
        setJijinFiveStep(buyPrice[2] + "", fiveStepBuyThreeTVs);
        setJijinFiveStep(buyPrice[3] + "", fiveStepBuyFourTVs);
        setJijinFiveStep(buyPrice[4] + "", fiveStepBuyFiveTVs);

        // The cast truncates toward zero, so 1500.9 shows as "1500". Values beyond int range
        // saturate at Integer.MAX_VALUE.
        fiveStepBuyNumOneTVs.setText((int) buyVolume[0] + "");
        fiveStepBuyNumTwoTVs.setText((int) buyVolume[1] + "");
        fiveStepBuyNumThreeTVs.setText((int) buyVolume[2] + "");
        fiveStepBuyNumFourTVs.setText((int) buyVolume[3] + "");
        fiveStepBuyNumFiveTVs.setText((int) buyVolume[4] + "");

        setJijinFiveStep(sellPrice[0] + "", fiveStepSellOneTVs);
        setJijinFiveStep(sellPrice[1] + "", fiveStepSellTwoTVs);
        setJijinFiveStep(sellPrice[2] + "", fiveStepSellThreeTVs);
        setJijinFiveStep(sellPrice[3] + "", fiveStepSellFourTVs);
        setJijinFiveStep(sellPrice[4] + "", fiveStepSellFiveTVs);

        fiveStepSellNumOneTVs.setText((int) sellVolume[0] + "");
        fiveStepSellNumTwoTVs.setText((int) sellVolume[1] + "");
        fiveStepSellNumThreeTVs.setText((int) sellVolume[2] + "");
        fiveStepSellNumFourTVs.setText((int) sellVolume[3] + "");
        fiveStepSellNumFiveTVs.setText((int) sellVolume[4] + "");
    }
    /**
     * 更新五档行情
     *
     * @param newPrice
     * @param buyPrice
     * @param sellPrice
     * @param buyVolume
     * @param sellVolume
     */
    public static void showGuPiaoData(float newPrice, float[] buyPrice, float[] sellPrice, float[] buyVolume, float[] sellVolume, TextView fiveStepBuyOneTVs, TextView fiveStepBuyTwoTVs, TextView fiveStepBuyThreeTVs, TextView fiveStepBuyFourTVs, TextView fiveStepBuyFiveTVs, TextView fiveStepBuyNumOneTVs, TextView fiveStepBuyNumTwoTVs, TextView fiveStepBuyNumThreeTVs, TextView fiveStepBuyNumFourTVs, TextView fiveStepBuyNumFiveTVs, TextView fiveStepSellOneTVs, TextView fiveStepSellTwoTVs, TextView fiveStepSellThreeTVs, TextView fiveStepSellFourTVs, TextView fiveStepSellFiveTVs, TextView fiveStepSellNumOneTVs, TextView fiveStepSellNumTwoTVs, TextView fiveStepSellNumThreeTVs, TextView fiveStepSellNumFourTVs, TextView fiveStepSellNumFiveTVs) {

        // Each level is colored against newPrice. With newPrice 10.00, a bid of 9.99 takes
        // colorFall and an ask of 10.01 takes colorRise.
        setGupiaoFiveStep(buyPrice[0], fiveStepBuyOneTVs, newPrice);
        setGupiaoFiveStep(buyPrice[1], fiveStepBuyTwoTVs, newPrice);
        setGupiaoFiveStep(buyPrice[2], fiveStepBuyThreeTVs, newPrice);
        setGupiaoFiveStep(buyPrice[3], fiveStepBuyFourTVs, newPrice);
        setGupiaoFiveStep(buyPrice[4], fiveStepBuyFiveTVs, newPrice);

        fiveStepBuyNumOneTVs.setText((int) buyVolume[0] + "");
        fiveStepBuyNumTwoTVs.setText((int) buyVolume[1] + "");
        fiveStepBuyNumThreeTVs.setText((int) buyVolume[2] + "");
        fiveStepBuyNumFourTVs.setText((int) buyVolume[3] + "");
        fiveStepBuyNumFiveTVs.setText((int) buyVolume[4] + "");

        setGupiaoFiveStep(sellPrice[0], fiveStepSellOneTVs, newPrice);
        setGupiaoFiveStep(sellPrice[1], fiveStepSellTwoTVs, newPrice);
        setGupiaoFiveStep(sellPrice[2], fiveStepSellThreeTVs, newPrice);
        setGupiaoFiveStep(sellPrice[3], fiveStepSellFourTVs, newPrice);
        setGupiaoFiveStep(sellPrice[4], fiveStepSellFiveTVs, newPrice);

        fiveStepSellNumOneTVs.setText((int) sellVolume[0] + "");
        fiveStepSellNumTwoTVs.setText((int) sellVolume[1] + "");
        fiveStepSellNumThreeTVs.setText((int) sellVolume[2] + "");
        fiveStepSellNumFourTVs.setText((int) sellVolume[3] + "");
        fiveStepSellNumFiveTVs.setText((int) sellVolume[4] + "");
    }

    /**
     * 设置默认的数据
     *
     * @param inputMoneyEts
     */
    public static void setLoadingData(EditText inputMoneyEts, TextView fiveStepBuyOneTVs, TextView fiveStepBuyTwoTVs, TextView fiveStepBuyThreeTVs, TextView fiveStepBuyFourTVs, TextView fiveStepBuyFiveTVs, TextView fiveStepBuyNumOneTVs, TextView fiveStepBuyNumTwoTVs, TextView fiveStepBuyNumThreeTVs, TextView fiveStepBuyNumFourTVs, TextView fiveStepBuyNumFiveTVs, TextView fiveStepSellOneTVs, TextView fiveStepSellTwoTVs, TextView fiveStepSellThreeTVs, TextView fiveStepSellFourTVs, TextView fiveStepSellFiveTVs, TextView fiveStepSellNumOneTVs, TextView fiveStepSellNumTwoTVs, TextView fiveStepSellNumThreeTVs, TextView fiveStepSellNumFourTVs, TextView fiveStepSellNumFiveTVs) {
        // Zero prices go through the two-argument setter, so each cell takes its "--" path when
        // zero formats as "0.00". Text colors set earlier are left as they were.
        setGupiaoFiveStep(0.00f, fiveStepBuyOneTVs);
        setGupiaoFiveStep(0.00f, fiveStepBuyTwoTVs);
        setGupiaoFiveStep(0.00f, fiveStepBuyThreeTVs);
        setGupiaoFiveStep(0.00f, fiveStepBuyFourTVs);
        setGupiaoFiveStep(0.00f, fiveStepBuyFiveTVs);

        fiveStepBuyNumOneTVs.setText("0");
        fiveStepBuyNumTwoTVs.setText("0");
        fiveStepBuyNumThreeTVs.setText("0");
        fiveStepBuyNumFourTVs.setText("0");
        fiveStepBuyNumFiveTVs.setText("0");

        setGupiaoFiveStep(0.00f, fiveStepSellOneTVs);
        setGupiaoFiveStep(0.00f, fiveStepSellTwoTVs);
        setGupiaoFiveStep(0.00f, fiveStepSellThreeTVs);
        setGupiaoFiveStep(0.00f, fiveStepSellFourTVs);
        setGupiaoFiveStep(0.00f, fiveStepSellFiveTVs);

        fiveStepSellNumOneTVs.setText("0");
        fiveStepSellNumTwoTVs.setText("0");
        fiveStepSellNumThreeTVs.setText("0");
        fiveStepSellNumFourTVs.setText("0");
        fiveStepSellNumFiveTVs.setText("0");

        // The price field is reset to "0.00". Passing this text to changerBtnEnabled compares 0
        // against the bounds.
        inputMoneyEts.setText("0.00");
    }

    private static void setGupiaoFiveStep(float str, TextView tv) {
        // Any price whose formatted text is "0.00" shows the placeholder "--" instead of a number.
        if ("0.00".equals(BrideliaDisplayUtil.floatToFixed(str))) {
            tv.setText("--");
        } else {
            tv.setText(BrideliaDisplayUtil.floatToFixed(Float.valueOf(str)));
        }
    }

    private static void setGupiaoFiveStep(float str, TextView tv, float newPrice) {
        // In the placeholder branch the text color is not touched, so a "--" cell keeps the color
        // of its last real price.
        if ("0.00".equals(BrideliaDisplayUtil.floatToFixed(str))) {
            tv.setText("--");
        } else {
            // The difference is taken in float, so two prices count as equal only when their float
            // values match exactly.
            if (str - newPrice > 0) {
                tv.setTextColor(colorRise);
            } else if (str - newPrice == 0) {
                tv.setTextColor(colorNormal);
            } else {
                tv.setTextColor(colorFall);
            }
            tv.setText(BrideliaDisplayUtil.floatToFixed(Float.valueOf(str)));
        }
    }


    /**
     * The float comes in as text, for example "1.234", and is formatted with three decimals. The
     * cell shows "--" only when the formatted text is exactly "0.000".
     */
    private static void setJijinFiveStep(String str, TextView tv) {
        if ("0.000".equals(BrideliaDisplayUtil.bigDecimal2Fixed3(str))) {
            tv.setText("--");
        } else {
            tv.setText(BrideliaDisplayUtil.bigDecimal2Fixed3(str));
        }
    }

    /**
     * Same formatting and color rule as the three-argument stock setter: "--" for "0.00",
     * otherwise colored by comparing the price with newPrice.
     */
    private static void setJijinFiveStep(float str, TextView tv, float newPrice) {
        if ("0.00".equals(BrideliaDisplayUtil.floatToFixed(str))) {
            tv.setText("--");
        } else {
            if (str - newPrice > 0) {
                tv.setTextColor(colorRise);
            } else if (str - newPrice == 0) {
                tv.setTextColor(colorNormal);
            } else {
                tv.setTextColor(colorFall);
            }
            tv.setText(BrideliaDisplayUtil.floatToFixed(Float.valueOf(str)));
        }
    }
    /**
     * 初始化一些信息
     */
    @SuppressLint("NewApi")
    public static void initSellStyle(BrideliaBaseActivity brideliaBaseActivity, Button dealBuySellOkBTN,  View dealInputMoneyDwonLine, View dealInputMoneyUpLine, Button addBtn, Button subtractBtn, TextView deal_swith_shijia_tv, Button subtractNumBtn, Button addNumBtn, View deal_input_num_view, View deal_input_num_view_up  , String buysell,int color ,TextView buySwitchTV) {
        // color is a color resource id, resolved here through the activity's resources for each
        // view. The OK button's text color always comes from item_bg_dlib.
        dealBuySellOkBTN.setText(buysell);
        dealBuySellOkBTN.setTextColor(brideliaBaseActivity.getResources().getColor(R.color.item_bg_dlib));
        dealBuySellOkBTN.setBackgroundColor(brideliaBaseActivity.getResources().getColor(color));

        dealInputMoneyDwonLine.setBackgroundColor(brideliaBaseActivity.getResources().getColor(color));

        dealInputMoneyUpLine.setBackgroundColor(brideliaBaseActivity.getResources().getColor(color));

        addBtn.setBackgroundColor(brideliaBaseActivity.getResources().getColor(color));

        subtractBtn.setBackgroundColor(brideliaBaseActivity.getResources().getColor(color));

        // Only the exact label "买入" selects the buy drawable; every other label, null included,
        // gets the sell drawable.
        if("买入".equals(buysell)){

            // View.setBackground needs API level 16. That is what the NewApi lint suppression on
            // this method covers.
            deal_swith_shijia_tv.setBackground(brideliaBaseActivity.getResources().getDrawable(R.drawable.shape_deal_buy_textview_down_dlib));

        }else {
            deal_swith_shijia_tv.setBackground(brideliaBaseActivity.getResources().getDrawable(R.drawable.shape_deal_sell_textview_down_dlib));

        }

        subtractNumBtn.setBackgroundColor(brideliaBaseActivity.getResources().getColor(color));

        addNumBtn.setBackgroundColor(brideliaBaseActivity.getResources().getColor(color));

        deal_input_num_view.setBackgroundColor(brideliaBaseActivity.getResources().getColor(color));
        deal_input_num_view_up.setBackgroundColor(brideliaBaseActivity.getResources().getColor(color));

        // Hiding the market-price switch and resetting the label to "限价委托" puts the form in limit
        // mode. makeSureBuyType2Num then returns "0" for that label.
        deal_swith_shijia_tv.setVisibility(View.GONE);
        buySwitchTV.setText("限价委托");
    }

    public static String  chuliyingkui(Double lastprice, Double costPrice, int currentAmount) {

        // Profit is (last − cost) × amount. For example, last 12.5, cost 10 and amount 200 give
        // 500.0. A null price throws NullPointerException on unboxing.
        Double yingkui = (lastprice - costPrice)*currentAmount;

        // The result always has two decimals, such as "500.00" or "-123.40". DecimalFormat rounds
        // HALF_EVEN by default, so a value exactly halfway between two cents rounds to the even
        // one.
        DecimalFormat df = new DecimalFormat("0.00");

        return  0.0==costPrice?df.format(yingkui):df.format(yingkui);


    }

    /**
     * This is a separate code table from selectStatus. Digits match exactly, while letters ignore
     * case, so "q" gives "已确认". Codes "6", "9", unknown values and null all give "".
     */
    public static String stateTranslate(String state){
        String returnState = "";
        if("0".equals(state)){
            returnState = "未报";
        }else if("1".equals(state)){
            returnState = "已报";
        }else if("2".equals(state)){
            returnState = "成功";
        }else if("3".equals(state)){
            returnState = "作废";
        }else if("4".equals(state)){
            returnState = "待撤";
        }else if("5".equals(state)){
            returnState = "撤销";
        }else if("7".equals(state)){
            returnState = "待冲正";
        }else if("8".equals(state)){
            returnState = "已冲正";
        }else if("A".equalsIgnoreCase(state)){
            returnState = "待报";
        }else if("B".equalsIgnoreCase(state)){
            returnState = "重发已报";
        }else if("C".equalsIgnoreCase(state)){
            returnState = "重发超时";
        }else if("D".equalsIgnoreCase(state)){
            returnState = "冲正超时";
        }else if("E".equalsIgnoreCase(state)){
            returnState = "冲正失败";
        }else if("G".equalsIgnoreCase(state)){
            returnState = "冲正待报";
        }else if("P".equalsIgnoreCase(state)){
            returnState = "正报";
        }else if("Q".equalsIgnoreCase(state)){
            returnState = "已确认";
        }else if("X".equalsIgnoreCase(state)){
            returnState = "待确定";
        }

        return returnState;
    }

}
