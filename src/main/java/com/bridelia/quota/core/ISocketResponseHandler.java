/*
 * Callback contract for one quote request, where T is the parsed result passed from parseData to
 * resultHandler. On SocketDelegate failures faultHandler gets a null result, and push packets get
 * null request parameters.
 */
package com.bridelia.quota.core;

import com.bridelia.quota.data.ddePacket.DdePacket;

import java.util.Map;

/**
 * 行情请求的回调：parseData在后台线程解析回包，resultHandler和faultHandler在主线程
 */
public interface ISocketResponseHandler<T> {
	public T parseData(DdePacket packet, Map<String, String> requestParams);

	public void resultHandler(T result, Map<String, String> requestParams);

	public void faultHandler(T result, Map<String, String> requestParams);
}
