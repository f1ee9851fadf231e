/*
 * Default hooks that only log foreground and background changes under the LifeCycle tag;
 * subclasses can override them.
 */
package com.bridelia.common.utils;

/**
 * 应用前后台切换的处理
 */
public class BrideliaDefaultLifeCycleHandler {

	public void onForeground() {
		BrideliaLogUtil.i("LifeCycle", "onForeground");
	}

	public void onBackground() {
		BrideliaLogUtil.i("LifeCycle", "onBackground");
	}
}
