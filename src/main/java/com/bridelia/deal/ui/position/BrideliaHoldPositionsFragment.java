/*
 * Shows the user's stock holdings in a pull-to-refresh list, with account totals above it.
 * Building the view starts getHoldPositionsData, which fetches holdings using the session id,
 * fills listYinKui with one profit string per holding, installs a new adapter and then, only when
 * the response code is "0", calls getGuestMoneyData. That second request sums listYinKui into the
 * floating profit and fills the four summary TextViews from the first result row. Pull-down and
 * refresh both restart this chain, and onStop cancels whichever calls are still pending.
 */
package com.bridelia.deal.ui.position;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.RxhuiPullDownToRefreshUtil;
import com.bridelia.common.BrideliaAppSingleValueModel;
import com.bridelia.common.BrideliaIDiscussDelegate;
import com.bridelia.common.base.BrideliaBaseFragment;
import com.bridelia.common.net.BrideliaServiceGenerator;
import com.bridelia.common.utils.BrideliaLogUtil;
import com.bridelia.deal.BrideliaDealUtils;
import com.bridelia.deal.model.BrideliaDealGuestMoneyVO;
import com.bridelia.deal.model.BrideliaDealHoldPositionVO;
import com.bridelia.deal.model.BrideliaDealUserModel;
import com.bridelia.deal.service.BrideliaDealService;
import com.bridelia.deal.ui.BrideliaDealNewFragment;
import com.bridelia.deal.ui.buyandsell.BrideliaDealSellingFragment;
import com.bridelia.deal.ui.position.subscribe.BrideliaNewsShareActivity;
import com.bridelia.deal.ui.position.transaction.BrideliaDealTransferAccountsActivity;
import com.bridelia.mylibrary.R;
import com.bridelia.quota.delegate.SubscribeDataSocketDelegate;
import com.bridelia.utils.ListUtil;
import com.bridelia.utils.NumberUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 说明：持仓Fragment
 *
 */
public class BrideliaHoldPositionsFragment extends BrideliaBaseFragment implements RxhuiPullDownToRefreshUtil.IOnPullDownToRefresh, BrideliaIDiscussDelegate, AdapterView.OnItemClickListener {
    private View view;
    /**
     * Replaced by a new adapter on each successful holdings response and null until the first one
     * arrives; onItemClick uses it directly.
     */
    private BrideliaHoldPositionAdapter adapter;
    /**
     * Inner ListView of contentLV; its click positions run one ahead of the data rows, which is
     * why onItemClick subtracts one.
     */
    private ListView listView;
    /**
     * These view fields are assigned by BrideliaHoldPositionsFragment_ViewBinding and are nulled
     * again by its unbind.
     */
    @BindView(R.id.deal_hold_position_ptf_lv)
    PullToRefreshListView contentLV;
    @BindView(R.id.deal_hold_total_assets_tv_data)
    TextView dealTotalData;//总资产
    @BindView(R.id.deal_hold_profit_and_loss_tv_data)
    TextView dealLossData;//浮动盈亏
    @BindView(R.id.deal_hold_market_value_tv_data)
    TextView dealGupiaoPrice;//股票市值
    @BindView(R.id.deal_hold_money_tv_data)
    TextView dealCanUseMoney;//可用金额

    @BindView(R.id.deal_hold_position_index)
    LinearLayout dataIndex;//数据标题显示
    @BindView(R.id.no_data_rl_view)
    RelativeLayout noDataViewLL;

    /**
     * Created lazily in initComponents, so a recreated view reuses the same service.
     */
    private BrideliaDealService dealUrlService;
    /**
     * Both calls are kept only so that onStop can cancel them; each new request overwrites the
     * stored call.
     */
    private Call<BrideliaDealHoldPositionVO> dealHoldPositionVOCall;
    private Call<BrideliaDealGuestMoneyVO> guestMoneyVOCall;
    /**
     * Replaced by each response body; tiaozhuanKanHangQing indexes its results by adapter
     * position.
     */
    private BrideliaDealHoldPositionVO dealholdpositionvo = new BrideliaDealHoldPositionVO();
    /**
     * Replaced by each money response body; onclick checks results for null before reading its
     * first row.
     */
    private BrideliaDealGuestMoneyVO dealguestmoneyvo = new BrideliaDealGuestMoneyVO();
    /**
     * One profit string per holding, in the same order as results; it is rebuilt by every
     * successful holdings response and read by getGuestMoneyData.
     */
    private List<String> listYinKui;
    /**
     * Set only by the two-argument constructor and handed to every adapter this fragment creates.
     */
    private BrideliaDealNewFragment brideliaDealNewFragment;
    private SubscribeDataSocketDelegate mSubscribeDataSocketDelegate;

    public BrideliaHoldPositionsFragment() {
    }

