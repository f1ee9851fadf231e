/*
 * Hosts three subscription pages in one content area. onCreate builds all three fragments once,
 * sets the tab titles and shows the first page; each tab selection then replaces the content with
 * the matching fragment, reusing the same instances.
 */
package com.bridelia.deal.ui.position.subscribe;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bridelia.common.BrideliaBaseActionBar;
import com.bridelia.common.BrideliaMyTabSubscribeView;
import com.bridelia.common.base.BrideliaBaseActivity;
import com.bridelia.mylibrary.R;

/**
 * 新股申购：待申购、申购查询、中签缴款三页
 */
public class BrideliaNewsShareActivity extends BrideliaBaseActivity {
	private Fragment[] fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bar_content_dlib);
		setClass("BrideliaNewsShareActivity");
		((BrideliaBaseActionBar) findViewById(R.id.activity_action_bar)).setTitle("新股申购");
		// Read from the starting intent and passed only to the pay-in page; it is null if the
		// extra is absent.
		String fetchBalance = getIntent().getStringExtra("fetchBalance");
		fragments = new Fragment[] { new BrideliaNewsStayFragment(), new BrideliaNewsQueryFragment(),
				new BrideliaNewsPayInFragment(fetchBalance) };
		BrideliaMyTabSubscribeView tabView = (BrideliaMyTabSubscribeView) findViewById(R.id.activity_tab);
		tabView.setVisibility(View.VISIBLE);
		tabView.setTabs(new String[] { "待申购", "申购查询", "中签缴款" }, 14, 44, BrideliaMyTabSubscribeView.TabType.INDICATOR, 0);
		// The tab view reports indices from 1, so 中签缴款 arrives as 3 and shows fragments[2].
		tabView.setOnTabSelectedListener(new BrideliaMyTabSubscribeView.OnTabViewSelectedListener() {
			@Override
			public void onTabViewSelected(int index) {
				// 标签从1开始
				showFragment(index - 1);
			}
		});
		showFragment(0);
	}

	private void showFragment(int index) {
		// replace removes the current page before adding the new one; commit is asynchronous, so
		// the switch happens on a later main-loop pass.
		getSupportFragmentManager().beginTransaction().replace(R.id.activity_content, fragments[index]).commit();
	}
}
