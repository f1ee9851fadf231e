/*
 * Binds the login fragment's views from a root view into fields on the target fragment, and routes
 * taps on five views to the target's handler methods. The constructor looks up each view by id and
 * fails if a required view is missing. Each tappable view is also kept in a private field so that
 * unbind can remove its listener. unbind clears the target's fields, detaches all five listeners
 * and drops the target, so it can run only once per binding.
 */
package com.bridelia.deal.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bridelia.common.BrideliaBaseActionBar;
import com.bridelia.mylibrary.R;

public class BrideliaDealLoginFragment_ViewBinding<T extends BrideliaDealLoginFragment>
    implements Unbinder {
  /**
   * The fragment whose fields get filled in; unbind sets it to null, and that is how a second
   * unbind is detected.
   */
  protected T target;

  /**
   * The five private view fields hold the tappable views so unbind can remove their listeners. Two
   * of them, tell_tv and deal_login_ok_btn, have no field on the target, so these are their only
   * references here.
   */
  private View view2130969214;

  private View view2130969216;

  private View view2130969217;

  private View view2130969218;

  private View view2130969219;

  @UiThread
  public BrideliaDealLoginFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type; the quoted description names the field in that error.
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", BrideliaBaseActionBar.class);
    target.dealLoginNumET = Utils.findRequiredViewAsType(source, R.id.deal_login_num_edt, "field 'dealLoginNumET'", EditText.class);
    target.dealLoginPasswordET = Utils.findRequiredViewAsType(source, R.id.deal_login_password_edt, "field 'dealLoginPasswordET'", EditText.class);
    target.loginProvingET = Utils.findRequiredViewAsType(source, R.id.deal_login_proving, "field 'loginProvingET'", EditText.class);
    // This view needs both a field and a click handler, so it is found once with findRequiredView
    // and then cast, rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.deal_login_proving_image, "field 'loginProvingIV' and method 'onclickGetProving'");
    target.loginProvingIV = Utils.castView(view, R.id.deal_login_proving_image, "field 'loginProvingIV'", ImageView.class);
    view2130969214 = view;
    // DebouncingOnClickListener drops a second tap that arrives before the first has been handled,
    // so a quick double tap calls onclickGetProving once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickGetProving(p0);
      }
    });
    target.dealDownKaihu = Utils.findRequiredViewAsType(source, R.id.deal_login_open_btn, "field 'dealDownKaihu'", TextView.class);
    target.animImg = Utils.findRequiredViewAsType(source, R.id.anim_img, "field 'animImg'", ImageView.class);
    target.topRL = Utils.findRequiredViewAsType(source, R.id.deal_top, "field 'topRL'", RelativeLayout.class);
    target.contentImg = Utils.findRequiredViewAsType(source, R.id.content_img, "field 'contentImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.open_account_btn, "field 'openAccountBtn' and method 'onOpenAccount'");
    target.openAccountBtn = Utils.castView(view, R.id.open_account_btn, "field 'openAccountBtn'", Button.class);
    view2130969218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenAccount(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deal_btn, "field 'dealBtn' and method 'onOpenDeal'");
    target.dealBtn = Utils.castView(view, R.id.deal_btn, "field 'dealBtn'", Button.class);
    view2130969219 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenDeal(p0);
      }
    });
    // Only a click handler is bound for tell_tv; no target field receives this view.
    view = Utils.findRequiredView(source, R.id.tell_tv, "method 'onCallPhone'");
    view2130969217 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallPhone(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deal_login_ok_btn, "method 'onclickLoginIn'");
    view2130969216 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickLoginIn(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind reaches here with target already null and throws instead of repeating the
    // cleanup.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // Clearing the fields stops the fragment from holding views after its view is gone.
    target.actionBar = null;
    target.dealLoginNumET = null;
    target.dealLoginPasswordET = null;
    target.loginProvingET = null;
    target.loginProvingIV = null;
    target.dealDownKaihu = null;
    target.animImg = null;
    target.topRL = null;
    target.contentImg = null;
    target.openAccountBtn = null;
    target.dealBtn = null;

    // Listeners are removed because each anonymous listener holds the target, and the views would
    // otherwise keep it reachable.
    view2130969214.setOnClickListener(null);
    view2130969214 = null;
    view2130969218.setOnClickListener(null);
    view2130969218 = null;
    view2130969219.setOnClickListener(null);
    view2130969219 = null;
    view2130969217.setOnClickListener(null);
    view2130969217 = null;
    view2130969216.setOnClickListener(null);
    view2130969216 = null;

    this.target = null;
  }
}
