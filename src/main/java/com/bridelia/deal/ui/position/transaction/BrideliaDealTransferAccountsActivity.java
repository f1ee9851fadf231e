/*
 * Hosts the bank-securities transfer screen: the action-bar content layout gets a title, and its
 * content area is replaced with a BrideliaTransferAccountsFragment built with this activity.
 */
package com.bridelia.deal.ui.position.transaction;

import android.os.Bundle;

import com.bridelia.common.BrideliaBaseActionBar;
import com.bridelia.common.base.BrideliaBaseActivity;
import com.bridelia.mylibrary.R;

/**
 * 银证转账
 */
public class BrideliaDealTransferAccountsActivity extends BrideliaBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bar_content_dlib);
		setClass("BrideliaDealTransferAccountsActivity");
		((BrideliaBaseActionBar) findViewById(R.id.activity_action_bar)).setTitle("银证转账");
		// Runs on every onCreate, so a recreated activity replaces any restored fragment with a
		// fresh one.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.activity_content, new BrideliaTransferAccountsFragment(this)).commit();
	}
}
