/*
 * Runs the sell screen of a trading UI by filling the views of a child
 * BrideliaBaseDealBuyingSellingFragment and sending sell orders over HTTP through
 * BrideliaDealService. A symbol can come from the hold-position list, the autocomplete list, a
 * hold-to-sell handoff, the parent fragment's stockCode, or the static last-selection string. Each
 * of these paths ends in getSymbolInfo, which records the exchange type, stock type and price
 * limits, then requests a quote snapshot and the sellable amount. The snapshot callback subscribes
 * to pushed quotes, cancelling any earlier subscription first. Socket results reach showFiveStepTV
 * through the Handler as messages. Confirming a sale queries the stock account, shows a dialog,
 * and only then posts the entrust request.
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
 * Implements the pull-down refresh callback, so that pulling the hold-position list reloads it
 * through getHoldPositionData(false), without the loading overlay.
 */
public class BrideliaDealSellingFragment extends BrideliaBaseFragment implements RxhuiPullDownToRefreshUtil.IOnPullDownToRefresh {

    /**
     * Static, so it is shared by every instance and outlives the view. It holds code and name
     * text, written by a list tap or by the quote snapshot handler, and is read back in onStart.
     */
    public static String dealSellLastSymbolAndName;
    /**
     * Child fragment that owns all the input and display views used here. It is assigned in
     * onCreateView only when the child fragment manager finds R.id.fg_deal_selling.
     */
    private BrideliaBaseDealBuyingSellingFragment fragment;
    private View view;
    private CodeTableSocketDelegate codeTableSocketDelegate;
    private RankDataSocketDelegate rankDataSocketDelegate;
    private boolean hold2SellEnabled;
    /**
     * Preferences opened in codeTableInit; they keep the code-table file path and the stamp
     * returned by the download.
     */
    private SharedPreferences codeTablePreferences;
    /**
     * Set in onDestroyView and read by the next quote snapshot: a snapshot for the already
     * subscribed symbol then subscribes again and clears the flag.
     */
    private boolean sellingIsOnDesstoroy = false;
    /**
     * Code of the symbol whose push subscription is active, or empty when there is none yet. The
     * snapshot handler compares it with report.symbol to decide between subscribing directly and
     * cancelling first.
     */
    private String cancelSymbol = "";
    /**
     * The what codes the Handler switches on: 3 marks a requested snapshot and 4 marks a pushed
     * update. onStart resets both, so they must keep matching the case labels.
     */
    private int selfGetFiveData = 3;
    private int postFiveData = 4;
    /**
     * Socket delegate for subscribe and cancel requests. Only the constructors with arguments set
     * it; the no-argument constructor leaves it null.
     */
    private SubscribeDataSocketDelegate mSubscribeDataSocketDelegate;
    /**
     * Exchange type, limit-up price and limit-down price, set together by getSymbolInfo; the
     * prices are kept as three-decimal strings. They stay null until the first successful lookup,
     * and the confirm button does nothing while sellingDownPrice is null.
     */
    private String sellingExchangeType;
    private String sellingUpPrice;
    private String sellingDownPrice;
    private BrideliaDealService dealUrlService;
    /**
     * Handles of the latest HTTP calls, kept so that onStop can cancel them. Each new request of a
     * kind overwrites its field, so only the most recent one is cancelled.
     */
    private Call<BrideliaClientStkAcctQryVO> clientStkAcctQryVOCall;
    private Call<BrideliaDealHoldPositionVO> dealHoldPositionVOCall;
    private Call<BrideliaStockCodeQryVO> stockCodeQryVOCall;
    /**
     * Symbol handed over by setSellTextViewSymbol and consumed by the next onStart, which then
     * empties the code.
     */
    private String hold2SellSymbolcode;
    private String hold2SellSymbolName;
    private Call<BrideliaDealHttpHandlerMessageVO> dealHttpHandlerMessageVOCall;
    /**
     * Code and name of the selected symbol. The confirm dialog shows them, and the order request
     * sends currentStockCode as the symbol.
     */
    private String currentStockCode;
    private String currentStockName;
    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * creates the fragment. Both socket handlers post quotes here instead of calling
     * showFiveStepTV themselves.
     */
    protected Handler handler = new Handler() {
    
        public void handleMessage(Message msg) {
            ReportVO reportVO;
            switch (msg.what) {
            
                case 3: // 主动获取的五档数据
                    
                    // Snapshot posted by getISocketResponseHandlernew after a getReportData
                    // request.
                    reportVO = (ReportVO) msg.obj;
                    
                    // A quote with an empty name is dropped, so the five-step view only ever shows
                    // named quotes.
                    if (StringUtil.isNotEmpty(reportVO.name)) {
                        fragment.showFiveStepTV(sellingstockType, reportVO.name, reportVO.close, reportVO.buyPrice, reportVO.sellPrice, reportVO.buyVolume, reportVO.sellVolume);
                        
                    }
                    break;
                case 4: // 推送的五档数据
                    // Pushed update posted by dateSellingSymbolResponseHandler, which posts only
                    // when dwError is -1.
                    SubscribeVO subscribeVO = (SubscribeVO) msg.obj;
                    if (StringUtil.isNotEmpty(subscribeVO.name)) {
                        fragment.showFiveStepTV(sellingstockType, subscribeVO.name, subscribeVO.close, subscribeVO.buyPrice, subscribeVO.sellPrice, subscribeVO.buyVolume, subscribeVO.sellVolume);
                        
                    }
                    break;
                default:
                    break;
            
            }
        };
    };
    
    /**
     * No-argument constructor, which the framework uses when it re-creates the fragment; such an
     * instance has no subscribe delegate and no parent reference.
     */
    public BrideliaDealSellingFragment() {
    
    }
    
    /**
     * The lint warning is suppressed because the framework cannot call this constructor on
     * re-creation, and its arguments are not saved in a Bundle.
     */
    @SuppressLint("ValidFragment")
    public BrideliaDealSellingFragment(SubscribeDataSocketDelegate mSubscribeDataSocketDelegate) {
    
        this.mSubscribeDataSocketDelegate = mSubscribeDataSocketDelegate;
    }
    
    @SuppressLint("ValidFragment")
    public BrideliaDealSellingFragment(SubscribeDataSocketDelegate mSubscribeDataSocketDelegate, BrideliaDealNewFragment brideliaDealNewFragment) {
        
        this.mSubscribeDataSocketDelegate = mSubscribeDataSocketDelegate;
        this.brideliaDealNewFragment = brideliaDealNewFragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    
        // Inflates the sell layout, which hosts the child buying-selling fragment.
        view = getInjectedView(inflater, R.layout.fragment_deal_selling_delegate_dlib);
        
        // Looks up the child fragment that every other method reaches through the fragment field.
        if (((BrideliaBaseDealBuyingSellingFragment) this.getChildFragmentManager().findFragmentById(R.id.fg_deal_selling)) != null) {
            fragment = ((BrideliaBaseDealBuyingSellingFragment) this.getChildFragmentManager().findFragmentById(R.id.fg_deal_selling));
        }
        // All HTTP requests in this class go through this service, so none of them can run before
        // onCreateView.
        dealUrlService = BrideliaServiceGenerator.getDealUrlService(BrideliaDealService.class);
        // This overlay stays up until a callback calls hideLoading, for example when the
        // hold-position response started from onStart arrives.
        showLoading();
        
        // Private preferences into which the subscribe handler writes the code of the last
        // subscribed symbol, under the key dealSellingLastSymbol.
        dealPreferences = getBaseActivity().getSharedPreferences("dealPreferences", getBaseActivity().MODE_PRIVATE);
        
        return view;
    }
    
