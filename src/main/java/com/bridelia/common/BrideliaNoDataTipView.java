/*
 * Centered, clickable TextView; showTip either hides it entirely or shows it with the text chosen
 * by mode.
 */
package com.bridelia.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bridelia.mylibrary.R;

/**
 * 无数据提示，可点击重试
 */
public class BrideliaNoDataTipView extends TextView {

	public enum ShowMode {
		HIDE, TIP, FAULT, NOTFOUND
	}

	public BrideliaNoDataTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setClickable(true);
	}

	public void showTip(ShowMode mode) {
		if (mode == ShowMode.HIDE) {
			// GONE rather than INVISIBLE, so the hidden tip takes no space in the layout.
			setVisibility(View.GONE);
			return;
		}
		setVisibility(View.VISIBLE);
		if (mode == ShowMode.TIP) {
			setText(R.string.tip_no_data_dlib);
		} else if (mode == ShowMode.FAULT) {
			setText(R.string.tip_server_fault_dlib);
		} else {
			// NOTFOUND also falls here, so it shows the same text as a network fault.
			setText(R.string.tip_fault_dlib);
		}
	}
}
