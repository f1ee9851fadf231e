/*
 * Lists the command codes placed in the DdePacket header, each an offset from STKDATA_BASE
 * (0x2710, which is 10000). Every request code has an odd offset and its response is the next
 * value, so GETNEWCODETABLE_RQ is 10000 + 79 = 0x275F and its reply is 0x2760. Each request class
 * passes its own request code when it builds its packet.
 */
package com.bridelia.quota.requestmsg;

public interface CommandID {

	/**
	 * 股票报价基础编号
	 */
	public static final short STKDATA_BASE = 0x2710;

	// 订阅相关
	/**
	 * 请求订阅或取消订阅
	 */
	public static final short SUBSCRIPTION_RQ = STKDATA_BASE + 11; // 0x271B

	/**
	 * 请求订阅或取消订阅应答
	 */
	public static final short SUBSCRIPTION_RS = STKDATA_BASE + 12; // 0x271C

	// 最新数据的相关命令
	/**
	 * 请求最新行情
	 */
	public static final short REPORT_RQ = STKDATA_BASE + 5; // 0x2715

	/**
	 * 返回最新行情
	 */
	public static final short REPORT_RS = STKDATA_BASE + 6; // 0x2716

	// K线类的相关命令
	/**
	 * 请求K线数据
	 */
	public static final short DEF_KDATA_RQ = STKDATA_BASE + 17; // 0x2721

	/**
	 * 返回K线数据
	 */
	public static final short DEF_KDATA_RS = STKDATA_BASE + 18; // 0x2722

	/**
	 * 请求分钟数据
	 */
	public static final short DEF_MIN_DATA_RQ = STKDATA_BASE + 25; // 0x2729

	/**
	 * 返回分钟数据
	 */
	public static final short DEF_MIN_DATA_RS = STKDATA_BASE + 26; // 0x272A

	// 登录相关问题
	/**
	 * 请求登录
	 */
	public static final short DEF_LOGIN_RQ = STKDATA_BASE + 75; // 0x275B

	/**
	 * 返回登录应答
	 */
	public static final short DEF_LOGIN_RS = STKDATA_BASE + 76; // 0x275C

	/**
	 * 请求价格排行
	 */
	public static final short MO_RANKING_RQ = STKDATA_BASE + 69;//0x2755

	/**
	 * Reply to MO_RANKING_RQ, which RankingRQ sends.
	 */
	public static final short MO_RANKING_RS = STKDATA_BASE + 70;//0x2756

	/**
	 * Sent by MutlRankingRQ.
	 */
	public static final short MO_MULTI_RANKING_RQ = STKDATA_BASE + 71;//0x2757

	public static final short MO_MULTI_RANKING_RS = STKDATA_BASE + 72;//0x2758
	
	/**
	 * Sent by MoReportRQ.
	 */
	public static final  short MO_REPORT_RQ = STKDATA_BASE + 67;//0x2753
	
	public static final  short MO_REPORT_RS = STKDATA_BASE + 68;//0x2754
	
	public static final short DEF_RANKINGITEMV2_RQ = STKDATA_BASE + 51;//0x2743
	
	public static final short DEF_RANKINGITEMV2_RS = STKDATA_BASE + 52;//0x2744
	
	public static final short DEF_MULTI_RANKINGITEMV2_RQ = STKDATA_BASE + 53;//0x2745
	
	public static final short DEF_MULTI_RANKINGITEMV2_RS = STKDATA_BASE + 54;//0x2746
	
	/**
	 * Sent by MutlReportRQ.
	 */
	public static final short MUL_REPORT_RQ = STKDATA_BASE + 39;//0x2737
	
	public static final short MUL_REPORT_RS = STKDATA_BASE + 40;//0x2738
	
	/**
	 * Sent by MinDataRQ for minute data.
	 */
	public static final short MO_MIN_RQ = STKDATA_BASE + 63;//0x274F
	
	public static final short MO_MIN_RS = STKDATA_BASE + 64;//0x2750
	
	/**
	 * Sent by CodeTableRQ.
	 */
	public static final short GETNEWCODETABLE_RQ = STKDATA_BASE + 79;//0x275F
	
	public static final short GETNEWCODETABLE_RS = STKDATA_BASE + 80;//0x2760
	
	/**
	 * Code-table pair at offsets 65 and 66; CodeTableRQ sends the GETNEWCODETABLE pair instead.
	 */
	public static final short GETCODETABLE_RQ = STKDATA_BASE + 65;//0x2751
	
	public static final short GETCODETABLE_RS = STKDATA_BASE + 66;//0x2752
	
}
