/*
 * Holds one packet's header fields and its body buffer. The constructor never sets unused, so it
 * stays 0 unless assigned.
 */
package com.bridelia.quota.data.ddePacket;

import org.jboss.netty.buffer.ChannelBuffer;

/**
 * 行情数据包：包头(类型、包体长度、序号、保留)加包体
 */
public class DdePacket {
	/** 包头字节数：类型2 + 长度4 + 序号2 + 保留2，均为小端 */
	public static final int HEAD_LENGTH = 10;

	public short type;
	/** 包体长度，不含包头 */
	public int length;
	public short id;
	public short unused;
	/** 包体，小端 */
	public ChannelBuffer data;

	public DdePacket(short type, int length, short id, ChannelBuffer data) {
		this.type = type;
		this.length = length;
		this.id = id;
		this.data = data;
	}
}
