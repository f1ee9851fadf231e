/*
 * Process-wide holder of key-value settings loaded from an assets properties file; init must run
 * before getValueByKey can return anything.
 */
package com.bridelia.common.net;

import android.content.Context;
import android.content.res.AssetManager;

import com.bridelia.data.core.ConfigureManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 服务器地址配置，读取assets/bridelia_url.properties
 */
public class BrideliaUrlConfigureManager extends ConfigureManager {
	private static BrideliaUrlConfigureManager instance;
	private Context context;
	private Properties urls = new Properties();

	public static synchronized BrideliaUrlConfigureManager getInstance() {
		if (instance == null) {
			instance = new BrideliaUrlConfigureManager();
		}
		return instance;
	}

	public void setCotext(Context context) {
		this.context = context;
	}

	public synchronized void init(AssetManager assets) {
		try {
			InputStream in = assets.open("bridelia_url.properties");
			try {
				// Calling init again merges the entries, with later values replacing earlier ones
				// for the same key.
				urls.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public synchronized String getValueByKey(String key) {
		return urls.getProperty(key);
	}
}
