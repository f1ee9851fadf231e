/*
 * Declares Retrofit GET calls for new share subscription: upcoming issues within a days window,
 * today's subscribable codes, placing a subscription, and subscription and payment history over a
 * date range. Dates are passed as Long values and sent as their decimal digits.
 */
package com.bridelia.deal.service;

import com.bridelia.deal.model.BrideliaNewsPayHistoryVO;
import com.bridelia.deal.model.BrideliaNewsQueryVO;
import com.bridelia.deal.model.BrideliaNewsStayFutureVO;
import com.bridelia.deal.model.BrideliaNewsStaySubscribeVo;
import com.bridelia.deal.model.BrideliaNewsStayTodayVo;

import java.math.BigDecimal;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * getStaySubscribe uses the same secuEntrust path as order placement in BrideliaDealService, but
 * it adds sessionId and typed amount and price; Retrofit writes a BigDecimal price through its
 * string form, such as 21.98.
 */
public interface BrideliaSubscribeService {

	// 待申购未来
	@GET("smartPick/queryNewStock.do")
	public Call<BrideliaNewsStayFutureVO> getStayFuture(@Query("days") String days);

	// 待申购今日
	@GET("userNewStkCodeQry")
	public Call<BrideliaNewsStayTodayVo> getStayToday(@Query("sessionId") String sessionId, @Query("issueDate") Long issueDate);

	// 待申购
	@GET("secuEntrust")
	public Call<BrideliaNewsStaySubscribeVo> getStaySubscribe(@Query("sessionId") String sessionId, @Query("exchangeType") String exchangeType,
														   @Query("stockCode") String stockCode, @Query("entrustAmount") Long entrustAmount,
														   @Query("entrustPrice") BigDecimal entrustPrice, @Query("entrustBs") String entrustBs,
														   @Query("entrustProp") String entrustProp);

	// 申购查询
	@GET("hisMatchInfoAndNewStockQry")
	public Call<BrideliaNewsQueryVO> getQuerSubscribe(@Query("sessionId") String sessionId, @Query("startDate") Long startDate,
												   @Query("endDate") Long endDate);

	// 付款记录
	@GET("hisLuckyMatchAndNewStockQry")
	public Call<BrideliaNewsPayHistoryVO> getPayInHistoryBallot(@Query("sessionId") String sessionId, @Query("beginDate") Long beginDate,
															 @Query("endDate") Long endDate);

}
