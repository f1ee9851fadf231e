/*
 * Measures as a fully expanded list, inherited unchanged from BrideliaNewsStayTodayListView; only
 * the type differs.
 */
package com.bridelia.common;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 未来新股列表：在滚动页中完全展开
 */
public class BrideliaNewsStayFutureListView extends BrideliaNewsStayTodayListView {

	public BrideliaNewsStayFutureListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
