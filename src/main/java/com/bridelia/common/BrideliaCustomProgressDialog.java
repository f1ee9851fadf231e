/*
 * Dialog with a single icon that either animates (the loading modes) or shows a static image
 * (SUCCESS). Two factory methods each overwrite the static instance with a new dialog and centre
 * its window. One builds a BrideliaLoadingAnimDialog from an animation resource; the other
 * inflates customprogressdialog_dlib and binds ivIcon, which setDialogMode uses.
 */
package com.bridelia.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;

import com.bridelia.common.utils.BrideliaAnimationUtil;
import com.bridelia.mylibrary.R;

public class BrideliaCustomProgressDialog extends Dialog {

	public enum DialogMode {
		LOADING, SUCCESS, LOADING_LOGIN
	}

	private ImageView ivIcon;
	/**
	 * Holds the most recently created dialog.
	 */
	private static BrideliaCustomProgressDialog instance = null;

	private Context myContext;

	public BrideliaCustomProgressDialog(Context context) {
		super(context);
		this.myContext = context;
	}

	public BrideliaCustomProgressDialog(Context context, int theme) {
		super(context, theme);
		this.myContext = context;
	}

	public static BrideliaCustomProgressDialog createDialog(Context context, int anim) {

		instance = new BrideliaLoadingAnimDialog(context, anim);

		instance.getWindow().getAttributes().gravity = Gravity.CENTER;
		return instance;
	}

	public static BrideliaCustomProgressDialog createDialog(Context context) {

		instance = new BrideliaCustomProgressDialog(context, R.style.CustomProgressDialog);

		instance.setContentView(R.layout.customprogressdialog_dlib);
		// Touching outside does not dismiss the dialog; the back key keeps the default Dialog
		// behaviour.
		instance.setCanceledOnTouchOutside(false);

		instance.getWindow().getAttributes().gravity = Gravity.CENTER;

		instance.ivIcon = (ImageView) instance.findViewById(R.id.iv_dialog_tip_icon);
		return instance;
	}

	public BrideliaCustomProgressDialog setDialogMode(DialogMode mode) {
		// The running animation is cleared first, so a mode switch does not keep the previous
		// animation going.
		ivIcon.clearAnimation();
		if (mode == DialogMode.LOADING) {
			getWindow().setBackgroundDrawableResource(R.drawable.shape_corner_loading_no_bg_dlib);
			ivIcon.setImageResource(R.drawable.ic_ts_wsjjz_nor_dlib);
			BrideliaAnimationUtil.startAnimation(myContext, ivIcon);
		} else if (mode == DialogMode.LOADING_LOGIN) {
			getWindow().setBackgroundDrawableResource(R.drawable.shape_corner_loading_bg_dlib);
			ivIcon.setImageResource(R.drawable.ic_ts_tkjz_nor_dlib);
			BrideliaAnimationUtil.startAnimation(myContext, ivIcon);
		} else {
			ivIcon.setImageResource(R.drawable.ic_ts_dh_nor_dlib);
		}
		// Returns this so calls can be chained, for example
		// createDialog(ctx).setDialogMode(DialogMode.LOADING).show().
		return this;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
