/*
 * OkHttp interceptor that reads the current session id on every request, so a changed id applies
 * to the next request without rebuilding any client.
 */
package com.bridelia.common.net;

import com.bridelia.deal.model.BrideliaDealUserModel;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 给每个请求加上交易的sessionId参数(请求本身已带时不重复加)
 */
public class BrideliaUserParamFilter implements Interceptor {

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		String sessionId = BrideliaDealUserModel.instance().sessionId;
		HttpUrl url = request.httpUrl();
		// For example, url?a=1 with a session id of s becomes url?a=1&sessionId=s; when there is
		// no session id, the request passes unchanged.
		if (sessionId != null && url.queryParameter("sessionId") == null) {
			url = url.newBuilder().addQueryParameter("sessionId", sessionId).build();
			request = request.newBuilder().url(url).build();
		}
		return chain.proceed(request);
	}
}
