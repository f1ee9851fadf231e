/*
 * Progress dialog whose whole content is one ImageView running a frame animation. The resource
 * passed in must be an animation-list drawable, or the cast in the constructor fails.
 */
package com.bridelia.common;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.bridelia.mylibrary.R;

/**
 * 逐帧动画的加载框
 */
public class BrideliaLoadingAnimDialog extends BrideliaCustomProgressDialog {
	private AnimationDrawable animation;

	public BrideliaLoadingAnimDialog(Context context, int animRes) {
		super(context, R.style.CustomProgressDialog);
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(animRes);
		animation = (AnimationDrawable) imageView.getDrawable();
		setContentView(imageView);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void show() {
		super.show();
		// The animation starts only after the window is shown, and starts again on every show.
		animation.start();
	}
}
