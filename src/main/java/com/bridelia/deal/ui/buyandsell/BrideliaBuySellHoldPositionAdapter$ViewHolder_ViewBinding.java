/*
 * Looks up each view the hold-position row holder needs from the inflated row, stores it in the
 * holder's fields, and clears those same fields on unbind. ButterKnife's bind call creates this
 * binding with the holder as target, so the constructor has to run on the UI thread after the row
 * is inflated.
 */
package com.bridelia.deal.ui.buyandsell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridelia.mylibrary.R;

public class BrideliaBuySellHoldPositionAdapter$ViewHolder_ViewBinding<T extends BrideliaBuySellHoldPositionAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public BrideliaBuySellHoldPositionAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row layout or the view has
    // another type; the quoted field name is what appears in that error.
    target.stockNameTV = Utils.findRequiredViewAsType(source, R.id.activity_deal_stock_name, "field 'stockNameTV'", TextView.class);
    target.kuoZhanLL = Utils.findRequiredViewAsType(source, R.id.activity_deal_item_ll_xiakuang, "field 'kuoZhanLL'", LinearLayout.class);
    target.shiChangAangChengBenTV = Utils.findRequiredViewAsType(source, R.id.activity_deal_item_tv_shichanggangchengben, "field 'shiChangAangChengBenTV'", TextView.class);
    target.guShuTV = Utils.findRequiredViewAsType(source, R.id.activity_deal_item_tv_gushu, "field 'guShuTV'", TextView.class);
    target.shiZhiTV = Utils.findRequiredViewAsType(source, R.id.activity_deal_item_tv_shizhi, "field 'shiZhiTV'", TextView.class);
    target.entrustRateTV = Utils.findRequiredViewAsType(source, R.id.activity_deal_entrust_lv_tv, "field 'entrustRateTV'", TextView.class);
    target.entrustTV = Utils.findRequiredViewAsType(source, R.id.activity_deal_entrust_tv, "field 'entrustTV'", TextView.class);
    target.newPriceTV = Utils.findRequiredViewAsType(source, R.id.item_new_price_tv, "field 'newPriceTV'", TextView.class);
    target.canUseGupiaoTV = Utils.findRequiredViewAsType(source, R.id.activity_deal_item_tv_keyong, "field 'canUseGupiaoTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws, so the bindings can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.stockNameTV = null;
    target.kuoZhanLL = null;
    target.shiChangAangChengBenTV = null;
    target.guShuTV = null;
    target.shiZhiTV = null;
    target.entrustRateTV = null;
    target.entrustTV = null;
    target.newPriceTV = null;
    target.canUseGupiaoTV = null;

    // Dropping the reference marks the binding as cleared and stops it from holding the holder.
    this.target = null;
  }
}
