/*
 * Shows orders that can still be cancelled in a pull-to-refresh list and lets a tapped row start a
 * cancel request. Data flows from getEntrustData through entrustVOCallback into selectList.
 * selectList keeps only rows whose entrustStatus is 0, 1, 2, 7 or C, sorts them by time of day and
 * gives them to a new adapter. Reaching the last row pages on through getMoreData, whose callback
 * appends to the same mList. positionstr is the paging cursor shared by both paths and is reset to
 * a single space for a fresh first page. A successful cancel clears the loaded rows and reloads
 * the first page.
 */
package com.bridelia.deal.ui.cancelorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.RxhuiPullDownToRefreshUtil;
import com.bridelia.mylibrary.R;
import com.bridelia.common.BrideliaAlertDialog;
import com.bridelia.common.base.BrideliaBaseFragment;
import com.bridelia.common.net.BrideliaServiceGenerator;
import com.bridelia.deal.model.BrideliaChechanVO;
import com.bridelia.deal.model.BrideliaEntrustVO;
import com.bridelia.deal.service.BrideliaDealService;
import com.bridelia.utils.ListUtil;
import com.bridelia.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 可撤委托列表
 */
public class BrideliaGiveUpEntrustFragment extends BrideliaBaseFragment implements
        RxhuiPullDownToRefreshUtil.IOnPullDownToRefresh {

    @BindView(R.id.deal_chedan_lv)
    PullToRefreshListView contentLV;//可撤的档位ListView
    @BindView(R.id.ll_chedan_index_view)
    LinearLayout llIndex; //未出现无数据记录界面是，显示的档位标题
    @BindView(R.id.deal_chedan_no_data_ll)
    LinearLayout entrustNoDataViewLL;

    /**
     * Rebuilt by every non-empty first-page load in selectList; the load-more path calls
     * setmoredata on whichever adapter exists, so it relies on a first page having been shown.
     */
    private BrideliaGiveUpEntrustAdapter adapter;
    private ListView listView;

    private BrideliaDealService dealUrlService;    //交易接口
    private Call<BrideliaEntrustVO> entrustVOCall; //委托查询的服务
    private Call<BrideliaChechanVO> chechanVOCall; //撤单的服务
    /**
     * Holds the raw, unfiltered rows loaded so far; selectList reads its last row for the cursor
     * and the load-more callback appends each new page to its results.
     */
    private BrideliaEntrustVO entrustvo = new BrideliaEntrustVO();//委托查询的撤单数据
    private BrideliaChechanVO cheVo = new BrideliaChechanVO();
    /**
     * Index into mList of the row passed to cheDan; stays -1 until a row is tapped.
     */
    private int positionExit = -1;                                //待撤委托的位置
    /**
     * Filtered, sorted rows that the adapter shows; row taps index into this list, not into
     * entrustvo.results.
     */
    List<BrideliaEntrustVO.ResultData> mList;

    /**
     * Page size, sent as a decimal string as the first getEntrust argument, so "20" with this
     * value.
     */
    private int num = 20;                     //委托查询的笔的数量
    private String positionstr;                  //委托查询的焦点

    /**
     * Passed unchanged as the third getEntrust argument on first-page and load-more requests
     * alike.
     */
    private String daoxu = "1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getInjectedView(inflater, R.layout.fragment_deal_entrust_dlib);
        // Runs after getInjectedView because it uses contentLV, which is only bound by then.
        initComponents();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    //初始化组件
    private void initComponents() {
        dealUrlService = BrideliaServiceGenerator.getDealUrlService(BrideliaDealService.class);//获取交易服务
        num = 20;                           //委托查询的笔的数量
        positionstr = " ";                  //委托查询的焦点
        // The first load uses a single-space cursor, the same value passed by pull-down refresh,
        // the click listener and a completed cancel.
        getEntrustData(num, " ");
        //下拉刷新监听器
        contentLV.setOnRefreshListener(RxhuiPullDownToRefreshUtil.createOnRefreshListener(this));
        //设置上拉加载更多监听
        contentLV.setOnLastItemVisibleListener(loadmorelistener);
        //设置listview的点击事件
        contentLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                // The tapped position is one higher than the mList index, so position 1 reads
                // mList.get(0); the status is rechecked against the same five values selectList
                // keeps.
                String status = mList.get(position-1).entrustStatus;
                if ("0".equals(status) || "1".equals(status)||"2".equals(status)||"7".equals(status)||"C".equals(status)){
                    cheDan(mList.get(position-1).exchangeType,mList.get(position-1).entrustNo,position-1);
                }
            }
        });
        // selectList attaches each new adapter to this inner ListView rather than to contentLV
        // itself.
        listView = contentLV.getRefreshableView();//从pull解析获取listView
    }


    /**
     * 获取委托查询，listview的数据
     * @param number 委托查询的笔的数量
     * @param ps 委托查询的焦点
     */
    public void getEntrustData(int number, String ps) {
        // The loading indicator is hidden by entrustVOCallback on success and failure; keeping the
        // call in entrustVOCall lets onStop cancel it.
        showLoading();
        entrustVOCall = dealUrlService.getEntrust("" + number, ps, daoxu);
        entrustVOCall.enqueue(entrustVOCallback);

    }

    /**
     * 只保留状态为 0、1、2、7、C 的可撤委托
     */
    private void selectList(List<BrideliaEntrustVO.ResultData> list){
        // A fresh list each time, so a first-page load discards rows added by earlier load-more
        // calls.
        mList = new ArrayList<BrideliaEntrustVO.ResultData>();
        for (int i = 0; i< list.size();i++){
            if ("0".equals(list.get(i).entrustStatus) || "1".equals(list.get(i).entrustStatus)||"2".equals(list.get(i).entrustStatus)||"7".equals(list.get(i).entrustStatus)||"C".equals(list.get(i).entrustStatus)){
                mList.add(list.get(i));
            }
        }
        if(mList.size()>0) {
            entrustNoDataViewLL.setVisibility(View.GONE);
            contentLV.setVisibility(View.VISIBLE);
            llIndex.setVisibility(View.VISIBLE);

            // The cursor comes from the last raw row, not the last filtered one, so rows dropped
            // by the filter still move paging forward.
            positionstr = entrustvo.results.get(entrustvo.results.size() - 1).positionStr;
            //倒序排列
            ResultComparator sort = new ResultComparator();
            // The shown list, newest first.
            Collections.sort(mList, sort);
            adapter = new BrideliaGiveUpEntrustAdapter(getActivity(),this);
            adapter.setList(mList);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        else{
            contentLV.setVisibility(View.GONE);
            llIndex.setVisibility(View.GONE);
            entrustNoDataViewLL.setVisibility(View.VISIBLE);

            contentLV.setOnPullEventListener(null);
        }

    }

    //点击刷新
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            getEntrustData(num, " ");
        }
    };
    /**
     * Handles first-page responses: code "0" with a non-empty result list goes to selectList, any
     * other successful body shows the empty view, and a non-success HTTP response only hides the
     * loading indicator.
     */
    Callback<BrideliaEntrustVO> entrustVOCallback = new Callback<BrideliaEntrustVO>() {
        @Override
        public void onResponse(Response<BrideliaEntrustVO> response, Retrofit retrofit) {
            hideLoading();
            if (response.isSuccess()) {
                contentLV.cancelLongPress();
                entrustvo = response.body();
                if ("0".equals(entrustvo.message.code) && ListUtil.isNotEmpty(entrustvo.results)) {
                    selectList(entrustvo.results);
                } else {
                    contentLV.setVisibility(View.GONE);
                    llIndex.setVisibility(View.GONE);
                    entrustNoDataViewLL.setVisibility(View.VISIBLE);

                    contentLV.setOnPullEventListener(null);
                }
            }
        }

        @Override
        public void onFailure(Throwable t) {
            hideLoading();
            showToastFault();
        }
    };

    //下拉刷新
    @Override
    public void onPullDownToRefresh() {
        getEntrustData(num, " ");
    }

    //上拉加载监听
    private PullToRefreshBase.OnLastItemVisibleListener loadmorelistener = new PullToRefreshBase.OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
            loadNextPage(num, positionstr);
        }
    };

    //加载更多数据
    private void loadNextPage(int num, String positionstr) {

        getMoreData(num, positionstr);
    }

    //调委托查询的接口，放入Callback
    public void getMoreData(int number, String ps) {


        // Unlike getEntrustData this shows no loading indicator; it replaces entrustVOCall, so
        // onStop cancels the newest list request.
        entrustVOCall = dealUrlService.getEntrust("" + number, ps, daoxu);
        entrustVOCall.enqueue(moreEntrustVOCallback);

    }

    /**
     * Load-more handler; a page that is empty or has a code other than "0" changes nothing,
     * leaving the cursor where it was.
     */
    Callback<BrideliaEntrustVO> moreEntrustVOCallback = new Callback<BrideliaEntrustVO>() {
        @Override
        public void onResponse(Response<BrideliaEntrustVO> response, Retrofit retrofit) {
            contentLV.cancelLongPress();
            BrideliaEntrustVO entrusiNexttvo = response.body();
            if (response.isSuccess() && "0".equals(entrusiNexttvo.message.code) && ListUtil.isNotEmpty(entrusiNexttvo.results)) {
                // Moving the cursor to this page's last raw row makes the next scroll to the end
                // fetch the following page.
                BrideliaGiveUpEntrustFragment.this.positionstr = entrusiNexttvo.results.get(entrusiNexttvo.results.size() - 1).positionStr;
                // New rows are added to the end of the loaded results; their cancellable ones join
                // mList, the list that the adapter shows and that taps index into.
                entrustvo.results.addAll(entrusiNexttvo.results);
                for (BrideliaEntrustVO.ResultData data : entrusiNexttvo.results) {
                    if ("0".equals(data.entrustStatus) || "1".equals(data.entrustStatus)||"2".equals(data.entrustStatus)||"7".equals(data.entrustStatus)||"C".equals(data.entrustStatus)){
                        // Appended rows are not sorted, so they follow the first page's sorted
                        // rows in the order the server sent them.
                        mList.add(data);
                    }
                }
                adapter.setmoredata(mList);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(Throwable t) {
            showToastFault();
        }
    };

    //去撤单
    public void cheDan(final String exchangeType, final int entrustNo, int positionExit) {
        // Kept in the field; the request itself identifies the order only by exchangeType and
        // entrustNo.
        this.positionExit = positionExit;
        final BrideliaAlertDialog ad = new BrideliaAlertDialog(getActivity());
        ad.setMessage("确定撤掉这笔委托？");
        ad.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // entrustNo is sent as its decimal string, e.g. 1024 becomes "1024".
                BrideliaGiveUpEntrustFragment.this.chechanVOCall = BrideliaGiveUpEntrustFragment.this.dealUrlService.getEntrustExit(exchangeType, "" + entrustNo);
                chechanVOCall.enqueue(chechanVOCallback);
                ad.dismiss();

            }
        });
        ad.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();

            }
        });
    }

    /**
     * Success needs code "0" and a non-empty results.toString(); the raw rows are then cleared and
     * the first page requested again, which rebuilds mList and the adapter once it returns.
     */
    Callback<BrideliaChechanVO> chechanVOCallback = new Callback<BrideliaChechanVO>() {

        @Override
        public void onResponse(Response<BrideliaChechanVO> response, Retrofit retrofit) {
            if (response.isSuccess()) {
                cheVo = response.body();
                if ("0".equals(cheVo.message.code) && StringUtil.isNotEmpty(cheVo.results.toString())) {
                    entrustvo.results.clear();
                    getEntrustData(num, " ");
                    Toast.makeText(getActivity(), "撤单成功", Toast.LENGTH_SHORT).show();
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), "撤单失败", Toast.LENGTH_SHORT).show();
                }

            }
        }

        @Override
        public void onFailure(Throwable t) {
            showToastFault();
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the latest cancel and list requests; entrustVOCall holds only the newest of the
        // first-page and load-more calls.
        if (chechanVOCall != null) {
            chechanVOCall.cancel();
        }
        if (entrustVOCall != null) {
            entrustVOCall.cancel();
        }


    }

    //委托时间排序(倒序)
    public class ResultComparator implements Comparator{
        @Override
        public int compare(Object object1, Object object2) {// 实现接口中的方法
            BrideliaEntrustVO.ResultData p1 = (BrideliaEntrustVO.ResultData) object1; // 强制转换
            BrideliaEntrustVO.ResultData p2 = (BrideliaEntrustVO.ResultData) object2;

            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            String time1 = sdf.format(Long.valueOf(p1.entrustDateTime));
            String time2 = sdf.format(Long.valueOf(p2.entrustDateTime));
            return time2.compareTo(time1);
        }
    }
}
