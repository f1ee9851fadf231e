/*
 * Shows the pay-in query screen: the balance handed to the constructor, a start and end date
 * picker pair, a history list and a transfer button. dateConversion turns the text of the two date
 * TextViews into numbers, which are sent with the session id to getPayInHistoryBallot. The
 * asynchronous reply either fills the BrideliaNewsPayInAdapter or switches the
 * BrideliaNoDataTipView to a tip, fault or not-found state. The first query runs from
 * onCreateView. The query button and a tap on the tip view repeat it with whatever dates the text
 * views then hold.
 */
package com.bridelia.deal.ui.position.subscribe;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bridelia.mylibrary.R;
import com.bridelia.common.BrideliaAppSingleValueModel;
import com.bridelia.common.BrideliaNoDataTipView;
import com.bridelia.common.base.BrideliaBaseFragment;
import com.bridelia.common.net.BrideliaServiceGenerator;
import com.bridelia.common.utils.BrideliaDatePickerDialogUtils;
import com.bridelia.deal.model.BrideliaDealUserModel;
import com.bridelia.deal.model.BrideliaNewsPayHistoryVO;
import com.bridelia.deal.service.BrideliaSubscribeService;
import com.bridelia.deal.ui.position.transaction.BrideliaDealTransferAccountsActivity;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Suppresses the lint check on the argument constructor, which puts the balance text shown in
 * tvPayInMoney into the arguments, so that a fragment the system re-creates keeps it.
 */
@SuppressLint("ValidFragment")
public class BrideliaNewsPayInFragment extends BrideliaBaseFragment {
    @BindView(R.id.tv_query_data_jiezhi)
    TextView tvQueryDataJieZhi;
    @BindView(R.id.tv_query_data_qishi)
    TextView tvQueryDataQiShi;
    @BindView(R.id.list_query)
    ListView listQuery;
    @BindView(R.id.tv_payin_money)
    TextView tvPayInMoney;
    @BindView(R.id.fragment_subscribe__time_line)
    View tvPayInView;
    private BrideliaDatePickerDialogUtils dialogUtils;
    private BrideliaNewsPayInAdapter adapter;
    @BindView(R.id.inquir_ndt_list_nodata)
    BrideliaNoDataTipView brideliaNoDataTipView;
    /**
     * Set by the query button so that an empty reply shows a toast instead of the tip view. It is
     * cleared only when that toast is shown.
     */
    private boolean isQuery = false;
    private String fetchBalance;
    private BrideliaSubscribeService brideliaSubscribeService;

    public BrideliaNewsPayInFragment(String fetchBalance) {
        Bundle arguments = new Bundle();
        arguments.putString("fetchBalance", fetchBalance);
        setArguments(arguments);
    }

