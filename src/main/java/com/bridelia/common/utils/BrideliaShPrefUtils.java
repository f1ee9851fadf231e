/*
 * Singleton over one private preferences file, opened with the application context. put picks the
 * typed setter from the value's runtime type, and get picks the getter from the default's type, so
 * a key must be read with the type it was written with.
 */
package com.bridelia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具：按默认值的类型存取
 */
public class BrideliaShPrefUtils {
	private static final String FILE_NAME = "bridelia_share_data";
	private static BrideliaShPrefUtils instance;
	private SharedPreferences sp;

	private BrideliaShPrefUtils(Context context) {
		sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized BrideliaShPrefUtils getInstance(Context context) {
		if (instance == null) {
			instance = new BrideliaShPrefUtils(context);
		}
		return instance;
	}

	public void put(String key, Object object) {
		SharedPreferences.Editor editor = sp.edit();
		if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else {
			// Every other type, including Double and null, is stored as its String.valueOf text,
			// so null becomes the four-letter text null.
			editor.putString(key, String.valueOf(object));
		}
		// commit writes synchronously before returning, and its result is ignored.
		editor.commit();
	}

	public Object get(String key, Object defaultObject) {
		if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		}
		// A null default reaches this line and returns null when the key is absent; any other
		// default type must be a String.
		return sp.getString(key, (String) defaultObject);
	}
}
