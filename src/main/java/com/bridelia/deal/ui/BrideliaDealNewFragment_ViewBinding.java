/*
 * Fills the trading fragment's action bar and tab view fields from a root view, and clears them in
 * unbind. The constructor fails if either view is missing or has another type. unbind drops the
 * target, so it can run only once per binding.
 */
package com.bridelia.deal.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridelia.common.BrideliaBaseActionBar;
import com.bridelia.common.BrideliaMyTabSubscribeView;
import com.bridelia.mylibrary.R;

public class BrideliaDealNewFragment_ViewBinding<T extends BrideliaDealNewFragment>
    implements Unbinder {
  protected T target;

  @UiThread
  public BrideliaDealNewFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.actionbar = Utils.findRequiredViewAsType(source, R.id.ab_deal_detail_actionbar, "field 'actionbar'", BrideliaBaseActionBar.class);
    target.tabView = Utils.findRequiredViewAsType(source, R.id.tab_deal_content, "field 'tabView'", BrideliaMyTabSubscribeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.actionbar = null;
    target.tabView = null;

    this.target = null;
  }
}
