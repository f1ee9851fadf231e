/*
 * Hosts the trading screen: a tab bar switches one child container between five pages (holdings,
 * buy, sell, cancel order, details), and the action bar's right button offers to log out of the
 * trading account. One socket subscription delegate is created before the child pages and handed
 * to the holdings, buy and sell pages, which are reused when the view is rebuilt. The cancel-order
 * and details pages are new each time the view is rebuilt. On resume, and only while logged in,
 * extras on the activity intent choose the page and may preload a symbol into buy or sell. Logout
 * ends the server session, clears the user model, moves the parent pager to its first page, stops
 * the ping service by broadcast and cancels quote subscriptions for the last stored buy and sell
 * symbols.
 */
package com.bridelia.deal.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;

import com.bridelia.mylibrary.R;
import com.bridelia.common.BrideliaAlertDialog;
import com.bridelia.common.BrideliaBaseActionBar;
import com.bridelia.common.BrideliaMyTabSubscribeView;
import com.bridelia.common.base.BrideliaBaseActivity;
import com.bridelia.common.base.BrideliaBaseFragment;
import com.bridelia.common.net.BrideliaServiceGenerator;
import com.bridelia.common.utils.BrideliaLogUtil;
import com.bridelia.deal.BrideliaDealUtils;
import com.bridelia.deal.model.BrideliaDealDestoryVO;
import com.bridelia.deal.model.BrideliaDealUserModel;
import com.bridelia.deal.model.BrideliaStockCodeQryVO;
import com.bridelia.deal.service.BrideliaDealPingService;
import com.bridelia.deal.service.BrideliaDealService;
import com.bridelia.deal.ui.buyandsell.BrideliaDealBuyIngFragment;
import com.bridelia.deal.ui.buyandsell.BrideliaDealSellingFragment;
import com.bridelia.deal.ui.cancelorder.BrideliaGiveUpEntrustFragment;
import com.bridelia.deal.ui.details.BrideliaDealInfoFragment;
import com.bridelia.deal.ui.position.BrideliaHoldDelegate;
import com.bridelia.deal.ui.position.BrideliaHoldPositionsFragment;
import com.bridelia.quota.core.ISocketResponseHandler;
import com.bridelia.quota.data.SubscribeVO;
import com.bridelia.quota.data.ddePacket.DdePacket;
import com.bridelia.quota.delegate.SubscribeDataSocketDelegate;

import java.util.Map;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 类描述： 交易界面的fragment
 */
public class BrideliaDealNewFragment extends BrideliaBaseFragment implements BrideliaHoldDelegate {

  /**
   * Created in onCreateView; getSymbolExchangeType and destroySession call it, so both need the
   * view to have been created first.
   */
  private BrideliaDealService dealUrlService;
  private Call<BrideliaDealDestoryVO> dealDestoryVOCall;


  private BrideliaDealBuyIngFragment brideliaDealBuyIngFragment;
  private BrideliaDealSellingFragment brideliaDealSellingFragment;
  private BrideliaHoldPositionsFragment brideliaHoldPositionsFragment;
  private FragmentManager fragmentManager;// 获得frgment的管理类
  /**
   * Index order is 0 holdings, 1 buy, 2 sell, 3 cancel order, 4 details, matching the tab labels;
   * every page switch indexes into it, so valid ids are 0 to 4.
   */
  private Fragment[] array;

  @BindView(R.id.ab_deal_detail_actionbar) BrideliaBaseActionBar actionbar;
  @BindView(R.id.tab_deal_content) BrideliaMyTabSubscribeView tabView;

  /**
   * Holds only the latest exchange-type query. Logout can start two queries, and onStop cancels
   * only the one still referenced here.
   */
  private Call<BrideliaStockCodeQryVO> stockCodeQryVOCall;

  public SubscribeDataSocketDelegate subscribeDataSocketDelegate;


  /**
   * "buy" and "sell" pick those pages in onResume; any other value restores lastClickBtn.
   */
  public String tradeType;//此参数为标记从哪个页面跳入交易
  public String stockName;//股票名称
  public String stockCode;// 股票代码
  /**
   * Array index of the last page shown; starts at 0 (holdings) and is restored by onResume when no
   * buy or sell request applies.
   */
  public int lastClickBtn=0; //保存最后点击的btn

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = getInjectedView(inflater, R.layout.fragment_new_deal_dlib);
    // SOFT_INPUT_ADJUST_NOTHING is set on the host activity's window, so the window neither
    // resizes nor pans when the keyboard opens.
    getBaseActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    // The delegate must exist before initView, because initFragmentManager passes it into the
    // holdings, buy and sell constructors.
    startDelegate();

    initView();

