/*
 * Parses a K-line response packet into a list of KStockInfoVO entries. The period comes from
 * params[0] and must be an integer string. The decimal value passed to each entry is 1000 for
 * symbols prefixed "shb_" or "szb_" and 100 otherwise. listData stays null when the packet is null
 * or is not a DEF_KDATA_RS response.
 */
package com.bridelia.quota.data;

import com.bridelia.quota.data.ddePacket.DdePacket;
import com.bridelia.quota.requestmsg.CommandID;
import com.bridelia.quota.util.BitCompressHandlerUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class KStockListDataVO {
	public List<KStockInfoVO> listData;
	// params[0]表示k线类型
	protected String[] params;

	
	public KStockListDataVO(DdePacket data, String... params) {
		this.params = params;
		if (data != null) {
			listData = parseList(data);
		}
		
	}

	public List<KStockInfoVO> parseList(DdePacket packet) {
		List<KStockInfoVO> list = null;
		int period = 0;
		if(params != null && params.length > 0){
			period = Integer.parseInt(params[0]);
		}
		ByteBuffer bodyBuffer = packet.data.toByteBuffer();
		if (bodyBuffer != null) {
			short type = packet.type;
			int length = packet.length;
			if (type == CommandID.DEF_KDATA_RS) {
				BitCompress bd = BitCompressHandlerUtil.getBitCompressData(bodyBuffer, length);
				String symbol = bd.uncompressString();
				int decimal = 100;
				if(symbol.startsWith("shb_") || symbol.startsWith("szb_")){
					decimal = 1000;
				}
				int sum = bd.uncompressInt();
				// The initial capacity is capped by the packet length and floored at 0, so a bad
				// count cannot force a huge allocation. A negative count gives an empty list.
				list = new ArrayList<KStockInfoVO>(Math.max(0, Math.min(sum, length)));
				for (int i = 0; i < sum; i++) {
					KStockInfoVO info = new KStockInfoVO(bd, period,decimal);
					list.add(info);
				}
			}
		}
		return list;
	}
}
