/*
 * The start and end dates live in the public fields and are mirrored into their TextViews. Both
 * init methods, and any DatePickerDialog given these listeners, go through the same onDateSet
 * code.
 */
package com.bridelia.common.utils;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.bridelia.common.base.BrideliaBaseActivity;

import java.util.Calendar;

/**
 * 查询的起止日期：结束日期为今天，开始日期为一个月前，按yyyy-MM-dd显示；月份从0开始
 */
public class BrideliaDatePickerDialogUtils {
	private TextView startView;
	private TextView endView;
	private BrideliaBaseActivity activity;

	/** 开始日期 */
	public int oldYear, oldMonth, oldDay;
	/** 结束日期 */
	public int year, month, day;

	public DatePickerDialog.OnDateSetListener dateStartlistener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int y, int m, int d) {
			oldYear = y;
			oldMonth = m;
			oldDay = d;
			startView.setText(format(y, m, d));
		}
	};

	public DatePickerDialog.OnDateSetListener dateEndlistener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int y, int m, int d) {
			year = y;
			month = m;
			day = d;
			endView.setText(format(y, m, d));
		}
	};

	public BrideliaDatePickerDialogUtils(TextView startView, TextView endView, BrideliaBaseActivity activity) {
		this.startView = startView;
		this.endView = endView;
		this.activity = activity;
	}

	public void initEndDate() {
		Calendar calendar = Calendar.getInstance();
		// The listener ignores its view argument, so null is passed when dates are filled in
		// directly.
		dateEndlistener.onDateSet(null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
	}

	public void initStartDate() {
		Calendar calendar = Calendar.getInstance();
		// Calendar clamps the day: the 31st of a month whose previous month has 30 days becomes
		// the 30th.
		calendar.add(Calendar.MONTH, -1);
		dateStartlistener.onDateSet(null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
	}

	private static String format(int y, int m, int d) {
		// m is zero-based, so a month of 0 and a day of 5 print as 01 and 05.
		return String.format("%04d-%02d-%02d", y, m + 1, d);
	}
}
