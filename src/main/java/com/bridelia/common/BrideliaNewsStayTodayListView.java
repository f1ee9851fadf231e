/*
 * ListView sized to the height of all its rows, for placing inside a scrolling parent.
 */
package com.bridelia.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 今日新股列表：在滚动页中完全展开
 */
public class BrideliaNewsStayTodayListView extends ListView {

	public BrideliaNewsStayTodayListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, and AT_MOST makes the
		// ListView add up the heights of all its rows.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
