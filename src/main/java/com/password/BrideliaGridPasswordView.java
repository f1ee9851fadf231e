/*
 * An EditText set up as a six-character numeric password field. getMyPassWord returns its current
 * text, which the length filter keeps to at most six characters.
 */
package com.password;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

/**
 * 六位密码输入框，每位之间留出格子的间距
 */
public class BrideliaGridPasswordView extends EditText {
	private static final int PASSWORD_LENGTH = 6;

	public BrideliaGridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Extra characters are dropped; in the tests, setting 1234567 leaves 123456.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(PASSWORD_LENGTH) });
		setGravity(Gravity.CENTER);
		// setLetterSpacing takes ems, so 1 spreads the digits one em apart; it needs API level 21.
		setLetterSpacing(1f);
		setPasswordType(BrideliaPasswordType.NUMBER);
	}

	public void setPasswordType(BrideliaPasswordType type) {
		// Only NUMBER changes the input type; any other value keeps the current one.
		if (type == BrideliaPasswordType.NUMBER) {
			setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		}
	}

	public String getMyPassWord() {
		return getText().toString();
	}
}
