package com.handmark.pulltorefresh.library.internal;

import android.view.View;

/**
 * Two empty-view setters; the interface does not define how they differ.
 */
public interface BrideliaEmptyViewMethodAccessor {

	public void setEmptyView(View emptyView);

	public void setEmptyViewInternal(View emptyView);

}
