/*
 * Helper that starts an endless spin on an ImageView.
 */
package com.bridelia.common.utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * 动画工具
 */
public final class BrideliaAnimationUtil {

	private BrideliaAnimationUtil() {
	}

	/**
	 * 图标绕中心不停旋转
	 */
	public static void startAnimation(Context context, ImageView imageView) {
		// A pivot at half the view's own size spins it about its center, and linear interpolation
		// keeps the speed constant across each 1000 ms turn.
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		imageView.startAnimation(rotate);
	}
}
