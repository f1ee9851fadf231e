/*
 * Hosts a three-page ViewPager, moved only by code, whose pages follow the trade login flag in
 * BrideliaDealUserModel. getItemId and getItemPosition make a change of that flag rebuild the
 * pages once the adapter is notified, and the getters expose the pager and adapter to callers.
 * Permission results that arrive here are passed on to the child fragments.
 */
package com.bridelia.deal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bridelia.deal.model.BrideliaDealUserModel;
import com.bridelia.deal.service.BrideliaDealPingService;

/**
 * 交易页：未登录时第0页为登录页，登录后第2页为交易页；页面只由代码切换，不能滑动
 */
public class BrideliaDealFragment extends Fragment {
	/** 页数固定，登录前后都一样 */
	private static final int PAGE_COUNT = 3;
	private static final int LOGIN_PAGE = 0;
	private static final int DEAL_PAGE = 2;

	private ViewPager viewPager;
	private FragmentPagerAdapter pagerAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewPager = new ViewPager(getActivity()) {
			// Because neither method intercepts or consumes touches, every touch passes through to
			// the views inside the current page.
			@Override
			public boolean onInterceptTouchEvent(MotionEvent ev) {
				return false;
			}

			@Override
			public boolean onTouchEvent(MotionEvent ev) {
				return false;
			}
		};
		// FragmentPagerAdapter adds pages into the container by its id and uses that id in the
		// fragment tags, so the pager needs one.
		viewPager.setId(View.generateViewId());
		pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				boolean isLogin = BrideliaDealUserModel.instance().isDealLogin;
				if (!isLogin && position == LOGIN_PAGE) {
					return new BrideliaDealLoginFragment();
				}
				if (isLogin && position == DEAL_PAGE) {
					return new BrideliaDealNewFragment();
				}
				// Positions that do not match the current state, such as page 0 after login, get
				// an empty placeholder.
				return new Fragment();
			}

			@Override
			public int getCount() {
				return PAGE_COUNT;
			}

			// For example, position 2 has id 2 before login and 5 after it, so the adapter finds
			// no cached fragment for the new id and calls getItem.
			@Override
			public long getItemId(int position) {
				// 登录前后的页面不同，所以登录状态也是页面标识的一部分
				return BrideliaDealUserModel.instance().isDealLogin ? position + PAGE_COUNT : position;
			}

			/**
			 * 登录状态变了的页面重建；与当前状态相符的登录页或交易页保留，不重建
			 */
			@Override
			public int getItemPosition(Object object) {
				// Blank placeholders always give POSITION_NONE, so they are rebuilt as well.
				boolean kept = BrideliaDealUserModel.instance().isDealLogin ? object instanceof BrideliaDealNewFragment
						: object instanceof BrideliaDealLoginFragment;
				return kept ? POSITION_UNCHANGED : POSITION_NONE;
			}
		};
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(BrideliaDealUserModel.instance().isDealLogin ? DEAL_PAGE : LOGIN_PAGE, false);
		return viewPager;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 回到交易页时取消自动退出的倒计时
		if (BrideliaDealUserModel.instance().isDealLogin) {
			// Sent to every receiver registered for ACTION, with FLAG set to CONTINUES.
			Intent intent = new Intent(BrideliaDealPingService.ACTION);
			intent.putExtra(BrideliaDealPingService.FLAG, BrideliaDealPingService.CONTINUES);
			getActivity().sendBroadcast(intent);
		}
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public PagerAdapter getPagerAdapter() {
		return pagerAdapter;
	}

	/**
	 * 子页面(登录页)通过本页申请权限，结果转给子页面
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		for (Fragment fragment : getChildFragmentManager().getFragments()) {
			// getFragments can hold null slots for removed fragments, hence the check.
			if (fragment != null) {
				fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}
}
