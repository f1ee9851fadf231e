/*
 * A confirmation dialog for a buy or sell order, built on BrideliaAlertDialog with the deal-OK
 * layout. Callers fill a title and up to six text lines through the setters, each writing one
 * TextView by id, and may hide or show the sixth line.
 */
package com.bridelia.deal.ui.buyandsell;

import android.content.Context;
import android.view.View;

import com.bridelia.common.BrideliaAlertDialog;
import com.bridelia.mylibrary.R;

/**
 * 买入卖出委托的确认对话框，创建即显示：标题加六行委托信息
 */
public class BrideliaDealBuySellOKViewAlertDialog extends BrideliaAlertDialog {

	public BrideliaDealBuySellOKViewAlertDialog(Context context) {
		super(context, R.layout.alert_dialog_deal_ok_dlib);
	}

	/**
	 * The title goes into the base dialog's message slot through setMessage, not into a separate
	 * title view.
	 */
	public void setTitle(String title) {
		setMessage(title);
	}

	public void setMessage1(String message) {
		setText(R.id.alert_message1, message);
	}

	public void setMessage2(String message) {
		setText(R.id.alert_message2, message);
	}

	public void setMessage3(String message) {
		setText(R.id.alert_message3, message);
	}

	public void setMessage4(String message) {
		setText(R.id.alert_message4, message);
	}

	public void setMessage5(String message) {
		setText(R.id.alert_message5, message);
	}

	public void setMessage6(String message) {
		setText(R.id.alert_message6, message);
	}

	/**
	 * GONE also frees the line's space, so the dialog shrinks to five lines until
	 * setMessage6Visable is called.
	 */
	public void setMessage6Gone() {
		dialog.findViewById(R.id.alert_message6).setVisibility(View.GONE);
	}

	public void setMessage6Visable() {
		dialog.findViewById(R.id.alert_message6).setVisibility(View.VISIBLE);
	}
}
