/*
 * A password prompt dialog on BrideliaAlertDialog whose input view is supplied by the caller and
 * inserted into the layout's alert_content container.
 */
package com.bridelia.deal.ui.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bridelia.common.BrideliaAlertDialog;
import com.bridelia.mylibrary.R;

/**
 * 输入密码的对话框，创建即显示；密码框由调用者给出
 */
public class BrideliaAlertDialogPassword extends BrideliaAlertDialog {

	public BrideliaAlertDialogPassword(Activity activity) {
		super(activity, R.layout.alert_dialog_password_dlib);
	}

	public void setTitle(String title) {
		setMessage(title);
	}

	/**
	 * 显示密码框；它可能还在上一个对话框里，先从那里移出
	 */
	public void setPasswordView(View passwordView) {
		if (passwordView.getParent() != null) {
			((ViewGroup) passwordView.getParent()).removeView(passwordView);
		}
		((ViewGroup) dialog.findViewById(R.id.alert_content)).addView(passwordView);
	}
}
