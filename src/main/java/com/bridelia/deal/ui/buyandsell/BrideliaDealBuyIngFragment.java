/*
 * Runs the buy-order screen: it fills a child fragment's views, loads the user's holdings, looks
 * up the chosen stock's price limits and exchange, asks for a quote snapshot and keeps a live
 * quote subscription, fetches the maximum buyable quantity, and checks and submits an order after
 * a confirmation dialog. The stock lookup callback sets buyUpPrice, buyDownPrice, buyExchangeType
 * and buyStockType. The validation, the price buttons, the max-buy requests and the subscription
 * keys all read these. onCreateView must find the child fragment before initComponent runs.
 * initTuison must run before codeTableInit, and codeTableInit before onCreateView if the
 * autocomplete adapter is to get a code-table delegate.
 */
package com.bridelia.deal.ui.buyandsell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.RxhuiPullDownToRefreshUtil;
import com.bridelia.common.base.BrideliaBaseFragment;
import com.bridelia.common.net.BrideliaServiceGenerator;
import com.bridelia.common.utils.BrideliaLogUtil;
import com.bridelia.deal.BrideliaDealUtils;
import com.bridelia.deal.model.BrideliaClientStkAcctQryVO;
import com.bridelia.deal.model.BrideliaDealCanBuyMaxVO;
import com.bridelia.deal.model.BrideliaDealHoldPositionVO;
import com.bridelia.deal.model.BrideliaDealHttpHandlerMessageVO;
import com.bridelia.deal.model.BrideliaDealUserModel;
import com.bridelia.deal.model.BrideliaStockCodeQryVO;
import com.bridelia.deal.service.BrideliaDealService;
import com.bridelia.deal.ui.BrideliaDealNewFragment;
import com.bridelia.common.utils.BrideliaDisplayUtil;
import com.bridelia.mylibrary.R;
import com.bridelia.quota.core.ISocketResponseHandler;
import com.bridelia.quota.data.CodeTableVO;
import com.bridelia.quota.data.ReportVO;
import com.bridelia.quota.data.SKCodeListVO;
import com.bridelia.quota.data.SubscribeVO;
import com.bridelia.quota.data.ddePacket.DdePacket;
import com.bridelia.quota.delegate.CodeTableSocketDelegate;
import com.bridelia.quota.delegate.RankDataSocketDelegate;
import com.bridelia.quota.delegate.SubscribeDataSocketDelegate;
import com.bridelia.utils.ListUtil;
import com.bridelia.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Implements the pull-to-refresh callback so that a pull on the holdings list reloads the holdings
 * without the loading spinner.
 */
public class BrideliaDealBuyIngFragment extends BrideliaBaseFragment implements RxhuiPullDownToRefreshUtil.IOnPullDownToRefresh {

    /**
     * Child fragment, looked up by R.id.fg_deal_buy, that holds every input, label and list this
     * class reads or writes. Nearly every method dereferences it, so it has to be set in
     * onCreateView before initComponent and the listeners run.
     */
    private BrideliaBaseDealBuyingSellingFragment fragment;
    private Editable editableSymbol;

    private BrideliaDealAutotReminderWindowAdapter stockAdapter;
    /**
     * Assigned only in initTuison. codeTableInit reads and writes it, so initTuison has to be
     * called first.
     */
    private SharedPreferences codeTablePreferences;
    /**
     * The "dealPreferences" store. datebuyingSymbolResponseHandler writes the first six characters
     * of the input to it under "dealBuyingLastSymbol" once a subscription is acknowledged.
     */
    private SharedPreferences quitSharePreferences;
    /**
     * http
     */
    private BrideliaDealService dealUrlService;
    /**
     * Each pending HTTP call is kept in a field so onDestroyView can cancel it. Both
     * canBuyMaxVOCall and dealCanBuyMaxVOCall report to the same dealCanBuyMaxVOCallback.
     */
    private Call<BrideliaClientStkAcctQryVO> clientStkAcctQryVOCall;
    private Call<BrideliaDealHttpHandlerMessageVO> dealHttpHandlerMessageVOCall;
    private Call<BrideliaDealCanBuyMaxVO> canBuyMaxVOCall;
    private Call<BrideliaDealHoldPositionVO> dealHoldPositionVOCall;
    private Call<BrideliaDealCanBuyMaxVO> dealCanBuyMaxVOCall;
    /**
     * socket
     */
    private CodeTableSocketDelegate codeTableSocketDelegate;
    /**
     * Set only by the two argument-taking constructors. With the no-argument constructor it stays
     * null, and cancelBuyingSymbol and dateBuyingSymbol dereference it.
     */
    private SubscribeDataSocketDelegate mSubscribeDataSocketDelegate;
    /**
     * Created in initComponent. stockCodeQryVOCallback uses it to ask for a one-off quote report
     * of the chosen stock.
     */
    private RankDataSocketDelegate rankDataSocketDelegate;
    /**
     * vo and number
     */
    private BrideliaDealCanBuyMaxVO brideliaDealCanBuyMaxVO;
    /**
     * Latest holdings response. The list click handler indexes its results with the clicked
     * position minus one.
     */
    private BrideliaDealHoldPositionVO dealholdpositionvo;
    /**
     * Expected to carry "stockCode" and "stockName" entries, which compareSymbol writes into the
     * code input.
     */
    private Map<String, String> mMap = null;
    /**
     * Order-type labels offered by the type popup. BrideliaDealUtils.getSwitchList fills it per
     * exchange, and setDefaultListData resets it to the limit and market labels while no stock is
     * entered.
     */
    private List<String> mList;

