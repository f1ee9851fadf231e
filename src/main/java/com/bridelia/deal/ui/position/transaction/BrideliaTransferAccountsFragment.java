/*
 * Runs a bank-and-securities transfer screen that loads the user's linked bank accounts, switches
 * its form between the two transfer directions, runs a bank balance query and submits transfers.
 * The bank query fills brideliaBankAccQryVO, bankList and the bank label, and preselects the first
 * bank; both the balance query and submit later find the bank by matching the label text against
 * bankList. A change to the direction label runs tranceAccountsWatcher, which switches the
 * password and limit views and reloads the banks. The balance query is a chain of two requests: a
 * serial number from the first picks the matching row of the second. onStop cancels the four
 * stored calls.
 */
package com.bridelia.deal.ui.position.transaction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bridelia.mylibrary.R;

import com.password.BrideliaGridPasswordView;
import com.password.BrideliaPasswordType;
import com.bridelia.common.base.BrideliaBaseFragment;
import com.bridelia.common.net.BrideliaServiceGenerator;
import com.bridelia.deal.BrideliaDealUtils;
import com.bridelia.deal.model.BrideliaBankAccQryVO;
import com.bridelia.deal.model.BrideliaBankTransferQryVO;
import com.bridelia.deal.model.BrideliaDealGuestMoneyVO;
import com.bridelia.deal.model.BrideliaTransferEntrustNoVO;
import com.bridelia.deal.service.BrideliaDealService;
import com.bridelia.deal.ui.buyandsell.BrideliaDealBuyInPopWindow;
import com.bridelia.deal.ui.common.BrideliaAlertDialogPassword;
import com.bridelia.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Title: BrideliaTransferAccountsFragment <Br>
 * Description: BrideliaTransferAccountsFragment 银证转账
 */
public class BrideliaTransferAccountsFragment extends BrideliaBaseFragment {


    /**
     * 方向
     */
    @BindView(R.id.tracs_feraccount_DirectionTV)
    TextView tracsFeraccountDirectionTV;
    /**
     * 方向图片
     */
    @BindView(R.id.tracs_feraccount_DirectionIV)
    ImageView tracsFeraccountDirectionIV;
    /**
     * 方向布局
     */
    @BindView(R.id.tracs_feraccount_DirectionRL)
    RelativeLayout tracsFeraccountDirectionRL;
    /**
     * 选择银行布局
     */
    @BindView(R.id.account_bank_fatherRL)
    RelativeLayout accountBankFatherRL;
    /**
     * 选择银行
     */
    @BindView(R.id.tracsfer_account_bankTV)
    TextView tracsferAccountBankTV;
    /**
     * 密码类型
     */
    @BindView(R.id.tracsfer_account_passwordTV)
    TextView tracsferAccountPasswordTV;
    /**
     * 输入密码
     */
    @BindView(R.id.tracsfer_account_passwordET)
    EditText tracsferAccountPasswordET;
    /**
     * 转账金额
     */
    @BindView(R.id.tracsfer_ccount_countET)
    EditText tracsferAccountCountET;
    /**
     * 查询
     */
    @BindView(R.id.tracsfer_account_inquiryTV)
    TextView tracsferAccountInquiryTV;
    /**
     * 查询布局
     */
    @BindView(R.id.layout_accountrelayout)
    RelativeLayout inquiryMoney;
    /**
     * 可转金额布局
     */
    @BindView(R.id.can_tranceLL)
    LinearLayout canTranceMoney;
    /**
     * 可用余额
     */
    @BindView(R.id.can_user_moneyTV)
    TextView canUserMoneyTV;
    /**
     * 可转金额
     */
    @BindView(R.id.can_tansfer_moneyTV)
    TextView canTansferMoneyTV;


    /**
     * Does no setup of its own; views, service and lists are prepared in onCreateView through
     * initComponent.
     */
    public BrideliaTransferAccountsFragment() {
    }

    private Activity mActivity;

    /**
     * When the system recreates the fragment it uses the no-argument constructor, leaving
     * mActivity null. The query dialog is built from the activity the fragment is attached to.
     */
    @SuppressLint("ValidFragment")
    public BrideliaTransferAccountsFragment(Activity activity) {
        mActivity = activity;

    }

    /**
     * Index of the chosen bank in brideliaBankAccQryVO.results, 0 until the pop window reports a
     * choice.
     */
    private int clickNum = 0;

    /**
     * Serial number returned by the latest balance-query request; the follow-up transfer query
     * keeps only rows whose entrustNo equals it, and each successful query overwrites it.
     */
    private String entrustNo;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initComponent reads the bound views and adds listeners to them, so it runs only after
        // the layout view has been obtained here.
        View view = getInjectedView(inflater, R.layout.fragment_transfer_accounts_dlib);
        initComponent();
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

