package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新的基类：内容在顶部时向下拉过一段距离再松开，进入刷新状态并通知监听者
 */
public abstract class RxhuiPullToRefreshBaseRxhui<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		public void onRefresh(RxhuiPullToRefreshBaseRxhui<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		public void onLastItemVisible();
	}

	public interface OnPullEventListener<V extends View> {
		public void onPullEvent(RxhuiPullToRefreshBaseRxhui<V> refreshView, boolean refreshing);
	}

	/** 下拉超过这个距离(dp)松开才刷新 */
	private static final int PULL_DISTANCE = 60;

	protected T refreshableView;
	protected TextView headerView;
	private boolean refreshing;
	private float downY;
	private OnRefreshListener<T> onRefreshListener;
	private OnPullEventListener<T> onPullEventListener;

	public RxhuiPullToRefreshBaseRxhui(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headerView = new TextView(context);
		headerView.setText("下拉刷新");
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 内容是否已在顶部 */
	protected abstract boolean isReadyForPull();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public void setOnPullEventListener(OnPullEventListener<T> listener) {
		onPullEventListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			return !refreshing && isReadyForPull()
					&& ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean enough = ev.getY() - downY > PULL_DISTANCE * getResources().getDisplayMetrics().density;
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			headerView.setText(enough ? "松开刷新" : "下拉刷新");
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			if (enough && !refreshing) {
				setRefreshing();
			} else {
				headerView.setText("下拉刷新");
			}
		}
		return true;
	}

	public void setRefreshing() {
		refreshing = true;
		headerView.setText("正在刷新");
		if (onPullEventListener != null) {
			onPullEventListener.onPullEvent(this, true);
		}
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		}
	}

	public void onRefreshComplete() {
		refreshing = false;
		headerView.setText("下拉刷新");
	}
}
