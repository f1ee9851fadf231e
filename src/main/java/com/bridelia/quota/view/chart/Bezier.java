/*
 * Computes the control points for smoothing a polyline. There are two per interior point, and
 * fewer than three input points give an empty array.
 */
package com.bridelia.quota.view.chart;

import android.graphics.Point;
import android.graphics.PointF;

/**
 * 平滑曲线的控制点：每个中间点前后各一个，沿前后两点连线方向
 */
public class Bezier {
	private static final float SMOOTH = 0.25f;
	private PointF[] points;

	public Bezier(Point[] line) {
		int n = line.length;
		points = new PointF[Math.max(0, 2 * n - 4)];
		for (int i = 1; i < n - 1; i++) {
			// Neighbours at x 0 and 8 give dx 2, so the controls sit at x-2 (index 2i-2) and x+2
			// (index 2i-1).
			float dx = (line[i + 1].x - line[i - 1].x) * SMOOTH;
			float dy = (line[i + 1].y - line[i - 1].y) * SMOOTH;
			points[2 * i - 2] = new PointF(line[i].x - dx, line[i].y - dy);
			points[2 * i - 1] = new PointF(line[i].x + dx, line[i].y + dy);
		}
	}

	public PointF getPoint(int index) {
		return points[index];
	}

	public int getPointCount() {
		return points.length;
	}
}