    private BrideliaBuySellHoldPositionAdapter adapter;
    /**
     * Message codes for the handler: getFiveStep (0) carries a ReportVO snapshot and putFiveSetp
     * (1) carries a pushed SubscribeVO update.
     */
    private int getFiveStep = 0;
    private int putFiveSetp = 1;
    /**
     * Upper and lower price limits of the chosen stock, as strings from the stock lookup. They are
     * null until a lookup succeeds, and the add and subtract buttons do nothing while the matching
     * limit is empty.
     */
    private String buyUpPrice;
    private String buyDownPrice;
    /**
     * Stock type from the lookup. BrideliaDealUtils.isGupiao on it picks 0.01 steps with two
     * decimals, or 0.001 steps with three.
     */
    private String buyStockType;
    /**
     * Pending code and name handed in by setBuyTextViewSymbol. onStart applies them once and then
     * clears the code.
     */
    private String hold2BuySymbol;
    private String hold2BuySymbolName;
    /**
     * Last "code  name" text kept by remindLastInputSymnol, which only accepts lengths 11 to 14.
     * setLastSymbol puts it back in the input.
     */
    protected String lastinputSharesName;
    /**
     * Code and name set together by setInputSymbol and by the holdings click. The order and its
     * confirmation dialog use these instead of parsing the input text.
     */
    private String currentStockCode;
    private String currentStockName;
    /**
     * Set to true in onDestroyView. The next quote report for the still-subscribed symbol then
     * subscribes again and clears the flag, instead of doing nothing.
     */
    private boolean buyingIsOnDestyoy = false;
    /**
     * Snapshot of the form taken when OK is clicked. The account-query callback reads it later to
     * build the confirmation dialog.
     */
    String entrustPrices;
    String inputNumEts;
    String dealSwitch;
    String newSymbol;
    String newSymbolName = null;
    String newSymbolStock = null;
    /**
     * Exchange type from the stock lookup. Every max-buy request, order and subscription key
     * includes it.
     */
    private String buyExchangeType;
    private View view;
    /**
     * Text recorded by changePriceTextWatcher on each change, for comparison in
     * inputMoneyChagedGetMaxNum.
     */
    String firstChangeMoney;
    /**
     * Static, so it outlives this fragment instance. It holds "code  name" with two spaces, and
     * onStart takes its first six characters as the code.
     */
    public static String dealBuyLastSymbolAndName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        view = getInjectedView(inflater, R.layout.fragment_deal_buying_delegate_dlib);
        if (getChildFragmentManager().findFragmentById(R.id.fg_deal_buy) != null) {
            fragment = (BrideliaBaseDealBuyingSellingFragment) getChildFragmentManager().findFragmentById(R.id.fg_deal_buy);
        }
        initComponent();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        fragment.canBuySellWordTV.setText("可买");
        showLoading();
        getHoldPositionsData(true);
        setBuySelectToDealSymbol();
        if (StringUtil.isNotEmpty(dealBuyLastSymbolAndName)) {
            fragment.inputSharesNameEt.setText(dealBuyLastSymbolAndName + "");
            // For example "600000  NAME" gives the code "600000". This assumes the stored text
            // starts with a six-character code.
            getFiveData(dealBuyLastSymbolAndName.subSequence(0, 6) + "");
        }
        if (StringUtil.isNotEmpty(hold2BuySymbol)) {
            setInputSymbol(hold2BuySymbol, hold2BuySymbolName);
            getFiveData(hold2BuySymbol);
            // Cleared so that later onStart calls do not apply the same holdings selection again.
            hold2BuySymbol = "";
        }
        fragment.setPopwindowList(mList);
        // buyExchangeType is non-null only after a stock lookup on this instance has succeeded, so
        // the type list is rebuilt for that exchange.
        if (buyExchangeType != null) {
            BrideliaDealUtils.getSwitchList(buyExchangeType, mList);
        }
        // Sends nothing unless both a code with a name and a usable price are already in the form.
        showCanBuyNum();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard using the focused view's window token, or the root view's token
        // when nothing has focus.
        InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getBaseActivity().getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getBaseActivity().getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        else
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    //展示买入委托页面可买数量
    public void showCanBuyNum() {
        // A request is sent only when the code input holds more than six characters (code plus
        // name) and the price is non-empty, does not end with "." and is not "0.00". For example
        // "600000  NAME" with "12.50" requests getBuyMax("600000", "12.50", buyExchangeType, type
        // code). The type code comes from the type label and the market sub-label.
        BrideliaLogUtil.i("买入界面", "展示最大可买股数");
        String symbol = fragment.inputSharesNameEt.getText().toString().trim();
        boolean entryTypeFlag = fragment.buySwitchTV.getText().toString().trim().startsWith("限价委托");
        String dealShijiaSwitch = fragment.dealSwithShijiaTV.getText().toString();
        String dealSwitch = BrideliaDealUtils.makeSureBuyType2Num(fragment.buySwitchTV.getText().toString().trim(), dealShijiaSwitch);
        if (symbol.length() > 6 && !fragment.inputMoneyEt.getText().toString().endsWith(".")
                && !StringUtil.isEmpty(fragment.inputMoneyEt.getText().toString()) && !"0.00".equals(fragment.inputMoneyEt.getText().toString())) {
            if (entryTypeFlag) {
                dealCanBuyMaxVOCall = dealUrlService.getBuyMax(symbol.substring(0, 6), fragment.inputMoneyEt.getText().toString(), buyExchangeType, dealSwitch);
            } else {
                dealCanBuyMaxVOCall = dealUrlService.getBuyMax(symbol.substring(0, 6), fragment.inputMoneyEt.getText().toString(), buyExchangeType, dealSwitch);
            }
            dealCanBuyMaxVOCall.enqueue(dealCanBuyMaxVOCallback);
        }
    }

    /**
     * 获取持仓数据
     *
     * @param isShowLoading 是否显示菊花图滚动
     */
    public void getHoldPositionsData(boolean isShowLoading) {
        // The spinner is optional so that pull-to-refresh, which has its own indicator, can pass
        // false.
        if (isShowLoading) {
            showLoading();
        }
        BrideliaLogUtil.i("stockCodeQry", "买入界面。获取持仓数据");
        // The session id comes from the BrideliaDealUserModel singleton. The response goes to
        // dealHoldPositionVOCallback.
        dealHoldPositionVOCall = dealUrlService.getHoldPositionsData(BrideliaDealUserModel.instance().sessionId);//sessionId
        dealHoldPositionVOCall.enqueue(dealHoldPositionVOCallback);
    }

    /**
     * On code "0" it shows or hides the list and refreshes the adapter. On any other code it shows
     * the server message, swapping a "too many request" message for a local rate-limit notice. A
     * response that is not a success only hides the spinner.
     */
    retrofit.Callback<BrideliaDealHoldPositionVO> dealHoldPositionVOCallback = new retrofit.Callback<BrideliaDealHoldPositionVO>() {

        @Override
        public void onResponse(Response<BrideliaDealHoldPositionVO> response, Retrofit retrofit) {
            hideLoading();
            if (response.isSuccess()) {
                dealholdpositionvo = response.body();
                if ("0".equals(dealholdpositionvo.message.code)) {
                    showListOrNodataView();
                    setHoldPsitionAdapterList();
                } else {
                    String message = dealholdpositionvo.message.message;
                    if (dealholdpositionvo.message.message.contains("too many request")) {
                        message = "一分钟内访问交易数据次数过于频繁，稍后再次尝试";
                    }
                    showToast(message);
                }
            }
        }

        @Override
        public void onFailure(Throwable t) {
            hideLoading();
            showToastFault();
        }
    };

    private void setHoldPsitionAdapterList() {
        // The adapter is built once, on the first response, and attached to the list. Later
        // responses swap its data and notify it.
        if (adapter == null) {
            adapter = new BrideliaBuySellHoldPositionAdapter(getActivity(), dealholdpositionvo.results);
            fragment.ptrfreshView.setAdapter(adapter);
        } else {
            adapter.setList(dealholdpositionvo.results);
            adapter.notifyDataSetChanged();
        }
    }

    private void showListOrNodataView() {
        // The list is hidden when results is null or empty.
        if (!ListUtil.isEmpty(dealholdpositionvo.results)) {
            fragment.ptrfreshView.setVisibility(View.VISIBLE);
        } else {
            fragment.ptrfreshView.setVisibility(View.GONE);
        }
    }

