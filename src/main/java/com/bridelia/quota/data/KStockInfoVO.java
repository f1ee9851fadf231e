/*
 * Decodes one K-line from the body in wire order. High, low and close arrive as differences from
 * open and are added back: an open of 10.0 with a diff of 0.5 gives a high of 10.5.
 */
package com.bridelia.quota.data;

/**
 * 一根K线：时间，开盘价，最高、最低、收盘价相对开盘价的差，成交量，成交额
 */
public class KStockInfoVO extends BaseStockVO {
	public long time;
	public int period;

	public KStockInfoVO(BitCompress bd, int period, int decimal) {
		this.period = period;
		this.time = bd.uncompressLong();
		this.open = (float) bd.uncompressFloat(decimal);
		this.high = this.open + (float) bd.uncompressFloat(decimal);
		this.low = this.open + (float) bd.uncompressFloat(decimal);
		this.close = this.open + (float) bd.uncompressFloat(decimal);
		this.volume = bd.uncompressLong();
		this.amount = bd.uncompressLong();
	}
}
