/*
 * Connects a trading fragment to its inflated layout. The constructor looks up each view by
 * resource id, stores it in a field on the target fragment, and attaches click listeners that call
 * the fragment's handler methods. `unbind` undoes this: it nulls every field it set, removes every
 * listener it attached, and forgets the target. Calls must follow that order, bind once and unbind
 * once, because a second `unbind` throws. The fragment's fields are valid only between the two
 * calls, and the binding keeps its own references to the clicked views so it can detach them
 * later.
 */
package com.bridelia.deal.ui.buyandsell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bridelia.mylibrary.R;

/**
 * T is the fragment class or a subclass of it, so one binding serves any fragment that inherits
 * these fields and click methods. The binding writes straight into the fragment's fields, which
 * therefore must be visible from this package.
 */
public class BrideliaBaseDealBuyingSellingFragment_ViewBinding<T extends BrideliaBaseDealBuyingSellingFragment> implements Unbinder {
    /**
     * Holds the bound fragment from construction until `unbind`. Null means the bindings were
     * already cleared, which is the state `unbind` checks before doing any work.
     */
    protected T target;

    /**
     * This field and the thirteen after it hold each view that received a click listener. They
     * exist only so `unbind` can reach those views again and remove their listeners, including the
     * level rows that have no field on the fragment.
     */
    private View addPayClickView;
    private View subtractPayClickView;
    private View subtractNumClickView;
    private View addNumClickView;
    private View clickFiveStepSellOneView;
    private View clickFiveStepSellTwoView;
    private View clickFiveStepSellThreeView;
    private View clickFiveStepSellFourView;
    private View clickFiveStepSellFiveView;
    private View clickFiveStepBuyOneView;
    private View clickFiveStepBuyTwoView;
    private View clickFiveStepBuyThreeView;
    private View clickFiveStepBuyFourView;
    private View clickFiveStepBuyFiveView;

