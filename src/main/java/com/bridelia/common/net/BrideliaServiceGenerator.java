/*
 * Creates Retrofit service proxies for one of three base URLs held by BrideliaAppSingleValueModel,
 * so those values must be set before a service is requested. Each call builds a new OkHttpClient
 * and Retrofit, so a filter set later applies only to services created after it.
 */
package com.bridelia.common.net;

import com.bridelia.common.BrideliaAppSingleValueModel;
import com.squareup.okhttp.OkHttpClient;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/**
 * 按服务器地址生成Retrofit接口
 */
public final class BrideliaServiceGenerator {

	private BrideliaServiceGenerator() {
	}

	public static <S> S getDealUrlService(Class<S> serviceClass) {
		return createService(serviceClass, BrideliaAppSingleValueModel.instance().getUrlForDealValue);
	}

	public static <S> S getAppUrlService(Class<S> serviceClass) {
		return createService(serviceClass, BrideliaAppSingleValueModel.instance().getUrlForAppValue);
	}

	public static <S> S getJPushUrlService(Class<S> serviceClass) {
		return createService(serviceClass, BrideliaAppSingleValueModel.instance().getUrlForJpushValue);
	}

	private static <S> S createService(Class<S> serviceClass, String baseUrl) {
		OkHttpClient client = new OkHttpClient();
		if (BrideliaUrlConfigureManager.getInstance().getParamFilter() != null) {
			client.interceptors().add(BrideliaUrlConfigureManager.getInstance().getParamFilter());
		}
		Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client)
				.addConverterFactory(GsonConverterFactory.create()).build();
		return retrofit.create(serviceClass);
	}
}
