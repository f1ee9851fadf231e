/*
 * Connects the twelve views of a held-position row to the fields of the adapter's ViewHolder, and
 * later disconnects them. ButterKnife.bind locates this class from the holder's binary class name
 * followed by _ViewBinding. The constructor finds each view by id in the inflated row and casts it
 * to the field's type. unbind sets every field to null and then drops the target, so calling
 * unbind a second time throws.
 */
package com.bridelia.deal.ui.position;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridelia.mylibrary.R;

public class BrideliaHoldPositionAdapter$ViewHolder_ViewBinding<T extends BrideliaHoldPositionAdapter.ViewHolder> implements Unbinder {
  /**
   * The holder that was bound, kept so unbind can clear the same fields; it is null once unbind
   * has run.
   */
  protected T target;

  @UiThread
  public BrideliaHoldPositionAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or the view has another
    // type; the quoted field description is used in that error message.
    target.stockName = Utils.findRequiredViewAsType(source, R.id.activity_deal_stock_name, "field 'stockName'", TextView.class);
    target.kuozhanLL = Utils.findRequiredViewAsType(source, R.id.activity_deal_item_ll_xiakuang, "field 'kuozhanLL'", LinearLayout.class);
    target.shichanggangchengbenTv = Utils.findRequiredViewAsType(source, R.id.activity_deal_item_tv_shichanggangchengben, "field 'shichanggangchengbenTv'", TextView.class);
    target.gushuTv = Utils.findRequiredViewAsType(source, R.id.activity_deal_item_tv_gushu, "field 'gushuTv'", TextView.class);
    target.shizhiTv = Utils.findRequiredViewAsType(source, R.id.activity_deal_item_tv_shizhi, "field 'shizhiTv'", TextView.class);
    // These three fields are bound as LinearLayout, matching their declarations in the ViewHolder.
    target.mairuTv = Utils.findRequiredViewAsType(source, R.id.activity_deal_item_tv_mairu, "field 'mairuTv'", LinearLayout.class);
    target.maichuTv = Utils.findRequiredViewAsType(source, R.id.activity_deal_item_tv_maichu, "field 'maichuTv'", LinearLayout.class);
    target.kanhangqingTv = Utils.findRequiredViewAsType(source, R.id.activity_deal_item_tv_kanhangqing, "field 'kanhangqingTv'", LinearLayout.class);
    target.entrustRateTV = Utils.findRequiredViewAsType(source, R.id.activity_deal_entrust_lv_tv, "field 'entrustRateTV'", TextView.class);
    target.entrustTV = Utils.findRequiredViewAsType(source, R.id.activity_deal_entrust_tv, "field 'entrustTV'", TextView.class);
    target.newPriceTV = Utils.findRequiredViewAsType(source, R.id.item_new_price_tv, "field 'newPriceTV'", TextView.class);
    target.canUseGupiaoTV = Utils.findRequiredViewAsType(source, R.id.activity_deal_item_tv_keyong, "field 'canUseGupiaoTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise run on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.stockName = null;
    target.kuozhanLL = null;
    target.shichanggangchengbenTv = null;
    target.gushuTv = null;
    target.shizhiTv = null;
    target.mairuTv = null;
    target.maichuTv = null;
    target.kanhangqingTv = null;
    target.entrustRateTV = null;
    target.entrustTV = null;
    target.newPriceTV = null;
    target.canUseGupiaoTV = null;

    // Dropping the reference is what makes any later unbind call hit the guard above.
    this.target = null;
  }
}
