/*
 * Binds the fragment's annotated view fields to views found by ID in the given layout and routes
 * clicks on the subscribe button to the fragment's btnStaySubscribe handler. unbind reverses this
 * by nulling those fields and removing the listener, and can run only once.
 */
package com.bridelia.deal.ui.position.subscribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bridelia.common.BrideliaNewsStayFutureListView;
import com.bridelia.common.BrideliaNewsStayTodayListView;
import com.bridelia.mylibrary.R;

public class BrideliaNewsStayFragment_ViewBinding<T extends BrideliaNewsStayFragment> implements Unbinder {
    protected T target;

    private View btnStaySubscribeView;

    @UiThread
    public BrideliaNewsStayFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // The required lookups throw if a view is missing from the layout or has the wrong type;
        // the string names the field in that error.
        target.todayList = Utils.findRequiredViewAsType(source,R.id.todayList, "field 'todayList'", BrideliaNewsStayTodayListView.class);
        target.futureList = Utils.findRequiredViewAsType(source,R.id.futureList, "field 'futureList'", BrideliaNewsStayFutureListView.class);
        View view = Utils.findRequiredView(source, R.id.btn_stay_subscribe, "field 'btnStaySubscribe' and method 'btnStaySubscribe'");
        target.btnStaySubscribe = Utils.castView(view, R.id.btn_stay_subscribe, "field 'btnStaySubscribe'", Button.class);
        // Kept so unbind can remove the click listener after the fragment's own field has been
        // cleared.
        btnStaySubscribeView = view;
        // The debouncing listener drops clicks that follow too quickly, so a double tap runs the
        // handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnStaySubscribe(p0);
            }
        });
        target.rlStayState = Utils.findRequiredViewAsType(source,R.id.rl_stay_state, "field 'rlStayState'",  RelativeLayout.class);
        target.tvStayDate = Utils.findRequiredViewAsType(source,R.id.tv_stay_date, "field 'tvStayDate'",TextView.class);
        target.tvStayWeek = Utils.findRequiredViewAsType(source,R.id.tv_stay_week, "field 'tvStayWeek'",TextView.class);
        target.tvStayText = Utils.findRequiredViewAsType(source,R.id.tv_stay_text, "field 'tvStayText'",TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws, since the first sets target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.todayList = null;
        target.futureList = null;
        target.btnStaySubscribe = null;
        target.rlStayState = null;
        target.tvStayDate = null;
        target.tvStayWeek = null;
        target.tvStayText = null;

        btnStaySubscribeView.setOnClickListener(null);
        btnStaySubscribeView = null;

        this.target = null;
    }
}
