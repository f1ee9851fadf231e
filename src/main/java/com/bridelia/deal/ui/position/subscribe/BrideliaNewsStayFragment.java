/*
 * Shows a screen of new share issues open for subscription today and of upcoming ones, and sends
 * subscription orders for them. Setup fetches both lists in parallel through two service
 * instances. The today response decides, from the server time, whether to show the list or a dated
 * notice. The upcoming response fills the upcoming adapter and pushes price rows into the today
 * adapter. Orders go out either one at a time from a row's confirm dialog or as a batch from the
 * button, both through getSubscribe, and the shared isAllOrAlone flag tells its callback which
 * tips to show; each accepted order reloads both lists.
 */
package com.bridelia.deal.ui.position.subscribe;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bridelia.mylibrary.R;
import com.bridelia.common.BrideliaAlertDialog;
import com.bridelia.common.BrideliaNewsStayFutureListView;
import com.bridelia.common.BrideliaNewsStayTodayListView;
import com.bridelia.common.base.BrideliaBaseFragment;
import com.bridelia.common.net.BrideliaServiceGenerator;
import com.bridelia.common.utils.BrideliaLogUtil;
import com.bridelia.deal.model.BrideliaDealUserModel;
import com.bridelia.deal.model.BrideliaNewsStayFutureVO;
import com.bridelia.deal.model.BrideliaNewsStaySubscribeVo;
import com.bridelia.deal.model.BrideliaNewsStayTodayVo;
import com.bridelia.deal.service.BrideliaSubscribeService;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class BrideliaNewsStayFragment extends BrideliaBaseFragment {
    /**
     * These labels must match entries of the array in getWeek, since isShowTodayStay detects
     * weekends by comparing strings.
     */
    private static final String SATURDAY = "周六";
    private static final String SUNDAY = "周日";
    @BindView(R.id.todayList)
    BrideliaNewsStayTodayListView todayList;
    @BindView(R.id.futureList)
    BrideliaNewsStayFutureListView futureList;
    @BindView(R.id.btn_stay_subscribe)
    Button btnStaySubscribe;
    @BindView(R.id.rl_stay_state)
    RelativeLayout rlStayState;
    @BindView(R.id.tv_stay_date)
    TextView tvStayDate;
    @BindView(R.id.tv_stay_week)
    TextView tvStayWeek;
    @BindView(R.id.tv_stay_text)
    TextView tvStayText;


    /**
     * Latest today rows from the server, null until the first today response arrives. allSubscribe
     * reads it by the row positions kept as keys in the adapter's selection map, so it relies on
     * sharing order with the list given to the adapter.
     */
    private List<BrideliaNewsStayTodayVo.Results> results;
    private ArrayList<BrideliaNewsStayFutureVO.NewStocks> newStocks;
    private ArrayList<BrideliaNewsStayFutureVO.TodayNewStocks> todayNewStocks;
    private BrideliaNewsStayTodayAdapter todayAdapter;
    private BrideliaNewsStayFutureAdapter futureAdapter;
    /**
     * Serves the today list and the orders; the other instance below serves only the upcoming
     * list.
     */
    private BrideliaSubscribeService brideliaSubscribeService;
    private BrideliaSubscribeService subscribe;
    /**
     * True for a batch sent from the button and false for a single-row order. It is set before the
     * requests go out and read in getSubscribe's callback to pick the tip text.
     */
    private boolean isAllOrAlone = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs only after the layout is obtained, because initData sets adapters on the
        // bound list views.
        View rootView = getInjectedView(inflater, R.layout.fragment_subscribe_stay_dlib);
        initView();
        return rootView;
    }

    private void initView() {
        brideliaSubscribeService = BrideliaServiceGenerator.getDealUrlService(BrideliaSubscribeService.class);
        subscribe = BrideliaServiceGenerator.getJPushUrlService(BrideliaSubscribeService.class);
        todayAdapter = new BrideliaNewsStayTodayAdapter(getBaseActivity());
        futureAdapter = new BrideliaNewsStayFutureAdapter(getBaseActivity());
        initData();
    }

    //一键申购
    @OnClick(R.id.btn_stay_subscribe)
    public void btnStaySubscribe(View view) {
        final BrideliaAlertDialog brideliaAlertDialog = new BrideliaAlertDialog(getBaseActivity());
        brideliaAlertDialog.setMessage("确定要进行一键申购？");
        brideliaAlertDialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brideliaAlertDialog.dismiss();
                // Keys are row positions in results and values are share quantities; with a null
                // or empty map, confirming does nothing.
                HashMap<Integer, Integer> subMap = todayAdapter.getSubMap();
                if (subMap != null && subMap.size() > 0) {
                    // The hour check uses the device clock, while the today screen uses the server
                    // time.
                    boolean openTime = getIsOpenTime();
                    if (openTime) {
                        allSubscribe(subMap);
                    } else {
                        Toast.makeText(getBaseActivity(), "未到开盘时间，不可申购!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        brideliaAlertDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brideliaAlertDialog.dismiss();
            }
        });
    }

    /**
     * True from 9:00 through 15:59 device local time, since only the hour is compared: 15:30 gives
     * hour 15 and passes, 16:00 gives 16 and fails.
     */
    private boolean getIsOpenTime() {
        Date date = new Date();
        int hours = date.getHours();
        if (9 <= hours && hours <= 15) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends one order per selected row, each on its own request, so a batch of three can end in
     * three refreshes and several tips.
     */
    private void allSubscribe(HashMap<Integer, Integer> subMap) {
        isAllOrAlone = true;
        Set<Map.Entry<Integer, Integer>> entrySet = subMap.entrySet();
        Iterator<Map.Entry<Integer, Integer>> iterator = entrySet.iterator();
        entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Integer> next = iterator.next();
            Integer key = next.getKey();
            BrideliaNewsStayTodayVo.Results results1 = this.results.get(key);
            // Holds the smaller of enableAmount and highAmount, e.g. 5000 and 3000 give 3000. It
            // only gates the row; the quantity sent is the map value.
            Long num = null;
            if (results1.enableAmount.longValue() > results1.highAmount.longValue()) {
                num = results1.highAmount;
            } else {
                num = results1.enableAmount;
            }
            // Rows already entrusted, or with nothing allowed, are skipped without any tip.
            if (!results1.entrusted && num != 0) {
                Integer v = next.getValue();
                getSubscribe(v, results1.exchangeType, results1.stockCode, results1.lastPrice);
            }
        }
    }

    /**
     * 初始化数据
     */

    private void initData() {
        futureAdapter.clear();
        getDataFromWeb();
        todayList.setAdapter(todayAdapter);
        futureList.setAdapter(futureAdapter);
        // A row's subscribe tap opens a confirm dialog. Confirming clears isAllOrAlone so the
        // result tip speaks of a single order, then checks the hour before sending.
        todayAdapter.setOnSubscribeClickListener(new BrideliaNewsStayTodayAdapter.OnSubscribeClickListener() {
            @Override
            public void setOnSubscribeClickListener(final String stockName, final int valuse, final String exchangeType, final String stockCode, final BigDecimal lastPricce) {
                final BrideliaAlertDialog brideliaAlertDialog = new BrideliaAlertDialog(getBaseActivity());
                brideliaAlertDialog.setMessage("确定要申购" + valuse + "股" + stockName + "(" + stockCode + ")" + "吗？");
                brideliaAlertDialog.setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        brideliaAlertDialog.dismiss();
                        isAllOrAlone = false;
                        boolean openTime = getIsOpenTime();
                        if (openTime) {
                            getSubscribe(valuse, exchangeType, stockCode, lastPricce);
                        } else {
                            Toast.makeText(getBaseActivity(), "不再开盘时间内，不可申购!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                brideliaAlertDialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        brideliaAlertDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Enables the button on the first row that is not entrusted and has a nonzero
     * min(enableAmount, highAmount), then stops. Rows before it disable it, so with no such row it
     * ends disabled, and an empty list leaves the button as it was.
     */
    private void isEnableBtn(List<BrideliaNewsStayTodayVo.Results> results) {
        for (BrideliaNewsStayTodayVo.Results results1 : results) {
            Long num;
            if (results1.enableAmount > results1.highAmount) {
                num = results1.highAmount;
            } else {
                num = results1.enableAmount;
            }
            if (!results1.entrusted && num != 0) {
                btnStaySubscribe.setEnabled(true);
                break;
            } else {
                btnStaySubscribe.setEnabled(false);
            }
        }
    }

    /**
     * 获取待申购数据
     */
    public void getDataFromWeb() {
        // Both requests are asynchronous and may finish in either order.
        getTodayDate();
        getFrutureDate();
    }

    /**
     * 获取今日待申购
     */
    private void getTodayDate() {
        // getSystemTime gives yyyyMMdd, so the day is sent as an eight-digit number in year,
        // month, day order.
        Long systemTime = Long.parseLong(getSystemTime());
        Call<BrideliaNewsStayTodayVo> stayNews = brideliaSubscribeService.getStayToday(BrideliaDealUserModel.instance().sessionId, systemTime);
        stayNews.enqueue(new Callback<BrideliaNewsStayTodayVo>() {
            @Override
            public void onResponse(Response<BrideliaNewsStayTodayVo> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    BrideliaNewsStayTodayVo stayTodayVo = response.body();
                    // A null body, nonzero code, HTTP error or transport failure leaves the screen
                    // unchanged; failures are only logged.
                    if (stayTodayVo != null && stayTodayVo.message.code == 0) {
                        isShowTodayStay(stayTodayVo);
                    }
                }

            }

            @Override
            public void onFailure(Throwable t) {
                BrideliaLogUtil.i("TAG", "t:  " + t.getMessage());
            }
        });
    }

    //    判断今日申购版面
    private void isShowTodayStay(BrideliaNewsStayTodayVo stayTodayVo) {
        results = stayTodayVo.results;
        // Weekday and hour come from the server time, read in the device time zone.
        Date date = new Date(stayTodayVo.serverTime);
        // Weekends show the plain notice, weekdays before 9:00 show the come-back-at-nine notice,
        // and later on weekdays an empty list shows the no-issues notice.
        if (!SATURDAY.equals(getWeek(date)) && !SUNDAY.equals(getWeek(date))) {
            if (9 <= date.getHours()) {
                if (results != null && results.size() > 0) {
                    isEnableBtn(results);
                    rlStayState.setVisibility(View.GONE);
                    todayList.setVisibility(View.VISIBLE);
                    todayAdapter.setmTodaylist(results);
                } else {
                    setNoTimeOrNoData(stayTodayVo, date,"当日没有可申购的新股");
                }

            } else {
                setNoTimeOrNoData(stayTodayVo, date,"未到申购时间,请9点再来查看");
            }
        } else {
            setNoTimeOrNoData(stayTodayVo, date,"未到申购时间");
        }
    }

    //    设置版面
    private void setNoTimeOrNoData(BrideliaNewsStayTodayVo stayTodayVo, Date date,String tip) {
        // Hides the list and fills the notice with the server date as yyyy-MM-dd, its weekday
        // label and the given tip.
        todayList.setVisibility(View.GONE);
        rlStayState.setVisibility(View.VISIBLE);
        String toDate = transferLongToDate("yyyy-MM-dd", stayTodayVo.serverTime);
        String week = getWeek(date);
        tvStayWeek.setText(week);
        tvStayDate.setText(toDate);
        tvStayText.setText(tip);
    }

    /**
     * 获取未来某日待申购
     */
    private void getFrutureDate() {

        // Upcoming issues come from the second service instance.
        Call<BrideliaNewsStayFutureVO> stayVOCall = subscribe.getStayFuture("7");
        stayVOCall.enqueue(new Callback<BrideliaNewsStayFutureVO>() {
            @Override
            public void onResponse(Response<BrideliaNewsStayFutureVO> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    BrideliaNewsStayFutureVO stayFuture = response.body();
                    if (stayFuture != null && stayFuture.message.code == 0) {
                        newStocks = stayFuture.newStocks;
                        todayNewStocks = stayFuture.todayNewStocks;
                        // Pushes the current today rows again; they may still be null if the today
                        // response has not come yet.
                        todayAdapter.setmTodaylist(results);

                        // An empty or missing list leaves that adapter's previous rows in place.
                        if (newStocks != null && newStocks.size() > 0) {
                            futureAdapter.setList(newStocks);
                        }
                        if (todayNewStocks != null && todayNewStocks.size() > 0) {
                            todayAdapter.setmTodayPriceList(todayNewStocks);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                BrideliaLogUtil.i("TAG", "t:  " + t.getMessage());
            }
        });
    }

    /**
     * 具体某只申购
     */
    public void getSubscribe(int valuse, String exchangeType, String stockCode, BigDecimal lastPricce) {
        // The int quantity is passed as a long.
        Call<BrideliaNewsStaySubscribeVo> staySubscribe = brideliaSubscribeService.getStaySubscribe(BrideliaDealUserModel.instance().sessionId, exchangeType, stockCode, Long.parseLong(valuse + ""), lastPricce, "1", "0");
        staySubscribe.enqueue(new Callback<BrideliaNewsStaySubscribeVo>() {
            @Override
            public void onResponse(Response<BrideliaNewsStaySubscribeVo> response, Retrofit retrofit) {
                // An unsuccessful HTTP response shows nothing, nor does an answer that comes after
                // the screen was left. Only a failed transport shows the fault tip.
                if (response.isSuccess() && getBaseActivity() != null) {
                    BrideliaNewsStaySubscribeVo body = response.body();
                    if (body != null && body.message.code == 0) {
                        // Reloads both lists after each accepted order, so rows now entrusted stop
                        // counting toward enabling the button.
                        getDataFromWeb();
                        if (!isAllOrAlone) {
                            Toast.makeText(getBaseActivity(), "申购成功", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The batch failure tip says part of the batch failed, and it appears once
                        // for each failed order.
                        if (isAllOrAlone) {
                            Toast.makeText(getBaseActivity(), "申购异常， 部分申购失败请重新提交", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getBaseActivity(), "申购失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                showToastFault();

            }
        });
    }

    /**
     * Uses the device clock and default time zone.
     */
    public String getSystemTime() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd");
        return sDateFormat.format(new java.util.Date(System.currentTimeMillis()));
    }

    /**
     * Formats the millisecond time in the device's default time zone.
     */
    private String transferLongToDate(String dateFormat, Long millSec) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    /**
     * 根据日期取得星期几
     */
    public static String getWeek(Date date) {
        String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the array
        // directly, e.g. Wednesday is 4 and gives index 3. The clamp keeps a negative index at 0.
        int week_index = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (week_index < 0) {
            week_index = 0;
        }
        return weeks[week_index];
    }

}