    /**
     * Validation chain for the OK button. The code and price must be present, the price must not
     * be "--" and must parse above zero. The quantity must be non-empty, a multiple of 100,
     * non-zero and no more than enableAmount. For limit orders the price must also sit inside the
     * limits. Only then does it query the shareholder account, which opens the dialog. Empty
     * quantity ends silently.
     */
    private View.OnClickListener dealBuySellOkClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            newSymbol = fragment.inputSharesNameEt.getText().toString().trim();
            entrustPrices = fragment.inputMoneyEt.getText().toString().trim();
            inputNumEts = fragment.inputNumEt.getText().toString().trim();
            newSymbolStock = currentStockCode;
            newSymbolName = currentStockName;
            if (StringUtil.isNotEmpty(newSymbol) && StringUtil.isNotEmpty(entrustPrices) &&
                    !"--".equals(entrustPrices) && Double.valueOf(entrustPrices) > 0) {
                dealSwitch = fragment.buySwitchTV.getText().toString().trim();
                if (!StringUtil.isEmpty(inputNumEts)) {
                    // Zero passes this test (0 % 100 == 0), which is why the next branch checks
                    // for zero separately. For example 250 gives 50 and shows the multiple-of-100
                    // toast.
                    if (Integer.valueOf(inputNumEts) % 100 != 0) {
                        showToast("输入的股数非100的倍数！");
                    } else if (Integer.valueOf(inputNumEts) == 0) {
                        showToast("输入的股数不能为0！");
                    } else if (brideliaDealCanBuyMaxVO != null && brideliaDealCanBuyMaxVO.results != null
                            && brideliaDealCanBuyMaxVO.results.enableAmount != null
                            && Long.valueOf(inputNumEts) > brideliaDealCanBuyMaxVO.results.enableAmount) {
                        showToast("购买股数超出最大可购买数量！");
                    } else {
                        // && binds tighter than ||. Non-limit orders always go on, while limit
                        // orders need a known lower limit and a non-empty price.
                        if (!"限价委托".equals(dealSwitch) || buyDownPrice != null && !StringUtil.isEmpty(fragment.inputMoneyEt.getText().toString())) {
                            String dealSwitchs = fragment.buySwitchTV.getText().toString().trim();
                            String dealShiJiaSwitch = fragment.dealSwithShijiaTV.getText().toString();
                            String dealTypes = BrideliaDealUtils.makeSureBuyType2Num(dealSwitchs, dealShiJiaSwitch);
                            // Limits are checked only when the type code is "0" and the label is
                            // the limit label. With downPrice 9.00 and upPrice 11.00, 8.99 and
                            // 11.01 are rejected while 9.00 and 11.00 pass.
                            if ("0".equals(dealTypes)) {
                                if (fragment.inputMoneyEt.getText() != null && (Double.valueOf(entrustPrices) < Double.valueOf(buyDownPrice)) && "限价委托".equals(dealSwitch)) {
                                    showToast("价格超出跌停价格！");
                                    return;
                                } else if (fragment.inputMoneyEt.getText() != null && (Double.valueOf(entrustPrices) > Double.valueOf(buyUpPrice)) && "限价委托".equals(dealSwitch)) {
                                    showToast("价格超出涨停价格！");
                                    return;
                                }
                            }
                            showStockAccountData();
                        }
                    }
                }
            }
        }
    };

    /**
     * Fetches the shareholder accounts and opens the confirmation dialog with the first account
     * and the snapshot taken at the click. A non-zero result code shows nothing.
     */
    private void showStockAccountData() {
        showLoading();
        clientStkAcctQryVOCall = dealUrlService.getGuDongNum();
        clientStkAcctQryVOCall.enqueue(new retrofit.Callback<BrideliaClientStkAcctQryVO>() {

            @Override
            public void onResponse(Response<BrideliaClientStkAcctQryVO> response, Retrofit retrofit) {
                hideLoading();
                if (response.isSuccess()) {
                    BrideliaClientStkAcctQryVO brideliaClientStkAcctQryVO = response.body();
                    if ("0".equals(brideliaClientStkAcctQryVO.message.code)) {
                        String stockAccount = brideliaClientStkAcctQryVO.results.get(0).stockAccount;
                        showBuyView(stockAccount, newSymbolName, newSymbolStock, entrustPrices, inputNumEts,
                                BrideliaDealUtils.makeSureBuyType2Num(dealSwitch, fragment.dealSwithShijiaTV.getText().toString()));
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                hideLoading();
                showToastFault();
            }
        });
    }

    /**
     * 委托购买
     */
    private void showBuyView(final String stockAccount, final String newSymbolName, final String newSymbolStock, final String entrustPrices,
                             final String inputNumEts, final String dealSwitch) {
        final BrideliaDealBuySellOKViewAlertDialog buySellOKViewAlertDialog = new BrideliaDealBuySellOKViewAlertDialog(getActivity());
        buySellOKViewAlertDialog.setTitle("买入委托");
        buySellOKViewAlertDialog.setMessage1("账户：" + stockAccount);
        buySellOKViewAlertDialog.setMessage2("证券代码：" + currentStockCode);
        buySellOKViewAlertDialog.setMessage3("股票名称：" + currentStockName);
        buySellOKViewAlertDialog.setMessage4("委托价格：" + entrustPrices);
        buySellOKViewAlertDialog.setMessage5("委托数量：" + inputNumEts);
        if ("0".equals(dealSwitch)) {
            buySellOKViewAlertDialog.setMessage6Gone();
        } else {
            buySellOKViewAlertDialog.setMessage6Visable();
            buySellOKViewAlertDialog.setMessage6("委托方式：" + BrideliaDealUtils.getSwitchNum2String(dealSwitch));
        }
        buySellOKViewAlertDialog.setNegativeButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                buySellOKViewAlertDialog.dismiss();
            }
        });
        buySellOKViewAlertDialog.setPositiveButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoading();
                buySellOKViewAlertDialog.dismiss();
                dealHttpHandlerMessageVOCall = dealUrlService.getSecuEntrust(newSymbolStock, inputNumEts, entrustPrices, "1", buyExchangeType, dealSwitch);
                dealHttpHandlerMessageVOCall.enqueue(dealHttpHandlerMessageVOCallback);
            }
        });
    }

    /**
     * On code "0" it sets the shared isBuySuccess flag and fetches the max-buy again so the
     * quantity reflects the new balance. On failure it clears the flag and shows part of the
     * server message.
     */
    retrofit.Callback<BrideliaDealHttpHandlerMessageVO> dealHttpHandlerMessageVOCallback = new retrofit.Callback<BrideliaDealHttpHandlerMessageVO>() {

        @Override
        public void onResponse(Response<BrideliaDealHttpHandlerMessageVO> response, Retrofit retrofit) {
            hideLoading();
            if (response.isSuccess()) {
                BrideliaDealHttpHandlerMessageVO messageVO = response.body();
                //判断提交是否成功
                if (messageVO != null && messageVO.message != null && "0".equals(messageVO.message.code)) {
                    showToast("委托购买成功");
                    BrideliaDealUserModel.instance().isBuySuccess = true;
                    showCanBuyNum();
                } else {
                    BrideliaDealUserModel.instance().isBuySuccess = false;
                    // Matches a "[" followed by one or more characters other than "]" and then
                    // "]". When there are at least two such groups, the second one is shown
                    // without its brackets. For example "[A][B text]" shows "B text". Otherwise
                    // the full message is shown.
                    String reg = "\\[[^\\]]+\\]";
                    Pattern pat = Pattern.compile(reg);
                    if (messageVO != null && messageVO.message != null && StringUtil.isNotEmpty(messageVO.message.message)) {
                        Matcher mat = pat.matcher(messageVO.message.message);
                        List<String> matcherList = new ArrayList<String>();
                        while (mat.find()) {
                            String group = mat.group(0);
                            matcherList.add(group);
                        }
                        int matherListSize = matcherList.size();
                        if (matherListSize > 1) {
                            String string = matcherList.get(1);
                            String subSequence = string.subSequence(1, string.length() - 1).toString();
                            showToast(subSequence);
                        } else {
                            showToast(messageVO.message.message);
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(Throwable t) {
            hideLoading();
            showToastFault();
        }

    };

    /**
     * Raises the price by one tick only while it is strictly below the upper limit. For example a
     * stock at 10.00 with limit 11.00 becomes 10.01, and at 11.00 nothing changes. new
     * BigDecimal(0.01) carries the double's binary error, so the sum goes through the Fixed2 or
     * Fixed3 helper before display. Setting the text fires changePriceTextWatcher.
     */
    private View.OnClickListener addBtnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String inputMoneyStr = fragment.inputMoneyEt.getText().toString().trim();
            if (StringUtil.isEmpty(inputMoneyStr) || StringUtil.isEmpty(buyUpPrice)) {
                return;
            }
            BigDecimal inputMoneyBigDecimal = new BigDecimal(inputMoneyStr);
            BigDecimal highPriceBigDecimal = new BigDecimal(buyUpPrice);

            if (BrideliaDisplayUtil.bigDecimalCompareTo(inputMoneyBigDecimal, highPriceBigDecimal) == -1) {
                if (BrideliaDealUtils.isGupiao(buyStockType)) {
                    String inputMoneyGuPiao = BrideliaDisplayUtil.bigDecimal2Fixed2(inputMoneyBigDecimal.add(new BigDecimal(0.01)).toString());
                    fragment.inputMoneyEt.setText(inputMoneyGuPiao);
                } else {
                    String inputMoneyJiJin = BrideliaDisplayUtil.bigDecimal2Fixed3(inputMoneyBigDecimal.add(new BigDecimal(0.001)).toString());
                    fragment.inputMoneyEt.setText(inputMoneyJiJin);
                }
                fragment.replyFiveStepColor(fragment.lastClickFiveStepTextView);
            }
            BrideliaDealUtils.edittextEnd(fragment.inputMoneyEt);
        }
    };

    /**
     * Mirror of the add button. It returns early while the price or the lower limit is empty, and
     * its setText fires changePriceTextWatcher in the same way.
     */
    private View.OnClickListener subtractBtnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String inputMoneyStr = fragment.inputMoneyEt.getText().toString().trim();
            if (StringUtil.isEmpty(inputMoneyStr) || StringUtil.isEmpty(buyDownPrice)) {
                return;
            }
            BigDecimal inputMoneyBigDecimal = new BigDecimal(inputMoneyStr);
            BigDecimal lowPriceBigDecimal = new BigDecimal(buyDownPrice);
            // Steps down only while the price is above the lower limit, using the same step
            // sizes as the add button.
            if (BrideliaDisplayUtil.bigDecimalCompareTo(inputMoneyBigDecimal, lowPriceBigDecimal) == 1) {
                if (BrideliaDealUtils.isGupiao(buyStockType)) {
                    String inputMoneyGuPiao = BrideliaDisplayUtil.bigDecimal2Fixed2(inputMoneyBigDecimal.subtract(new BigDecimal(0.01)).toString());
                    fragment.inputMoneyEt.setText(inputMoneyGuPiao);
                } else {
                    String inputMoneyJiJin = BrideliaDisplayUtil.bigDecimal2Fixed3(inputMoneyBigDecimal.subtract(new BigDecimal(0.001)).toString());
                    fragment.inputMoneyEt.setText(inputMoneyJiJin);
                }
                fragment.replyFiveStepColor(fragment.lastClickFiveStepTextView);
            }
            BrideliaDealUtils.edittextEnd(fragment.inputMoneyEt);
        }
    };
    /**
     * setDefaultListData only resets the list when no code is entered. Otherwise the popup offers
     * the exchange-specific list built after the lookup. The arrow icon is switched to its up
     * state while the popup is open.
     */
    private View.OnClickListener buySwitchClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            setDefaultListData();
            new BrideliaDealBuyInPopWindow(getBaseActivity(), mList, null, fragment.buySwitchTV,
                    fragment.buySwitchPicIV, fragment.dealSwithShijiaTV, fragment.dealSwitchViewLine, BrideliaDealBuyIngFragment.this, null);
            fragment.buySwitchPicIV.setImageDrawable(getResources().getDrawable(R.drawable.deal_buy_switch_up_dlib));
        }
    };

    /**
     * Suggestion chosen: the text is kept for setLastSymbol, the code and name are set, the quote
     * area is put into its loading state and the stock lookup starts. The static last-symbol text
     * is updated so the next onStart restores this stock.
     */
    private AdapterView.OnItemClickListener inputSharesEtItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            showLoading();
            SKCodeListVO.SKCodeInfoVO item = (SKCodeListVO.SKCodeInfoVO) stockAdapter.getItem(position);
            remindLastInputSymnol(item.symbolNo + "  " + item.symbolName);
            setInputSymbol(item.symbolNo, item.symbolName);
            fragment.setLoadingData();
            getFiveData(item.symbolNo);
            BrideliaDealUtils.edittextEnd(fragment.inputSharesNameEt);
            dealBuyLastSymbolAndName = item.symbolNo + "  " + item.symbolName;
        }
    };

    /**
     * On code "0" enableBuyAmount is rounded down to whole lots. For example 1234 / 100 = 12 gives
     * 1200, which goes into the quantity input and the label. The label is then overwritten with
     * the unrounded enableAmount. Each setText fires inputNumWatcher or dealCanBuyMaxWatcher. Any
     * other code disables the quantity input and shows "0股".
     */
    retrofit.Callback<BrideliaDealCanBuyMaxVO> dealCanBuyMaxVOCallback = new retrofit.Callback<BrideliaDealCanBuyMaxVO>() {

        @Override
        public void onResponse(Response<BrideliaDealCanBuyMaxVO> response, Retrofit retrofit) {
            hideLoading();
            if (response.isSuccess()) {
                brideliaDealCanBuyMaxVO = response.body();
                if ("0".equals(brideliaDealCanBuyMaxVO.message.code)) {
                    int enableBuyAmounts = brideliaDealCanBuyMaxVO.results.enableBuyAmount.intValue() / 100;
                    fragment.dealCanBuyMaxTV.setText(enableBuyAmounts * 100 + "股");
                    fragment.inputNumEt.setEnabled(true);
                    fragment.inputNumEt.setText(enableBuyAmounts * 100 + "");
                    fragment.setMaxAmount(brideliaDealCanBuyMaxVO.results.enableAmount);
                    fragment.dealCanBuyMaxTV.setText(brideliaDealCanBuyMaxVO.results.enableAmount + "股");
                } else {
                    showToastFault();
                    fragment.inputNumEt.setEnabled(false);
                    fragment.dealCanBuyMaxTV.setText("0股");
                }
            }
        }

        @Override
        public void onFailure(Throwable t) {
            hideLoading();
            showToastFault();
        }
    };
    private TextWatcher changePriceTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Records the text seen by this change; inputMoneyChagedGetMaxNum compares it with the
            // field's current text through BrideliaDealUtils.isChange.
            firstChangeMoney = s.toString();
            // new BigDecimal throws for "" or ".", so clearing the field or typing only a dot is
            // logged here and sends no request. "0.00" and any value equal to zero are skipped on
            // purpose.
            try {
                if (!"0.00".equals(fragment.inputMoneyEt.getText().toString()) && !"0.00".equals(s.toString())
                        && (new BigDecimal(s.toString()).compareTo(BigDecimal.ZERO) != 0)) {
                    moneyChageToMoneyBtn(s);//设置加减钱按钮的状态
                    inputMoneyChagedGetMaxNum();//修改价格，获取最大可买股数
                }
            } catch (Exception e) {
                BrideliaLogUtil.e("价格输入", e.getMessage());
            }

        }
    };
    /**
     * Fires when the type label changes to text of four or more characters. Limit types send the
     * typed price, and other types send the literal "999" as the price. In both cases the first
     * six characters of editableSymbol, with spaces removed, are used as the code.
     */
    private TextWatcher buySwitchWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().trim().length() >= 4) {//限价委托
                BrideliaLogUtil.i("买入界面", "买入方式变化获取最大可买股");
                String dealSwitch = BrideliaDealUtils.makeSureBuyType2Num(s.toString().trim(), fragment.dealSwithShijiaTV.getText().toString());
                boolean entryTypeFlag = fragment.buySwitchTV.getText().toString().trim().startsWith("限价委托");
                if (editableSymbol != null) {
                    String editableSymbols = editableSymbol.toString().trim().replaceAll(" ", "");
                    if (editableSymbols.length() >= 6) {
                        if (entryTypeFlag) {
                            dealCanBuyMaxVOCall = dealUrlService.getBuyMax(editableSymbols.trim().substring(0, 6), fragment.inputMoneyEt.getText().toString().trim(), buyExchangeType, dealSwitch);
                        } else {
                            dealCanBuyMaxVOCall = dealUrlService.getBuyMax(editableSymbols.trim().substring(0, 6), "999", buyExchangeType, dealSwitch);
                        }
                        dealCanBuyMaxVOCall.enqueue(dealCanBuyMaxVOCallback);
                    }
                }
            }
        }
    };
    /**
     * Negative input is replaced by "0". Input above a non-zero enableAmount is clamped to it with
     * a toast. The clamping setText runs this watcher again, and that pass stops because the value
     * now equals the cap. A value that does not parse is caught and logged.
     */
    private TextWatcher inputNumWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!StringUtil.isEmpty(fragment.inputNumEt.getText().toString())) {
                try {
                    if (Long.valueOf(fragment.inputNumEt.getText().toString().trim()) < 0) {
                        fragment.inputNumEt.setText("0");
                    }
                    if ((brideliaDealCanBuyMaxVO != null && brideliaDealCanBuyMaxVO.results != null && brideliaDealCanBuyMaxVO.results.enableAmount != 0)
                            && Long.valueOf(fragment.inputNumEt.getText().toString().trim()) > (brideliaDealCanBuyMaxVO.results.enableAmount)) {
                        showToast("购买股数超出最大可购买数量！");
                        fragment.inputNumEt.setText(brideliaDealCanBuyMaxVO.results.enableAmount + "");
                    }
                } catch (Exception e) {
                    BrideliaLogUtil.e("error", e.getMessage());
                }
            }
        }
    };
    /**
     * Drops the last character, the "股" suffix, and enables the add-quantity button only for a
     * positive count. For example "1200股" enables it and "0股" disables it.
     */
    private TextWatcher dealCanBuyMaxWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = s.toString().trim().length();
            String maxSellingNum = s.toString().trim().substring(0, length - 1);//获取可买股数
            if (Integer.valueOf(maxSellingNum) > 0) {
                fragment.addNumBtn.setEnabled(true);
            } else {
                fragment.addNumBtn.setEnabled(false);
            }
        }
    };
    /**
     * Attached to the code input in initComponent.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Space and Enter editor events are consumed; other keys and IME actions, which come
            // with no event, fall through.
            return event != null && (event.getKeyCode() == KeyEvent.KEYCODE_SPACE ? true : (event.getKeyCode() == KeyEvent.KEYCODE_ENTER ? true : false));
        }
    };

    /**
     * Leaves mSubscribeDataSocketDelegate and brideliaDealNewFragment null.
     */
    public BrideliaDealBuyIngFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public BrideliaDealBuyIngFragment(SubscribeDataSocketDelegate mSubscribeDataSocketDelegate) {
        super();
        this.mSubscribeDataSocketDelegate = mSubscribeDataSocketDelegate;
    }

    @SuppressLint("ValidFragment")
    public BrideliaDealBuyIngFragment(SubscribeDataSocketDelegate mSubscribeDataSocketDelegate, BrideliaDealNewFragment brideliaDealNewFragment) {
        super();
        this.mSubscribeDataSocketDelegate = mSubscribeDataSocketDelegate;
        this.brideliaDealNewFragment = brideliaDealNewFragment;
    }

    /**
     * Stocks get their limits through Float and floatToFixed. Other types are shown with three
     * decimals through bigDecimal2Fixed3.
     */
    private void setHeihDownPriceTV(String height, String down) {
        if (BrideliaDealUtils.isGupiao(buyStockType)) {
            BrideliaDisplayUtil.bigDecimal2Fixed2(height);
            fragment.upPriceTV.setText(BrideliaDisplayUtil.floatToFixed(Float.valueOf(height)));
            fragment.downPriceTV.setText(BrideliaDisplayUtil.floatToFixed(Float.valueOf(down)));
        } else {
            fragment.upPriceTV.setText(BrideliaDisplayUtil.bigDecimal2Fixed3(height));
            fragment.downPriceTV.setText(BrideliaDisplayUtil.bigDecimal2Fixed3(down));
        }
    }

    /**
     * Must be called before codeTableInit, which reads and writes these preferences.
     */
    public void initTuison(Context baseContext) {
        codeTablePreferences = baseContext.getSharedPreferences("KeyCodeTableStampData", Context.MODE_PRIVATE);
    }

    /**
     * Only restores when both the child fragment and a saved text exist. The dropdown is dismissed
     * so that setting the text does not leave suggestions open.
     */
    public void setLastSymbol() {
        if (fragment != null && lastinputSharesName != null) {
            fragment.inputSharesNameEt.setText(lastinputSharesName);
            BrideliaDealUtils.edittextEnd(fragment.inputSharesNameEt);
            fragment.inputSharesNameEt.dismissDropDown();
        }
    }

    public String getInputSharesNameEt() {
        return fragment.inputSharesNameEt.getText().toString().trim();

    }

    /**
     * Stores the map and writes it into the input at once, so the child fragment must already
     * exist. No lookup is started here.
     */
    public void setSymbol(Map<String, String> map) {
        this.mMap = map;
        compareSymbol();
    }

    /**
     * The suggestion adapter receives codeTableSocketDelegate as it is at this moment, so
     * codeTableInit has to run earlier for the adapter to get a delegate. rankDataSocketDelegate
     * is created last, and stockCodeQryVOCallback depends on it.
     */
    private void initComponent() {
        dealUrlService = BrideliaServiceGenerator.getDealUrlService(BrideliaDealService.class);
        quitSharePreferences = getBaseActivity().getSharedPreferences("dealPreferences",
                Context.MODE_PRIVATE);
        mList = new ArrayList<String>();
        BrideliaDealUtils.initSellStyle(getBaseActivity(), fragment.dealBuySellOkBTN, fragment.dealInputMoneyDwonLine, fragment.dealInputMoneyUpLine, fragment.addBtn, fragment.subtractBtn, fragment.dealSwithShijiaTV,
                fragment.subtractNumBtn, fragment.addNumBtn, fragment.dealInputNumView, fragment.dealInputNumViewUp, "买入", R.color.text_rise_dlib, fragment.buySwitchTV);
        stockAdapter = new BrideliaDealAutotReminderWindowAdapter(getBaseActivity(), codeTableSocketDelegate, true);
        fragment.inputSharesNameEt.setAdapter(stockAdapter);
        fragment.inputSharesNameEt.setOnEditorActionListener(editorActionListener);
        fragment.ptrfreshView.setOnRefreshListener(RxhuiPullDownToRefreshUtil.createOnRefreshListener(this));
        initOnclickComment();
        initTextChangedComment();
        rankDataSocketDelegate = new RankDataSocketDelegate();
    }

    /**
     * Paired with clearTextChangedListener, which removes the same four watchers in onDestroyView.
     */
    private void initTextChangedComment() {
        fragment.inputMoneyEt.addTextChangedListener(changePriceTextWatcher);
        fragment.buySwitchTV.addTextChangedListener(buySwitchWatcher);
        fragment.inputNumEt.addTextChangedListener(inputNumWatcher);
        fragment.dealCanBuyMaxTV.addTextChangedListener(dealCanBuyMaxWatcher);
    }

    private void initOnclickComment() {
        fragment.dealBuySellOkBTN.setOnClickListener(dealBuySellOkClickListener);
        fragment.addBtn.setOnClickListener(addBtnClickListener);
        fragment.subtractBtn.setOnClickListener(subtractBtnClickListener);
        fragment.buySwitchTV.setOnClickListener(buySwitchClickListener);
        fragment.inputSharesNameEt.setOnItemClickListener(inputSharesEtItemClickListener);
        // The clicked position is shifted by one, so row 1 maps to results[0]. The handler resets
        // the max label to "0股", sets and looks up the stock, saves it as the last symbol, forces
        // the limit type and hides the market sub-label.
        fragment.ptrfreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showLoading();
                fragment.dealCanBuyMaxTV.setText("0股");
                setInputSymbol(dealholdpositionvo.results.get(position - 1).stockCode, dealholdpositionvo.results.get(position - 1).stockName);
                getFiveData(dealholdpositionvo.results.get(position - 1).stockCode);
                dealBuyLastSymbolAndName = dealholdpositionvo.results.get(position - 1).stockCode + "  " + dealholdpositionvo.results.get(position - 1).stockName;
                currentStockCode = dealholdpositionvo.results.get(position - 1).stockCode;
                currentStockName = dealholdpositionvo.results.get(position - 1).stockName;
                fragment.buySwitchTV.setText("限价委托");
                fragment.dealSwithShijiaTV.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 初始化本地码表
     */
    public void codeTableInit(Context baseContext) {
        codeTableSocketDelegate = new CodeTableSocketDelegate();
        File dir = baseContext.getDir("shipan", Context.MODE_PRIVATE);
        final File file = new File(dir, "SKcode_table.txt");
        if (!file.exists()) {
            /*
             * 本地没有码表文件时从网络获取
             */
            try {
                showToast("正在为您获取数据，请稍候再试");
                BrideliaLogUtil.i("Log", "正在为您获取数据，请稍候再试");
                file.createNewFile();
                String absolutePath = file.getAbsolutePath();
                // The path is committed before the download so that resultHandler can read it back
                // from the preferences.
                codeTablePreferences.edit().putString("SKCODE_TABLE_ABSOLUTE_PATH", absolutePath).commit();
                codeTableSocketDelegate.getHttpStockData(absolutePath, 0, new ISocketResponseHandler<CodeTableVO>() {

                    @Override
                    public void faultHandler(CodeTableVO t, Map<String, String> params) {
                        showToast("网络异常，获取数据失败");
                    }

                    @Override
                    public CodeTableVO parseData(DdePacket result, Map<String, String> params) {
                        return new CodeTableVO(result, 0);

                    }

                    @Override
                    public void resultHandler(CodeTableVO t, Map<String, String> params) {
                        BrideliaLogUtil.i("File", "完成");
                        showToast("获取数据成功");
                        int stamp = t.stamp;
                        codeTablePreferences.edit().putInt("KeyCodeTableStamp", stamp).commit();
                        codeTableSocketDelegate.init(codeTablePreferences.getString("SKCODE_TABLE_ABSOLUTE_PATH", ""));
                    }

                });
            } catch (IOException e) {
                showToast("文件异常");
            }
        } else {
            codeTableSocketDelegate.init(codeTablePreferences.getString("SKCODE_TABLE_ABSOLUTE_PATH", ""));
            BrideliaLogUtil.i("Log", "chushihua键盘精灵，请稍候再试");
        }
    }

    /**
     * Does nothing while no map has been set through setSymbol.
     */
    public void compareSymbol() {
        if (mMap != null) {
            String stockCode = mMap.get("stockCode");
            String stockName = mMap.get("stockName");
            setInputSymbol(stockCode, stockName);

        }

    }

    /**
     * Writes "code  name" with two spaces. Other methods rely on this layout: the first six
     * characters are taken as the code, and a length above six means a name is present.
     */
    private void setInputSymbol(String stockCode, String stockName) {
        fragment.inputSharesNameEt.setText(stockCode + "  " + stockName);
        currentStockCode = stockCode;
        currentStockName = stockName;
    }

    /**
     * Fills the two default labels only when the code input is empty. Otherwise the list keeps its
     * exchange-specific contents.
     */
    private void setDefaultListData() {
        if (TextUtils.isEmpty(fragment.inputSharesNameEt.getText().toString().trim())) {
            mList.clear();
            mList.add("限价委托");
            mList.add("市价委托");
        }
    }

    /**
     * Returns the first six characters of the input when it holds at least six, otherwise "".
     */
    public String getBuyPutSymbol() {
        return StringUtil.isNotEmpty(fragment.inputSharesNameEt.getText().toString())
                && fragment.inputSharesNameEt.getText().toString().trim().length() >= 6 ? fragment.inputSharesNameEt.getText().toString().substring(0,
                6) : "";
    }

    private Call<BrideliaStockCodeQryVO> stockCodeQryVOCall;

    /**
     * Sends nothing unless the input already holds more than six characters, so callers set the
     * text through setInputSymbol before calling this, as onStart does.
     */
    public void getFiveData(String symbol) {
        if (fragment.inputSharesNameEt.getText().toString().length() > 6 && StringUtil.isNotEmpty(symbol)) {
            stockCodeQryVOCall = dealUrlService.getstockCodeQry(symbol);
            BrideliaLogUtil.i("stockCodeQry", "手动获取五档调用");
            stockCodeQryVOCall.enqueue(stockCodeQryVOCallback);
            showLoading();
        }
    }

    /**
     * Uses only the first result. It sets exchange, type and limits, copies the limits into the
     * child's lowPrice and highPrice, rebuilds the type list, resets the label to the limit type
     * (which fires buySwitchWatcher), asks for the quote report and shows the limits. Empty
     * results or a non-zero code change nothing.
     */
    retrofit.Callback<BrideliaStockCodeQryVO> stockCodeQryVOCallback = new retrofit.Callback<BrideliaStockCodeQryVO>() {

        @Override
        public void onResponse(Response<BrideliaStockCodeQryVO> response, Retrofit retrofit) {
            hideLoading();
            if (response.isSuccess()) {
                BrideliaStockCodeQryVO brideliaStockCodeQryVO = response.body();
                if ("0".equals(brideliaStockCodeQryVO.message.code) && brideliaStockCodeQryVO.results.size() > 0) {
                    buyExchangeType = brideliaStockCodeQryVO.results.get(0).exchangeType;
                    buyStockType = brideliaStockCodeQryVO.results.get(0).stockType;
                    String symbol = brideliaStockCodeQryVO.results.get(0).stockCode;
                    buyUpPrice = brideliaStockCodeQryVO.results.get(0).upPrice.toString();
                    buyDownPrice = brideliaStockCodeQryVO.results.get(0).downPrice.toString();
                    fragment.lowPrice = buyDownPrice;
                    fragment.highPrice = buyUpPrice;
                    BrideliaDealUtils.getSwitchList(buyExchangeType, mList);
                    fragment.buySwitchTV.setText("限价委托");
                    rankDataSocketDelegate.getReportData(BrideliaDealUtils.getAllSymbolStr(buyExchangeType, symbol), getReportISocketResponseHandler);
                    setHeihDownPriceTV(buyUpPrice, buyDownPrice);
                }
            }
        }

        @Override
        public void onFailure(Throwable t) {
            hideLoading();
            showToastFault();
        }
    };

    // 五档行情数据 报价
    private ISocketResponseHandler getReportISocketResponseHandler = new ISocketResponseHandler<ReportVO>() {

        @Override
        public void faultHandler(ReportVO obj, Map<String, String> params) {
            BrideliaLogUtil.i("LOG", "买入主动获取五档失败-");
        }

        @Override
        public ReportVO parseData(DdePacket result, Map<String, String> params) {

            return new ReportVO(result);
        }

        @Override
        public void resultHandler(ReportVO reportVO, Map<String, String> params) {

            if (reportVO != null) {
                float lastClose = reportVO.lastClose;
                Message message = new Message();
                message.what = getFiveStep;
                message.obj = reportVO;
                handler.sendMessage(message);
                fragment.setAddMoneyBut(Double.valueOf(BrideliaDisplayUtil.bigDecimal2Fixed2(reportVO.close + "")), Double.valueOf(buyUpPrice));
                fragment.setsubtractMoneyBtn(Double.valueOf(BrideliaDisplayUtil.bigDecimal2Fixed2(reportVO.close + "")), Double.valueOf(buyDownPrice));
                fragment.SYMBOL = reportVO.symbol;
                BrideliaLogUtil.i("LOG", "ReportVO  主动买入获取五档 -- name=" + reportVO.name + "  现价=" + reportVO.buyPrice);

                if (buyingIsOnDestyoy && buySymbol.equals(reportVO.symbol)) {
                    dateBuyingSymbol(reportVO.symbol);
                    buyingIsOnDestyoy = false;
                } else {
                    if (!buySymbol.equals(reportVO.symbol)) {
                        if (!buySymbol.equals(reportVO.symbol) && StringUtil.isNotEmpty(buySymbol)) {
                            cancelBuyingSymbol(buySymbol);
                        } else {
                            dateBuyingSymbol(reportVO.symbol);
                            cancelSymbol = reportVO.symbol;
                        }
                    }

                }
            }
        }

    };

    // 取消上一次
    private String buySymbol = "";
    /**
     * Exchange type captured together with buySymbol. By the time a cancel is built,
     * buyExchangeType may already belong to the newly chosen stock, so the cancel key uses this
     * value.
     */
    private String buySymbolExchangeType;
    private String cancelSymbol = "";

    /**
     * Cancels using the saved exchange type. The result goes to buyingCancelHandlerss.
     */
    private void cancelBuyingSymbol(String cancel) {
        mSubscribeDataSocketDelegate.cancelSubscribeData(BrideliaDealUtils.getAllSymbolStr(buySymbolExchangeType, cancel), buyingCancelHandlerss);
    }

    /**
     * When the cancel is confirmed (dwError 0), it subscribes to the code in the first six
     * characters of the current input.
     */
    private ISocketResponseHandler buyingCancelHandlerss = new ISocketResponseHandler<SubscribeVO>() {

        @Override
        public void faultHandler(SubscribeVO obj, Map<String, String> params) {
            BrideliaLogUtil.i("LOG", "买入时   取消symbol==shibai  ==  ");
        }

        @Override
        public void resultHandler(SubscribeVO obj, Map<String, String> params) {
            if (obj.dwError == 0) {
                BrideliaLogUtil.i("LOG", "买入时   成功  取消上一次       == " + obj.symbol);
                dateBuyingSymbol(fragment.inputSharesNameEt.getText().subSequence(0, 6).toString());
            }
        }

        @Override
        public SubscribeVO parseData(DdePacket result, Map<String, String> params) {
            return new SubscribeVO(result);
        }
    };

    // 重新订阅
    private void dateBuyingSymbol(String symbol) {
        mSubscribeDataSocketDelegate.suscribeData(BrideliaDealUtils.getAllSymbolStr(buyExchangeType, symbol), datebuyingSymbolResponseHandler);
    }

    /**
     * Receives both the subscription acknowledgement and the later pushed quotes, which are told
     * apart by dwError.
     */
    public ISocketResponseHandler datebuyingSymbolResponseHandler = new ISocketResponseHandler<SubscribeVO>() {

        @Override
        public void resultHandler(SubscribeVO subscribeVO, Map<String, String> params) {
            if (subscribeVO != null) {
                int dwError = subscribeVO.dwError;
                // dwError 0 acknowledges the subscription. Only then are buySymbol and its exchange
                // updated, and the symbol persisted as the last bought symbol.
                if (dwError == 0) {
                    BrideliaLogUtil.i("LOG", "----------------买入预约成功-----------------------");
                    buySymbol = fragment.inputSharesNameEt.getText().toString().substring(0, 6);
                    buySymbolExchangeType = buyExchangeType;
                    quitSharePreferences.edit()
                            .putString("dealBuyingLastSymbol", fragment.inputSharesNameEt.getText().toString().substring(0, 6)).commit();
                }
                // dwError -1 marks a pushed quote update. It is sent to the handler with code 1
                // for display.
                if (dwError == -1) {
                    BrideliaLogUtil.i("LOG", "买入预约新五档回调 推送");
                    Message message = new Message();
                    message.what = putFiveSetp;
                    message.obj = subscribeVO;
                    handler.sendMessage(message);
                    BrideliaLogUtil.i("LOG", "putFiveSetp=======" + "     name=" + subscribeVO.name + "  现价="
                            + subscribeVO.buyPrice.toString());

                }
            }

        }

        @Override
        public void faultHandler(SubscribeVO obj, Map<String, String> params) {

        }

        @Override
        public SubscribeVO parseData(DdePacket result, Map<String, String> params) {
            return new SubscribeVO(result);
        }

    };

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this fragment, and
     * messages sent from the socket handlers are processed there. Cases 0 and 1 show the quote
     * levels only when the quote carries a name. Case 2 fills the input from a code-table item and
     * starts the lookup.
     */
    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            SKCodeListVO.SKCodeInfoVO sKCodeInfoVO;
            ReportVO reportVO;
            SubscribeVO subscribeVO;

            switch (msg.what) {
                case 0:

                    reportVO = (ReportVO) msg.obj;
                    if (StringUtil.isNotEmpty(reportVO.name)) {
                        fragment.showFiveStepTV(buyStockType, reportVO.name, reportVO.close, reportVO.buyPrice, reportVO.sellPrice, reportVO.buyVolume,
                                reportVO.sellVolume);
                    }

                    break;
                case 1:
                    subscribeVO = (SubscribeVO) msg.obj;
                    if (StringUtil.isNotEmpty(subscribeVO.name)) {
                        fragment.showFiveStepTV(buyStockType, subscribeVO.name, subscribeVO.close, subscribeVO.buyPrice, subscribeVO.sellPrice,
                                subscribeVO.buyVolume, subscribeVO.sellVolume);
                    }

                    break;
                case 2:
                    sKCodeInfoVO = (SKCodeListVO.SKCodeInfoVO) msg.obj;
                    setInputSymbol(sKCodeInfoVO.symbolNo, sKCodeInfoVO.symbolName);
                    fragment.inputSharesNameEt.dismissDropDown();
                    BrideliaDealUtils.edittextEnd(fragment.inputSharesNameEt);
                    getFiveData(sKCodeInfoVO.symbolNo);
                    break;
            }

        }
    };
    /**
     * Set only by the two-argument constructor.
     */
    private BrideliaDealNewFragment brideliaDealNewFragment;

    protected void dismissDropDown() {

        fragment.inputSharesNameEt.dismissDropDown();

    }

    /**
     * Keeps the text only when its length is 11 to 14. For example "600000  ABCD" (12 characters)
     * is kept, while a longer name is ignored and the previous value stays.
     */
    public void remindLastInputSymnol(String symbolInfo) {

        if (StringUtil.isNotEmpty(symbolInfo)) {
            if (symbolInfo.length() > 10 && symbolInfo.length() < 15) {
                this.lastinputSharesName = symbolInfo;
            }
        }

    }

    //买入页面从持仓列表中点击进入
    public void setBuyTextViewSymbol(String symbol, String symbolName) {
        this.hold2BuySymbol = symbol;
        this.hold2BuySymbolName = symbolName;
    }

    /**
     * 下拉刷新后的操作
     */
    @Override
    public void onPullDownToRefresh() {
        getHoldPositionsData(false);
    }

    /**
     * 在输入框中修改价格，获取最大可买股数
     */
    private void inputMoneyChagedGetMaxNum() {
        String lastChangeMoney = fragment.inputMoneyEt.getText().toString();//最后的修改价格
        BrideliaLogUtil.i("Log", "lastTime==" + lastChangeMoney);
        BrideliaLogUtil.i("Log", "firstTime==" + firstChangeMoney);
        if (fragment.inputSharesNameEt.getText().toString().trim().length() > 6 && !BrideliaDealUtils.isChange(firstChangeMoney, lastChangeMoney)
                && !fragment.inputMoneyEt.getText().toString().endsWith(".") && !StringUtil.isEmpty(fragment.inputMoneyEt.getText().toString())) {
            BrideliaLogUtil.i("Log", "输入价格变化时，获取最大可买股数");
            canBuyMaxVOCall = dealUrlService.getBuyMax(fragment.inputSharesNameEt.getText().toString().trim().substring(0, 6), lastChangeMoney,
                    buyExchangeType, BrideliaDealUtils.makeSureBuyType2Num(fragment.buySwitchTV.getText().toString().trim(), fragment.dealSwithShijiaTV.getText().toString()));
            canBuyMaxVOCall.enqueue(dealCanBuyMaxVOCallback);
        }
    }

    /**
     * 价格变化时，设置加减钱按钮的状态
     *
     * @param s
     */
    private void moneyChageToMoneyBtn(Editable s) {
        if (!".".equals(s.toString()) && s.toString().endsWith(".")) {
            String money = s.toString().substring(0, s.length() - 1);
            fragment.setAddMoneyBut(Double.valueOf(BrideliaDisplayUtil.bigDecimal2Fixed2(money)), Double.valueOf(buyUpPrice));
            fragment.setsubtractMoneyBtn(Double.valueOf(BrideliaDisplayUtil.bigDecimal2Fixed2(s.toString())), Double.valueOf(buyDownPrice));
        } else if (!".".equals(s.toString()) && StringUtil.isNotEmpty(s.toString())) {
            fragment.setAddMoneyBut(Double.valueOf(BrideliaDisplayUtil.bigDecimal2Fixed2(s.toString())), Double.valueOf(buyUpPrice));
            fragment.setsubtractMoneyBtn(Double.valueOf(BrideliaDisplayUtil.bigDecimal2Fixed2(s.toString())), Double.valueOf(buyDownPrice));
        }
    }

    /**
     * 用父页面选中的股票填充买入页面
     */
    private void setBuySelectToDealSymbol() {
        // The parent must be an BrideliaDealNewFragment; any other parent throws ClassCastException
        // here.
        BrideliaDealNewFragment dealNewFragment = (BrideliaDealNewFragment) getParentFragment();
        // Applies the parent's code and name only when both are non-empty, with the same steps as
        // picking a suggestion, and saves them as the last symbol.
        String selectToDealBuySymbol = dealNewFragment.stockCode;
        String selectToDealBuySymbolName = dealNewFragment.stockName;
        if (!TextUtils.isEmpty(selectToDealBuySymbol) && !TextUtils.isEmpty(selectToDealBuySymbolName)) {
            remindLastInputSymnol(selectToDealBuySymbol + "  " + selectToDealBuySymbolName);
            setInputSymbol(selectToDealBuySymbol, selectToDealBuySymbolName);
            fragment.setLoadingData();
            getFiveData(selectToDealBuySymbol);
            BrideliaDealUtils.edittextEnd(fragment.inputSharesNameEt);
            dealBuyLastSymbolAndName = selectToDealBuySymbol + "  " + selectToDealBuySymbolName;
        }
    }

    /**
     * 退出 socket，取消 http 请求和输入框监听
     */
    @Override
    public void onDestroyView() {
        // Marks the view as destroyed, exits the code-table and report delegates, cancels every
        // pending HTTP call and removes the input watchers. mSubscribeDataSocketDelegate is not
        // exited here, and the flag makes the next report for the same symbol subscribe again.
        super.onDestroyView();
        buyingIsOnDestyoy = true;
        if (codeTableSocketDelegate != null)
            codeTableSocketDelegate.exit();
        if (rankDataSocketDelegate != null)
            rankDataSocketDelegate.exit();
        if (clientStkAcctQryVOCall != null)
            clientStkAcctQryVOCall.cancel();
        if (dealCanBuyMaxVOCall != null)
            dealCanBuyMaxVOCall.cancel();
        if (dealHoldPositionVOCall != null)
            dealHoldPositionVOCall.cancel();
        if (dealHttpHandlerMessageVOCall != null)
            dealHttpHandlerMessageVOCall.cancel();
        if (stockCodeQryVOCall != null)
            stockCodeQryVOCall.cancel();
        if (canBuyMaxVOCall != null)
            canBuyMaxVOCall.cancel();
        clearTextChangedListener();//取消监听输入框
    }

    /**
     * 取消监听输入框
     */
    private void clearTextChangedListener() {
        // Removes exactly the four watchers that initTextChangedComment added to the same four
        // views.
        fragment.inputMoneyEt.removeTextChangedListener(changePriceTextWatcher);
        fragment.buySwitchTV.removeTextChangedListener(buySwitchWatcher);
        fragment.inputNumEt.removeTextChangedListener(inputNumWatcher);
        fragment.dealCanBuyMaxTV.removeTextChangedListener(dealCanBuyMaxWatcher);
    }

}
