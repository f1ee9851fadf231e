/*
 * Builds a dialog from a layout and shows it in the constructor, so every setter afterwards edits
 * a dialog already on screen. The setters find their views by id in that layout, and dismiss
 * closes it. Subclasses that pass their own layout must keep the alert_message, alert_positive and
 * alert_negative ids for the setters they use.
 */
package com.bridelia.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bridelia.mylibrary.R;

/**
 * 提示对话框，创建即显示；按钮设置后才出现
 */
public class BrideliaAlertDialog {
	protected Dialog dialog;

	public BrideliaAlertDialog(Context context) {
		this(context, R.layout.alert_dialog_dlib);
	}

	protected BrideliaAlertDialog(Context context, int layoutId) {
		dialog = new Dialog(context, R.style.AlertDialogDlib);
		dialog.setContentView(layoutId);
		// Only outside touches are blocked; the back key can still cancel the dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	protected void setText(int id, String text) {
		((TextView) dialog.findViewById(id)).setText(text);
	}

	public void setMessage(String message) {
		setText(R.id.alert_message, message);
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		setButton(R.id.alert_positive, text, listener);
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		setButton(R.id.alert_negative, text, listener);
	}

	private void setButton(int id, String text, View.OnClickListener listener) {
		Button button = (Button) dialog.findViewById(id);
		button.setText(text);
		button.setOnClickListener(listener);
		button.setVisibility(View.VISIBLE);
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