    actionbar.setRightBtnOnClickListener(completeClickHandler);
    dealUrlService = BrideliaServiceGenerator.getDealUrlService(BrideliaDealService.class);
    return view;
  }

  @Override public void onResume() {
    super.onResume();

    // While logged out, no page is switched here.
    if(BrideliaDealUserModel.instance().isDealLogin) {
      Intent intent = getActivity().getIntent();

      if(intent.hasExtra("tradeType")) {
        tradeType=intent.getStringExtra("tradeType");
        // Stocklist界面点击中的买入
        if ("buy".equals(tradeType)) {//买入
          // A buy request preloads a symbol only when both code and name are present; with either
          // missing it just opens the buy page (index 1).
          if (intent.hasExtra("stockCode") && intent.hasExtra("stockName")) {
            stockCode=intent.getStringExtra("stockCode");
            stockName=intent.getStringExtra("stockName");
            buySymbol(stockCode, stockName);
          }else {
            changeFragmentAndSetSelect(1);
          }
        } else if ("sell".equals(tradeType)){
          // Only stockCode is checked here, so a missing name reaches sellSybol as null, because
          // getStringExtra returns null for an absent key.
          if(intent.hasExtra("stockCode")){
            stockCode=intent.getStringExtra("stockCode");
            stockName=intent.getStringExtra("stockName");
            sellSybol(stockCode, stockName);
          }else {
            changeFragmentAndSetSelect(2);
          }
        }else {
          changeFragmentAndSetSelect(lastClickBtn);
        }
      }else
      {
        //个股中的买入
        changeFragmentAndSetSelect(lastClickBtn);

      }
    }
  }

  private void startDelegate() {
    // One delegate for the fragment's life: the cached holdings, buy and sell fragments keep it, and
    // it connects again after onDestroyView cancels its service.
    if (subscribeDataSocketDelegate == null) {
      subscribeDataSocketDelegate = new SubscribeDataSocketDelegate(getActivity());
    }

  }

  /**
   * 初始化view相关
   */
  private void initView() {

    // Tabs are set only when the view has none, so a repeated initView does not add them a second
    // time.
    if(tabView.GetTabView().size() == 0)
    {
      tabView.setTabs(new String[]{"持仓","买入", "卖出", "撤单", "明细"},14,44,
          BrideliaMyTabSubscribeView.TabType.INDICATOR,0);
    }
    tabView.setOnTabSelectedListener(new BrideliaMyTabSubscribeView.OnTabViewSelectedListener() {
      @Override public void onTabViewSelected(int index) {
        // Tab index n shows array[n - 1]; unlike changeFragmentAndSetSelect, this path does not
        // call setCurrentIndex.
        changeFragment(index - 1);
      }
    });
    initFragmentManager();

    // These calls need the buy and sell pages that initFragmentManager has just ensured, and pass
    // them the application context rather than the activity.
    brideliaDealBuyIngFragment.initTuison(getBaseContext().getApplicationContext());//初始化图形选择
    brideliaDealBuyIngFragment.codeTableInit(getBaseContext().getApplicationContext());//初始化界面数据
    brideliaDealSellingFragment.codeTableInit(getBaseContext().getApplicationContext());
  }

  /**
   * Fragment 初始化相关
   */
  private void initFragmentManager() {

    // Created only when null, so these three pages and their shared delegate outlive rebuilds of
    // this fragment's view.
    if(brideliaHoldPositionsFragment == null)
    {
      brideliaHoldPositionsFragment = new BrideliaHoldPositionsFragment(subscribeDataSocketDelegate, this);
    }
    if (brideliaDealBuyIngFragment == null) {
      brideliaDealBuyIngFragment=new BrideliaDealBuyIngFragment(subscribeDataSocketDelegate,this);
    }
    if (brideliaDealSellingFragment == null) {
      brideliaDealSellingFragment=new BrideliaDealSellingFragment(subscribeDataSocketDelegate,this);
    }

    BrideliaDealInfoFragment brideliaDealInfoFragment=new BrideliaDealInfoFragment();
    BrideliaGiveUpEntrustFragment brideliaGiveUpEntrustFragment=new BrideliaGiveUpEntrustFragment();

    array = new Fragment[]{brideliaHoldPositionsFragment, brideliaDealBuyIngFragment, brideliaDealSellingFragment,brideliaGiveUpEntrustFragment,brideliaDealInfoFragment};
    // The child manager keeps the pages inside this fragment's lifecycle and its deal_fraglayout
    // container.
    fragmentManager=getChildFragmentManager();

  }

  public void changeFragment(int id){
    // replace swaps out whatever page the container holds. An id outside 0 to 4 throws
    // ArrayIndexOutOfBoundsException before any commit.
    fragmentManager.beginTransaction().replace(R.id.deal_fraglayout,array[id]).commit();

    lastClickBtn= id;//将切换的页面缓存下来
  }

  public void changeFragmentAndSetSelect(int id){
    // Same switch as changeFragment, but it also moves the tab selection, for switches that do not
    // start with a tab tap.
    fragmentManager.beginTransaction().replace(R.id.deal_fraglayout,array[id]).commit();


    lastClickBtn= id;//将切换的页面缓存下来
    tabView.setCurrentIndex(id);
  }

  private View.OnClickListener completeClickHandler=new View.OnClickListener() {
    @Override
    public void onClick(View v) {

      final BrideliaAlertDialog brideliaAlertDialog=new BrideliaAlertDialog(getActivity());
      brideliaAlertDialog.setMessage("确认退出当前账号？");
      brideliaAlertDialog.setPositiveButton("确定", new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Logout runs before the stored symbols are read, so the subscription cancels below go
          // out after the session call has been queued.
          exitDealLogin(brideliaAlertDialog);

          SharedPreferences preferences = getBaseActivity().getSharedPreferences("dealPreferences", getBaseActivity().MODE_PRIVATE);
          String dealSellingLastSymbol="dealSellingLastSymbol";
          String dealBuyingLastSymbol="dealBuyingLastSymbol";
          // "0" is the default when nothing is stored and means no symbol, so a cancel is sent
          // only for a symbol that was saved.
          String sellSymnolSP = preferences.getString(dealSellingLastSymbol, "0");
          String buySymnolSP = preferences.getString(dealBuyingLastSymbol, "0");


          if (!"0".equals(sellSymnolSP)) {
            getSymbolExchangeType(sellSymnolSP);
          }
          if(!"0".equals(buySymnolSP)){
            getSymbolExchangeType(buySymnolSP);
          }
        }
      });


      brideliaAlertDialog.setNegativeButton("取消", new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          brideliaAlertDialog.dismiss();
        }
      });

    }

  };
  /**
   * destroySession reads sessionId while building its call, so it must run before clear() empties
   * the user model. The casts below need the parent fragment to be a BrideliaDealFragment, or they
   * throw ClassCastException.
   */
  private void exitDealLogin(BrideliaAlertDialog brideliaAlertDialog) {
    destroySession();
    BrideliaDealUserModel.instance().clear();

    brideliaAlertDialog.dismiss();
    ((BrideliaDealFragment)getParentFragment()).getPagerAdapter().notifyDataSetChanged();
    ((BrideliaDealFragment)getParentFragment()).getViewPager().setCurrentItem(0, false);

    //停止心跳  推送
    Intent intent = new Intent(BrideliaDealPingService.ACTION);
    // STOPP_PING stops the ping service outright, unlike the READYSTOP flag that onDestroyView
    // sends while still logged in.
    intent.putExtra(BrideliaDealPingService.FLAG, BrideliaDealPingService.STOPP_PING);
    getActivity().sendBroadcast(intent);
  }

  public void goToDealBuyFragment(String symbolcode,String symbolName) {
    // Both branches replace the container and preload the symbol; the null branch builds the page
    // first. Neither updates lastClickBtn or the tab.
    if (brideliaDealBuyIngFragment == null) {
      brideliaDealBuyIngFragment=new BrideliaDealBuyIngFragment(subscribeDataSocketDelegate, this);
      fragmentManager.beginTransaction().replace(R.id.deal_fraglayout,brideliaDealBuyIngFragment).commit();
      brideliaDealBuyIngFragment.setBuyTextViewSymbol(symbolcode, symbolName);
    }else {
      fragmentManager.beginTransaction().replace(R.id.deal_fraglayout,brideliaDealBuyIngFragment).commit();
      brideliaDealBuyIngFragment.setBuyTextViewSymbol(symbolcode, symbolName);
    }
  }

  public BrideliaDealBuyIngFragment getBuyFragment() {

    // When no buy page exists, this returns a new one that is not stored, so each such call gives
    // a different instance.
    return brideliaDealBuyIngFragment==null ?  new BrideliaDealBuyIngFragment(subscribeDataSocketDelegate,this) : brideliaDealBuyIngFragment;
  }

  public BrideliaDealSellingFragment getSellFragment() {
    return brideliaDealSellingFragment==null? new BrideliaDealSellingFragment(subscribeDataSocketDelegate,this): brideliaDealSellingFragment;
  }
  // 卖出 买入时候 调用的方法
  @Override public void buySymbol(String symbol, String stockName) {
    // The symbol is preloaded before the buy page is shown and tab 1 is selected; sellSybol
    // switches first and preloads after.
    brideliaDealBuyIngFragment.setBuyTextViewSymbol(symbol, stockName);
    changeFragmentAndSetSelect(1);
  }

  @Override public void sellSybol(String symbol, String stockName) {
    changeFragmentAndSetSelect(2);
    brideliaDealSellingFragment.setSellTextViewSymbol(true,symbol, stockName);
  }

  @Override
  public void onPause() {
    super.onPause();
    // The holdings page is removed on every pause, and onResume replaces the container again.
    // commitAllowingStateLoss does not throw if the state has already been saved.
    fragmentManager.beginTransaction().remove(brideliaHoldPositionsFragment)
        .commitAllowingStateLoss();
  }

  /**
   * Handles replies to subscription cancels: failures and results are only logged, with dwError
   * logged either way. parseData wraps each raw packet in a SubscribeVO.
   */
  private ISocketResponseHandler<SubscribeVO> sellingCancelHandlerss=new ISocketResponseHandler<SubscribeVO>() {
    @Override
    public void faultHandler(SubscribeVO subscribeVO, Map<String, String> params) {
      BrideliaLogUtil.i("LOG","selling  取消symbol==shibai  ==");
    }

    @Override
    public void resultHandler(SubscribeVO subscribeVO, Map<String, String> params) {
      if (subscribeVO.dwError ==0){
        BrideliaLogUtil.i("LOG","selling 取消时  ！= 0 ------arg0.dwError =="+subscribeVO.dwError);
      }

      BrideliaLogUtil.i("LOG","selling 取消时  ！= 0 ------arg0.dwError =="+subscribeVO.dwError);
    }

    @Override
    public SubscribeVO parseData(DdePacket ddePacket, Map<String, String> params) {
      return new SubscribeVO(ddePacket);
    }
  };
  private void getSymbolExchangeType(final String symbol) {

    // The exchange type is fetched so that BrideliaDealUtils can build the full symbol key that
    // the delegate cancels.
    stockCodeQryVOCall = dealUrlService.getstockCodeQry(symbol);
    BrideliaLogUtil.i("stockCodeQry", "获取交易类别");
    stockCodeQryVOCall.enqueue(new Callback<BrideliaStockCodeQryVO>() {
      @Override
      public void onResponse(Response<BrideliaStockCodeQryVO> response, Retrofit retrofit) {
        BrideliaStockCodeQryVO stockCodeQryVO = response.body();
        // A null body or a code other than "0" skips the cancel. The first result is used, so a
        // successful reply is expected to hold at least one. Failures are ignored.
        if (stockCodeQryVO != null) {
          if ("0".equals(stockCodeQryVO.message.code)) {
            String symbolExchangeTpye = stockCodeQryVO.results.get(0).exchangeType;
            String allSymbolStr = BrideliaDealUtils.getAllSymbolStr(symbolExchangeTpye, stockCodeQryVO.results.get(0).stockCode);
            subscribeDataSocketDelegate.cancelSubscribeData(allSymbolStr, sellingCancelHandlerss);
          }
        }

      }
      @Override
      public void onFailure(Throwable t) {

      }
    });
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // 取消订阅 和关闭服务
      if (subscribeDataSocketDelegate != null) {
          subscribeDataSocketDelegate.cancelService();
      }
    // 告诉心跳可以注销了
    Intent intent = new Intent(BrideliaDealPingService.ACTION);
    // READYSTOP is sent only while still logged in; after logout, exitDealLogin has already sent
    // STOPP_PING.
    if (BrideliaDealUserModel.instance().isDealLogin) {

      intent.putExtra(BrideliaDealPingService.FLAG, BrideliaDealPingService.READYSTOP);
      getActivity().sendBroadcast(intent);
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // Cancelling pending requests keeps their callbacks from running after the fragment stops.
    // The destroySession call is not cancelled: logout removes this page at once, and the session
    // must still end on the server.
    if (stockCodeQryVOCall != null) {
      stockCodeQryVOCall.cancel();
    }
  }

  /**
   * 销毁登录
   */
  public void destroySession() {
    // The session id is read now, when the call is built; the reply is only logged and nothing is
    // retried on failure.
    dealDestoryVOCall = dealUrlService.destorySessionId(BrideliaDealUserModel.instance().sessionId);
    dealDestoryVOCall.enqueue(new Callback<BrideliaDealDestoryVO>() {
      @Override public void onResponse(Response<BrideliaDealDestoryVO> response, Retrofit retrofit) {
        BrideliaLogUtil.i("deal",response.message());
      }

      @Override public void onFailure(Throwable t) {
        BrideliaLogUtil.w("deal",t.getMessage());
      }
    });
  }

  public interface INotifyPingListener {
    public void beginPing();

    public  void continuePing();

      public  void readyStopPing();
    }
}