    /**
     * `source` must be the root of the inflated layout and must contain every id used below. The
     * lookups run in order and stop at the first missing view with an exception. In that case the
     * fragment is left with only the fields assigned before the failure, and no later listener is
     * attached.
     */
    @UiThread
    public BrideliaBaseDealBuyingSellingFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // `findRequiredViewAsType` finds the view under `source` and casts it to the given class.
        // The quoted text names the field in the exception message if the id is absent or the view
        // has another type.
        target.inputSharesNameEt = Utils.findRequiredViewAsType(source, R.id.deal_input_word_or_num_et, "field 'inputSharesNameEt'", AutoCompleteTextView.class);
        target.inputMoneyEt = Utils.findRequiredViewAsType(source, R.id.deal_input_money_et, "field 'inputMoneyEt'", EditText.class);
        target.buySwitchTV = Utils.findRequiredViewAsType(source, R.id.tv_deal_buy_switch, "field 'buySwitchTV'", TextView.class);
        target.dealCanBuyMaxTV = Utils.findRequiredViewAsType(source, R.id.deal_num_info_tv, "field 'dealCanBuyMaxTV'", TextView.class);
        target.dealBuySellOkBTN = Utils.findRequiredViewAsType(source, R.id.deal_buy_selling_ok_btn, "field 'dealBuySellOkBTN'", Button.class);
        target.buySwitchPicIV = Utils.findRequiredViewAsType(source, R.id.iv_deal_buy_switch_pic, "field 'buySwitchPicIV'", ImageView.class);
        //5档卖一到卖五
        target.fiveStepSellOneTV = Utils.findRequiredViewAsType(source, R.id.tv_deal_five_step_sell_one, "field 'fiveStepSellOneTV'", TextView.class);
        target.fiveStepSellTwoTV = Utils.findRequiredViewAsType(source, R.id.tv_deal_five_step_sell_two, "field 'fiveStepSellTwoTV'", TextView.class);
        target.fiveStepSellThreeTV = Utils.findRequiredViewAsType(source, R.id.tv_deal_five_step_sell_three, "field 'fiveStepSellThreeTV'", TextView.class);
        target.fiveStepSellFourTV = Utils.findRequiredViewAsType(source, R.id.tv_deal_five_step_sell_four, "field 'fiveStepSellFourTV'", TextView.class);
        target.fiveStepSellFiveTV = Utils.findRequiredViewAsType(source, R.id.tv_deal_five_step_sell_five, "field 'fiveStepSellFiveTV'", TextView.class);
        // Each level has a pair of text views: the plain ...TV one and the ...NumTV one. Both sets
        // are bound in the same one-to-five order as their ids.
        target.fiveStepSellNumOneTV = Utils.findRequiredViewAsType(source, R.id.tv_deal_five_step_sell_num_one, "field 'fiveStepSellNumOneTV'", TextView.class);
        target.fiveStepSellNumTwoTV = Utils.findRequiredViewAsType(source, R.id.tv_deal_five_step_sell_num_two, "field 'fiveStepSellNumTwoTV'", TextView.class);
        target.fiveStepSellNumThreeTV = Utils.findRequiredViewAsType(source, R.id.tv_deal_five_step_sell_num_three, "field 'fiveStepSellNumThreeTV'", TextView.class);
        target.fiveStepSellNumFourTV = Utils.findRequiredViewAsType(source, R.id.tv_deal_five_step_sell_num_four, "field 'fiveStepSellNumFourTV'", TextView.class);
        target.fiveStepSellNumFiveTV = Utils.findRequiredViewAsType(source, R.id.tv_deal_five_step_sell_num_five, "field 'fiveStepSellNumFiveTV'", TextView.class);
        //5档买一到买五
        target.fiveStepBuyOneTV = Utils.findRequiredViewAsType(source, R.id.tv_deal_five_step_buy_one, "field 'fiveStepBuyOneTV'", TextView.class);
        target.fiveStepBuyTwoTV = Utils.findRequiredViewAsType(source, R.id.tv_deal_five_step_buy_two, "field 'fiveStepBuyTwoTV'", TextView.class);
        target.fiveStepBuyThreeTV = Utils.findRequiredViewAsType(source, R.id.tv_deal_five_step_buy_three, "field 'fiveStepBuyThreeTV'", TextView.class);
        target.fiveStepBuyFourTV = Utils.findRequiredViewAsType(source, R.id.tv_deal_five_step_buy_four, "field 'fiveStepBuyFourTV'", TextView.class);
        target.fiveStepBuyFiveTV = Utils.findRequiredViewAsType(source, R.id.tv_deal_five_step_buy_five, "field 'fiveStepBuyFiveTV'", TextView.class);
        // The buy side mirrors the sell side above, with the same pairing of ...TV and ...NumTV
        // views for levels one to five.
        target.fiveStepBuyNumOneTV = Utils.findRequiredViewAsType(source, R.id.tv_deal_five_step_buy_num_one, "field 'fiveStepBuyNumOneTV'", TextView.class);
        target.fiveStepBuyNumTwoTV = Utils.findRequiredViewAsType(source, R.id.tv_deal_five_step_buy_num_two, "field 'fiveStepBuyNumTwoTV'", TextView.class);
        target.fiveStepBuyNumThreeTV = Utils.findRequiredViewAsType(source, R.id.tv_deal_five_step_buy_num_three, "field 'fiveStepBuyNumThreeTV'", TextView.class);
        target.fiveStepBuyNumFourTV = Utils.findRequiredViewAsType(source, R.id.tv_deal_five_step_buy_num_four, "field 'fiveStepBuyNumFourTV'", TextView.class);
        target.fiveStepBuyNumFiveTV = Utils.findRequiredViewAsType(source, R.id.tv_deal_five_step_buy_num_five, "field 'fiveStepBuyNumFiveTV'", TextView.class);

