/*
 * Process-wide network settings holder created lazily under a class lock. The param filter stays
 * null until it is set, and callers skip adding it while it is null.
 */
package com.bridelia.data.core;

import com.squareup.okhttp.Interceptor;

/**
 * 网络请求的配置：是否验证HTTPS服务器证书，每个请求附加参数的过滤器
 */
public class ConfigureManager {
	private static ConfigureManager instance;
	private boolean needsVerifyHttpsServer;
	private Interceptor paramFilter;

	public static synchronized ConfigureManager getInstance() {
		if (instance == null) {
			instance = new ConfigureManager();
		}
		return instance;
	}

	public void setNeedsVerifyHttpsServer(boolean needsVerifyHttpsServer) {
		this.needsVerifyHttpsServer = needsVerifyHttpsServer;
	}

	public void setParamFilter(Interceptor paramFilter) {
		this.paramFilter = paramFilter;
	}

	public Interceptor getParamFilter() {
		return paramFilter;
	}
}
