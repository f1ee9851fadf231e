package com.bridelia.quota.requestmsg;

import com.bridelia.quota.data.ddePacket.DdePacket;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

/**
 * K线数据请求
 */
public class KDataRQ extends BaseRQ {
	public static int ID = 0;

	// 股票代码字符串
	private String symbol;
	// 开始的时间戳
	private int daystamp;
	// 请求天数
	private short daynum;
	// 1 前复权 2 后复权 0 不复权
	private byte fw = 1;
	// K线类型
	private short period;

	/**
	 * 
	 * @param symbol 股票代码
	 * @param daystamp 开始时间戳
	 * @param daynum 天数
	 * @param fw 复权方式(0 不复权 1 前复权 2 后复权)
	 * @param period K线类型
	 */
	public KDataRQ(String symbol, int daystamp, short daynum, byte fw, short period) {
		this.symbol = symbol;
		this.daystamp = daystamp;
		this.daynum = daynum;
		this.fw = fw;
		this.period = period;
	}

	@Override
	public ByteBuffer toByteBuffer() throws Exception {
		int length = getLength();
		// There are 27 spare bytes beyond the body. flip() sets the limit to what was written, so
		// the spare capacity is never sent.
		ByteBuffer bf = ByteBuffer.allocate(length + 27);
		bf.order(ByteOrder.LITTLE_ENDIAN);
		// getLength uses the same default-charset getBytes(), so the measured and written symbol
		// sizes agree.
		byte[] bys = this.symbol.getBytes();
		for (byte by : bys) {
			bf.put(by);
		}
		// A zero byte terminates the symbol string.
		bf.put((byte) 0);
		bf.putInt(this.daystamp);
		bf.putShort(this.daynum);
		bf.put(this.fw);
		bf.putShort(this.period);
		// The trailing field (K线要素) is always sent as 0.
		bf.putShort((short) 0);
		((Buffer) bf).flip();
		return bf;
	}
	
	/**
	 * Example: symbol "600000" gives 6 + 1 + 4 + 2 + 1 + 2 + 2 = 18 bytes.
	 */
	private int getLength() {
		/*
		 MLDIString symbol;					///< 股票代码
	  	 UINT daystamp;						///< 开始时间戳
	  	 USHORT daynum;						///< 日线数量
	  	 BYTE fw;								///< 复权方式。0 不复权 1 前复权 2 后复权
	  	 USHORT period;						///< K线周期(枚举定义)
	  	 USHORT field;						///< K线要素 
		 */
		return symbol.getBytes().length + 1 + 4 + 2 + 1 + 2 + 2;
	}

	@Override
	public Map<String, String> getRequestContext() {
		Map<String, String> ctx = new HashMap<String, String>();
		// Only period is put into the context; the other fields are not.
		ctx.put("period", period + "");
		return ctx;
	}

	@Override
	public DdePacket toDdePacket() throws Exception {
		// The target buffer holds exactly getLength() bytes. If writeBytes throws, the trace is
		// printed and the packet is still returned.
		ChannelBuffer buffer = ChannelBuffers.buffer(ByteOrder.LITTLE_ENDIAN, getLength());
		try {
			buffer.writeBytes(this.toByteBuffer());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// ID is static and shared by all KDataRQ instances.
		return new DdePacket(
				CommandID.DEF_KDATA_RQ,
				this.getLength(), 
				(short) ++ID, 
				buffer);
	}
}