        // This view is both a field and a click target. It is therefore looked up once as a plain
        // View and cast separately, and the description names both uses so a failure message
        // covers either.
        View view = Utils.findRequiredView(source, R.id.deal_input_money_add_btn, "field 'addBtn' and method 'addPayClick'");
        target.addBtn = Utils.castView(view, R.id.deal_input_money_add_btn, "field 'addBtn'", Button.class);
        // Kept so `unbind` can clear this listener, since the fragment's field will already be
        // null by then.
        addPayClickView = view;
        // A `DebouncingOnClickListener` acts on a click and then ignores further clicks until a
        // re-enable step, posted to the view, has run. The flag it uses is shared by all such
        // listeners, so two quick taps on different buttons here also count as one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // `target` is the final constructor parameter captured by this listener. The
                // listener and the view holding it therefore keep the fragment reachable until
                // `unbind` removes it.
                target.addPayClick(p0);
            }
        });
        // Same pattern as the add button: one lookup, a cast into the field, the view saved, then
        // a forwarding listener.
        view = Utils.findRequiredView(source, R.id.deal_input_money_subtract_btn, "field 'subtractBtn' and method 'subtractPayClick'");
        target.subtractBtn = Utils.castView(view, R.id.deal_input_money_subtract_btn, "field 'subtractBtn'", Button.class);
        subtractPayClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.subtractPayClick(p0);
            }
        });

        // The id is used as it stands. It is a required TextView like the other plain field
        // bindings.
        target.canBuySellWordTV = Utils.findRequiredViewAsType(source, R.id.kemai_1, "field 'canBuySellWordTV'", TextView.class);
        target.inputNumEt = Utils.findRequiredViewAsType(source, R.id.deal_input_num_et, "field 'inputNumEt'", EditText.class);
        // The quantity stepper buttons repeat the lookup, cast and listen pattern of the money
        // stepper buttons above.
        view = Utils.findRequiredView(source, R.id.deal_input_num_subtract_btn, "field 'subtractNumBtn' and method 'subtractNumClick'");
        target.subtractNumBtn = Utils.castView(view, R.id.deal_input_num_subtract_btn, "field 'subtractNumBtn'", Button.class);
        subtractNumClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.subtractNumClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.deal_input_num_add_btn, "field 'addNumBtn' and method 'addNumClick'");
        target.addNumBtn = Utils.castView(view, R.id.deal_input_num_add_btn, "field 'addNumBtn'", Button.class);
        addNumClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addNumClick(p0);
            }
        });
        // The list must be declared in the layout as this library's pull-to-refresh list type, or
        // the cast check fails.
        target.ptrfreshView = Utils.findRequiredViewAsType(source, R.id.deal_buy_sell_hold_position_ptf_lv, "field 'ptrfreshView'", PullToRefreshListView.class);

        target.downPriceTV = Utils.findRequiredViewAsType(source, R.id.down_price, "field 'downPriceTV'", TextView.class);
        target.upPriceTV = Utils.findRequiredViewAsType(source, R.id.up_price, "field 'upPriceTV'", TextView.class);

        // These are bound with `findRequiredView` and no cast, so any View subclass at these ids
        // satisfies the binding.
        target.dealInputMoneyDwonLine = Utils.findRequiredView(source, R.id.deal_input_money_add_btn_dwon_line, "field 'dealInputMoneyDwonLine'");
        target.dealInputMoneyUpLine = Utils.findRequiredView(source, R.id.deal_input_money_add_btn_up_line, "field 'dealInputMoneyUpLine'");

        target.dealSwithShijiaTV = Utils.findRequiredViewAsType(source, R.id.deal_swith_shijia_tv, "field 'dealSwithShijiaTV'", TextView.class);

        // Also untyped bindings: the fragment sees them only as View.
        target.dealInputNumView = Utils.findRequiredView(source, R.id.deal_input_num_view, "field 'dealInputNumView'");
        target.dealInputNumViewUp = Utils.findRequiredView(source, R.id.deal_input_num_view_up, "field 'dealInputNumViewUp'");
        target.dealSwitchViewLine = Utils.findRequiredView(source, R.id.deal_buy_switch_view_line, "field 'dealSwitchViewLine'");

        // Typed as RelativeLayout, so the layout must use exactly that class or a subclass of it
        // at this id.
        target.buySellHoldRL = Utils.findRequiredViewAsType(source, R.id.rl_deal_buy_sell_hold_view, "field 'buySellHoldRL'", RelativeLayout.class);

        //5档点击事件
        view = Utils.findRequiredView(source, R.id.ll_deal_five_step_sell_one, "method 'clickFiveStepSellOne'");
        // The level rows have no field on the fragment. The view is kept only here, and the
        // description names just the handler method.
        clickFiveStepSellOneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFiveStepSellOne(p0);
            }
        });

        // Each remaining level row, sell two to five and buy one to five, repeats this lookup and
        // forwarding. Each row calls its own handler method.
        view = Utils.findRequiredView(source, R.id.ll_deal_five_step_sell_two, "method 'clickFiveStepSellTwo'");
        clickFiveStepSellTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFiveStepSellTwo(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_deal_five_step_sell_three, "method 'clickFiveStepSellThree'");
        clickFiveStepSellThreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFiveStepSellThree(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_deal_five_step_sell_four, "method 'clickFiveStepSellFour'");
        clickFiveStepSellFourView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFiveStepSellFour(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_deal_five_step_sell_five, "method 'clickFiveStepSellFive'");
        clickFiveStepSellFiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFiveStepSellFive(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_deal_five_step_buy_one, "method 'clickFiveStepBuyOne'");
        clickFiveStepBuyOneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFiveStepBuyOne(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_deal_five_step_buy_two, "method 'clickFiveStepBuyTwo'");
        clickFiveStepBuyTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFiveStepBuyTwo(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_deal_five_step_buy_three, "method 'clickFiveStepBuyThree'");
        clickFiveStepBuyThreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFiveStepBuyThree(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_deal_five_step_buy_four, "method 'clickFiveStepBuyFour'");
        clickFiveStepBuyFourView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFiveStepBuyFour(p0);
            }
        });
        // This is the last binding; the constructor completes only if every id above was found.
        view = Utils.findRequiredView(source, R.id.ll_deal_five_step_buy_five, "method 'clickFiveStepBuyFive'");
        clickFiveStepBuyFiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFiveStepBuyFive(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // The field is copied to a local so the null check and all the clearing below work on one
        // reference, while `this.target` is reset only at the end.
        T target = this.target;
        // A second call, or a call after a failed clear, finds the target null and throws, so
        // listeners are never removed twice from views that are gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fragment's view fields lets the view hierarchy be collected even while the
        // fragment object itself lives on. Any fragment code that reads these fields after this
        // point gets null.
        target.inputSharesNameEt = null;
        target.inputMoneyEt = null;
        target.buySwitchTV = null;
        target.dealCanBuyMaxTV = null;
        target.dealBuySellOkBTN = null;
        target.buySwitchPicIV = null;
        //五档
        target.fiveStepSellOneTV = null;
        target.fiveStepSellTwoTV = null;
        target.fiveStepSellThreeTV = null;
        target.fiveStepSellFourTV = null;
        target.fiveStepSellFiveTV = null;
        target.fiveStepSellNumOneTV = null;
        target.fiveStepSellNumTwoTV = null;
        target.fiveStepSellNumThreeTV = null;
        target.fiveStepSellNumFourTV = null;
        target.fiveStepSellNumFiveTV = null;

        target.fiveStepBuyOneTV = null;
        target.fiveStepBuyTwoTV = null;
        target.fiveStepBuyThreeTV = null;
        target.fiveStepBuyFourTV = null;
        target.fiveStepBuyFiveTV = null;
        target.fiveStepBuyNumOneTV = null;
        target.fiveStepBuyNumTwoTV = null;
        target.fiveStepBuyNumThreeTV = null;
        target.fiveStepBuyNumFourTV = null;
        target.fiveStepBuyNumFiveTV = null;
        target.addBtn = null;
        target.subtractBtn = null;
        target.canBuySellWordTV = null;
        target.inputNumEt = null;
        target.subtractNumBtn = null;
        target.addNumBtn = null;
        target.ptrfreshView = null;

        target.downPriceTV = null;
        target.upPriceTV = null;

        target.dealInputMoneyDwonLine = null;
        target.dealInputMoneyUpLine = null;

        target.dealSwithShijiaTV = null;
        target.dealInputNumView = null;
        target.dealInputNumViewUp = null;

        target.dealSwitchViewLine = null;
        target.buySellHoldRL = null;

        // Each listener holds the fragment, so removing it breaks the chain from a view to the
        // fragment. The saved view field is then dropped as well.
        addPayClickView.setOnClickListener(null);
        addPayClickView = null;
        subtractPayClickView.setOnClickListener(null);
        subtractPayClickView = null;
        subtractNumClickView.setOnClickListener(null);
        subtractNumClickView = null;
        addNumClickView.setOnClickListener(null);
        addNumClickView = null;

        // The level rows are cleared here because only this binding holds references to them.
        clickFiveStepSellOneView.setOnClickListener(null);
        clickFiveStepSellOneView = null;
        clickFiveStepSellTwoView.setOnClickListener(null);
        clickFiveStepSellTwoView = null;
        clickFiveStepSellThreeView.setOnClickListener(null);
        clickFiveStepSellThreeView = null;
        clickFiveStepSellFourView.setOnClickListener(null);
        clickFiveStepSellFourView = null;
        clickFiveStepSellFiveView.setOnClickListener(null);
        clickFiveStepSellFiveView = null;
        clickFiveStepBuyOneView.setOnClickListener(null);
        clickFiveStepBuyOneView = null;
        clickFiveStepBuyTwoView.setOnClickListener(null);
        clickFiveStepBuyTwoView = null;
        clickFiveStepBuyThreeView.setOnClickListener(null);
        clickFiveStepBuyThreeView = null;
        clickFiveStepBuyFourView.setOnClickListener(null);
        clickFiveStepBuyFourView = null;
        clickFiveStepBuyFiveView.setOnClickListener(null);
        clickFiveStepBuyFiveView = null;

        // Clearing the target last marks the binding as spent, which is what makes a repeated
        // `unbind` throw at the check above.
        this.target = null;
    }
}
