/*
 * Connects the fragment's annotated fields and click handlers to views in the inflated layout,
 * then releases them again. The constructor looks up seven required views by id, assigns them to
 * the target, and attaches debounced click listeners that forward to dealHoldTvZhuanZhang and
 * onclick. unbind nulls those fields, detaches both listeners and drops the target, so a second
 * call throws.
 */
package com.bridelia.deal.ui.position;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bridelia.mylibrary.R;

public class BrideliaHoldPositionsFragment_ViewBinding<T extends BrideliaHoldPositionsFragment> implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * Both click views are kept only so that unbind can remove their listeners.
     */
    private View dealHoldTvZhuanZhangView;
    private View dealHoldGetMoneyTvDataView;

    @UiThread
    public BrideliaHoldPositionsFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws when the id is missing or the view has another type; the description string names
        // the field in that error.
        target.contentLV = Utils.findRequiredViewAsType(source, R.id.deal_hold_position_ptf_lv, "field 'contentLV'", PullToRefreshListView.class);
        target.dealTotalData = Utils.findRequiredViewAsType(source, R.id.deal_hold_total_assets_tv_data, "field 'dealTotalData'", TextView.class);
        target.dealLossData = Utils.findRequiredViewAsType(source, R.id.deal_hold_profit_and_loss_tv_data, "field 'dealLossData'", TextView.class);
        target.dealGupiaoPrice = Utils.findRequiredViewAsType(source, R.id.deal_hold_market_value_tv_data, "field 'dealGupiaoPrice'", TextView.class);
        target.dealCanUseMoney = Utils.findRequiredViewAsType(source, R.id.deal_hold_money_tv_data, "field 'dealCanUseMoney'", TextView.class);
        target.dataIndex = Utils.findRequiredViewAsType(source, R.id.deal_hold_position_index, "field 'dataIndex'", LinearLayout.class);
        target.noDataViewLL = Utils.findRequiredViewAsType(source, R.id.no_data_rl_view, "field 'noDataViewLL'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.deal_hold_tv_zhuanzhang, "method 'dealHoldTvZhuanZhang'");
        dealHoldTvZhuanZhangView = view;
        // The debouncing listener suppresses rapid repeated clicks before forwarding the first
        // click to the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dealHoldTvZhuanZhang(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.deal_hold_get_money_tv_data, "method 'onclick'");
        dealHoldGetMoneyTvDataView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Binding may be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.contentLV = null;
        target.dealTotalData = null;
        target.dealLossData = null;
        target.dealGupiaoPrice = null;
        target.dealCanUseMoney = null;
        target.dataIndex = null;
        target.noDataViewLL = null;

        // Removing the listener stops the view from holding a reference to the fragment through
        // the anonymous class.
        dealHoldTvZhuanZhangView.setOnClickListener(null);
        dealHoldTvZhuanZhangView = null;
        dealHoldGetMoneyTvDataView.setOnClickListener(null);
        dealHoldGetMoneyTvDataView = null;

        this.target = null;
    }
}
