/*
 * Declares the Retrofit calls for the trading backend: client login, fund and bank queries, bank
 * transfers, stock lookup, order placement and cancellation, order, trade and holding queries, and
 * session create, ping and destroy. Login, the fund amount query and bank transfers send
 * form-encoded POST bodies. Every other call, order placement included, is a GET with query
 * parameters. Each method returns an unsent Call, which the caller runs once with execute or
 * enqueue.
 */
package com.bridelia.deal.service;

import com.bridelia.deal.model.BrideliaBankAccQryVO;
import com.bridelia.deal.model.BrideliaBankTransferQryVO;
import com.bridelia.deal.model.BrideliaChechanVO;
import com.bridelia.deal.model.BrideliaClientStkAcctQryVO;
import com.bridelia.deal.model.BrideliaDealCanBuyMaxVO;
import com.bridelia.deal.model.BrideliaDealDestoryVO;
import com.bridelia.deal.model.BrideliaDealGuestMoneyVO;
import com.bridelia.deal.model.BrideliaDealHoldPositionVO;
import com.bridelia.deal.model.BrideliaDealHttpHandlerMessageVO;
import com.bridelia.deal.model.BrideliaDealLoginVO;
import com.bridelia.deal.model.BrideliaDealVO;
import com.bridelia.deal.model.BrideliaEntrustVO;
import com.bridelia.deal.model.BrideliaPingVO;
import com.bridelia.deal.model.BrideliaSessionIdVO;
import com.bridelia.deal.model.BrideliaStockCodeQryVO;
import com.bridelia.deal.model.BrideliaTransferEntrustNoVO;

import retrofit.Call;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Only the two secuStockQry calls and destorySessionId name a sessionId parameter; the rest carry
 * none in their signatures. Both holding calls share one path, and the symbol form narrows it by
 * exchangeType and stockCode. Retrofit leaves out any query parameter whose argument is null, so
 * passing null drops that filter from the URL.
 */
public interface BrideliaDealService {

	// 登录
	@FormUrlEncoded
	@POST("clientLogin")
	public Call<BrideliaDealLoginVO> loginDeal(@Field("opEntrustWay") String opEntrustWay, @Field("accountContent") String accountContent,
											@Field("opBranchNo") String opBranchNo, @Field("inputContent") String inputContent,
											@Field("contentType") String contentType, @Field("password") String password,
											@Field("opStation") String opStation, @Field("magicCode") String magicCode);

	// 资金
	@FormUrlEncoded
	@POST("fundAmtQry")
	public Call<BrideliaTransferEntrustNoVO> getBankfundAmtQry(@Field("bankPassword") String bankPassword, @Field("bankNo") String bankNo,
															@Field("moneyType") String moneyType);

	//股东账号查询
	@GET("clientStkAcctQry")
	public Call<BrideliaClientStkAcctQryVO> getGuDongNum();

	//客户信息综合查询（各类资金）
	@GET("clientExactFundAllQry")
	public Call<BrideliaDealGuestMoneyVO> getGuestMoney();

	/**
	 * Bank account query, sent as a bare GET with no parameters, like getGuDongNum and
	 * getGuestMoney.
	 */
	@GET("clientBankAccQry")
	public Call<BrideliaBankAccQryVO> getbankAccQry();

	//银证转账
	@FormUrlEncoded
	@POST("bankTransfer")
	public Call<BrideliaTransferEntrustNoVO> getBankTrans(@Field("moneyType") String moneyType, @Field("bankNo") String bankNo,
													   @Field("transferDirection") String transferDirection, @Field("fundPassword") String fundPassword,
													   @Field("bankPassword") String bankPassword, @Field("occurBalance") String occurBalance);

	//银行转账流水查询
	@GET("bankTransferQry")
	public Call<BrideliaBankTransferQryVO> getTransferFound(@Query("bankNo") String bankNo, @Query("entrustNo") String entrustNo,
														 @Query("actionIn") String actionIn, @Query("requestNum") String requestNum);


	//股票代码查询
	@GET("stockCodeQry")
	public Call<BrideliaStockCodeQryVO> getstockCodeQry(@Query("stockCode") String stockCode);


	//最大可买
	@GET("secuEnBuy")
	public Call<BrideliaDealCanBuyMaxVO> getBuyMax(@Query("stockCode") String stockCode, @Query("entrustPrice") String entrustPrice,
												@Query("exchangeType") String exchangeType, @Query("entrustProp") String entrustProp);

	//股票委托下单, 买入卖出
	@GET("secuEntrust")
	public Call<BrideliaDealHttpHandlerMessageVO> getSecuEntrust(@Query("stockCode") String stockCode, @Query("entrustAmount") String entrustAmount,
														 @Query("entrustPrice") String entrustPrice, @Query("entrustBs") String entrustBs,
														 @Query("exchangeType") String exchangeType, @Query("entrustProp") String entrustProp);


	//股票委托查询
	@GET("secuEntrustQry")
	public Call<BrideliaEntrustVO> getEntrust(@Query("requestNum") String requestNum, @Query("positionStr") String positionStr,
										   @Query("sortDirection") String sortDirection);


	//股票当日成交查询
	@GET("secuRealtimeQry")
	public Call<BrideliaDealVO> getDeal(@Query("requestNum") String requestNum, @Query("positionStr") String positionStr,
									 @Query("queryDirection") String queryDirection);


	//股票历史成交查询
	@GET("hisBusinessQry")
	public Call<BrideliaDealVO> getOldDeal(@Query("startDate") String startDate, @Query("endDate") String endDate,
										@Query("requestNum") String requestNum);

	//持仓数据查询
	@GET("secuStockQry")
	public Call<BrideliaDealHoldPositionVO> getHoldPositionsData(@Query("sessionId") String sessionId);

	//根据交易品种，查询持仓
	@GET("secuStockQry")
	public Call<BrideliaDealHoldPositionVO> getSymbolHoldPositions(@Query("sessionId") String sessionId, @Query("exchangeType") String exchangeType,
																@Query("stockCode") String stockCode);

	//撤单
	@GET("secuEntrustWithdraw")
	public Call<BrideliaChechanVO> getEntrustExit(@Query("exchangeType") String exchangeType, @Query("entrustNo") String entrustNo);

	/**
	 * BrideliaDealPingService calls this every 30 seconds while BrideliaDealUserModel holds a
	 * non-empty sessionId; its reply is only logged.
	 */
	@GET("ping")
	public Call<BrideliaPingVO> ping();

	/**
	 * Opens a session and takes no arguments; destorySessionId below closes one by passing its id
	 * explicitly.
	 */
	@GET("createSession")
	public Call<BrideliaSessionIdVO> getSessionId();

	/**
	 * Ends the session named by sessionId; the ping service never calls this, and its stopPing
	 * only stops pinging locally.
	 */
	@GET("destroySession")
	public Call<BrideliaDealDestoryVO> destorySessionId(@Query("sessionId") String sessionId);

}