    /**
     * Hides the soft keyboard when the screen pauses. It uses the focused view's window token when
     * there is one, and otherwise the root view's token.
     */
    public void onPause() {
    
        super.onPause();
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) this.getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (this.getBaseActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(this.getBaseActivity().getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    
    /**
     * Prepares the screen on each start in a set order: label and list, listeners, symbol restore,
     * holdings, and sellable amount; the parent fragment's symbol is applied last.
     */
    public void onStart() {
    
        super.onStart();
        
        // 初始化变量
        fragment.canBuySellWordTV.setText("可卖");
        
        // A new list on every start. It is handed to the child popup and filled by getSwitchList,
        // and setDefaultListData may replace its contents.
        mList = new ArrayList<>();
        
        // Adds the click, editor and text listeners. The text watchers are removed again in
        // onStop, so each start adds one set.
        initComment();
        
        // A symbol handed over by setSellTextViewSymbol takes precedence over
        // dealSellLastSymbolAndName. It is cleared after use, so it applies to only one start.
        if(StringUtil.isNotEmpty(hold2SellSymbolcode)){
            setInputSymbol(hold2SellSymbolcode,hold2SellSymbolName);
                getSymbolInfo(hold2SellSymbolcode);
            hold2SellSymbolcode="";
        }else{
        // dealSellLastSymbolAndName holds "code name" text, and the first six characters are taken
        // as the code. It needs at least six characters.
        if (StringUtil.isNotEmpty(dealSellLastSymbolAndName)) {
            // The whole code-and-name text goes into the input, and setCanSellNum later reads the
            // code back from the first six characters.
            fragment.inputSharesNameEt.setText("" + dealSellLastSymbolAndName);
            getSymbolInfo(dealSellLastSymbolAndName.substring(0, 6));
        }
     }
        // Gives the symbol input the sell-side background drawable.
        fragment.inputSharesNameEt.setBackground((getBaseActivity().getResources().getDrawable(R.drawable.shape_deal_sell_textview_down_dlib)));

        // Reloads the full hold-position list with the loading overlay shown.
        getHoldPositionData(true);// 获取持仓信息
            
        // The popup receives the list object itself, so later getSwitchList calls change what it
        // shows.
        fragment.setPopwindowList(mList);
        
        // 当获取数据
        if (sellingExchangeType != null) {
            // Uses the exchange type kept from an earlier lookup. On a first start it is still
            // null, and the list stays empty until getSymbolInfo fills it.
            BrideliaDealUtils.getSwitchList(sellingExchangeType, mList);
            
        }
        
        // 获取可卖数
        setCanSellNum();
        
        // Restores the what codes that the Handler's switch expects, before any new quote message
        // can be posted.
        selfGetFiveData = 3;
        
        // 推送五档数据
        postFiveData = 4;
        
        // Runs last, so when the parent holds a code and a name, these replace whatever symbol the
        // steps above put into the input.
        setSellingFiveDataFromSeceltToDeal();
    }
    
    @Override
    public void onResume() {
    
        super.onResume();
    }
    
    /**
     * Requests every held position for the session. Pull-to-refresh passes false, so no overlay
     * covers the list.
     */
    public void getHoldPositionData(boolean isShowLoading) {
    
        if (isShowLoading) {
            showLoading();
        }
        BrideliaLogUtil.i("stockCodeQry",  "卖出界面 获取持仓");
        // The request is keyed only by the sessionId of the BrideliaDealUserModel singleton.
        dealHoldPositionVOCall = dealUrlService.getHoldPositionsData(BrideliaDealUserModel.instance().sessionId);
        dealHoldPositionVOCall.enqueue(dealHoldPositionVOCallback);
    }
    
    /**
     * Fills the pull-to-refresh list with held positions and wires taps on a row to select that
     * stock for selling.
     */
    private retrofit.Callback<BrideliaDealHoldPositionVO> dealHoldPositionVOCallback = new retrofit.Callback<BrideliaDealHoldPositionVO>() {
        
        @Override
        public void onResponse(Response<BrideliaDealHoldPositionVO> response, Retrofit retrofit) {
        
            // Hides the overlay first, so that every response path ends with it hidden; a
            // non-success HTTP response does nothing more.
            hideLoading();
            if (response.isSuccess()) {
                // Kept in a field, so the row click listener always reads the latest list.
                brideliaDealHoldPositionVO = response.body();
                // A code of "0" means the server accepted the request; any other code shows the
                // server message.
                if ("0".equals(brideliaDealHoldPositionVO.message.code)) {
                    fragment.ptrfreshView.cancelLongPress();
                    // A detached fragment has no Activity to build the adapter with, so the
                    // response is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    if ("0".equals(brideliaDealHoldPositionVO.message.code)) {
                        // Both branches set a new adapter; when there are no positions, the list
                        // view is also hidden.
                        if (!ListUtil.isEmpty(brideliaDealHoldPositionVO.results)) {
                            fragment.ptrfreshView.setVisibility(View.VISIBLE);
                            adapter = new BrideliaBuySellHoldPositionAdapter(getActivity(), brideliaDealHoldPositionVO.results);
                            fragment.ptrfreshView.setAdapter(adapter);
                        } else {
                            fragment.ptrfreshView.setVisibility(View.GONE);
                            adapter = new BrideliaBuySellHoldPositionAdapter(getActivity(), brideliaDealHoldPositionVO.results);
                            fragment.ptrfreshView.setAdapter(adapter);
                        }
                        fragment.ptrfreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Every lookup uses position - 1, so a tap on list position 1
                                // reads results.get(0).
                                if (brideliaDealHoldPositionVO.results != null) {
                                    // Resets the sellable label before the new lookup.
                                    // canSellMaxWatcher sees "0股" and disables the add-quantity
                                    // button until setCanSellNum's response arrives.
                                    fragment.dealCanBuyMaxTV.setText("0股");
                                    setInputSymbol(brideliaDealHoldPositionVO.results.get(position - 1).stockCode, brideliaDealHoldPositionVO.results.get(position - 1).stockName);
                                    getSymbolInfo(brideliaDealHoldPositionVO.results.get(position - 1).stockCode);
                                    // Storing the selection in the static dealSellLastSymbolAndName
                                    // lets onStart restore it the next time this screen starts.
                                    dealSellLastSymbolAndName = brideliaDealHoldPositionVO.results.get(position - 1).stockCode + "  " + brideliaDealHoldPositionVO.results.get(position - 1).stockName;
                                    currentStockCode = brideliaDealHoldPositionVO.results.get(position - 1).stockCode;
                                    currentStockName = brideliaDealHoldPositionVO.results.get(position - 1).stockName;
                                    // Choosing a held stock switches the order type back to a
                                    // limit order and hides the market-order sub-label.
                                    fragment.buySwitchTV.setText("限价委托");
                                    fragment.dealSwithShijiaTV.setVisibility(View.GONE);
                                }
                            }
                        });
                        
                        // Refreshes the adapter that was just attached.
                        adapter.notifyDataSetChanged();
                    } else {
                        String message = brideliaDealHoldPositionVO.message.message;
                        if (brideliaDealHoldPositionVO.message.message.contains("too many request")) {
                            message = "一分钟内访问交易数据次数过于频繁，稍后再次尝试";
                        }
                        showToast(message);
                    }
                } else {
                    // Shows the server's message, but replaces any message containing "too many
                    // request" with a rate-limit notice.
                    String message = brideliaDealHoldPositionVO.message.message;
                    if (brideliaDealHoldPositionVO.message.message.contains("too many request")) {
                        message = "一分钟内访问交易数据次数过于频繁，稍后再次尝试";
                    }
                    showToast(message);
                }
            }
        }
        
        @Override
        public void onFailure(Throwable arg0) {
        
            // A network failure shows the generic fault toast and removes the overlay.
            showToastFault();
            hideLoading();
        }
    };
    
    /**
     * Copied from the inputs when the confirm button is clicked, and read later by the
     * account-query callback and the confirm dialog.
     */
    String inputStringNumEts;
    String newSymbol;
    String entrustPrices;
    /**
     * Order-type label text captured at click time and turned into a type code with
     * makeSureBuyType2Num.
     */
    private String dealSwitch;
    /**
     * Autocomplete adapter of the symbol input. The item click listener reads the chosen
     * SKCodeInfoVO back from it.
     */
    private BrideliaDealAutotReminderWindowAdapter stockAdapter;
    private SharedPreferences dealPreferences;
    private BrideliaDealHoldPositionVO brideliaDealHoldPositionVO;
    private BrideliaBuySellHoldPositionAdapter adapter;
    /**
     * Order-type entries shown by the popup; getSwitchList fills it for the current exchange type.
     */
    private List<String> mList; // 卖出列表
    /**
     * Copied from currentStockName and currentStockCode at click time, rather than parsed from the
     * input text.
     */
    String newSymbolName = null;
    String newSymbolStock = null;
    /**
     * Stock type from getSymbolInfo. Through isGupiao it picks two decimals and a 0.01 step, or
     * three decimals and a 0.001 step.
     */
    private String sellingstockType;
    /**
     * Parent set by the two-argument constructor; setSellingFiveDataFromSeceltToDeal reaches the
     * parent through getParentFragment instead.
     */
    private BrideliaDealNewFragment brideliaDealNewFragment;
    
    /**
     * Wires the child fragment's views for selling. onStart calls it after fragment has been
     * found.
     */
    private void initComment() {
    
        // Applies the sell label and the sell theme colour to the shared buy/sell controls.
        BrideliaDealUtils.initSellStyle(getBaseActivity(), fragment.dealBuySellOkBTN, fragment.dealInputMoneyDwonLine, fragment.dealInputMoneyUpLine, fragment.addBtn, fragment.subtractBtn, fragment.dealSwithShijiaTV, fragment.subtractNumBtn, fragment.addNumBtn,
            fragment.dealInputNumView, fragment.dealInputNumViewUp, "卖出", R.color.deal_sell_theme_dlib, fragment.buySwitchTV);
        
        // Sends pull-to-refresh gestures to onPullDownToRefresh.
        fragment.ptrfreshView.setOnRefreshListener(RxhuiPullDownToRefreshUtil.createOnRefreshListener(this));
        // 联想词
        stockAdapter = new BrideliaDealAutotReminderWindowAdapter(getBaseActivity(), codeTableSocketDelegate, true);
        fragment.inputSharesNameEt.setAdapter(stockAdapter);
        // The editor listener returns true on every path.
        fragment.inputSharesNameEt.setOnEditorActionListener(editorActionListener);
        
        // Click listeners are set first, then text watchers, so that no watcher fires while the
        // listeners are being set up.
        initOnclickComment();
        
        initTextChangedComment();
    }
    
    private void initOnclickComment() {
    
        // 设置点击事件
        fragment.dealBuySellOkBTN.setOnClickListener(dealBuySellOkClickListener);
        
        fragment.addBtn.setOnClickListener(addBtnClickListener);
        fragment.subtractBtn.setOnClickListener(subtractBtnClickListener);
        
        fragment.buySwitchTV.setOnClickListener(buySwitchTVOnClickListner);
        
        // Choosing a suggestion goes through inputSharesNameEtItemClickListener, which selects the
        // symbol and starts the lookup.
        fragment.inputSharesNameEt.setOnItemClickListener(inputSharesNameEtItemClickListener);
    }
    
    // 初始化码表，本地没有码表文件时先下载
    public void codeTableInit(Context baseContext) {
    
        // The same preferences file keeps both the table path and the stamp.
        codeTablePreferences = baseContext.getSharedPreferences("KeyCodeTableStampData", Context.MODE_PRIVATE);
        codeTableSocketDelegate = new CodeTableSocketDelegate();
        // The table file sits in an app-private directory, so the path saved below points there.
        File dir = baseContext.getDir("shipan", Context.MODE_PRIVATE);
        File file = new File(dir, "SKcode_table.txt");
        // When the file is missing, an empty file is created, its path is saved, and the table is
        // downloaded into it; the delegate is initialised only after the download succeeds. When
        // the file exists, the delegate is initialised at once from the saved path.
        if (!file.exists()) {
            try {
                showToast("正在为您获取数据，请稍候再试");
                file.createNewFile();
                String absolutePath = file.getAbsolutePath();
                // commit writes synchronously, so the path is already stored when resultHandler
                // reads it back.
                codeTablePreferences.edit().putString("SKCODE_TABLE_ABSOLUTE_PATH", absolutePath).commit();
                codeTableSocketDelegate.getHttpStockData(absolutePath, 0, new ISocketResponseHandler<CodeTableVO>() {
                    
                    @Override
                    public void faultHandler(CodeTableVO codeTable, Map<String, String> params) {
                    
                        showToast("网络异常，获取数据失败");
                    }
                    
                    @Override
                    public CodeTableVO parseData(DdePacket packet, Map<String, String> params) {
                    
                        // Each packet is parsed into a CodeTableVO built with the same 0 argument
                        // that was passed to the download call.
                        return new CodeTableVO(packet, 0);
                    }
                    
                    @Override
                    public void resultHandler(CodeTableVO codeTable, Map<String, String> params) {
                    
                        BrideliaLogUtil.i("File", "完成");
                        showToast("获取数据成功");
                        // Saves the stamp returned with the table, then initialises the delegate
                        // from the stored path, falling back to an empty string when no path was
                        // stored.
                        int stamp = codeTable.stamp;
                        codeTablePreferences.edit().putInt("KeyCodeTableStamp", stamp).commit();
                        codeTableSocketDelegate.init(codeTablePreferences.getString("SKCODE_TABLE_ABSOLUTE_PATH", ""));
                    }
                });
            } catch (IOException e) {
                // Raised by createNewFile; in that case no download starts.
                showToast("文件异常");
            }
        } else {
            // Reuses the path saved by an earlier download. If that key is missing, the delegate
            // receives an empty string.
            codeTableSocketDelegate.init(codeTablePreferences.getString("SKCODE_TABLE_ABSOLUTE_PATH", ""));
        }
    }
    
    // 卖出确认按钮的点击事件
    private View.OnClickListener dealBuySellOkClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
        
            // Stored in fields because the account callback reads them asynchronously.
            newSymbol = fragment.inputSharesNameEt.getText().toString().trim();
            entrustPrices = fragment.inputMoneyEt.getText().toString().trim();
            inputStringNumEts = fragment.inputNumEt.getText().toString().trim();
            dealSwitch = fragment.buySwitchTV.getText().toString().trim();// 委托方式
            
            newSymbolStock = currentStockCode;
            newSymbolName = currentStockName;
            if (StringUtil.isNotEmpty(fragment.inputMoneyEt.getText().toString().trim())) {
                // "--" in the price field means there is no price yet, so the click is ignored.
                if ("--".equals(fragment.inputMoneyEt.getText().toString().trim())) {
                    return;
                }
            }
            
            // A lone "." is caught here, before Double.valueOf on the next check would throw on
            // it.
            if (".".equals(entrustPrices)) {// 输入为"."
                return;
            }
            
            if (StringUtil.isEmpty(newSymbol)) {// 未输入或未选择股票
                return;
            }
            // An empty or non-positive price stops the order. Other text that Double.valueOf
            // cannot parse throws here.
            if (!StringUtil.isNotEmpty(entrustPrices) || !(Double.valueOf(entrustPrices) > 0)) {// 输入的委托价格不大于0
                return;
            }
            
            // Null until getSymbolInfo succeeds, so no order goes out before the price limits are
            // known.
            if (sellingDownPrice == null) {// 跌停价无显示
                return;
            }
            
            if (StringUtil.isEmpty(fragment.inputMoneyEt.getText().toString())) {
                return;
            }
            
            // Both labels are read again here to work out the order type.
            String dealSwitchs = fragment.buySwitchTV.getText().toString().trim();
            // 交易方式
            String dealShiJiaSwitch = fragment.dealSwithShijiaTV.getText().toString();
            
            // 判断是否是市价交易
            if ("0".equals(BrideliaDealUtils.makeSureBuyType2Num(dealSwitchs, dealShiJiaSwitch))) {
                // 限价的
                
                if (fragment.inputMoneyEt.getText() != null && Double.valueOf(entrustPrices) > Double.valueOf(sellingUpPrice) && !"市价卖出".equals(dealSwitch)) {
                    // Example: with sellingUpPrice "11.000", a price of 11.01 gives this toast and
                    // stops; 11.00 passes.
                    showToast("价格超出涨停价格！");
                    return;
                    
                }
                if (fragment.inputMoneyEt.getText() != null && Double.valueOf(entrustPrices) < Double.valueOf(sellingDownPrice) && !"市价卖出".equals(dealSwitch)) {
                    showToast("价格超出跌停价格！");
                    return;
                }
            }
            // The sellable label has the form "1200股", and dropping its last character gives
            // "1200". If the quantity is empty, the click does nothing.
            if (!TextUtils.isEmpty(fragment.inputNumEt.getText().toString().trim()) && !TextUtils.isEmpty(fragment.dealCanBuyMaxTV.getText().toString().trim().substring(0, fragment.dealCanBuyMaxTV.getText().toString().trim().length() - 1))) {
                // Example: with a quantity of 1500 and a label of "1200股", the toast shows and no
                // order is sent.
                if (Integer.valueOf(fragment.inputNumEt.getText().toString().trim()) > Integer.valueOf(fragment.dealCanBuyMaxTV.getText().toString().trim().substring(0, fragment.dealCanBuyMaxTV.getText().toString().trim().length() - 1))) {
                    showToast("卖出股数超出最大可卖出数量！");
                } else if (Integer.valueOf(inputStringNumEts) == 0) {
                    showToast("输入的股数不能为0！");
                } else {
                    // Only a quantity from 1 up to the sellable amount reaches the account query.
                    showStockAccountData();// 获取证券账户号
                }
            }
        }
    };
    
    // 获取证券账户号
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
                        // Only the first account in the results is used.
                        String stockAccount = brideliaClientStkAcctQryVO.results.get(0).stockAccount;
                        // The order-type code is computed again from the current label texts, not
                        // from the value captured at click time.
                        showBuyView(stockAccount, newSymbolName, newSymbolStock, entrustPrices, inputStringNumEts, BrideliaDealUtils.makeSureBuyType2Num(dealSwitch, fragment.dealSwithShijiaTV.getText().toString().trim()));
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
    
    // 显示卖出确认对话框
    private void showBuyView(String stockAccount, String newSymbolName, String newSymbolStock, String entrustPrices, String inputStringNumEts, String dealSwitch) {
    
        // 创建对象
        final BrideliaDealBuySellOKViewAlertDialog buySellOKViewAlertDialog = new BrideliaDealBuySellOKViewAlertDialog(getActivity());
        // 标题
        buySellOKViewAlertDialog.setTitle("卖出委托");
        buySellOKViewAlertDialog.setMessage1("账户：" + stockAccount);
        buySellOKViewAlertDialog.setMessage2("证券代码：" + currentStockCode);
        buySellOKViewAlertDialog.setMessage3("股票名称：" + currentStockName);
        buySellOKViewAlertDialog.setMessage4("委托价格：" + entrustPrices);
        buySellOKViewAlertDialog.setMessage5("委托数量：" + inputStringNumEts);
        // 限价时不显示委托方式
        if ("0".equals(dealSwitch)) {
            // 委托方式标示 隐藏
            buySellOKViewAlertDialog.setMessage6Gone();
        } else {
            // 显示出来
            buySellOKViewAlertDialog.setMessage6Visable();
            buySellOKViewAlertDialog.setMessage6("委托方式：" + BrideliaDealUtils.getSwitchNum2String(dealSwitch));
        }
        // Cancel only closes the dialog; no request is made.
        buySellOKViewAlertDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            
                buySellOKViewAlertDialog.dismiss();
            }
        });
        // Confirm closes the dialog and sends the entrust request with the overlay shown.
        buySellOKViewAlertDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            
                showLoading();
                buySellOKViewAlertDialog.dismiss();
                // 判断是否是市价交易
                if ("0".equals(BrideliaDealUtils.makeSureSellingTypes(dealSwitch))) {
                    String dealSwitchs = fragment.buySwitchTV.getText().toString().trim(); // 委托方式
                    String dealShiJiaSwitch = fragment.dealSwithShijiaTV.getText().toString(); // 市价或者五档字符串
                    dealHttpHandlerMessageVOCall = dealUrlService.getSecuEntrust(newSymbolStock, inputStringNumEts, entrustPrices, "2", sellingExchangeType, BrideliaDealUtils.makeSureBuyType2Num(dealSwitchs, dealShiJiaSwitch));
                    dealHttpHandlerMessageVOCall.enqueue(dealHttpHandlerMessageVOCallback);
                } else {
                    String dealSwitchs = fragment.buySwitchTV.getText().toString().trim(); // 委托方式
                    String dealShiJiaSwitch = fragment.dealSwithShijiaTV.getText().toString(); // 市价或者五档字符串
                    dealHttpHandlerMessageVOCall = dealUrlService.getSecuEntrust(newSymbolStock, inputStringNumEts, entrustPrices, "2", sellingExchangeType, BrideliaDealUtils.makeSureBuyType2Num(dealSwitchs, dealShiJiaSwitch));
                    dealHttpHandlerMessageVOCall.enqueue(dealHttpHandlerMessageVOCallback);
                }
            }
        });
    }
    
    /**
     * Handles the entrust result. It records success on the user model and shows either a success
     * toast or the server's reason.
     */
    private retrofit.Callback<BrideliaDealHttpHandlerMessageVO> dealHttpHandlerMessageVOCallback = new retrofit.Callback<BrideliaDealHttpHandlerMessageVO>() {
        
        @Override
        public void onResponse(Response<BrideliaDealHttpHandlerMessageVO> response, Retrofit retrofit) {
        
            hideLoading();
            if (response.isSuccess()) {
                // 请求成功
                BrideliaDealHttpHandlerMessageVO messageVO = response.body();
                if (messageVO != null && messageVO.message != null && "0".equals(messageVO.message.code)) {
                    // 卖出成功
                    showToast("委托卖出成功");
                    // The flag sits on the BrideliaDealUserModel singleton, so other screens can
                    // read the outcome of this sell.
                    BrideliaDealUserModel.instance().isBuySuccess = true;
                } else {
                    BrideliaDealUserModel.instance().isBuySuccess = false;
                    
                    // Matches each bracketed segment that holds no closing bracket inside it.
                    String reg = "\\[[^\\]]+\\]";
                    Pattern pat = Pattern.compile(reg);
                    // A null or empty message shows no toast at all.
                    if (messageVO != null && messageVO.message != null && StringUtil.isNotEmpty(messageVO.message.message)) {
                        Matcher mat = pat.matcher(messageVO.message.message);
                        List<String> matcherList = new ArrayList<String>();
                        while (mat.find()) {
                            String group = mat.group(0);
                            matcherList.add(group);
                        }
                        // Example: for "[A][B] text" the list is ["[A]", "[B]"], so the toast
                        // shows "B". With fewer than two segments, the whole message is shown.
                        int matcherListSize = matcherList.size();
                        // 提示第二个方括号内的内容
                        if (matcherListSize > 1) {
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
     * Resets the popup list to the two basic order types, but only while the symbol input is
     * empty. Otherwise it keeps the list that getSwitchList filled for the exchange.
     */
    private void setDefaultListData() {
    
        // 默认显示普通的委托方式 即限价和市价
        if (TextUtils.isEmpty(fragment.inputSharesNameEt.getText().toString().trim())) {
            // 为空
            mList.clear();
            mList.add("限价委托");
            mList.add("市价委托");
        }
        
    }
    
    /**
     * Does nothing until getSymbolInfo has stored an exchange type.
     */
    public void setCanSellNum() {
    
        if (sellingExchangeType != null) {
            setCanSellNum(sellingExchangeType);
        }
    }
    
    /**
     * Asks for the holding of the symbol in the input and fills the sellable label, the quantity
     * input and the quantity limits from the response.
     */
    public void setCanSellNum(String sellingExchangeTypes) {
    
        // Resets the sellable label before any request. It stays "0股" when the input is too short
        // or when no holding comes back.
        fragment.dealCanBuyMaxTV.setText("0股");
        // 调用可卖出数量的接口
        if (!StringUtil.isNotEmpty(fragment.inputSharesNameEt.getText().toString()) || fragment.inputSharesNameEt.getText().toString().length() < 6) {
            return;
        }
        
        String sellSymbol = fragment.inputSharesNameEt.getText().subSequence(0, 6).toString();
        
        // 获得dealHoldPositionVO
        dealHoldPositionVOCall = dealUrlService.getSymbolHoldPositions(BrideliaDealUserModel.instance().sessionId, sellingExchangeType, sellSymbol);
        showLoading();
        dealHoldPositionVOCall.enqueue(new retrofit.Callback<BrideliaDealHoldPositionVO>() {
            
            @Override
            public void onResponse(Response<BrideliaDealHoldPositionVO> response, Retrofit retrofit) {
            
                hideLoading();
                if (response.isSuccess()) {
                    BrideliaDealHoldPositionVO dealHoldSymbolPositionVO = response.body();
                    if ("0".equals(dealHoldSymbolPositionVO.message.code)) {
                        // Only the first result is used. Its enableAmount becomes the label, the
                        // prefilled quantity and the maximum, and is also handed on divided by 100
                        // to the quantity step buttons.
                        if (dealHoldSymbolPositionVO.results.size() > 0) {
                            fragment.dealCanBuyMaxTV.setText(dealHoldSymbolPositionVO.results.get(0).enableAmount + "股");
                            fragment.inputNumEt.setText("" + dealHoldSymbolPositionVO.results.get(0).enableAmount);
                            fragment.setMaxAmount(dealHoldSymbolPositionVO.results.get(0).enableAmount);
                            fragment.setAddNumBut(fragment.inputNumEt.getText().toString(), dealHoldSymbolPositionVO.results.get(0).enableAmount / 100 + "");
                            fragment.setsubtractNumBtn(fragment.inputNumEt.getText().toString(), dealHoldSymbolPositionVO.results.get(0).enableAmount / 100 + "");
                            
                        }
                    }
                }
            
            }
            
            // A failure only removes the overlay, and the label keeps "0股".
            @Override
            public void onFailure(Throwable t) {
            
                hideLoading();
            }
            
        });
    }
    
    /**
     * onStart adds these three watchers through initComment, and onStop and onDestroyView remove
     * the same instances.
     */
    private void initTextChangedComment() {
        
        // 文本输入框监听
        fragment.inputNumEt.addTextChangedListener(inputSellNumWatcher);// 输入输出股票个数
        fragment.inputMoneyEt.addTextChangedListener(inputMoneyEtWatcherListener);// 监听输入输出股价变化
        
        fragment.dealCanBuyMaxTV.addTextChangedListener(canSellMaxWatcher); // 监听最大可卖出数量变化
        
    }
    
    /**
     * Removes the very watcher objects that initTextChangedComment added.
     */
    private void clearTextChangedListener(){
        fragment.inputNumEt.removeTextChangedListener(inputSellNumWatcher);// 输入输出股票个数
        fragment.inputMoneyEt.removeTextChangedListener(inputMoneyEtWatcherListener);// 监听输入输出股价变化
        
        fragment.dealCanBuyMaxTV.removeTextChangedListener(canSellMaxWatcher); // 监听最大可卖出数量变化
    }
    
    // 加号按钮点击时 输入框显示数字
    private View.OnClickListener addBtnClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
        
            // With no limit price or no price entered, nothing can be compared, so the click is
            // ignored.
            if (StringUtil.isEmpty(sellingUpPrice) || StringUtil.isEmpty("" + fragment.inputMoneyEt.getText())) {
                return;
            }
            String inputMoneyStr = fragment.inputMoneyEt.getText().toString().trim();
            // Text that BigDecimal cannot parse throws here.
            BigDecimal inputMoneyBigDecimal = new BigDecimal(inputMoneyStr);
            BigDecimal highPriceBigDecimal = new BigDecimal(sellingUpPrice);
            
            // Example: with a stock price of 10.00 and a limit of 11.000, the sum is formatted by
            // bigDecimal2Fixed2 and shown as the next price.
            if (BrideliaDisplayUtil.bigDecimalCompareTo(inputMoneyBigDecimal, highPriceBigDecimal) == -1) {
                if (BrideliaDealUtils.isGupiao(sellingstockType)) {
                    // 股票每步0.01
                    String inputMoneyGuPiao = BrideliaDisplayUtil.bigDecimal2Fixed2(inputMoneyBigDecimal.add(new BigDecimal(0.01)).toString());
                    fragment.inputMoneyEt.setText(inputMoneyGuPiao);
                } else {
                    // 基金每步0.001
                    String inputMoneyJiJin = BrideliaDisplayUtil.bigDecimal2Fixed3(inputMoneyBigDecimal.add(new BigDecimal(0.001)).toString());
                    fragment.inputMoneyEt.setText(inputMoneyJiJin);
                    
                }
                // After a manual step, the last clicked five-step view is passed back to the
                // child.
                fragment.replyFiveStepColor(fragment.lastClickFiveStepTextView);
            }
            BrideliaDealUtils.edittextEnd(fragment.inputMoneyEt);
        }
    };
    
    // 减号按钮点击时 输入框显示数字
    private View.OnClickListener subtractBtnClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
        
            String inputMoneyStr = fragment.inputMoneyEt.getText().toString().trim();
            if (StringUtil.isEmpty(sellingDownPrice) || StringUtil.isEmpty(inputMoneyStr)) {
                return;
            }
            BigDecimal inputMoneyBigDecimal = new BigDecimal(inputMoneyStr);
            BigDecimal lowPriceBigDecimal = new BigDecimal(sellingDownPrice);
            // The price is lowered only while it is strictly above the limit-down price. At or
            // below it, the price is left unchanged.
            if (BrideliaDisplayUtil.bigDecimalCompareTo(inputMoneyBigDecimal, lowPriceBigDecimal) == 1) {
                if (BrideliaDealUtils.isGupiao(sellingstockType)) {
                    // 股票每步0.01
                    String inputMoneyGuPiao = BrideliaDisplayUtil.bigDecimal2Fixed2(inputMoneyBigDecimal.subtract(new BigDecimal(0.01)).toString());
                    fragment.inputMoneyEt.setText(inputMoneyGuPiao);
                } else {
                    // 基金每步0.001
                    String inputMoneyJiJin = BrideliaDisplayUtil.bigDecimal2Fixed3(inputMoneyBigDecimal.subtract(new BigDecimal(0.001)).toString());
                    fragment.inputMoneyEt.setText(inputMoneyJiJin);
                    
                }
                fragment.replyFiveStepColor(fragment.lastClickFiveStepTextView);
            }
            BrideliaDealUtils.edittextEnd(fragment.inputMoneyEt);
        }
    };
    
    // 高低价的显示
    private void setHeihDownPriceTV(String sellingstockType, String height, String down) {
        // 需要判断是否基金 如果是基金显示3位小数 股票显示两位小数
        if (BrideliaDealUtils.isGupiao(sellingstockType)) {
            // 股票
            BrideliaDisplayUtil.bigDecimal2Fixed2(height);
            
            fragment.upPriceTV.setText(BrideliaDisplayUtil.floatToFixed(Float.valueOf(height)));
            fragment.downPriceTV.setText(BrideliaDisplayUtil.floatToFixed(Float.valueOf(down)));
        } else {
            // 肯定是基金
            fragment.upPriceTV.setText(BrideliaDisplayUtil.bigDecimal2Fixed3(height));
            fragment.downPriceTV.setText(BrideliaDisplayUtil.bigDecimal2Fixed3(down));
        }
    }
    
    /**
     * Creates a new rank delegate for each request. The field keeps only the latest one, and
     * onDestroyView exits only that one.
     */
    private void getSellingFiveStep(final String sellingSymbol, final String sellingExchangeType) {
        rankDataSocketDelegate = new RankDataSocketDelegate();
        // The full symbol string is built from the exchange type and the code; the result reaches
        // getISocketResponseHandlernew.
        rankDataSocketDelegate.getReportData(BrideliaDealUtils.getAllSymbolStr(sellingExchangeType, sellingSymbol), getISocketResponseHandlernew);// 实时五档
        
    }
    
    private String lastSellingSymbol = "";
    
    private void cancelSellingSymbol(String cancel) {
    
        getSymbolExchangeType(cancel);
        
    }
    
    // 取消预约接口，入参是股票代码，先查询股集市类型
    private void getSymbolExchangeType(String symbol) {
        BrideliaLogUtil.i("stockCodeQry", "取消这只股票预约");
        // Shares stockCodeQryVOCall with getSymbolInfo and dateSellingSymbol, so the latest of
        // these three calls is the one onStop cancels.
        stockCodeQryVOCall = dealUrlService.getstockCodeQry(symbol);
        
        stockCodeQryVOCall.enqueue(new retrofit.Callback<BrideliaStockCodeQryVO>() {
            
            @Override
            public void onResponse(Response<BrideliaStockCodeQryVO> response, Retrofit retrofit) {
            
                if (response.isSuccess()) {
                    BrideliaStockCodeQryVO brideliaStockCodeQryVO = response.body();
                    if (brideliaStockCodeQryVO != null && "0".equals(brideliaStockCodeQryVO.message.code)) {
                        // Only the first result's exchange type is used; a failure or a non-zero
                        // code leaves the subscription in place.
                        String symbolExchangeTpye = brideliaStockCodeQryVO.results.get(0).exchangeType;// 获的股集市类型
                        mSubscribeDataSocketDelegate.cancelSubscribeData(BrideliaDealUtils.getAllSymbolStr(symbolExchangeTpye, symbol), sellingCancelHandlerss);
                    }
                }
            }
            
            @Override
            public void onFailure(Throwable t) {
            
            }
            
        });
    }
    /**
     * Finishes a symbol switch. Once the old subscription has been cancelled, it subscribes to the
     * code now in the input.
     */
    private ISocketResponseHandler sellingCancelHandlerss = new ISocketResponseHandler<SubscribeVO>() {
        
        @Override
        public SubscribeVO parseData(DdePacket packet, Map<String, String> params) {
        
            return new SubscribeVO(packet);
        }
        
        @Override
        public void resultHandler(SubscribeVO subscribe, Map<String, String> params) {
        
            // 取消
            if (sellingIsDesstoroyCencle) {
                sellingIsDesstoroyCencle = false;
            } else if (subscribe.dwError == 0) {
                // The input must hold at least six characters here, or subSequence throws.
                dateSellingSymbol(fragment.inputSharesNameEt.getText().subSequence(0, 6).toString());
                BrideliaLogUtil.i("LOG", "selling 取消symbol==" + lastSellingSymbol + " ||  arg0.dwError ==" + subscribe.dwError);
            }
            BrideliaLogUtil.i("LOG", "selling 取消时  ！= 0 ------arg0.dwError ==" + subscribe.dwError);
        
        }
        
        @Override
        public void faultHandler(SubscribeVO subscribe, Map<String, String> params) {
        
            BrideliaLogUtil.i("LOG", "selling  取消symbol==shibai  ==" + lastSellingSymbol + " ||  ");
        }
    };
    private boolean sellingIsDesstoroyCencle = false;
    
    // 预约接口，入参是股票代码，先查询股集市类型
    private void dateSellingSymbol(String symbol) {
        BrideliaLogUtil.i("stockCodeQry", "预约新五档");
        stockCodeQryVOCall = dealUrlService.getstockCodeQry(symbol);
        stockCodeQryVOCall.enqueue(new retrofit.Callback<BrideliaStockCodeQryVO>() {
            
            @Override
            public void onResponse(Response<BrideliaStockCodeQryVO> response, Retrofit retrofit) {
            
                if (response.isSuccess()) {
                    BrideliaStockCodeQryVO brideliaStockCodeQryVO = response.body();
                    if (brideliaStockCodeQryVO != null && "0".equals(brideliaStockCodeQryVO.message.code)) {
                        String exchangeType = brideliaStockCodeQryVO.results.get(0).exchangeType;// 获的股集市类型
                        // Acknowledgements and pushes both arrive at
                        // dateSellingSymbolResponseHandler.
                        mSubscribeDataSocketDelegate.suscribeData(BrideliaDealUtils.getAllSymbolStr(exchangeType, symbol), dateSellingSymbolResponseHandler);
                    }
                }
            }
            
            @Override
            public void onFailure(Throwable t) {
            
            }
            
        });
    }
    
    // 预约新五档
    public ISocketResponseHandler dateSellingSymbolResponseHandler = new ISocketResponseHandler<SubscribeVO>() {
        
        @Override
        public void resultHandler(SubscribeVO subscribe, Map<String, String> params) {
        
            if (subscribe == null) {
                return;
            }
            int dwError = subscribe.dwError;
            if (dwError == 0) {
                // 预约成功
                BrideliaLogUtil.i("LOG", "================卖出预约成功--====================");
                // Records the subscribed code, which later snapshots compare against, and saves
                // the same code to dealPreferences.
                cancelSymbol = fragment.inputSharesNameEt.getText().subSequence(0, 6).toString();
                dealPreferences.edit().putString("dealSellingLastSymbol", fragment.inputSharesNameEt.getText().subSequence(0, 6).toString()).commit();
            
            }
            if (dwError == -1) {
                // push
                System.out.print("卖出预约新五档回调 推送");
                BrideliaLogUtil.i("LOG", "卖出预约新五档回调 推送");
                // 给五档数据和最新价赋值
                Message message = new Message();
                // The what value must match the Handler's push case, which onStart resets to 4.
                message.what = postFiveData;
                message.obj = subscribe;
                handler.sendMessage(message);
                BrideliaLogUtil.i("LOG", "PUT_FIVE_STEP=======     name=" + subscribe.name + "  现价=" + subscribe.buyPrice);
            }
        }
        
        @Override
        public void faultHandler(SubscribeVO subscribe, Map<String, String> params) {
        
        }
        
        @Override
        public SubscribeVO parseData(DdePacket packet, Map<String, String> params) {
        
            return new SubscribeVO(packet);
        }
    };
    
    /**
     * Handles a requested quote snapshot: it fills the price, posts the five-step message, updates
     * the price buttons, and then manages the push subscription.
     */
    private ISocketResponseHandler getISocketResponseHandlernew = new ISocketResponseHandler<ReportVO>() {
        
        @Override
        public ReportVO parseData(DdePacket packet, Map<String, String> map) {
        
            return new ReportVO(packet);
        }
        
        @Override
        public void resultHandler(final ReportVO report, Map<String, String> params) {
        
            if (report != null) {
                // 给五档数据和最新价赋值
                Message message = new Message();
                message.what = selfGetFiveData;
                message.obj = report;
                
                // Writes the latest close into the price field, with two decimals for stocks and
                // three for other types. This also fires inputMoneyEtWatcherListener.
                fragment.inputMoneyEt.setText(BrideliaDealUtils.isGupiao(sellingstockType) ? BrideliaDisplayUtil.bigDecimal2Fixed2(report.close + "")
                        : BrideliaDisplayUtil.bigDecimal2Fixed3(report.close + ""));
                
                handler.sendMessage(message);
                BrideliaLogUtil.i("LOG", "ReportVO -- name=" + report.name + "  现价=" + report.buyPrice);
                // getSymbolInfo sets both limit prices before it requests the snapshot, so both
                // are present when this runs.
                fragment.setAddMoneyBut(Double.valueOf(BrideliaDisplayUtil.bigDecimal2Fixed2(report.close + "")), Double.valueOf(sellingUpPrice));
                fragment.setsubtractMoneyBtn(Double.valueOf(BrideliaDisplayUtil.bigDecimal2Fixed2(report.close + "")), Double.valueOf(sellingDownPrice));
                
                // There are three cases. First, after onDestroyView, a snapshot for the symbol
                // already subscribed subscribes again. Second, a new symbol while another is
                // subscribed cancels the old one, and sellingCancelHandlerss then subscribes the
                // new one. Third, a new symbol with nothing subscribed subscribes directly. A
                // snapshot for the subscribed symbol does nothing in any other case.
                if (sellingIsOnDesstoroy && cancelSymbol.equals(report.symbol)) {// 代表是取消这只股票的预约
                    sellingIsOnDesstoroy = false;
                    // 调用预约接口
                    dateSellingSymbol(report.symbol);
                    
                } else if (!cancelSymbol.equals(report.symbol)) {
                    if (!cancelSymbol.equals(report.symbol) && StringUtil.isNotEmpty(cancelSymbol)) {
                        // 需要取消现在的
                        cancelSellingSymbol(cancelSymbol);
                        // 然后再预约下一只的
                        cancelSymbol = report.symbol;
                        // Saves the symbol and name so that the next onStart can restore this
                        // selection.
                        dealSellLastSymbolAndName = report.symbol + " " + report.name;
                        currentStockCode = report.symbol;
                        currentStockName = report.name;
                    } else {
                        dateSellingSymbol(report.symbol);
                        cancelSymbol = report.symbol;
                        dealSellLastSymbolAndName = report.symbol + " " + report.name;
                        currentStockCode = report.symbol;
                        currentStockName = report.name;
                    }
                }
            }
        }
        
        @Override
        public void faultHandler(ReportVO report, Map<String, String> params) {
        
            // A failed snapshot only shows the fault toast; the price fields keep their values.
            showToastFault();
            
            String sessionId = BrideliaDealUserModel.instance().sessionId;
            BrideliaLogUtil.i("LOG", "主动获取五档回调    失败");
        }
    };
    /**
     * Stores the handoff only when isHold2Sell is true. A false call leaves earlier values in
     * place, and onStart applies them.
     */
    public void setSellTextViewSymbol(boolean isHold2Sell, String symbolcode, String symbolName) {
        if(isHold2Sell){
            hold2SellSymbolcode=symbolcode;
            hold2SellSymbolName=symbolName;
            
        }
    }
    
    @Override
    public void onPullDownToRefresh() {
    
        // Reloads the holdings without the overlay, because the pull-to-refresh view shows its own
        // indicator.
        getHoldPositionData(false);
    }
    
    @Override
    public void onDestroyView() {
    
        super.onDestroyView();
        // The flag makes the next snapshot for the same symbol subscribe again.
        sellingIsOnDesstoroy = true;
        // Exits the socket delegates created by this fragment. The subscribe delegate comes from
        // the constructor and is not exited here.
        if (codeTableSocketDelegate != null) {
            codeTableSocketDelegate.exit();
        }
        if (rankDataSocketDelegate != null) {
            rankDataSocketDelegate.exit();
        }
        clearTextChangedListener();
    }
    
    @Override
    public void onStop() {
    
        super.onStop();
        // onStart adds the watchers again
        clearTextChangedListener();
        // Cancels pending requests whose callbacks would otherwise touch the child views after the
        // screen stops.
        if (clientStkAcctQryVOCall != null) {
            clientStkAcctQryVOCall.cancel();
        }
        if (dealHoldPositionVOCall != null) {
            dealHoldPositionVOCall.cancel();
        }
        if (dealHttpHandlerMessageVOCall != null) {
            dealHttpHandlerMessageVOCall.cancel();
        }
        if (stockCodeQryVOCall != null) {
            stockCodeQryVOCall.cancel();
        }
        
    }
    
    // 卖出输入股数变化监听
    private TextWatcher inputSellNumWatcher = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
        }
        
        // Warns when the typed quantity exceeds the sellable amount, but does not change the text.
        @Override
        public void afterTextChanged(Editable s) {
        
            if (StringUtil.isEmpty(fragment.inputNumEt.getText().toString())) {
                return;
            }
            try {
                // Example: with the label "1200股", typing 1500 shows the toast. Text that cannot
                // be parsed, and an empty label, throw and are only logged.
                if (Integer.valueOf(fragment.inputNumEt.getText().toString().trim()) > Integer.valueOf(fragment.dealCanBuyMaxTV.getText().toString().trim().substring(0, fragment.dealCanBuyMaxTV.getText().toString().trim().length() - 1))) {
                    showToast("卖出股数超出最大可卖出数量！");
                }
            } catch (Exception e) {
                BrideliaLogUtil.e("errorInput", e.getMessage());
            }
        }
    };
    
    // 选中列表股票 赋值到输入框 切换布局
    private AdapterView.OnItemClickListener inputSharesNameEtItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
            
            // The position indexes the autocomplete adapter directly, with no offset.
            SKCodeListVO.SKCodeInfoVO item = (SKCodeListVO.SKCodeInfoVO) stockAdapter.getItem(position);
            setInputSymbol(item.symbolNo, item.symbolName);
            fragment.setLoadingData();
            // The lookup fills the type, limits, quote and sellable amount for the chosen code.
            getSymbolInfo(item.symbolNo); // 获取股票类型
            
            BrideliaDealUtils.edittextEnd(fragment.inputSharesNameEt);
            
            
        }
    };
    
    // 选中列表股票 赋值到输入框
    private void setInputSymbol(String symbolcode, String name) {
    
        fragment.inputSharesNameEt.setText(symbolcode + "" + "  " + name);
        currentStockName = name;
        currentStockCode = symbolcode;
    }
    
    // 软键盘回车监听，始终消费该事件
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        
            boolean onEditorActionBoolean = true;
            if (event != null && event.getKeyCode() == 62) {
                onEditorActionBoolean = true;
            }
            
            if (event != null && event.getKeyCode() == 66) {
                onEditorActionBoolean = true;
            }
            return onEditorActionBoolean;
        }
    };
    
    // 点击委托方式切换
    private View.OnClickListener buySwitchTVOnClickListner = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
        
            // 里面选择的东西先添加上去
            setDefaultListData();
            
            // 使用buySwithchTV的popwindow
            new BrideliaDealBuyInPopWindow(getBaseActivity(), mList, null, fragment.buySwitchTV, fragment.buySwitchPicIV, fragment.dealSwithShijiaTV, fragment.dealSwitchViewLine, null, BrideliaDealSellingFragment.this);
            
            fragment.buySwitchPicIV.setImageDrawable(getResources().getDrawable(R.drawable.deal_buy_switch_up_dlib));
            
        }
    };
    
    // 输入的价格监听
    private TextWatcher inputMoneyEtWatcherListener = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
        }
        
        @Override
        public void afterTextChanged(Editable s) {
        
            // Only the limit-up price is checked here; getSymbolInfo sets both limits together.
            if (StringUtil.isNotEmpty(s.toString()) && StringUtil.isNotEmpty(sellingUpPrice)) {
                fragment.setAddMoneyBut(Double.valueOf(BrideliaDisplayUtil.bigDecimal2Fixed2(s.toString())), Double.valueOf(sellingUpPrice));
                fragment.setsubtractMoneyBtn(Double.valueOf(BrideliaDisplayUtil.bigDecimal2Fixed2(s.toString())), Double.valueOf(sellingDownPrice));
            }
        }
    };
    
    // 选中股票接口 得到股集市类型 股票类型 涨跌停
    public void getSymbolInfo(String symbol) {
        BrideliaLogUtil.i("stockCodeQry", "获取个股的详情。股票类型。涨跌停");
        // A non-success response or a non-zero code leaves the earlier type and limits in place
        // and starts nothing else.
        stockCodeQryVOCall = dealUrlService.getstockCodeQry(symbol);
        stockCodeQryVOCall.enqueue(new retrofit.Callback<BrideliaStockCodeQryVO>() {
            
            @Override
            public void onResponse(Response<BrideliaStockCodeQryVO> response, Retrofit retrofit) {
            
                if (response.isSuccess()) {
                    BrideliaStockCodeQryVO brideliaStockCodeQryVO = response.body();
                    if (brideliaStockCodeQryVO != null && "0".equals(brideliaStockCodeQryVO.message.code)) {
                        String sellingExchangeTypes = brideliaStockCodeQryVO.results.get(0).exchangeType;// 获的股集市类型
                        sellingExchangeType = brideliaStockCodeQryVO.results.get(0).exchangeType;
                        sellingstockType = brideliaStockCodeQryVO.results.get(0).stockType;
                        // 涨停价
                        sellingUpPrice = BrideliaDisplayUtil.bigDecimal2Fixed3(brideliaStockCodeQryVO.results.get(0).upPrice + "");
                        
                        // 跌停价
                        sellingDownPrice = BrideliaDisplayUtil.bigDecimal2Fixed3(brideliaStockCodeQryVO.results.get(0).downPrice + "");
                        // The child fragment receives the same limit strings.
                        fragment.lowPrice = sellingDownPrice;
                        fragment.highPrice = sellingUpPrice;
                        setHeihDownPriceTV(sellingstockType, sellingUpPrice, sellingDownPrice);
                        
                        // 获取五档
                        String sellingSymbol = brideliaStockCodeQryVO.results.get(0).stockCode;
                        // The quote request runs after the type and limits are stored, because its
                        // handler reads sellingstockType and both limit prices. The sellable
                        // amount and the order-type list are requested next.
                        getSellingFiveStep(sellingSymbol, sellingExchangeTypes);
                        
                        // 获取当前证券可卖出的数量
                        setCanSellNum(sellingExchangeType);
                        
                        // 获取委托方式的列表
                        BrideliaDealUtils.getSwitchList(sellingExchangeType, mList);
                        
                    }
                }
            }
            
            @Override
            public void onFailure(Throwable t) {
            
                // A failure removes the overlay and shows the fault toast.
                hideLoading();
                showToastFault();
            }
        });
    }
    
    
    
    // 可卖数变化监听
    private TextWatcher canSellMaxWatcher = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
        }
        
        @Override
        public void afterTextChanged(Editable s) {
        
            // The label must be digits followed by one unit character. Example: "0股" gives 0 and
            // disables the button. Empty text makes substring throw.
            int length = s.toString().trim().length();
            String maxSellingNum = s.toString().trim().substring(0, length - 1);
            if (Integer.valueOf(maxSellingNum) > 0) {
                // 监听可卖数变化 大于零可以点增加数量
                fragment.addNumBtn.setEnabled(true);
            } else {
                fragment.addNumBtn.setEnabled(false);
            }
        }
    };
    
    /**
     * Applies the symbol held by the parent fragment when both its code and its name are
     * non-empty, and starts the lookup for it.
     */
    private void setSellingFiveDataFromSeceltToDeal() {
        
        // The parent must be a BrideliaDealNewFragment, or this cast fails.
        BrideliaDealNewFragment parentFragment = (BrideliaDealNewFragment) getParentFragment();
        String selectToDealBuySymbol = parentFragment.stockCode ;
        String selectToDealSymbolName = parentFragment.stockName;
        if (!TextUtils.isEmpty(selectToDealBuySymbol) && !TextUtils.isEmpty(selectToDealBuySymbol) && !TextUtils.isEmpty(selectToDealBuySymbol) && !TextUtils.isEmpty(selectToDealSymbolName)) {
            // The same steps as choosing a suggestion: set the input, show loading in the child,
            // and look up the code.
            setInputSymbol(selectToDealBuySymbol, selectToDealSymbolName);
            fragment.setLoadingData();
            BrideliaDealUtils.edittextEnd(fragment.inputSharesNameEt);
            getSymbolInfo(selectToDealBuySymbol); // 获取股票类型
        }
        
    }

    
    
}