    /**
     * 交易服务
     */
    private BrideliaDealService dealUrlService;
    /**
     * 下拉转账方式
     */
    private List<String> arrayList;
    /**
     * 查询银行
     */
    private Call<BrideliaBankAccQryVO> bankAccQryVOCall;
    /**
     * 用户资金
     */
    private Call<BrideliaDealGuestMoneyVO> dealGuestMoneyVOCall;
    /**
     * 转账后查询
     */
    private Call<BrideliaBankTransferQryVO> bankTransferQryVOCall;
    /**
     * 转账提交结果
     */
    private Call<BrideliaTransferEntrustNoVO> transferEntrustNoVOCall;
    /**
     * 　用户选择银行填写密码对话框
     */
    private BrideliaAlertDialogPassword brideliaAlertDialogPassword;
    /**
     * 获取密码控件
     */
    private BrideliaGridPasswordView brideliaGridPasswordView;
    /**
     * 要转账的银行信息
     */
    private BrideliaBankAccQryVO brideliaBankAccQryVO;
    /**
     * 选择转账银行
     */
    private BrideliaDealBuyInPopWindow brideliaDealBuyInPopWindow;
    /**
     * 银行名称
     */
    private List<String> bankList;
    /**
     * Raw list holding the results of the latest bank query; onBankAccQryClick opens the bank
     * picker only while it holds at least one entry.
     */
    private List bankAccQryList;
    /**
     * 当前选中银行的银行代码
     */
    private Map<String, String> mMap;



    /**
     * 初始化方法
     */
    private void initComponent() {

        //初始化创建Retrofit(urlService)
        dealUrlService = BrideliaServiceGenerator.getDealUrlService(BrideliaDealService.class);
        // The direction options are filled before any picker can open, since onAccountDirectClick
        // hands arrayList to the window.
        initReadyData();
        initClickComponent();
        /**
         *  获取银行信息
         *  BrideliaBankAccQryVO
         */
        getBankData();
        // Both collections are set up right after the bank query is enqueued; its response arrives
        // later through the callback, which replaces bankAccQryList and writes the first bank
        // number into mMap, so mMap must exist by then.
        bankAccQryList = new ArrayList<>();
        mMap = new HashMap<>();
    }

    /**
     * 初始化默认数据
     */
    private void initReadyData() {
        // These two strings also act as direction values: other methods compare the direction
        // label's text with them character for character.
        arrayList = new ArrayList<>();
        arrayList.add("银行转证券");
        arrayList.add("证券转银行");
    }

