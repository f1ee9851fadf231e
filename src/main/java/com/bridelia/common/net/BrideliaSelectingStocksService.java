/*
 * Retrofit declaration of a GET to carouselView relative to the base URL; the three arguments
 * become query parameters and the response is parsed into BrideliaStocksBannerVO.
 */
package com.bridelia.common.net;

import com.bridelia.common.BrideliaStocksBannerVO;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

public interface BrideliaSelectingStocksService {
	// 广告条
	@GET("carouselView")
	public Call<BrideliaStocksBannerVO> getCarouselViewData(@Query("productId") String productId, @Query("spec") String spec,
			@Query("type") String type);
}
