/*
 * Universal Image Loader downloader that only forwards the connect and read timeouts, in
 * milliseconds, to BaseImageDownloader.
 */
package com.bridelia.common.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * 图片下载器：连接和读取超时
 */
public class BrideliaAuthImageDownloader extends BaseImageDownloader {

	public BrideliaAuthImageDownloader(Context context, int connectTimeout, int readTimeout) {
		super(context, connectTimeout, readTimeout);
	}
}
