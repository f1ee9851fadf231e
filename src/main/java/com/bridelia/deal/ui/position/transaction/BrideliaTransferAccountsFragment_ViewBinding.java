/*
 * Connects the transfer fragment to its layout. The constructor resolves thirteen views into the
 * fragment's fields and attaches debounced click listeners that forward to onAccountDirectClick,
 * onBankAccQryClick and onBankTransOKClick, keeping each clicked view so unbind can detach its
 * listener. unbind nulls the fields, removes the three listeners and drops target, and may run
 * only once.
 */
package com.bridelia.deal.ui.position.transaction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bridelia.mylibrary.R;

/**
 * Binds the transfer layout's views into the fragment's fields and wires its three click handlers;
 * unbind() undoes every assignment made here.
 */
public class BrideliaTransferAccountsFragment_ViewBinding<T extends BrideliaTransferAccountsFragment>
    implements Unbinder {
  /**
   * The fragment whose fields are set; null after unbind.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the direction row's click listener.
   */
  private View viewDirection;

  private View viewBank;

  /**
   * The confirm view has no field on the fragment, so this reference is the only way to detach its
   * listener.
   */
  private View viewTransferOk;

  @UiThread
  public BrideliaTransferAccountsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for the three clickable views, each looked up untyped first so it can both take a
    // listener and be cast into its field.
    View view;
    target.tracsFeraccountDirectionTV = Utils.findRequiredViewAsType(source, R.id.tracs_feraccount_DirectionTV, "field 'tracsFeraccountDirectionTV'", TextView.class);
    target.tracsFeraccountDirectionIV = Utils.findRequiredViewAsType(source, R.id.tracs_feraccount_DirectionIV, "field 'tracsFeraccountDirectionIV'", ImageView.class);
    // The description names both the field and the handler, so an absent id reports which binding
    // failed.
    view = Utils.findRequiredView(source, R.id.tracs_feraccount_DirectionRL, "field 'tracsFeraccountDirectionRL' and method 'onAccountDirectClick'");
    target.tracsFeraccountDirectionRL = Utils.castView(view, R.id.tracs_feraccount_DirectionRL, "field 'tracsFeraccountDirectionRL'", RelativeLayout.class);
    viewDirection = view;
    // DebouncingOnClickListener drops a second click that arrives before the first is processed,
    // so a double tap does not fire the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountDirectClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_bank_fatherRL, "field 'accountBankFatherRL' and method 'onBankAccQryClick'");
    target.accountBankFatherRL = Utils.castView(view, R.id.account_bank_fatherRL, "field 'accountBankFatherRL'", RelativeLayout.class);
    viewBank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBankAccQryClick(p0);
      }
    });
    target.tracsferAccountBankTV = Utils.findRequiredViewAsType(source, R.id.tracsfer_account_bankTV, "field 'tracsferAccountBankTV'", TextView.class);
    target.tracsferAccountPasswordTV = Utils.findRequiredViewAsType(source, R.id.tracsfer_account_passwordTV, "field 'tracsferAccountPasswordTV'", TextView.class);
    target.tracsferAccountPasswordET = Utils.findRequiredViewAsType(source, R.id.tracsfer_account_passwordET, "field 'tracsferAccountPasswordET'", EditText.class);
    // The field tracsferAccountCountET is bound to id tracsfer_ccount_countET, whose spelling
    // differs from the field's.
    target.tracsferAccountCountET = Utils.findRequiredViewAsType(source, R.id.tracsfer_ccount_countET, "field 'tracsferAccountCountET'", EditText.class);
    target.tracsferAccountInquiryTV = Utils.findRequiredViewAsType(source, R.id.tracsfer_account_inquiryTV, "field 'tracsferAccountInquiryTV'", TextView.class);
    // The field inquiryMoney holds the layout_accountrelayout container, not a text view.
    target.inquiryMoney = Utils.findRequiredViewAsType(source, R.id.layout_accountrelayout, "field 'inquiryMoney'", RelativeLayout.class);
    target.canTranceMoney = Utils.findRequiredViewAsType(source, R.id.can_tranceLL, "field 'canTranceMoney'", LinearLayout.class);
    target.canUserMoneyTV = Utils.findRequiredViewAsType(source, R.id.can_user_moneyTV, "field 'canUserMoneyTV'", TextView.class);
    target.canTansferMoneyTV = Utils.findRequiredViewAsType(source, R.id.can_tansfer_moneyTV, "field 'canTansferMoneyTV'", TextView.class);
    // Only findRequiredView is used because no field receives this view; it is bound just for its
    // click handler.
    view = Utils.findRequiredView(source, R.id.tracs_feraccount_TransferOKTV, "method 'onBankTransOKClick'");
    viewTransferOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBankTransOKClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than touching views that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tracsFeraccountDirectionTV = null;
    target.tracsFeraccountDirectionIV = null;
    target.tracsFeraccountDirectionRL = null;
    target.accountBankFatherRL = null;
    target.tracsferAccountBankTV = null;
    target.tracsferAccountPasswordTV = null;
    target.tracsferAccountPasswordET = null;
    target.tracsferAccountCountET = null;
    target.tracsferAccountInquiryTV = null;
    target.inquiryMoney = null;
    target.canTranceMoney = null;
    target.canUserMoneyTV = null;
    target.canTansferMoneyTV = null;

    // Listeners are removed so the views stop holding references back to the fragment through the
    // closures.
    viewDirection.setOnClickListener(null);
    viewDirection = null;
    viewBank.setOnClickListener(null);
    viewBank = null;
    viewTransferOk.setOnClickListener(null);
    viewTransferOk = null;

    this.target = null;
  }
}
