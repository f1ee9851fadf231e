/*
 * Callbacks a paged list uses to reload from the start or to fetch more.
 */
package com.bridelia.common;

/**
 * 列表刷新与加载下一页
 */
public interface BrideliaIDiscussDelegate {
	public void refresh();

	public void loadNextPage();
}
