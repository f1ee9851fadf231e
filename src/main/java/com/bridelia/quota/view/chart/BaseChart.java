/*
 * Abstract Android View for charts. It holds style values from ChartStyleManager that are read at
 * construction, and layout metrics that are captured on each onDraw. drawView draws the border
 * frames first, then the subclass's scales, then its custom content. drawLine renders a point list
 * as a smoothed Bézier path. onDraw only records size and padding and draws nothing itself.
 */
package com.bridelia.quota.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public abstract class BaseChart<T> extends View {
	/**
	 * Set to getHeight() in onDraw. drawChartBackground uses it as the bottom edge of the upper
	 * frame, and starts the lower frame at height + paddingTop.
	 */
	protected int height;
	protected int bgColor; 
	protected int borderColor;
	protected int hLine;
	protected int vLine;
	protected int axisFontSize;
	protected int tipFontSize;
	protected int axisTextcolor;
	protected int raiseColor;
	protected int fallColor;
	protected int normalColor;
	protected int gap=10;
	protected double highest=0;
	protected double lowest=0;
	protected float space=0;
	protected List<T> dataList;
	protected int showNumber=0;
	protected float volumeHeight=0;
	protected long mostVolume = 0;
	protected int padding = 10;
	protected int width ;
	protected int paddingTop;
	protected int paddingBottom;
	protected int paddingLeft;
	/**
	 * Recomputed in onDraw as one third of the height inside the padding.
	 */
	protected int paddingRight;
	protected int defaultVolumeHeight=100;
	/**
	 * Shared singleton that supplies the colours and sizes read in loadStyle.
	 */
	protected ChartStyleManager model = ChartStyleManager.getInstance();
	protected ISocketLoading loadingListener;

    public BaseChart(Context context) {
        super(context);
        // Runs during super construction of subclasses, before their own field initialisers.
        loadStyle(context);
    }

    public BaseChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadStyle(context);
    }

    public void setISocketLoadingListener(ISocketLoading listener) {
        loadingListener = listener;
    }

    public void loadStyle(Context context) {
        bgColor=model.getColorByKey("bgchart");
        borderColor=model.getColorByKey("border");
        hLine=model.getIntValueByKey("horizontalline");
        vLine=model.getIntValueByKey("verticalline");
        // Font sizes are stored in sp and converted to pixels with the given context.
        axisFontSize=model.spToPx(context, model.getIntValueByKey("axistextsize"));
        tipFontSize=model.spToPx(context, model.getIntValueByKey("tiptextsize"));
        axisTextcolor=model.getColorByKey("axistextcolor");
        raiseColor=model.getColorByKey("raisecolor");
        fallColor=model.getColorByKey("fallcolor");
        normalColor=model.getColorByKey("normalcolor");
    }

	public abstract void drawXYScale(Canvas canvas, Paint paint);
	public abstract void randerCustom(Canvas canvas);
	
	public void drawView(Canvas canvas){
		// A fresh Paint each call. Border, then scales, then custom content, so later layers draw
		// over earlier ones.
		Paint paint=new Paint();
		drawChartBackground(canvas, paint);
		drawXYScale(canvas, paint);
		randerCustom(canvas);
	}
	public void drawChartBackground(Canvas canvas,Paint paint){
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(borderColor);
		// Upper frame, then a second frame from height + paddingTop down to the view's bottom
		// padding.
		canvas.drawRect(paddingLeft, paddingTop, width - paddingRight, height -paddingBottom,paint);
		canvas.drawRect(paddingLeft, height  +paddingTop, width -paddingRight, getHeight() - paddingBottom, paint);
		
	}

    /**
     * 画线图
     * @param canvas
     * @param list
     * @param color
     */
    public void drawLine(Canvas canvas, List<Point> list, int color) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.4f);
        paint.setAntiAlias(true);
        paint.setColor(color);
        // An empty list draws nothing; a single point returns without drawing; two points get a
        // straight line.
        if (!list.isEmpty()) {
            Point[] maPoints = new Point[list.size()];
            for (int i = 0; i < list.size(); i++) {
                maPoints[i] = list.get(i);
            }
            Path aPath = new Path();
            // 临界点横坐标相交贝塞尔曲线
            if (maPoints.length == 1) {
                return;
            } else if (maPoints.length == 2) {
                aPath.moveTo(maPoints[0].x, maPoints[0].y);
                aPath.lineTo(maPoints[1].x, maPoints[1].y);
                // 画线
                canvas.drawPath(aPath, paint);
                return;
            }
            // The control points are used as follows: index 0 for the first quadratic segment,
            // pairs 2n - 1 and 2n for each middle cubic segment n, and the last index for the
            // final quadratic. Example: with 4 points the segments are quad 0→1, cubic 1→2 with
            // controls 1 and 2, and quad 2→3.
            Bezier aBezier = new Bezier(maPoints);
            aPath.moveTo(maPoints[0].x, maPoints[0].y);
            aPath.quadTo(aBezier.getPoint(0).x, aBezier.getPoint(0).y, maPoints[1].x, maPoints[1].y);
            for (int n = 1; n < maPoints.length - 2; n++) {
                // Each segment starts a new subpath at the point where the previous one ended, so
                // the line still looks continuous.
                aPath.moveTo(maPoints[n].x, maPoints[n].y);
                aPath.cubicTo(aBezier.getPoint(2 * n - 1).x, aBezier.getPoint(2 * n - 1).y, aBezier.getPoint(2 * n).x, aBezier.getPoint(2 * n).y, maPoints[n + 1].x, maPoints[n + 1].y);
            }
            aPath.moveTo(maPoints[maPoints.length - 2].x, maPoints[maPoints.length - 2].y);
            aPath.quadTo(aBezier.getPoint(aBezier.getPointCount() - 1).x, aBezier.getPoint(aBezier.getPointCount() - 1).y, maPoints[maPoints.length - 1].x, maPoints[maPoints.length - 1].y);
            // 画线
            canvas.drawPath(aPath, paint);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Captures the view size and padding each frame, so layout changes are picked up on the
        // next draw.
        width = this.getWidth();
        height = this.getHeight();
        paddingTop = this.getPaddingTop();
        this.paddingBottom = this.getPaddingBottom();
        this.paddingLeft = this.getPaddingLeft();
        this.paddingRight = this.getPaddingRight();
        // Example: height 600 with padding 10 top and 20 bottom gives (600 - 10 - 20) / 3 = 190.
        this.defaultVolumeHeight = (this.height - this.paddingTop - this.paddingBottom) / 3;
    }



}
