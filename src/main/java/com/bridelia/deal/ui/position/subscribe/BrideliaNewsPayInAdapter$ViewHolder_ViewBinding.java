/*
 * Binds a pay-in row holder. The constructor resolves eight views by id from the row and stores
 * them in the holder's fields, and unbind nulls the same fields so the holder no longer keeps the
 * row views alive. Construction must come before unbind, and unbind may run only once.
 */
package com.bridelia.deal.ui.position.subscribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridelia.mylibrary.R;

/**
 * Fills the ViewHolder fields from the inflated row and clears them again on unbind.
 */
public class BrideliaNewsPayInAdapter$ViewHolder_ViewBinding<T extends BrideliaNewsPayInAdapter.ViewHolder> implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the binding as released.
   */
  protected T target;

  @UiThread
  public BrideliaNewsPayInAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is absent from the row
    // or the view has another type, so a layout mismatch shows on the first bind.
    target.tvPayinTag = Utils.findRequiredViewAsType(source, R.id.tv_payin_tag, "field 'tvPayinTag'", TextView.class);
    target.tvPayinNumber = Utils.findRequiredViewAsType(source, R.id.tv_payin_number, "field 'tvPayinNumber'", TextView.class);
    target.tvPayinPrice = Utils.findRequiredViewAsType(source, R.id.tv_payin_price, "field 'tvPayinPrice'", TextView.class);
    target.tvPayinDate = Utils.findRequiredViewAsType(source, R.id.tv_payin_date, "field 'tvPayinDate'", TextView.class);
    target.tvPayinTagNumber = Utils.findRequiredViewAsType(source, R.id.tv_payin_tag_number, "field 'tvPayinTagNumber'", TextView.class);
    target.llPayinMoney = Utils.findRequiredViewAsType(source, R.id.ll_payin_money, "field 'llPayinMoney'", LinearLayout.class);
    // The field tvPayinMoney maps to id tv_payin_item_money, not tv_payin_money.
    target.tvPayinMoney = Utils.findRequiredViewAsType(source, R.id.tv_payin_item_money, "field 'tvPayinMoney'", TextView.class);
    target.ivPayInItem = Utils.findRequiredViewAsType(source, R.id.iv_pay_in_item, "field 'ivPayInItem'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPayinTag = null;
    target.tvPayinNumber = null;
    target.tvPayinPrice = null;
    target.tvPayinDate = null;
    target.tvPayinTagNumber = null;
    target.llPayinMoney = null;
    target.tvPayinMoney = null;
    target.ivPayInItem = null;

    // Cleared last, after the fields, so the guard above catches every repeat call.
    this.target = null;
  }
}
