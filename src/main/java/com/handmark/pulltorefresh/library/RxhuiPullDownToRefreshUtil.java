/*
 * Wraps a caller's callback as a ListView pull-to-refresh listener that ends the refreshing state
 * by itself.
 */
package com.handmark.pulltorefresh.library;

import android.widget.ListView;

/**
 * 生成下拉刷新的监听：通知调用者后自己结束刷新状态
 */
public final class RxhuiPullDownToRefreshUtil {

	public interface IOnPullDownToRefresh {
		public void onPullDownToRefresh();
	}

	private RxhuiPullDownToRefreshUtil() {
	}

	public static PullToRefreshBase.OnRefreshListener<ListView> createOnRefreshListener(
			final IOnPullDownToRefresh onPullDownToRefresh) {
		return new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
				onPullDownToRefresh.onPullDownToRefresh();
				// Completion is posted to the view's queue, so it runs after onRefresh returns.
				// The indicator ends then, whether or not the caller's own loading has finished.
				refreshView.post(new Runnable() {
					@Override
					public void run() {
						refreshView.onRefreshComplete();
					}
				});
			}
		};
	}
}
