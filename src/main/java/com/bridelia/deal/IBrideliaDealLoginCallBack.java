/*
 * Receives the account on a successful trade login, or a message text on failure.
 */
package com.bridelia.deal;

/**
 * 交易登录结果，由宿主通过BrideliaAppSingleValueModel.setDealLoginCallBack注册
 */
public interface IBrideliaDealLoginCallBack {
	public void onLoginSuccess(String account);

	public void onLoginFailure(String msg);
}
