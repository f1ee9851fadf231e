package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.internal.BrideliaEmptyViewMethodAccessor;

/**
 * 下拉刷新的列表：列表的第一行是下拉提示，所以数据行的位置从1开始
 */
public class RxhuiRxhuiPullToRefreshListViewRxhui extends RxhuiPullToRefreshBaseRxhui<ListView>
		implements BrideliaEmptyViewMethodAccessor {

	private OnLastItemVisibleListener onLastItemVisibleListener;

	public RxhuiRxhuiPullToRefreshListViewRxhui(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshableView.addHeaderView(headerView, null, false);
		refreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			/** 最后一行出现时通知一次，直到它再次离开 */
			private boolean lastItemVisible;

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				boolean atEnd = visibleItemCount > 0 && totalItemCount > 1 && firstVisibleItem + visibleItemCount == totalItemCount;
				if (atEnd && !lastItemVisible && onLastItemVisibleListener != null) {
					onLastItemVisibleListener.onLastItemVisible();
				}
				lastItemVisible = atEnd;
			}
		});
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPull() {
		return refreshableView.getFirstVisiblePosition() == 0
				&& (refreshableView.getChildCount() == 0 || refreshableView.getChildAt(0).getTop() >= 0);
	}

	public void setAdapter(ListAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		refreshableView.setOnItemClickListener(listener);
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		onLastItemVisibleListener = listener;
	}

	@Override
	public void setEmptyView(View emptyView) {
		refreshableView.setEmptyView(emptyView);
	}

	@Override
	public void setEmptyViewInternal(View emptyView) {
		refreshableView.setEmptyView(emptyView);
	}
}
