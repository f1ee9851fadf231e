/*
 * Static holder for the application context and the asset name of the certificate; both are set
 * together, and a later call replaces both.
 */
package com.bridelia.data.core;

import android.content.Context;

/**
 * 网络请求的应用上下文和HTTPS证书文件(assets中)
 */
public class HttpDelegate {
	private static Context appContext;
	private static String certificateName;

	public static void setAppContext(Context context, String certificate) {
		appContext = context;
		certificateName = certificate;
	}
}