    /**
     * When the system recreates this fragment it uses the no-argument constructor. Both references
     * are then null, and getSell and the adapter's use of brideliaDealNewFragment depend on them
     * being set.
     */
    @SuppressLint("ValidFragment")
    public BrideliaHoldPositionsFragment(SubscribeDataSocketDelegate mSubscribeDataSocketDelegate,
                                      BrideliaDealNewFragment brideliaDealNewFragment) {

        this.brideliaDealNewFragment = brideliaDealNewFragment;
        this.mSubscribeDataSocketDelegate = mSubscribeDataSocketDelegate;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = getInjectedView(inflater, R.layout.fragment_deal_hold_positions_dlib);
        // initComponents uses the bound views, so it must run after inflation.
        initComponents();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void refresh() {
        super.onResume();
        // Restarts the request chain, so the summary is refreshed as well as the list.
        getHoldPositionsData();
    }
    /**
     * Profit colours used by getGuestMoneyData: colorRaise for a positive sum, colorFall for a
     * negative sum and colorNormal for exactly zero.
     */
    private int colorNormal;
    private int colorRaise;
    private int colorFall;


    /**
     * No paging is done: the holdings request takes only the session id and returns every row at
     * once.
     */
    @Override
    public void loadNextPage() {

    }

    @Override
    public void onPullDownToRefresh() {
        getAllData();

    }

    void getAllData() {
        getHoldPositionsData();
    }

    private void initComponents() {
        if (dealUrlService == null) {
            dealUrlService = BrideliaServiceGenerator.getDealUrlService(BrideliaDealService.class);
        }
        // Pull-down gestures are routed back to onPullDownToRefresh through the utility's
        // listener.
        contentLV.setOnRefreshListener(RxhuiPullDownToRefreshUtil
                .createOnRefreshListener(this));
        listView = contentLV.getRefreshableView();
        listView.setOnItemClickListener(this);
        // The request is asynchronous, so initColor and initFont still finish before the callback
        // reads the colours.
        getHoldPositionsData();
        initColor();
        initFont();
    }
    private void initFont(){
        Typeface font = BrideliaAppSingleValueModel.instance().stocknumTypeface;
        dealTotalData.setTypeface(font);
        dealLossData.setTypeface(font);
        dealGupiaoPrice.setTypeface(font);
        dealCanUseMoney.setTypeface(font);
    }
    private void initColor() {
        colorNormal = getBaseContext().getResources().getColor(R.color.title_theme_dlib);
        colorRaise = getBaseContext().getResources().getColor(R.color.text_rise_dlib);
        colorFall = getBaseContext().getResources().getColor(R.color.text_green_dlib);
    }


    public void getHoldPositionsData() {

        // Hidden again in every callback branch, including HTTP failure.
        showLoading();
        BrideliaLogUtil.i("stockCodeQry", "持仓页面，获取持仓");
        dealHoldPositionVOCall = dealUrlService.getHoldPositionsData(BrideliaDealUserModel.instance().sessionId);

        dealHoldPositionVOCall.enqueue(new Callback<BrideliaDealHoldPositionVO>() {
            @Override
            public void onResponse(Response<BrideliaDealHoldPositionVO> response, Retrofit retrofit) {

                hideLoading();
                // A non-success HTTP response only hides the loading indicator; the list and the
                // totals keep their old values.
                if (response.isSuccess()) {
                    contentLV.cancelLongPress();
                    dealholdpositionvo = response.body();
                    listYinKui = new ArrayList<>();
                    // Code "0" means success; any other code shows the server message as a toast
                    // instead.
                    if ("0".equals(dealholdpositionvo.message.code)) {
                        for (int i = 0; i < dealholdpositionvo.results.size(); i++) {
                            // The profit is derived from last price, cost price and current
                            // amount; an empty string is skipped when the values are summed.
                            listYinKui.add(BrideliaDealUtils.chuliyingkui(dealholdpositionvo.results.get(i).lastPrice, dealholdpositionvo.results.get(i).costPrice, dealholdpositionvo.results.get(i).currentAmount));
                        }
                        // 为0或空，显示图标
                        if (ListUtil.isEmpty(dealholdpositionvo.results)) {
                            contentLV.setVisibility(View.GONE);
                            noDataViewLL.setVisibility(View.VISIBLE);
                            dataIndex.setVisibility(View.GONE);
                            adapter = new BrideliaHoldPositionAdapter(getActivity(), dealholdpositionvo.results, BrideliaHoldPositionsFragment.this, brideliaDealNewFragment);
                            listView.setAdapter(adapter);
                        } else {
                            contentLV.setVisibility(View.VISIBLE);
                            noDataViewLL.setVisibility(View.GONE);
                            dataIndex.setVisibility(View.VISIBLE);
                            adapter = new BrideliaHoldPositionAdapter(getActivity(), dealholdpositionvo.results, BrideliaHoldPositionsFragment.this, brideliaDealNewFragment);
                            listView.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                        // Chained after the list is filled, so the money response always sums the
                        // current listYinKui.
                        getGuestMoneyData();
                    } else {
                        String message = dealholdpositionvo.message.message;
                        // A rate-limit message is replaced with a Chinese text telling the user
                        // that trading data was requested too often within one minute.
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

        });
    }

    public void getGuestMoneyData() {

        // Unlike the holdings request, no session id is passed.
        guestMoneyVOCall = dealUrlService.getGuestMoney();

        guestMoneyVOCall.enqueue(new Callback<BrideliaDealGuestMoneyVO>() {
            @Override
            public void onResponse(Response<BrideliaDealGuestMoneyVO> response, Retrofit retrofit) {
                hideLoading();
                if (response.isSuccess()) {
                    contentLV.cancelLongPress();
                    dealguestmoneyvo = response.body();
                    if ("0".equals(dealguestmoneyvo.message.code)) {
                        // Only the first result row is read, and a balance of exactly 0 is shown
                        // as "--".
                        if (dealguestmoneyvo.results.get(0).enableBalance == 0) {
                            dealCanUseMoney.setText("--");
                        } else {
                            dealCanUseMoney.setText(NumberUtil.formatFloat2(dealguestmoneyvo.results.get(0).enableBalance));
                        }
                        // Example: ["12.50", "", "-3.20"] sums to about 9.3, so the text turns
                        // colorRaise and shows formatFloat2 of that sum.
                        Double yingKui = 0.0;
                        for (int i = 0; i < listYinKui.size(); i++) {
                            if (!TextUtils.isEmpty(listYinKui.get(i))) {
                                // parseDouble throws NumberFormatException on any non-empty string
                                // that is not a number.
                                Double b = Double.parseDouble(listYinKui.get(i));
                                yingKui = yingKui + b;
                            }
                        }
                        if (yingKui > 0) {
                            dealLossData.setTextColor(colorRaise);
                        } else if (yingKui == 0) {
                            dealLossData.setTextColor(colorNormal);
                        } else {
                            dealLossData.setTextColor(colorFall);
                        }
                        dealLossData.setText(NumberUtil.formatFloat2(yingKui));

                        // A market value of zero shows "0.00", whereas zero balances elsewhere
                        // show "--".
                        if (dealguestmoneyvo.results.get(0).marketValue == 0) {
                            dealGupiaoPrice.setText("0.00");
                        } else {
                            dealGupiaoPrice.setText(NumberUtil.formatFloat2(dealguestmoneyvo.results.get(0).marketValue));
                        }

                        if (dealguestmoneyvo.results.get(0).assetBalance == 0) {
                            dealTotalData.setText("--");
                        } else {
                            dealTotalData.setText(NumberUtil.formatFloat2(dealguestmoneyvo.results.get(0).assetBalance));
                        }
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


    @OnClick(R.id.deal_hold_tv_zhuanzhang)
    public void dealHoldTvZhuanZhang(View view) {
        Intent intent = new Intent(getBaseActivity(),
                BrideliaDealTransferAccountsActivity.class);
        startActivity(intent);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Converts the list position to an adapter index: position 1 selects item 0, and position
        // 0 gives -1.
        int itemposition = position - 1;
        adapter.setSelectItem(itemposition);
        adapter.notifyDataSetChanged();
    }

    //跳转到看行情页面 广播传值
    public void tiaozhuanKanHangQing(int pos) {
        Intent intent = new Intent();
        // Receivers must register this exact action string to receive the stock code.
        intent.setAction("bridelia_deal_lib");
        // Sends the last six characters of stockCode, so "SH600000" becomes "600000"; the code
        // must be at least six characters long.
        intent.putExtra("stockCode", dealholdpositionvo.results.get(pos).stockCode.substring(dealholdpositionvo.results.get(pos).stockCode.length() - 6));
        getActivity().sendBroadcast(intent);
    }

    public BrideliaDealSellingFragment getSell() {
        // Depends on the parent fragment supplied to the two-argument constructor.
        return brideliaDealNewFragment.getSellFragment();
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @OnClick(R.id.deal_hold_get_money_tv_data)
    public void onclick(View v) {
        Intent intent = new Intent(getBaseActivity(), BrideliaNewsShareActivity.class);
        // Opens the activity only after a money response with results has arrived, passing the
        // formatted fetchBalance of the first row.
        if (dealguestmoneyvo.results != null) {
            intent.putExtra("fetchBalance", NumberUtil.formatFloat2(dealguestmoneyvo.results.get(0).fetchBalance));
            startActivity(intent);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels any request still in flight once the fragment stops; later refreshes create new
        // calls.
        if (dealHoldPositionVOCall != null) {
            dealHoldPositionVOCall.cancel();
            dealHoldPositionVOCall = null;
        }
        if (guestMoneyVOCall != null) {
            guestMoneyVOCall.cancel();
            guestMoneyVOCall = null;
        }
    }
}
