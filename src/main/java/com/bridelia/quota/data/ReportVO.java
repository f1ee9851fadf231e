/*
 * Decodes one full quote packet, including five levels of bid and ask, into display fields. The
 * constructor reads the bit-compressed stream in a fixed order and fills the order-book arrays
 * through handleBuyAndSellData. It then passes the first bid, first ask and server time to
 * handleCallAuction, which may replace close and recompute change and raise. All reads share one
 * stream position, so the order of calls in the constructor mirrors the packet layout.
 */
package com.bridelia.quota.data;

import android.util.Log;

import com.bridelia.common.utils.BrideliaDisplayUtil;
import com.bridelia.quota.data.ddePacket.DdePacket;
import com.bridelia.quota.requestmsg.CommandID;
import com.bridelia.quota.util.BitCompressHandlerUtil;

import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Built from one packet; only a REPORT_RS packet is parsed.
 */
public class ReportVO extends BaseStockVO{
	public String symbol;
	public long time;
	public String name;
	public String change;// 涨跌（字符串）
	public String raise;// 涨跌幅（字符串）
	public String zf;//振幅

	public String advance;//涨家数
	public String decline;//跌家数
	/**
	 * Index 0 is level one; handleBuyAndSellData fills all five entries of each array.
	 */
	public float[] buyPrice = new float[5];
	public float[] sellPrice = new float[5];
	public float[] buyVolume = new float[5];
	public float[] sellVolume = new float[5];

    public short market;

	public ReportVO(DdePacket item){
		ByteBuffer itemDdePacket = item.data.toByteBuffer();

		if (itemDdePacket != null) {
			short cmd = item.type;
			int count=item.length;

			if (cmd == CommandID.REPORT_RS) {
				BitCompress memBitData=BitCompressHandlerUtil.getBitCompressData(itemDdePacket, count);

				memBitData.uncompressInt();//特定标识
				// time stays in seconds; handleCallAuction formats it again as HH:mm.
				this.time=memBitData.readInt();
			    Date date=new Date(this.time*1000);
			    SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");

			    this.date= sdf.format(date);

			    // market is a raw short sitting between the time and the symbol.
			    this.market = memBitData.readShort();
				this.symbol=memBitData.uncompressString();
				this.name=memBitData.uncompressString();

				// Same delta scheme as elsewhere: lastClose scaled by 1000, open from lastClose,
				// then high, low and close from open.
				this.lastClose=(float)memBitData.uncompressInt()/1000;
				this.open=this.lastClose+(float) memBitData.uncompressFloat(1000);
				this.high=this.open+(float) memBitData.uncompressFloat(1000);
				this.low=this.open+(float) memBitData.uncompressFloat(1000);
				this.close=this.open+(float) memBitData.uncompressFloat(1000);
				float testChange=this.close-this.lastClose;

				// These values are provisional for non-index symbols, since handleCallAuction
				// rebuilds change and raise; zf is not rebuilt there and keeps the packet's
				// high-low range.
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

				// Must run after close is set, because level-one prices are deltas from it, and
				// before handleCallAuction, which reads buyPrice[0] and sellPrice[0].
				handleBuyAndSellData(memBitData);

				// This read moves the stream on; the local is not stored.
				float stockNum=memBitData.uncompressLong()/100;

				handleCallAuction(this.buyPrice[0],this.sellPrice[0],this.time);

			}
		}
	}
	/**
	 * 处理集合竞价的价格
	 * @param buyPriceOne
	 * @param sellPriceOne
	 */
	public void handleCallAuction(float buyPriceOne,float sellPriceOne,long time){
		// The three listed symbols bypass the auction handling, so their close, change and raise
		// stay as decoded.
		if(!"000001".equals(this.symbol)&&!"399001".equals(this.symbol)&&!"399006".equals(this.symbol)){
			long curTime=time;//可以根据指令中获取的当前服务器时间
			Date date=new Date(curTime*1000);
		    SimpleDateFormat sdf=new SimpleDateFormat("HH:mm");
		    // Formatting and the later parse both use the default time zone, so the window
		    // comparison is consistent.
		    String tempDate= sdf.format(date);//获取处理后的时间HH:mm
		    isInTime(tempDate,buyPriceOne,sellPriceOne);
		}else{
			Log.i("SubscribeVO", "指数："+this.symbol+"不需要处理集合竞价");
		}
	}
	/**
	 * Sets close from the best bid and ask, then rebuilds change and raise. Equal, non-zero bid
	 * and ask set close at any time; the one-sided rules apply only from 09:15 to 09:25 inclusive.
	 */
	private void isInTime(String t,float buyPriceOne,float sellPriceOne){
		 if (t==null||!t.contains(":")){
		      throw new IllegalArgumentException("Illegal Argument arg:" + t);
		    }
		 String buyPrriceOneValue=BrideliaDisplayUtil.floatToFixed(buyPriceOne);
		 String sellPriceOneValue= BrideliaDisplayUtil.floatToFixed(sellPriceOne);
		 //先判断两个价格是不是都相等，并且不能同时为0，满足条件直接显示现价是买一/卖一的值
		 if(buyPriceOne==sellPriceOne&&
					"0.00".equals(buyPrriceOneValue)==false){
				this.close = buyPriceOne;
			}
		 String strTime="09:15-09:25";
		    String strArray[]=strTime.split("-");
		    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		    try {
		      // All three strings parse onto the same base day, so comparing milliseconds compares
		      // clock times: "09:20" falls inside and "09:26" outside.
		      long curTime = sdf.parse(t).getTime();
		      long startTime= sdf.parse(strArray[0]).getTime();
		      long endTime = sdf.parse(strArray[1]).getTime();
		      if(curTime<=endTime&&curTime>=startTime){
		    	  // Whichever side is non-zero supplies close, e.g. bid 0.00 and ask 10.20 set
		    	  // close to 10.20. With both sides zero, close falls back to lastClose only if it
		    	  // is itself zero.
		    	  if("0.00".equals(buyPrriceOneValue)&&
		  					"0.00".equals(sellPriceOneValue)==false){
		  				this.close = sellPriceOne;
		  			}
		  			if("0.00".equals(buyPrriceOneValue)==false
		  					&&"0.00".equals(sellPriceOneValue)){
		  				this.close = buyPriceOne;
		  			}
		  			if("0.00".equals(buyPrriceOneValue)
		  					&&"0.00".equals(sellPriceOneValue)&&
		  					"0.00".equals(BrideliaDisplayUtil.floatToFixed(this.close))){
		  				this.close = this.lastClose;
		  			}
		      }
		    } catch (ParseException e) {
		      e.printStackTrace();
		      // A parse failure is rethrown unchecked, which also aborts the constructor.
		      throw new IllegalArgumentException("Illegal Argument arg:" + strTime);

		    }
		    //现价为0.00时用昨收作为现价
		   	if("0.00".equals(BrideliaDisplayUtil.floatToFixed(this.close))){
		   			this.close=this.lastClose;
		   	}

		   	// Same sign rule as the constructor: a zero difference gets '+'.
		   	float testChange=this.close-this.lastClose;
		  	if(testChange>=0){
		  			this.change = "+"+String.format("%.2f", testChange);
		  			this.raise = "+"+String.format("%.2f", testChange/this.lastClose*100);
		  	}else{
		  			this.change =String.format("%.2f", testChange);
		  			this.raise =String.format("%.2f", testChange/this.lastClose*100);
		  	}
	}

