/*
 * Returns the screen size in pixels as a width-x-height string, e.g. a 1080 by 1920 screen gives
 * 1080x1920.
 */
package com.bridelia.common;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 广告图规格：屏幕的宽x高(像素)
 */
public final class BrideliaBannerHelper {

	private BrideliaBannerHelper() {
	}

	public static String getSpec(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.widthPixels + "x" + metrics.heightPixels;
	}
}
