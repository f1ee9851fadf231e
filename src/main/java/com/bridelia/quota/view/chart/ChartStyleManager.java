/*
 * A lazily created singleton that holds fixed chart colours and integer settings by key, plus an
 * sp-to-pixel helper.
 */
package com.bridelia.quota.view.chart;

import android.content.Context;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

/**
 * 图表样式
 */
public class ChartStyleManager {
	private static ChartStyleManager instance;
	private Map<String, Integer> colors = new HashMap<String, Integer>();
	private Map<String, Integer> values = new HashMap<String, Integer>();

	private ChartStyleManager() {
		colors.put("bgchart", Color.WHITE);
		colors.put("border", Color.LTGRAY);
		colors.put("axistextcolor", Color.GRAY);
		colors.put("raisecolor", Color.RED);
		colors.put("fallcolor", Color.rgb(0, 160, 0));
		colors.put("normalcolor", Color.BLACK);
		values.put("horizontalline", 4);
		values.put("verticalline", 4);
		values.put("axistextsize", 10);
		values.put("tiptextsize", 12);
	}

	/**
	 * synchronized, so concurrent first calls still build only one instance.
	 */
	public static synchronized ChartStyleManager getInstance() {
		if (instance == null) {
			instance = new ChartStyleManager();
		}
		return instance;
	}

	public int getColorByKey(String key) {
		// For an unknown key, get returns null and unboxing it to int throws NullPointerException;
		// getIntValueByKey behaves the same way.
		return colors.get(key);
	}

	public int getIntValueByKey(String key) {
		return values.get(key);
	}

	public int spToPx(Context context, int sp) {
		// Adding 0.5 before truncating rounds positive values: 10 sp at scaledDensity 2.0 gives
		// 20.5, then 20.
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}
}