	/**
	 * 处理买卖
	 * @param memBitData
	 */
	public void handleBuyAndSellData(BitCompress memBitData){
		// Layout: three bid prices, three bid volumes, three ask prices, three ask volumes, then
		// levels four and five as price and volume pairs, bid then ask. Level-one prices are
		// deltas from close; every deeper price is a delta from its side's level one, not from the
		// level above.
		this.buyPrice[0] = this.close + (float)memBitData.uncompressFloat(1000);
		this.buyPrice[1] = this.buyPrice[0] + (float)memBitData.uncompressFloat(1000);
		this.buyPrice[2] = this.buyPrice[0] + (float)memBitData.uncompressFloat(1000);

		// Volumes are decoded with 100 where prices use 1000.
		this.buyVolume[0] = (float)memBitData.uncompressFloat(100);
		this.buyVolume[1] = (float)memBitData.uncompressFloat(100);
		this.buyVolume[2] = (float)memBitData.uncompressFloat(100);

		this.sellPrice[0] = this.close + (float)memBitData.uncompressFloat(1000);
		this.sellPrice[1] = this.sellPrice[0] + (float)memBitData.uncompressFloat(1000);
		this.sellPrice[2] = this.sellPrice[0] + (float)memBitData.uncompressFloat(1000);

		this.sellVolume[0] = (float)memBitData.uncompressFloat(100);
		this.sellVolume[1] = (float)memBitData.uncompressFloat(100);
		this.sellVolume[2] = (float)memBitData.uncompressFloat(100);

		this.buyPrice[3] = this.buyPrice[0] + (float)memBitData.uncompressFloat(1000);
		this.buyVolume[3] = (float)memBitData.uncompressFloat(100);
		this.sellPrice[3] = this.sellPrice[0] + (float)memBitData.uncompressFloat(1000);
		this.sellVolume[3] = (float)memBitData.uncompressFloat(100);
		this.buyPrice[4] = this.buyPrice[0] + (float)memBitData.uncompressFloat(1000);
		this.buyVolume[4] = (float)memBitData.uncompressFloat(100);
		this.sellPrice[4] = this.sellPrice[0] + (float)memBitData.uncompressFloat(1000);
		this.sellVolume[4] = (float)memBitData.uncompressFloat(100);
	}
	/**
	 * 处理当买一卖一跌到负数 的情况  ，改变买卖值为0
	 * @param buyPrice
	 * @param sellPrice
	 */
	public void bugAndSellDataFilter(float[] buyPrice,float[] sellPrice){
		for(int i=0;i<buyPrice.length;i++){
			if(buyPrice[i]<0){
				buyPrice[i]=0;
			}
		}
		for(int i=0;i<sellPrice.length;i++){
			if(sellPrice[i]<0){
				sellPrice[i]=0;
			}
		}
	}
	/**
	 * Floats are compared with ==, so only bit-identical values match; a null item or one without
	 * a symbol returns false.
	 */
	public boolean isSameItem(ReportVO item) {
		return item != null && item.symbol != null && item.open==this.open
				&& item.high==this.high &&item.low==this.low &&item.close==this.close
				&&item.lastClose==this.lastClose&&item.date.equals(this.date)
				&& item.symbol.equals(this.symbol)
				&& item.volume==this.volume
				&& item.amount==this.amount;
	}
}
