/*
 * Parses a subscription reply. The superclass gets the packet relabelled REPORT_RS when it is a
 * push; this class then reads its own copy of the error code and, only on 0, the symbol.
 */
package com.bridelia.quota.data;

import com.bridelia.quota.data.ddePacket.DdePacket;
import com.bridelia.quota.requestmsg.CommandID;

/**
 * 订阅回包：dwError为0是订阅/取消的应答(带代码)，为-1是推送的行情，其包体同报价回包
 */
public class SubscribeVO extends ReportVO {
	public int dwError;

	public SubscribeVO(DdePacket item) {
		super(asReport(item));
		// duplicate gives a separate read index, so these reads leave item.data's position
		// untouched.
		BitCompress bd = new BitCompress(item.data.duplicate());
		this.dwError = bd.uncompressInt();
		if (dwError == 0) {
			this.symbol = bd.uncompressString();
		}
	}

	private static DdePacket asReport(DdePacket item) {
		// A packet is a push only when its type is SUBSCRIPTION_RS and its leading varint is -1;
		// otherwise the type is kept.
		boolean push = item.type == CommandID.SUBSCRIPTION_RS && new BitCompress(item.data.duplicate()).uncompressInt() == -1;
		return new DdePacket(push ? CommandID.REPORT_RS : item.type, item.length, item.id, item.data);
	}
}