    /**
     * 控件的监听
     */
    private void initClickComponent() {

        // One password view is inflated here and reused: every dialog built by the inquiry click
        // gets this same instance, and the positive button reads the digits from it.
        View view = View.inflate(this.getBaseContext(), R.layout.alert_dialog_accounts_password_view_dlib, null);
        brideliaGridPasswordView = (BrideliaGridPasswordView) view.findViewById(R.id.gpv_normal);
        //监听转账方向
        tracsFeraccountDirectionTV.addTextChangedListener(tranceAccountsWatcher);
        /**
         * 对话框查询输入密码
         */
        tracsferAccountInquiryTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The type is set again on each click, before the view is placed in a new dialog.
                brideliaGridPasswordView.setPasswordType(BrideliaPasswordType.NUMBER);

                // A new dialog is created for each click and the field is replaced, so both
                // buttons dismiss the most recent dialog.
                brideliaAlertDialogPassword = new BrideliaAlertDialogPassword(getActivity());
                brideliaAlertDialogPassword.setTitle("请输入6位数字密码");
                brideliaAlertDialogPassword.setPasswordView(brideliaGridPasswordView);

                brideliaAlertDialogPassword.setNegativeButton("取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        brideliaAlertDialogPassword.dismiss();
                    }

                });
                brideliaAlertDialogPassword.setPositiveButton("查询", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // This loading indicator is hidden in transferEntrustNoVOCallback on both
                        // response and failure, or at once when there is no bank to query.
                        showLoading();
                        brideliaAlertDialogPassword.dismiss();
                        //银行密码

                        String myPassWord = brideliaGridPasswordView.getMyPassWord();
                        // Runs only once a bank query has returned at least one bank; otherwise
                        // the loader is hidden at once and an error toast shows.
                        if (brideliaBankAccQryVO != null && brideliaBankAccQryVO.results.size() > 0) {
                            // The bank the label shows.
                            setClickNum(bankList.indexOf(tracsferAccountBankTV.getText().toString()));
                            String bankNos = brideliaBankAccQryVO.results.get(clickNum).bankNo;
                            transferEntrustNoVOCall = dealUrlService.getBankfundAmtQry(myPassWord, bankNos, "0");
                            // The shared transferEntrustNoVOCallback handles the reply and hides
                            // the loader shown above; the call is kept in a field so onStop can
                            // cancel it.
                            transferEntrustNoVOCall.enqueue(transferEntrustNoVOCallback);
                        } else {
                            hideLoading();
                            showToast("获取银行失败");
                        }

                    }

                });
            }
        });
    }

    /**
     * call 对列回调
     */
    Callback<BrideliaTransferEntrustNoVO> transferEntrustNoVOCallback = new Callback<BrideliaTransferEntrustNoVO>() {
        @Override
        public void onResponse(Response<BrideliaTransferEntrustNoVO> response, Retrofit retrofit) {
            // The loader is hidden first, so it goes away for every outcome, including an
            // unsuccessful HTTP response that shows nothing else.
            hideLoading();
            if (response.isSuccess()) {
                BrideliaTransferEntrustNoVO brideliaTransferEntrustNoVO = response.body();
                //委托单号
                if ("0".equals(brideliaTransferEntrustNoVO.message.code)) {
                    // The returned serialNo becomes entrustNo, which the nested query's callback
                    // compares against each result row.
                    entrustNo = brideliaTransferEntrustNoVO.results.serialNo;
                    /**
                     *  按委托单号查询转账结果
                     */
                    bankTransferQryVOCall = dealUrlService.getTransferFound(" ", entrustNo, "0", "50");
                    bankTransferQryVOCall.enqueue(new Callback<BrideliaBankTransferQryVO>() {
                        @Override
                        public void onResponse(Response<BrideliaBankTransferQryVO> response, Retrofit retrofit) {
                            // An unsuccessful HTTP response ends here without any message.
                            if (!response.isSuccess()) {
                                return;
                            }
                            BrideliaBankTransferQryVO brideliaBankTransferQryVO = response.body();
                            if ("0".equals(brideliaBankTransferQryVO.message.code)) {
                                // Every row is checked: with several matches the last match's
                                // occurBalance stays on screen, and with none canUserMoneyTV keeps
                                // its previous text.
                                for (int i = 0; i < brideliaBankTransferQryVO.results.size(); i++) {
                                    if (entrustNo.equals(brideliaBankTransferQryVO.results.get(i).entrustNo)) {
                                        String occurBalance = brideliaBankTransferQryVO.results.get(i).occurBalance;
                                        canUserMoneyTV.setText(occurBalance);
                                    }
                                }
                            } else {
                                // A non-"0" code shows the server's message through the shared
                                // fault display.
                                BrideliaDealUtils.showWebFault(getBaseActivity(), brideliaBankTransferQryVO.message.message);
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            showToastFault();
                        }
                    });
                } else {
                    BrideliaDealUtils.showWebFault(getBaseActivity(), brideliaTransferEntrustNoVO.message.message);
                }

            }
        }

        @Override
        public void onFailure(Throwable t) {
            // On a network failure the loader is hidden as well, so it never stays up after the
            // first request fails.
            hideLoading();
            showToastFault();
        }
    };

    /**
     * 转账方向
     *
     * @param v
     */
    @OnClick(R.id.tracs_feraccount_DirectionRL)
    public void onAccountDirectClick(View v) {
        // The window receives the two direction strings and the direction label; any change to
        // that label's text fires tranceAccountsWatcher, which updates the form and reloads the
        // banks.
        new BrideliaDealBuyInPopWindow(getBaseActivity(), arrayList, tracsFeraccountDirectionRL, null, tracsFeraccountDirectionIV, tracsFeraccountDirectionTV, null, null ,null);
        // The arrow icon is switched to the up image when the picker opens; nothing in this method
        // switches it back.
        tracsFeraccountDirectionIV.setImageDrawable(getResources().getDrawable(R.drawable.deal_buy_switch_up_dlib));
    }

    /**
     * 选择银行
     *
     * @param v
     */
    @OnClick(R.id.account_bank_fatherRL)
    public void onBankAccQryClick(View v) {
        // Before a bank query has returned entries this click does nothing, so the picker never
        // opens with an empty list.
        if (null != bankAccQryList && bankAccQryList.size() > 0) {
            brideliaDealBuyInPopWindow = new BrideliaDealBuyInPopWindow(getBaseActivity(), bankList, accountBankFatherRL, null, null, tracsferAccountBankTV, null, null ,null);
        }
    }

    /**
     * 转账提交
     *
     * @param v
     */
    @OnClick(R.id.tracs_feraccount_TransferOKTV)
    public void onBankTransOKClick(View v) {
        // Stays null unless a bank number is found below; a null value stops the request from
        // being sent.
        String mBankNo = null;
        // Checks run in order: password, then amount, then the limit for the securities-to-bank
        // direction, then the bank; the first that fails shows a toast and stops.
        if (StringUtil.isNotEmpty(tracsferAccountPasswordET.getText().toString().trim())) {
            String pasword = tracsferAccountPasswordET.getText().toString().trim();
            //判断转账
            if (StringUtil.isNotEmpty(tracsferAccountCountET.getText().toString().trim())) {
                String money;
                String canTansferMoney;
                // Only the securities-to-bank direction is checked against the limit. An amount
                // that is no number, such as ".", counts as none. An amount equal to the limit
                // passes, since the test is strict.
                if (!"银行转证券".equals(tracsFeraccountDirectionTV.getText().toString())) {
                    // Example: limit text "1000.0" with amount "1000" passes, while "1000.01" is
                    // refused; if the limit text is not a number, the amount-empty toast shows.
                    money = tracsferAccountCountET.getText().toString().trim();
                    canTansferMoney = canTansferMoneyTV.getText().toString().trim();
                    try {
                        Double canTansferMoneyDou = Double.valueOf(canTansferMoney);
                        Double moneyDou = Double.valueOf(money);
                        if (canTansferMoneyDou < moneyDou) {
                            showToast("转账金额超过可转金额");
                            return;
                        }
                    } catch (NumberFormatException e) {
                        showToast("金额不能为空");
                        return;
                    }
                }
            } else {
                showToast("金额不能为空");
                return;
            }
            // The label text is looked up in bankList, and the bank at that index replaces the
            // stored bank number; if the text matches no bank, mMap keeps the number from the last
            // load or an earlier submit.
            if (bankList != null && bankList.contains(tracsferAccountBankTV.getText().toString())) {
                mMap.put("bankNo", brideliaBankAccQryVO.results.get(bankList.indexOf(tracsferAccountBankTV.getText().toString())).bankNo);
            }
            if (StringUtil.isNotEmpty(mMap.get("bankNo"))) {
                mBankNo = mMap.get("bankNo");
            }
            // The password's argument slot depends on direction: fifth for bank-to-securities with
            // an empty fourth, and fourth for securities-to-bank with an empty fifth, in line with
            // the bank-password and fund-password labels.
            if ("银行转证券".equals(tracsFeraccountDirectionTV.getText().toString().trim())) { //1:银行转证券
                String transferDirection = "1";
                transferEntrustNoVOCall = dealUrlService.getBankTrans("0", mBankNo, transferDirection, "", pasword, tracsferAccountCountET.getText().toString().trim());
            } else if ("证券转银行".equals(tracsFeraccountDirectionTV.getText().toString().trim())) {// 2:证券转银行
                String transferDirection = "2";
                transferEntrustNoVOCall = dealUrlService.getBankTrans("0", mBankNo, transferDirection, pasword, "", tracsferAccountCountET.getText().toString().trim());
            }
            // The bank check comes after the call is built, so a missing bank number builds a call
            // that is never sent.
            if (null == mBankNo) {
                showToast("无法获取到银行");
            } else {
                // Submit uses its own callback rather than transferEntrustNoVOCallback, and the
                // call is stored in the same field that onStop cancels.
                transferEntrustNoVOCall.enqueue(new Callback<BrideliaTransferEntrustNoVO>() {
                    @Override
                    public void onResponse(Response<BrideliaTransferEntrustNoVO> response, Retrofit retrofit) {
                        if (response.isSuccess()) {
                            BrideliaTransferEntrustNoVO entrustNoVO = response.body();
                            if ("0".equals(entrustNoVO.message.code)) {
                                // On success the password and amount fields are cleared and the
                                // transferable amount is fetched again, whichever direction was
                                // used.
                                showToast("转账申请提交成功");
                                tracsferAccountPasswordET.setText("");
                                tracsferAccountCountET.setText("");
                                getMoneyForTransfer2Bank();
                            } else {
                                String message = entrustNoVO.message.message;
                                BrideliaDealUtils.showWebFault(getBaseActivity(), message);
                            }
                        } else {
                            // Both an unsuccessful HTTP response and a network failure show the
                            // generic fault toast.
                            showToastFault();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        showToastFault();
                    }
                });
            }
        } else {
            showToast("请输入密码");
        }
    }

    /**
     * 转账方向变化时切换密码类型和可转额度
     */
    private TextWatcher tranceAccountsWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each direction change updates the form and then reloads the banks, which selects the
            // first bank in the label again.
            showCanTranceAccount();
            getBankData();
        }
    };

    /**
     * 证券转银行额度
     */
    private void showCanTranceAccount() {
        /**
         * 判断方向选择
         */
        String tracsFeraccountDirectionStr = tracsFeraccountDirectionTV.getText().toString().trim();
        // The password label follows the direction: bank password for "银行转证券" and fund password
        // otherwise. The balance query shows for "银行转证券" only.
        if ("银行转证券".equals(tracsFeraccountDirectionStr)) {
            inquiryMoney.setVisibility(View.VISIBLE);
            tracsferAccountPasswordTV.setText("银行密码");
            canTranceMoney.setVisibility(View.GONE);
        } else {
            inquiryMoney.setVisibility(View.GONE);
            canTranceMoney.setVisibility(View.VISIBLE);
            tracsferAccountPasswordTV.setText("资金密码");
            // The transferable amount is fetched again on every switch to a direction other than
            // bank-to-securities.
            getMoneyForTransfer2Bank();
        }
    }

    /**
     * 获取银行信息
     */
    private void getBankData() {
        // Each load shows the loader; the response hides it, and on failure it is hidden after the
        // toast.
        showLoading();
        bankAccQryVOCall = dealUrlService.getbankAccQry();
        bankAccQryVOCall.enqueue(new Callback<BrideliaBankAccQryVO>() {
            @Override
            public void onResponse(Response<BrideliaBankAccQryVO> response, Retrofit retrofit) {
                hideLoading();
                if (response.isSuccess()) {
                    // The body is stored even when its code is not "0", but bankList and the label
                    // change only when the code is "0" and results are non-empty.
                    brideliaBankAccQryVO = response.body();
                    bankAccQryList = brideliaBankAccQryVO.results;
                    if ("0".equals(brideliaBankAccQryVO.message.code) && bankAccQryList != null && bankAccQryList.size() > 0) {
                        String bankName = brideliaBankAccQryVO.results.get(0).bankName;
                        bankList = new ArrayList<>();
                        for (int i = 0; i < bankAccQryList.size(); i++) {
                            bankList.add(brideliaBankAccQryVO.results.get(i).bankName);
                        }
                        if (bankList != null && bankList.size() > 0) {
                            // Each load chooses the first bank again; the bank the label shows
                            // is used at submit and at the balance query.
                            mMap.put("bankNo", brideliaBankAccQryVO.results.get(0).bankNo);
                            tracsferAccountBankTV.setText(bankList.get(0));
                        } else {
                            tracsferAccountBankTV.setText("--");
                        }

                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                showToastFault();
                hideLoading();
            }
        });
    }

    /**
     * 从popWindow菜单点击获取position
     */
    public void setClickNum(int num) {
        // The inquiry button overwrites this with the label's index in bankList before reading
        // results.
        clickNum = num;
    }

    /**
     * 获取可用额度
     */
    private void getMoneyForTransfer2Bank() {
        // The call is stored so onStop can cancel it; only the first result row's enableBalance is
        // used.
        dealGuestMoneyVOCall = dealUrlService.getGuestMoney();
        dealGuestMoneyVOCall.enqueue(new Callback<BrideliaDealGuestMoneyVO>() {
            @Override
            public void onResponse(Response<BrideliaDealGuestMoneyVO> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    BrideliaDealGuestMoneyVO brideliaDealGuestMoneyVO = response.body();
                    if ("0".equals(brideliaDealGuestMoneyVO.message.code)) {
                        double enableBalance = brideliaDealGuestMoneyVO.results.get(0).enableBalance;
                        // The double is turned into text such as "1500.0", which Double.valueOf
                        // reads back in the limit check at submit.
                        canTansferMoneyTV.setText("" + enableBalance);
                    } else {
                        BrideliaDealUtils.showWebFault(getBaseActivity(), brideliaDealGuestMoneyVO.message.message);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                showToastFault();
            }
        });
    }


    @Override
    public void onStop() {
        super.onStop();
        // Each field holds only the latest call of its kind, so an earlier call that a later
        // request replaced is not cancelled here.
        if (null != bankAccQryVOCall) {
            bankAccQryVOCall.cancel();
        }
        if (null != bankTransferQryVOCall) {
            bankTransferQryVOCall.cancel();
        }
        if (null != dealGuestMoneyVOCall) {
            dealGuestMoneyVOCall.cancel();
        }
        if (null != transferEntrustNoVOCall) {
            transferEntrustNoVOCall.cancel();
        }
    }
}
