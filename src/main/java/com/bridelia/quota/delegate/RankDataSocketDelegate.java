/*
 * Builds a ReportRQ for one symbol and sends it through the inherited sendRequest, with the
 * handler that takes the reply.
 */
package com.bridelia.quota.delegate;

import com.bridelia.quota.core.ISocketResponseHandler;
import com.bridelia.quota.core.SocketDelegate;
import com.bridelia.quota.requestmsg.ReportRQ;

/**
 * 最新行情(五档)请求
 */
public class RankDataSocketDelegate extends SocketDelegate {

	public void getReportData(String symbol, ISocketResponseHandler handler) {
		sendRequest(new ReportRQ(symbol), handler);
	}
}
