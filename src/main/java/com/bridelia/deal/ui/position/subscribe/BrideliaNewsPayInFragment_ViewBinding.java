/*
 * Wires BrideliaNewsPayInFragment to its layout. The constructor looks up each view by id, stores
 * it in the fragment's field and attaches click listeners that call the fragment's handlers. Views
 * that carry a listener are also kept here so that unbind can detach them. unbind reverses this
 * work once: it clears the fragment's fields, the listeners and its own references. It must come
 * after the constructor and must not be called twice.
 */
package com.bridelia.deal.ui.position.subscribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bridelia.common.BrideliaNoDataTipView;
import com.bridelia.mylibrary.R;

public class BrideliaNewsPayInFragment_ViewBinding<T extends BrideliaNewsPayInFragment> implements Unbinder {
  /**
   * The bound fragment. It becomes null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  private View viewQueryDataQiShi;

  private View viewQueryDataJieZhi;

  private View viewDataTip;

  private View viewBtnQueryData;

  private View viewBtnTransferAccounts;

  @UiThread
  public BrideliaNewsPayInFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source, naming the field and method in
    // its message, so a layout change fails at bind time rather than at first use.
    view = Utils.findRequiredView(source, R.id.tv_query_data_qishi, "field 'tvQueryDataQiShi' and method 'tvQueryDataQiShi'");
    target.tvQueryDataQiShi = Utils.castView(view, R.id.tv_query_data_qishi, "field 'tvQueryDataQiShi'", TextView.class);
    viewQueryDataQiShi = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's re-enable
    // post has run. All such listeners share that state, so a double tap does not call two
    // handlers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvQueryDataQiShi(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_query_data_jiezhi, "field 'tvQueryDataJieZhi' and method 'tvQueryDataJieZhi'");
    target.tvQueryDataJieZhi = Utils.castView(view, R.id.tv_query_data_jiezhi, "field 'tvQueryDataJieZhi'", TextView.class);
    viewQueryDataJieZhi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvQueryDataJieZhi(p0);
      }
    });
    target.listQuery = Utils.findRequiredViewAsType(source, R.id.list_query, "field 'listQuery'", ListView.class);
    target.tvPayInMoney = Utils.findRequiredViewAsType(source, R.id.tv_payin_money, "field 'tvPayInMoney'", TextView.class);
    target.tvPayInView = Utils.findRequiredView(source, R.id.fragment_subscribe__time_line, "field 'tvPayInView'");
    view = Utils.findRequiredView(source, R.id.inquir_ndt_list_nodata, "field 'brideliaNoDataTipView' and method 'dataTipView'");
    target.brideliaNoDataTipView = Utils.castView(view, R.id.inquir_ndt_list_nodata, "field 'brideliaNoDataTipView'", BrideliaNoDataTipView.class);
    viewDataTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dataTipView(p0);
      }
    });
    // Only the click handler is bound for the two buttons; the fragment holds no field for them.
    view = Utils.findRequiredView(source, R.id.btn_query_data, "method 'btnQueryData'");
    viewBtnQueryData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnQueryData(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_payin_transfer_accounts, "method 'btnTransferAccounts'");
    viewBtnTransferAccounts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnTransferAccounts(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvQueryDataQiShi = null;
    target.tvQueryDataJieZhi = null;
    target.listQuery = null;
    target.tvPayInMoney = null;
    target.tvPayInView = null;
    target.brideliaNoDataTipView = null;

    // Detaching the listeners drops their captured reference to the fragment, so the released
    // views no longer keep it reachable.
    viewQueryDataQiShi.setOnClickListener(null);
    viewQueryDataQiShi = null;
    viewQueryDataJieZhi.setOnClickListener(null);
    viewQueryDataJieZhi = null;
    viewDataTip.setOnClickListener(null);
    viewDataTip = null;
    viewBtnQueryData.setOnClickListener(null);
    viewBtnQueryData = null;
    viewBtnTransferAccounts.setOnClickListener(null);
    viewBtnTransferAccounts = null;

    // Cleared last, so a second call fails the null check above.
    this.target = null;
  }
}
