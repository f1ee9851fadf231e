/*
 * Binds a subscription-query row holder: six TextViews are looked up by id and assigned to the
 * holder, and unbind clears them and the target so the holder drops its row references. Unbind is
 * allowed only once per binding.
 */
package com.bridelia.deal.ui.position.subscribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridelia.mylibrary.R;

/**
 * Fills the ViewHolder fields from the inflated row and clears them again on unbind.
 */
public class BrideliaNewsQuerAdapter$ViewHolder_ViewBinding<T extends BrideliaNewsQuerAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public BrideliaNewsQuerAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view is not a TextView.
    target.tvQueryTag = Utils.findRequiredViewAsType(source, R.id.tv_query_tag, "field 'tvQueryTag'", TextView.class);
    target.tvQueryTagNumber = Utils.findRequiredViewAsType(source, R.id.tv_query_tag_number, "field 'tvQueryTagNumber'", TextView.class);
    target.tvQueryType = Utils.findRequiredViewAsType(source, R.id.tv_query_type, "field 'tvQueryType'", TextView.class);
    target.tvQueryDate = Utils.findRequiredViewAsType(source, R.id.tv_query_date, "field 'tvQueryDate'", TextView.class);
    target.tvQueryNumber = Utils.findRequiredViewAsType(source, R.id.tv_query_number, "field 'tvQueryNumber'", TextView.class);
    target.tvQueryDevlishdi = Utils.findRequiredViewAsType(source, R.id.tv_query_devlishdi, "field 'tvQueryDevlishdi'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvQueryTag = null;
    target.tvQueryTagNumber = null;
    target.tvQueryType = null;
    target.tvQueryDate = null;
    target.tvQueryNumber = null;
    target.tvQueryDevlishdi = null;

    // Dropping target last means this binding no longer holds the holder once unbound.
    this.target = null;
  }
}
