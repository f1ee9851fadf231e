/*
 * A buy/sell order form fragment that inflates its layout and keeps the price field, the quantity
 * field and the ten price/volume level rows in step with each other. Callers push quotes through
 * showFiveStepTV, which fills the level rows through BrideliaDealUtils and seeds the price field
 * once per change of SYMBOL. Tapping a level copies its price into the price field. The price
 * buttons step the price by 0.01 or 0.001, bounded by highPrice and lowPrice. The quantity buttons
 * step by 100, and inputTextWatcher re-enables or disables them after every edit, measured against
 * maxAmount.
 */
package com.bridelia.deal.ui.buyandsell;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bridelia.mylibrary.R;
import com.bridelia.common.BrideliaAppSingleValueModel;
import com.bridelia.common.base.BrideliaBaseFragment;
import com.bridelia.common.utils.BrideliaLogUtil;
import com.bridelia.deal.BrideliaDealActivity;
import com.bridelia.deal.BrideliaDealUtils;
import com.bridelia.common.utils.BrideliaDisplayUtil;
import com.bridelia.quota.delegate.SubscribeDataSocketDelegate;
import com.bridelia.utils.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BrideliaBaseDealBuyingSellingFragment extends BrideliaBaseFragment {


    /**
     * showFiveStepTV writes the latest price into the price field only when lastSymbol != SYMBOL,
     * then copies SYMBOL into lastSymbol, so later quotes for the same symbol leave a price the
     * user has typed in place.
     */
    public String SYMBOL = "";//股票代码
    public String lastSymbol = "";//股票代码
    /**
     * The level row tapped most recently, or null before the first tap; it is passed to
     * replyFiveStepColor before another level is picked or the price is stepped.
     */
    public TextView lastClickFiveStepTextView;

    protected String mName;
    /**
     * highPrice and lowPrice are parsed with new BigDecimal by the price buttons; while
     * StringUtil.isEmpty reports them empty those buttons return at once, and text that is not a
     * number makes the BigDecimal constructor throw NumberFormatException.
     */
    protected String highPrice;
    protected String lowPrice;
    protected String exchangeType;

    private Integer inputNumInt;
    /**
     * The largest quantity allowed; the watcher turns it into a multiple of 100 and enables the
     * add button only below that.
     */
    private long maxAmount;
    private String mExchangeType;
    private List<String> mList;

    @BindView(R.id.tv_deal_buy_switch)
    public TextView buySwitchTV;
    @BindView(R.id.down_price)
    public TextView downPriceTV;
    @BindView(R.id.up_price)
    public TextView upPriceTV;

    @BindView(R.id.deal_input_word_or_num_et)
    public AutoCompleteTextView inputSharesNameEt;//股票名称
    @BindView(R.id.deal_num_info_tv)
    public TextView dealCanBuyMaxTV;
    @BindView(R.id.deal_buy_switch_view_line)
    public View dealSwitchViewLine;
    @BindView(R.id.deal_input_money_add_btn_up_line)
    public View dealInputMoneyUpLine;
    @BindView(R.id.deal_input_money_add_btn_dwon_line)
    public View dealInputMoneyDwonLine;

    @BindView(R.id.deal_swith_shijia_tv)
    public TextView dealSwithShijiaTV;
    @BindView(R.id.deal_input_money_et)
    public EditText inputMoneyEt;//买入卖出价格

    @BindView(R.id.deal_input_num_et)
    public EditText inputNumEt;//买入卖出数量
    @BindView(R.id.deal_input_num_view_up)
    public View dealInputNumViewUp;
    @BindView(R.id.deal_input_num_view)
    public View dealInputNumView;

    @BindView(R.id.deal_input_num_add_btn)
    public Button addNumBtn;
    @BindView(R.id.deal_input_num_subtract_btn)
    public Button subtractNumBtn;
    @BindView(R.id.deal_input_money_add_btn)
    public Button addBtn;
    @BindView(R.id.deal_input_money_subtract_btn)
    public Button subtractBtn;

    @BindView(R.id.deal_buy_sell_hold_position_ptf_lv)
    public PullToRefreshListView ptrfreshView;
    @BindView(R.id.iv_deal_buy_switch_pic)
    public ImageView buySwitchPicIV;
    private SubscribeDataSocketDelegate subscribeDataSocketDelegate;
    @BindView(R.id.rl_deal_buy_sell_hold_view)
    public RelativeLayout buySellHoldRL;
    @BindView(R.id.kemai_1)
    public TextView canBuySellWordTV;
    @BindView(R.id.deal_buy_selling_ok_btn)
    public Button dealBuySellOkBTN;

    //五档
    @BindView(R.id.tv_deal_five_step_sell_five)
    TextView fiveStepSellFiveTV;
    @BindView(R.id.tv_deal_five_step_sell_four)
    TextView fiveStepSellFourTV;
    @BindView(R.id.tv_deal_five_step_sell_three)
    TextView fiveStepSellThreeTV;
    @BindView(R.id.tv_deal_five_step_sell_two)
    TextView fiveStepSellTwoTV;
    @BindView(R.id.tv_deal_five_step_sell_one)
    TextView fiveStepSellOneTV;
    @BindView(R.id.tv_deal_five_step_sell_num_five)
    TextView fiveStepSellNumFiveTV;
    @BindView(R.id.tv_deal_five_step_sell_num_four)
    TextView fiveStepSellNumFourTV;
    @BindView(R.id.tv_deal_five_step_sell_num_three)
    TextView fiveStepSellNumThreeTV;
    @BindView(R.id.tv_deal_five_step_sell_num_two)
    TextView fiveStepSellNumTwoTV;
    @BindView(R.id.tv_deal_five_step_sell_num_one)
    TextView fiveStepSellNumOneTV;
    @BindView(R.id.tv_deal_five_step_buy_five)
    TextView fiveStepBuyFiveTV;
    @BindView(R.id.tv_deal_five_step_buy_four)
    TextView fiveStepBuyFourTV;
    @BindView(R.id.tv_deal_five_step_buy_three)
    TextView fiveStepBuyThreeTV;
    @BindView(R.id.tv_deal_five_step_buy_two)
    TextView fiveStepBuyTwoTV;
    @BindView(R.id.tv_deal_five_step_buy_one)
    TextView fiveStepBuyOneTV;
    @BindView(R.id.tv_deal_five_step_buy_num_five)
    TextView fiveStepBuyNumFiveTV;
    @BindView(R.id.tv_deal_five_step_buy_num_four)
    TextView fiveStepBuyNumFourTV;
    @BindView(R.id.tv_deal_five_step_buy_num_three)
    TextView fiveStepBuyNumThreeTV;
    @BindView(R.id.tv_deal_five_step_buy_num_two)
    TextView fiveStepBuyNumTwoTV;
    @BindView(R.id.tv_deal_five_step_buy_num_one)
    TextView fiveStepBuyNumOneTV;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView reads the bound view fields, so it runs only after the layout has been obtained
        // here.
        View view = getInjectedView(inflater, com.bridelia.mylibrary.R.layout.fragment_deal_buying_selling_dlib);
        initView();
        return view;
    }

    private void initView() {
        initInputEditTextComment();
        initClickComment();
        initFont();
    }

    private void initFont() {
        // One shared typeface from the app-wide singleton is applied to the name, price and
        // quantity fields, the price limit views, and all twenty level price and volume views.
        Typeface typeface = BrideliaAppSingleValueModel.instance().stocknumTypeface;
        inputSharesNameEt.setTypeface(typeface);
        inputMoneyEt.setTypeface(typeface);
        dealSwithShijiaTV.setTypeface(typeface);
        downPriceTV.setTypeface(typeface);
        upPriceTV.setTypeface(typeface);
        inputNumEt.setTypeface(typeface);


        fiveStepSellOneTV.setTypeface(typeface);
        fiveStepSellTwoTV.setTypeface(typeface);
        fiveStepSellThreeTV.setTypeface(typeface);
        fiveStepSellFourTV.setTypeface(typeface);
        fiveStepSellFiveTV.setTypeface(typeface);

        fiveStepSellNumOneTV.setTypeface(typeface);
        fiveStepSellNumTwoTV.setTypeface(typeface);
        fiveStepSellNumThreeTV.setTypeface(typeface);
        fiveStepSellNumFourTV.setTypeface(typeface);
        fiveStepSellNumFiveTV.setTypeface(typeface);


        fiveStepBuyOneTV.setTypeface(typeface);
        fiveStepBuyTwoTV.setTypeface(typeface);
        fiveStepBuyThreeTV.setTypeface(typeface);
        fiveStepBuyFourTV.setTypeface(typeface);
        fiveStepBuyFiveTV.setTypeface(typeface);
        fiveStepBuyNumOneTV.setTypeface(typeface);
        fiveStepBuyNumTwoTV.setTypeface(typeface);
        fiveStepBuyNumThreeTV.setTypeface(typeface);
        fiveStepBuyNumFourTV.setTypeface(typeface);
        fiveStepBuyNumFiveTV.setTypeface(typeface);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initInputEditTextComment() {
        inputSharesNameEt.setThreshold(1);//设置输入一个字符 提示，默认为2
        // The dropdown width is reset to the field's current width on every focus change, both
        // when focus is gained and when it is lost, so the suggestion list matches the field's
        // width.
        inputSharesNameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                int width = inputSharesNameEt.getWidth();
                inputSharesNameEt.setDropDownWidth(width);
            }
        });
        // From here on, every change to the quantity text, including the setText calls made by the
        // quantity buttons, re-checks both quantity buttons.
        inputNumEt.addTextChangedListener(inputTextWatcher);

        mList = new ArrayList<>();
    }

    private void initClickComment() {
        // Both quantity buttons start disabled. setMaxAmount with a positive amount enables add,
        // and the watcher toggles both as the quantity changes.
        addNumBtn.setEnabled(false);
        subtractNumBtn.setEnabled(false);
    }

    /**
     * The delegate is created once, on first use. The hosting activity must be a
     * BrideliaDealActivity, or the cast throws.
     */
    public SubscribeDataSocketDelegate getDelegate() {
        if (subscribeDataSocketDelegate == null) {
            subscribeDataSocketDelegate = new SubscribeDataSocketDelegate(
                    (BrideliaDealActivity) getActivity());
        }
        return subscribeDataSocketDelegate;
    }


    /**
     * Each of the ten level handlers passes its own price view to fiveStepClick; the volume views
     * are never copied.
     */
    @OnClick(R.id.ll_deal_five_step_sell_one)
    public void clickFiveStepSellOne(View v) {
        fiveStepClick(fiveStepSellOneTV, inputMoneyEt);
    }

    @OnClick(R.id.ll_deal_five_step_sell_two)
    public void clickFiveStepSellTwo(View v) {
        fiveStepClick(fiveStepSellTwoTV, inputMoneyEt);
    }

    @OnClick(R.id.ll_deal_five_step_sell_three)
    public void clickFiveStepSellThree(View v) {
        fiveStepClick(fiveStepSellThreeTV, inputMoneyEt);
    }

    @OnClick(R.id.ll_deal_five_step_sell_four)
    public void clickFiveStepSellFour(View v) {
        fiveStepClick(fiveStepSellFourTV, inputMoneyEt);
    }

    @OnClick(R.id.ll_deal_five_step_sell_five)
    public void clickFiveStepSellFive(View v) {
        fiveStepClick(fiveStepSellFiveTV, inputMoneyEt);
    }

    @OnClick(R.id.ll_deal_five_step_buy_one)
    public void clickFiveStepBuyOne(View v) {
        fiveStepClick(fiveStepBuyOneTV, inputMoneyEt);
    }

    @OnClick(R.id.ll_deal_five_step_buy_two)
    public void clickFiveStepBuyTwo(View v) {
        fiveStepClick(fiveStepBuyTwoTV, inputMoneyEt);
    }

    @OnClick(R.id.ll_deal_five_step_buy_three)
    public void clickFiveStepBuyThree(View v) {
        fiveStepClick(fiveStepBuyThreeTV, inputMoneyEt);
    }

    @OnClick(R.id.ll_deal_five_step_buy_four)
    public void clickFiveStepBuyFour(View v) {
        fiveStepClick(fiveStepBuyFourTV, inputMoneyEt);
    }

    @OnClick(R.id.ll_deal_five_step_buy_five)
    public void clickFiveStepBuyFive(View v) {
        fiveStepClick(fiveStepBuyFiveTV, inputMoneyEt);
    }

    @OnClick(R.id.deal_input_num_add_btn)
    public void addNumClick(View v) {
        // An empty field or "0" starts at 100; any other text is parsed and raised by 100, so
        // "300" becomes "400". Text that is not an integer makes Integer.valueOf throw
        // NumberFormatException.
        String inputNumStrs = inputNumEt.getText().toString().trim();
        if ("0".equals(inputNumStrs) || StringUtil.isEmpty(inputNumStrs)) {
            inputNumInt = 100;
        } else {
            inputNumInt = Integer.valueOf(inputNumStrs);
            inputNumInt = inputNumInt + 100;
        }
        // Setting the text fires inputTextWatcher, which decides whether add stays enabled against
        // maxAmount.
        inputNumEt.setText("" + inputNumInt);
    }

    @OnClick(R.id.deal_input_num_subtract_btn)
    public void subtractNumClick(View v) {
        String inputNumStrs = inputNumEt.getText().toString().trim();

        // This local shadows the field of the same name, so the field keeps the value from the
        // last add.
        Integer inputNumInt = Integer.valueOf(inputNumStrs);

        // No floor is applied here. For example, 150 becomes 50, and the watcher then disables
        // this button because the value is below 100.
        inputNumInt = inputNumInt - 100;
        inputNumEt.setText("" + inputNumInt);
    }

    @OnClick(R.id.deal_input_money_add_btn)
    public void addPayClick(View v) {
        String inputMoneyStr = inputMoneyEt.getText().toString().trim();
        // Does nothing until both a price and highPrice are present.
        if (StringUtil.isEmpty(inputMoneyStr) || StringUtil.isEmpty(highPrice)) {
            return;
        }
        BigDecimal inputMoneyBigDecimal = new BigDecimal(inputMoneyStr);
        BigDecimal highPriceBigDecimal = new BigDecimal(highPrice);

        // Steps only when bigDecimalCompareTo returns -1, that is, when the price is strictly
        // below highPrice. With highPrice 11.00, 10.23 becomes 10.24 for a stock-type code, while
        // 11.00 stays unchanged.
        if (BrideliaDisplayUtil.bigDecimalCompareTo(inputMoneyBigDecimal, highPriceBigDecimal) == -1) {
            // The step size and the number of decimals come from isGupiao on mExchangeType: 0.01
            // formatted with bigDecimal2Fixed2, otherwise 0.001 with bigDecimal2Fixed3, so 1.234
            // becomes 1.235.
            if (BrideliaDealUtils.isGupiao(mExchangeType)) {
                String inputMoneyGuPiao = BrideliaDisplayUtil.bigDecimal2Fixed2(inputMoneyBigDecimal.add(new BigDecimal(twoNum)).toString());
                inputMoneyEt.setText(inputMoneyGuPiao);
            } else {
                String inputMoneyJiJin = BrideliaDisplayUtil.bigDecimal2Fixed3(inputMoneyBigDecimal.add(new BigDecimal(threeNum)).toString());
                inputMoneyEt.setText(inputMoneyJiJin);
            }

            // Once the price has been moved by the button, the last tapped level is handed to
            // replyFiveStepColor.
            replyFiveStepColor(lastClickFiveStepTextView);
        }

        // Runs on both paths, including when the price already sits at highPrice and nothing
        // changed.
        BrideliaDealUtils.edittextEnd(inputMoneyEt);
    }

    @OnClick(R.id.deal_input_money_subtract_btn)
    public void subtractPayClick(View v) {
        String inputMoneyStr = inputMoneyEt.getText().toString().trim();
        if (StringUtil.isEmpty(inputMoneyStr) || StringUtil.isEmpty(lowPrice)) {
            return;
        }
        BigDecimal inputMoneyBigDecimal = new BigDecimal(inputMoneyStr);
        BigDecimal lowPriceBigDecimal = new BigDecimal(lowPrice);

        // Steps down only while the current price is strictly above lowPrice, as the add button
        // stops at highPrice.
        if (BrideliaDisplayUtil.bigDecimalCompareTo(inputMoneyBigDecimal, lowPriceBigDecimal) == 1) {
            // Same step sizes as the add button, subtracted: 10.24 becomes 10.23 with two
            // decimals, and 1.235 becomes 1.234 with three.
            if (BrideliaDealUtils.isGupiao(mExchangeType)) {
                String inputMoneyGuPiao = BrideliaDisplayUtil.bigDecimal2Fixed2(inputMoneyBigDecimal.subtract(new BigDecimal(twoNum)).toString());
                inputMoneyEt.setText(inputMoneyGuPiao);
            } else {
                String inputMoneyJiJin = BrideliaDisplayUtil.bigDecimal2Fixed3(inputMoneyBigDecimal.subtract(new BigDecimal(threeNum)).toString());
                inputMoneyEt.setText(inputMoneyJiJin);
            }

            replyFiveStepColor(lastClickFiveStepTextView);
        }
        BrideliaDealUtils.edittextEnd(inputMoneyEt);
    }


    /**
     * The four arrays and the bound views are forwarded unchanged; stockType selects
     * showGuPiaoData or showJiJinData for the rows and two or three decimals for the seeded price.
     */
    public void showFiveStepTV(String stockType, String name, float newPrice, float[] buyPrice, float[] sellPrice, float[] buyVolume, float[] sellVolume) {

        if (lastSymbol != SYMBOL) {
            lastSymbol = SYMBOL;
            if (BrideliaDealUtils.isGupiao(stockType)) {//买股票
                // The float price is turned into text with + "" before it is formatted.
                inputMoneyEt.setText(BrideliaDisplayUtil.bigDecimal2Fixed2(newPrice + ""));
            } else {//基金
                inputMoneyEt.setText(BrideliaDisplayUtil.bigDecimal2Fixed3(newPrice + ""));
            }
        }

        if (BrideliaDealUtils.isGupiao(stockType)) {//买股票
            BrideliaDealUtils.showGuPiaoData(newPrice, buyPrice, sellPrice, buyVolume, sellVolume, fiveStepBuyOneTV, fiveStepBuyTwoTV, fiveStepBuyThreeTV,
                    fiveStepBuyFourTV, fiveStepBuyFiveTV, fiveStepBuyNumOneTV, fiveStepBuyNumTwoTV, fiveStepBuyNumThreeTV,
                    fiveStepBuyNumFourTV, fiveStepBuyNumFiveTV, fiveStepSellOneTV, fiveStepSellTwoTV, fiveStepSellThreeTV,
                    fiveStepSellFourTV, fiveStepSellFiveTV, fiveStepSellNumOneTV, fiveStepSellNumTwoTV, fiveStepSellNumThreeTV,
                    fiveStepSellNumFourTV, fiveStepSellNumFiveTV);
        } else {//基金
            BrideliaDealUtils.showJiJinData(newPrice, buyPrice, sellPrice, buyVolume, sellVolume, fiveStepBuyOneTV, fiveStepBuyTwoTV, fiveStepBuyThreeTV,
                    fiveStepBuyFourTV, fiveStepBuyFiveTV, fiveStepBuyNumOneTV, fiveStepBuyNumTwoTV, fiveStepBuyNumThreeTV,
                    fiveStepBuyNumFourTV, fiveStepBuyNumFiveTV, fiveStepSellOneTV, fiveStepSellTwoTV, fiveStepSellThreeTV,
                    fiveStepSellFourTV, fiveStepSellFiveTV, fiveStepSellNumOneTV, fiveStepSellNumTwoTV, fiveStepSellNumThreeTV,
                    fiveStepSellNumFourTV, fiveStepSellNumFiveTV);
        }


        // The name is stored after the rows are drawn, on every call, whether or not the symbol
        // changed.
        mName = name;


    }

    /**
     * A level whose price text is "--" is ignored entirely: the price field, the stored level and
     * both color calls are left untouched.
     */
    private void fiveStepClick(TextView dealTv, EditText inputMoneyEts) {
        String money = dealTv.getText().toString().trim();
        if (!"--".equals(money)) {
            inputMoneyEts.setText(money);
            // The order matters: the previous level is reset, then the new one is recorded, then
            // it is passed to setFiveStepColor.
            replyFiveStepColor(lastClickFiveStepTextView);
            lastClickFiveStepTextView = dealTv;
            setFiveStepColor(lastClickFiveStepTextView);

        }


    }

    private void setFiveStepColor(TextView textView) {
    }

    public void replyFiveStepColor(TextView textView) {
    }

    /**
     * Replaces the stored list reference with the caller's list as given.
     */
    public void setPopwindowList(List<String> mData) {
        mList = mData;
    }

    /**
     * Only ever enables add. Zero or a negative amount leaves the button as it was, and the
     * watcher may disable it again on the next edit.
     */
    public void setMaxAmount(long maxAmount) {
        this.maxAmount = maxAmount;
        if (this.maxAmount > 0) {
            addNumBtn.setEnabled(true);
        }
    }

    /**
     * The step sizes are kept as strings so that new BigDecimal gives exactly 0.01 and 0.001, with
     * no binary floating-point error.
     */
    private final String twoNum = "0.01";
    private final String threeNum = "0.001";
    private TextWatcher inputTextWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void afterTextChanged(Editable s) {
            // Empty text and the literal "null" skip parsing and only disable subtract; add keeps
            // its last state.
            if (!"null".equals(s.toString()) && !"".equals(s.toString())) {
                try {
                    Integer inputNumInt = Integer.valueOf(s.toString());

                    // Subtract is enabled from 100 upward, so one full step of 100 is needed
                    // before it turns on.
                    if (inputNumInt >= 100) {
                        subtractNumBtn.setEnabled(true);
                    } else if (inputNumInt < 100) {
                        subtractNumBtn.setEnabled(false);
                    }
                    // Integer division rounds maxAmount down to a multiple of 100. For example,
                    // 1250 gives 1200, so add stays enabled at 1100 but not at 1200.
                    int yushu = (int) (maxAmount / 100) * 100;

                    if (yushu > inputNumInt) {
                        addNumBtn.setEnabled(true);
                    } else {
                        addNumBtn.setEnabled(false);
                    }

                } catch (Exception e) {
                    // Text that does not parse as an int, such as letters or a value beyond the
                    // int range, lands here. It disables subtract and leaves add as it was.
                    BrideliaLogUtil.e("errorInput", e.getMessage().toString());
                    subtractNumBtn.setEnabled(false);
                }
            } else {
                subtractNumBtn.setEnabled(false);
            }

            BrideliaDealUtils.edittextEnd(inputNumEt);
        }
    };

    public void setLoadingData() {
        // Passes the price field and all twenty level views to BrideliaDealUtils.setLoadingData in
        // one call.
        BrideliaDealUtils.setLoadingData(inputMoneyEt, fiveStepBuyOneTV, fiveStepBuyTwoTV, fiveStepBuyThreeTV,
                fiveStepBuyFourTV, fiveStepBuyFiveTV, fiveStepBuyNumOneTV, fiveStepBuyNumTwoTV, fiveStepBuyNumThreeTV,
                fiveStepBuyNumFourTV, fiveStepBuyNumFiveTV, fiveStepSellOneTV, fiveStepSellTwoTV, fiveStepSellThreeTV,
                fiveStepSellFourTV, fiveStepSellFiveTV, fiveStepSellNumOneTV, fiveStepSellNumTwoTV, fiveStepSellNumThreeTV,
                fiveStepSellNumFourTV, fiveStepSellNumFiveTV);
    }

    /**
     * Compares the two strings as doubles; add is enabled only while newNum is strictly below
     * maxNum. ("500","1000") enables and ("1000","1000") disables, empty input disables, and text
     * that is not a number throws NumberFormatException.
     */
    public void setAddNumBut(String newNum, String maxNum) {
        if (TextUtils.isEmpty(newNum) || TextUtils.isEmpty(maxNum)) {
            addNumBtn.setEnabled(false);
        } else {
            if (Double.valueOf(newNum) >= Double.valueOf(maxNum)) {
                addNumBtn.setEnabled(false);
            } else {
                addNumBtn.setEnabled(true);
            }
        }
    }

    /**
     * Here maxNum acts as a floor: subtract is enabled only while newNum is strictly above it.
     * ("200","100") enables, ("100","100") disables, and empty input disables.
     */
    public void setsubtractNumBtn(String newNum, String maxNum) {
        if (TextUtils.isEmpty(newNum) || TextUtils.isEmpty(maxNum)) {
            subtractNumBtn.setEnabled(false);
        } else {
            if (Double.valueOf(newNum) <= Double.valueOf(maxNum)) {
                subtractNumBtn.setEnabled(false);
            } else {
                subtractNumBtn.setEnabled(true);
            }
        }
    }

    /**
     * Enabled only while newPrice is strictly below highPrice; a null argument throws
     * NullPointerException when it is unboxed.
     */
    public void setAddMoneyBut(Double newPrice, Double highPrice) {
        if (newPrice >= highPrice) {
            addBtn.setEnabled(false);
        } else {
            addBtn.setEnabled(true);
        }
    }

    /**
     * Enabled only while newPrice is strictly above downPrice; equal values disable the button,
     * which matches the strict lowPrice check in subtractPayClick.
     */
    public void setsubtractMoneyBtn(Double newPrice, Double downPrice) {
        if (newPrice <= downPrice) {
            subtractBtn.setEnabled(false);
        } else {
            subtractBtn.setEnabled(true);
        }
    }

}
