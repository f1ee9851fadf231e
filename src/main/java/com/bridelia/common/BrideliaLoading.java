/*
 * Static facade that keeps one loading dialog at a time. show and showLoading create and display
 * an animated dialog only when none is currently showing; dismiss closes and forgets it; isShowing
 * reports the state. Exceptions in all four methods are logged rather than thrown.
 */
package com.bridelia.common;

import android.content.Context;

import com.bridelia.common.utils.BrideliaLogUtil;
import com.bridelia.mylibrary.R;

/**
 * 功能: loading类
 */
public final class BrideliaLoading {
	/** 日志标签 */
	private static final String TAG = "BrideliaLoading";

	/** 载入Dialog */
	private static BrideliaCustomProgressDialog progressDialog = null;

	private BrideliaLoading() {

	}

	/**
	 * 显示loading层
	 */
	public static void show(Context myContext, BrideliaCustomProgressDialog.DialogMode mode) {
		if (!isShowing()) {
			try {
				progressDialog = BrideliaCustomProgressDialog.createDialog(myContext, R.anim.loading_frame_dlib);
				progressDialog.show();
			} catch (Exception e) {
				BrideliaLogUtil.e(TAG, e.getMessage(), e);
			}
		} else if (progressDialog != null) {
		}
	}

	/**
	 * 显示loading层
	 */
	public static void showLoading(Context myContext) {
		if (!isShowing()) {
			try {
				progressDialog = BrideliaCustomProgressDialog.createDialog(myContext, R.anim.loading_frame_dlib);
				progressDialog.show();
			} catch (Exception e) {
				BrideliaLogUtil.e(TAG, e.getMessage(), e);
			}
		} else if (progressDialog != null) {
		}
	}

	/**
	 * 隐藏层
	 */
	public static void dismiss() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				// Clearing the reference makes isShowing report false and stops this class from
				// holding the dialog's Context.
				progressDialog = null;
			}
		} catch (Exception e) {
			BrideliaLogUtil.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * 是否正在显示
	 * 
	 * @return Boolean
	 */
	public static Boolean isShowing() {
		try {
			// A dialog that still exists but was closed some other way counts as not showing, so
			// the next show replaces it.
			if (progressDialog != null && progressDialog.isShowing()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			BrideliaLogUtil.e(TAG, e.getMessage(), e);
		}
		return false;
	}
}
