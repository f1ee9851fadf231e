/*
 * Encodes and decodes packet bodies on a shared ChannelBuffer. Every call moves the buffer's
 * reader or writer index, so reads must follow the order of the writes. Zigzag varints carry
 * integers, scaled floats and string lengths.
 */
package com.bridelia.quota.data;

import java.nio.charset.Charset;

import org.jboss.netty.buffer.ChannelBuffer;

/**
 * 行情数据压缩：整数按zigzag变长字节压缩，浮点按倍数放大后当整数压缩，字符串为长度加UTF-8字节；
 * readInt、readShort、writeInt为定长小端。读写都直接移动buffer的读写位置。
 */
public class BitCompress {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public ChannelBuffer buffer;

	public BitCompress(ChannelBuffer buffer) {
		this.buffer = buffer;
	}

	public void writeByte(byte value) {
		buffer.writeByte(value);
	}

	public void writeInt(int value) {
		buffer.writeInt(value);
	}

	public void compressString(byte[] value) {
		compressLong(value.length);
		buffer.writeBytes(value);
	}

	private void compressLong(long value) {
		// Zigzag maps 0, -1, 1, -2 to 0, 1, 2, 3, so small negatives stay short. The result is
		// then written 7 bits per byte, low bits first, with the high bit marking that more
		// follow: 300 becomes 600, written as 0xD8 0x04.
		long zigzag = (value << 1) ^ (value >> 63);
		while ((zigzag & ~0x7FL) != 0) {
			buffer.writeByte((int) ((zigzag & 0x7F) | 0x80));
			zigzag >>>= 7;
		}
		buffer.writeByte((int) zigzag);
	}

	public long uncompressLong() {
		long zigzag = 0;
		int shift = 0;
		byte b;
		do {
			b = buffer.readByte();
			zigzag |= (long) (b & 0x7F) << shift;
			shift += 7;
		} while ((b & 0x80) != 0);
		// Undoes the zigzag step: 3 gives 1 ^ -1, which is -2.
		return (zigzag >>> 1) ^ -(zigzag & 1);
	}

	public int uncompressInt() {
		return (int) uncompressLong();
	}

	/**
	 * @param scale 放大倍数，价格1000，数量100
	 */
	public double uncompressFloat(int scale) {
		// Example: a stored 12345 with scale 1000 gives 12.345.
		return (double) uncompressLong() / scale;
	}

	public String uncompressString() {
		// The varint length prefix comes first, matching the layout compressString writes.
		byte[] bytes = new byte[uncompressInt()];
		buffer.readBytes(bytes);
		return new String(bytes, UTF8);
	}

	public int readInt() {
		return buffer.readInt();
	}

	public short readShort() {
		return buffer.readShort();
	}
}
