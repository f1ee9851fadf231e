/*
 * Decodes one quote packet into display-ready strings and prices. The constructor walks a
 * bit-compressed stream in a fixed order, rebuilds prices from scaled deltas, and derives signed
 * change, percentage and range strings. It then hands two limit-derived prices to
 * handleSuspendOrClose. Every read advances the shared stream, so values must be read, or skipped,
 * in exactly the order written. isSameItem lets callers test whether another instance carries
 * identical values.
 */
package com.bridelia.quota.data;

import android.util.Log;

import com.bridelia.common.utils.BrideliaDisplayUtil;
import com.bridelia.quota.data.ddePacket.DdePacket;
import com.bridelia.quota.requestmsg.CommandID;
import com.bridelia.quota.util.BitCompressHandlerUtil;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Built from one packet; only a MO_REPORT_RS packet is parsed, and any other type leaves every
 * field null or zero.
 */
public class MoReportVO extends BaseStockVO{
	public String symbol; // 代码（字符串）
	public String name; // 名称
	public String change; // 涨跌（字符串）
	public String raise; // 涨跌幅（字符串） 
	public String zf; // 振幅（字符串）
	
	public String advance;//涨家数
	public String decline;//跌家数
	
	public String buyPrice;//买二价
	public String sellPrice;//卖二价
	public String speZf;//特定特振幅
	
	public MoReportVO(DdePacket item){
		ByteBuffer itemDdePacket = item.data.toByteBuffer();

		if (itemDdePacket != null) {
			short cmd = item.type;
			int count=item.length;
			
			if (cmd == CommandID.MO_REPORT_RS) {
				// count comes from the packet header and bounds the decompression; every later
				// call consumes from memBitData in sequence.
				BitCompress memBitData=BitCompressHandlerUtil.getBitCompressData(itemDdePacket, count);
				
			    // The leading int is seconds since the epoch, widened to long before multiplying
			    // by 1000 so the millisecond value cannot overflow int; it is formatted in the
			    // device's default time zone.
			    long time=memBitData.readInt();
			    Date date=new Date(time*1000);
			    SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
			    
			    this.date= sdf.format(date);
			    
				this.symbol=memBitData.uncompressString();
				this.name=memBitData.uncompressString();
				
				// lastClose arrives as an integer scaled by 1000, e.g. 10500 gives 10.5; open is a
				// delta from lastClose, and high, low and close are each deltas from open, not
				// from one another.
				this.lastClose=(float)memBitData.uncompressInt()/1000;
				this.open=this.lastClose+(float) memBitData.uncompressFloat(1000);
				this.high=this.open+(float) memBitData.uncompressFloat(1000);
				this.low=this.open+(float) memBitData.uncompressFloat(1000);
				this.close=this.open+(float) memBitData.uncompressFloat(1000);
				float testChange=this.close-this.lastClose;
				
				// Zero counts as a rise and gets a '+': close 10.75 against lastClose 10.5 gives
				// change "+0.25" and raise "+2.38". A lastClose of 0 yields Infinity or NaN in
				// float rather than an exception.
				if(testChange>=0){
					this.change = "+"+String.format("%.2f", testChange);
					this.raise = "+"+String.format("%.2f", testChange/this.lastClose*100);
				}else{
					this.change =String.format("%.2f", testChange);
					this.raise =String.format("%.2f", testChange/this.lastClose*100);
				}
				this.zf = String.format("%.2f", (this.high-this.low)/this.lastClose*100);
				
				this.volume=memBitData.uncompressLong()/100;
				Log.i("AA","volume:"+this.volume);
				this.amount=memBitData.uncompressLong();
				memBitData.uncompressInt();//闪电交易
				memBitData.uncompressInt();//竞价模式
				this.advance=String.valueOf(memBitData.uncompressInt());
				this.decline=String.valueOf(memBitData.uncompressInt());
				float tempStockNum=memBitData.uncompressLong()/100;
				float value=memBitData.uncompressLong();
				// Both limit values are deltas from close, not from lastClose, and must be read
				// after volume, amount and the counts above.
				float tempUpperLimitPrice = this.close + (float) memBitData.uncompressFloat(1000);
				float tempLowerLimitPrice = this.close + (float) memBitData.uncompressFloat(1000);
				handleSuspendOrClose(tempUpperLimitPrice,tempLowerLimitPrice);//判断停牌或者闭市的情况下 处理买二价和卖二价
				// Three more ints are read and discarded.
				memBitData.uncompressInt();
				memBitData.uncompressInt();
				memBitData.uncompressInt();
			}
		}
	}
	
	/**
	 * Acts only when close rounds to "0.00"; otherwise buyPrice, sellPrice and speZf stay null.
	 * Each value is cut, not rounded, to two decimals from its String.valueOf text.
	 */
	private void handleSuspendOrClose(
			float tempUpperLimitPrice, float tempLowerLimitPrice) {
		if("0.00".equals(BrideliaDisplayUtil.floatToFixed(this.close))){//处理停牌
			 this.buyPrice=String.valueOf(tempUpperLimitPrice);
			 this.sellPrice=String.valueOf(tempLowerLimitPrice);
			 
			 // 11.567 becomes "11.56", while 11.5 has length 4 against indexOf(".")+3 = 5, so a
			 // '0' is appended to give "11.50".
			 if(this.buyPrice.length()>= this.buyPrice.indexOf(".") + 3){
					this.buyPrice = this.buyPrice.substring(0, this.buyPrice.indexOf(".") + 3);
				}else if(this.buyPrice.length()< this.buyPrice.indexOf(".") + 3){
					this.buyPrice = this.buyPrice + "0";
					this.buyPrice = this.buyPrice.substring(0, this.buyPrice.indexOf(".") + 3);
				}
			 
			 if(this.sellPrice.length()>= this.sellPrice.indexOf(".") + 3){
					this.sellPrice = this.sellPrice.substring(0, this.sellPrice.indexOf(".") + 3);
				}else if(this.sellPrice.length()< this.sellPrice.indexOf(".") + 3){
					this.sellPrice = this.sellPrice + "0";
					this.sellPrice = this.sellPrice.substring(0, this.sellPrice.indexOf(".") + 3);
				}
			 // Only the upper value is used: upper 11.55 and lastClose 10.5 give about 10.000002,
			 // cut to "10.00".
			 float tempSpeZf=((tempUpperLimitPrice-this.lastClose)/this.lastClose)*100;//(买二价-昨收)/昨收*100
			 this.speZf=String.valueOf(tempSpeZf);
			 if(this.speZf.length()>=this.speZf.indexOf(".")+3){
				 this.speZf=this.speZf.substring(0, this.speZf.indexOf(".")+3);
			 }else if(this.speZf.length()<this.speZf.indexOf(".")+3){
				 this.speZf=this.speZf+"0";
				 this.speZf=this.speZf.substring(0,this.speZf.indexOf(".")+3);
			 }
		}
		
	}

	/**
	 * Floats are compared with ==, so only bit-identical prices match; a null item or one without
	 * a symbol returns false.
	 */
	public boolean isSameItem(MoReportVO item) {
		return item != null && item.symbol != null && item.open==this.open
				&& item.high==this.high &&item.low==this.low &&item.close==this.close 
				&&item.lastClose==this.lastClose&&item.date.equals(this.date)
				&& item.symbol.equals(this.symbol)
				&& item.volume==this.volume
				&& item.amount==this.amount;
	}
}
