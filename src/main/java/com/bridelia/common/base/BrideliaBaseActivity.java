/*
 * Base activity that gives subclasses one-call access to the shared loading overlay and to short
 * toasts. showToastFault shows the same tip_fault_dlib string that the no-data tip shows for
 * NOTFOUND.
 */
package com.bridelia.common.base;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.bridelia.common.BrideliaLoading;
import com.bridelia.mylibrary.R;

/**
 * 库中页面的基类：加载层与提示
 */
public class BrideliaBaseActivity extends FragmentActivity {
	/** 当前页面的类名 */
	private String className;

	public void setClass(String className) {
		this.className = className;
	}

	public void showLoading() {
		BrideliaLoading.showLoading(this);
	}

	public void hideLoading() {
		BrideliaLoading.dismiss();
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 网络异常提示
	 */
	public void showToastFault() {
		showToast(getString(R.string.tip_fault_dlib));
	}
}
