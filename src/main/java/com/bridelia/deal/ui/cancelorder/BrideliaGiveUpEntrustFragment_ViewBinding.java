/*
 * Binds the three views that BrideliaGiveUpEntrustFragment declares with BindView, looking each
 * one up by resource id in the inflated view. A missing view or one of the wrong type raises an
 * error naming the field. unbind sets those fields back to null.
 */
package com.bridelia.deal.ui.cancelorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bridelia.mylibrary.R;

public class BrideliaGiveUpEntrustFragment_ViewBinding<T extends BrideliaGiveUpEntrustFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BrideliaGiveUpEntrustFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.contentLV = Utils.findRequiredViewAsType(source, R.id.deal_chedan_lv, "field 'contentLV'", PullToRefreshListView.class);
    target.llIndex = Utils.findRequiredViewAsType(source, R.id.ll_chedan_index_view, "field 'llIndex'", LinearLayout.class);
    target.entrustNoDataViewLL = Utils.findRequiredViewAsType(source, R.id.deal_chedan_no_data_ll, "field 'entrustNoDataViewLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentLV = null;
    target.llIndex = null;
    target.entrustNoDataViewLL = null;

    this.target = null;
  }
}