    public BrideliaNewsPayInFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = getInjectedView(inflater, com.bridelia.mylibrary.R.layout.fragment_subscribe_payin_dlib);
        fetchBalance = getArguments().getString("fetchBalance");
        // Created only after getInjectedView, which must have bound the date TextViews, because
        // they are handed over here.
        dialogUtils = new BrideliaDatePickerDialogUtils(tvQueryDataQiShi, tvQueryDataJieZhi, getBaseActivity());
        initStyle();
        initView();
        return rootView;
    }

    private void initView() {
        tvPayInView.setVisibility(View.VISIBLE);
        tvPayInMoney.setText(fetchBalance + "元");
        dialogUtils.initEndDate();
        dialogUtils.initStartDate();
        // The first query is enqueued before the adapter exists. Retrofit on Android delivers the
        // reply on the main thread after this method returns, so the callback finds adapter
        // already set. The dates are read after initEndDate and initStartDate run.
        getDateFromWeb(dateConversion(tvQueryDataQiShi.getText().toString().trim()),
                dateConversion(tvQueryDataJieZhi.getText().toString().trim()));
        adapter = new BrideliaNewsPayInAdapter(getBaseActivity());
        listQuery.setAdapter(adapter);
    }


    @OnClick(com.bridelia.mylibrary.R.id.inquir_ndt_list_nodata)
    public void dataTipView(View v) {
        // Tapping the tip view reruns the query with the dates currently shown.
        getDateFromWeb(dateConversion(tvQueryDataQiShi.getText().toString().trim()),
                dateConversion(tvQueryDataJieZhi.getText().toString().trim()));
    }

    private void initStyle() {
        Typeface typeface = BrideliaAppSingleValueModel.instance().stocknumTypeface;
        tvQueryDataQiShi.setTypeface(typeface);
        tvQueryDataJieZhi.setTypeface(typeface);
        tvPayInMoney.setTypeface(typeface);
    }

    @OnClick(com.bridelia.mylibrary.R.id.tv_query_data_qishi)
    public void tvQueryDataQiShi(View v) {
        // Opens at the start date kept in dialogUtils. DatePickerDialog takes a 0-based month, so
        // oldMonth must use that scale. The chosen date goes to dialogUtils.dateStartlistener.
        DatePickerDialog dd = new DatePickerDialog(getBaseActivity(), AlertDialog.THEME_HOLO_DARK,
                dialogUtils.dateStartlistener,
                dialogUtils.oldYear,
                dialogUtils.oldMonth,
                dialogUtils.oldDay);
        dd.show();
    }

    @OnClick(com.bridelia.mylibrary.R.id.tv_query_data_jiezhi)
    public void tvQueryDataJieZhi(View v) {
        // Same for the end date, seeded from year, month and day.
        DatePickerDialog dd = new DatePickerDialog(getBaseActivity(), AlertDialog.THEME_HOLO_DARK,
                dialogUtils.dateEndlistener,
                dialogUtils.year,
                dialogUtils.month,
                dialogUtils.day);
        dd.show();
    }

    /**
     * 查询按钮
     */
    @OnClick(com.bridelia.mylibrary.R.id.btn_query_data)
    public void btnQueryData(View v) {
        // Marks this as a user-started query before sending it, so an empty reply is reported by
        // toast.
        isQuery = true;
        getDateFromWeb(dateConversion(tvQueryDataQiShi.getText().toString().trim()),
                dateConversion(tvQueryDataJieZhi.getText().toString().trim()));
    }


    /**
     * 点击转账按钮
     */
    @OnClick(com.bridelia.mylibrary.R.id.btn_payin_transfer_accounts)
    public void btnTransferAccounts(View v) {
        Intent intent = new Intent(getBaseActivity(), BrideliaDealTransferAccountsActivity.class);
        startActivity(intent);
    }

    /**
     * @description 首发缴款查询
     */
    public void getDateFromWeb(Long start, Long end) {
        // A service is fetched for each query, and sessionId is read when the query is sent, so
        // each request carries the value held at that moment.
        brideliaSubscribeService = BrideliaServiceGenerator.getDealUrlService(BrideliaSubscribeService.class);
        Call<BrideliaNewsPayHistoryVO> historyBallot
                = brideliaSubscribeService.getPayInHistoryBallot(BrideliaDealUserModel.instance().sessionId, start, end);
        historyBallot.enqueue(new Callback<BrideliaNewsPayHistoryVO>() {
            @Override
            public void onResponse(Response<BrideliaNewsPayHistoryVO> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    BrideliaNewsPayHistoryVO body = response.body();
                    // A successful HTTP reply with a null body or a nonzero message code changes
                    // nothing on screen: the old rows and tip state stay.
                    if (body != null && body.message.code == 0) {
                        if (body.results != null && body.results.size() > 0) {
                            brideliaNoDataTipView.showTip(BrideliaNoDataTipView.ShowMode.HIDE);
                            // Hands the body's list to the adapter, which sorts it in place.
                            adapter.setList(body.results);
                        } else {
                            if (isQuery) {
                                Toast.makeText(getBaseActivity(), "没有纪录", Toast.LENGTH_SHORT).show();
                                isQuery = false;
                            } else {
                                brideliaNoDataTipView.showTip(BrideliaNoDataTipView.ShowMode.TIP);
                            }
                        }
                    }

                } else {
                    // A non-2xx HTTP status shows the fault state. onFailure below covers errors
                    // where no response is read, and shows the not-found state.
                    brideliaNoDataTipView.showTip(BrideliaNoDataTipView.ShowMode.FAULT);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                brideliaNoDataTipView.showTip(BrideliaNoDataTipView.ShowMode.NOTFOUND);
            }
        });
    }

    /**
     * @details 转换要约束的日期
     */
    public long dateConversion(String data) {
        // Drops the dashes and parses the digits, so 1234-56-78 becomes 12345678. Text that leaves
        // an empty or non-numeric string makes parseLong throw NumberFormatException.
        String[] split = data.split("-");
        String time = "";
        for (int i = 0; i < split.length; i++) {
            time += split[i];
        }
        return Long.parseLong(time);
    }
}
