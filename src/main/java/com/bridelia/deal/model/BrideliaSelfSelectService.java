/*
 * Declares Retrofit GET calls for a stock's announcements, news and research reports: three paged
 * searches by symbol and three detail fetches by id. Each method returns an unsent Call whose
 * reply is turned into the named VO. The list searches page with different parameters: pageCount
 * and currentPage for notices and reports, page and size for news.
 */
package com.bridelia.deal.model;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

public interface BrideliaSelfSelectService {
	
	@GET("notice/advancedSearch.do")
	  public Call<BrideliaStockAnnouncementVO> getDetailOfStockAnnouncementListData(
			  @Query("symbol") String symbol,
			  @Query("pageCount") int pageCount,
			  @Query("start") String start,
			  @Query("isNeedFacet") boolean isNeedFacet,
			  @Query("currentPage") int currentPage,
			  @Query("symbolType") String symbolType);
	
    @GET("news/advancedSearch.do")
    public Call<BrideliaStockNewsVO> getDetailOfStockNewsListData(
    		@Query("symbol") String symbol,
    		@Query("type") String type,
    		@Query("page") int page,
    		@Query("start") String start,
    		@Query("size") int size);
    
    @GET("report/search.do")
    public Call<BrideliaStockReportVO> getDetailOfStockReportListData(
    		@Query("symbol") String symbol,
    		@Query("pageCount") int pageCount,
    		@Query("currentPage") int currentPage,
    		@Query("start") String start,
    		@Query("catPath") String catPath);
	
	/**
	 * This detail call sends its key as ids, unlike the id used by the news and report detail
	 * calls.
	 */
	@GET("notice/detail.do")
	public Call<BrideliaStockAnnouncementDetailVO> getStockAnnouncementDetailData(
			@Query("ids") String ids);
	
	@GET("news/detail.do")
	public Call<BrideliaStockNewsDetailVO> getStockNewsDetailData(
			@Query("id") String id);
	
	@GET("report/detail.do")
	public Call<BrideliaStockReportDetailVO> getStockReportDetailData(
			@Query("id") String id);
	
}
