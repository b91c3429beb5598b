/*
 * Stand-in for achartengine's GraphicalView, written for this project: the view of a line chart. It draws,
 * inside the renderer's margins (top, left, bottom, right), the plot background, the grid, the two axes,
 * the y labels over the y range, the x text labels (and numeric x labels when asked) and the x title under
 * the plot, the y title at its left, the legend above it when shown, and each series as a line through its
 * points with a dot at each point, in the colours the renderers give.
 * A tap remembers where it landed; getCurrentSeriesAndPoint then returns the nearest point within the
 * renderer's selectable buffer.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float touchX = Float.NaN, touchY = Float.NaN;

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	/**
	 * The plot area in view pixels: inside the margins, less room at the bottom for the x labels (1.5 label
	 * sizes) and the x axis title (one title size).
	 */
	private Rect plotArea() {
		int[] m = renderer.getMargins();
		int below = (int) (renderer.getLabelsTextSize() * 1.5f + renderer.getAxisTitleTextSize());
		return new Rect(m[1], m[0], getWidth() - m[3], getHeight() - m[2] - below);
	}

	/** xMin, xMax, yMin, yMax: the renderer's where set, otherwise the data's. */
	private double[] range() {
		double[] r = { renderer.getXAxisMin(), renderer.getXAxisMax(), renderer.getYAxisMin(),
				renderer.getYAxisMax() };
		double[] data = { Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE };
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				data[0] = Math.min(data[0], series.getX(i));
				data[1] = Math.max(data[1], series.getX(i));
				data[2] = Math.min(data[2], series.getY(i));
				data[3] = Math.max(data[3], series.getY(i));
			}
		}
		for (int k = 0; k < 4; k++) {
			if (Double.isNaN(r[k])) {
				r[k] = data[k] == Double.MAX_VALUE || data[k] == -Double.MAX_VALUE ? k % 2 : data[k];
			}
		}
		if (r[1] <= r[0]) {
			r[1] = r[0] + 1;
		}
		if (r[3] <= r[2]) {
			r[3] = r[2] + 1;
		}
		return r;
	}

	private static float toX(double x, Rect area, double[] range) {
		return (float) (area.left + (x - range[0]) * area.width() / (range[1] - range[0]));
	}

	private static float toY(double y, Rect area, double[] range) {
		return (float) (area.bottom - (y - range[2]) * area.height() / (range[3] - range[2]));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect area = plotArea();
		if (area.width() <= 0 || area.height() <= 0) {
			return;
		}
		double[] range = range();
		paint.setPathEffect(null);
		paint.setStyle(Paint.Style.FILL);
		if (renderer.isApplyBackgroundColor()) {
			paint.setColor(renderer.getMarginsColor());
			canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
			paint.setColor(renderer.getBackgroundColor());
			canvas.drawRect(area, paint);
		}

		float labelSize = renderer.getLabelsTextSize();
		paint.setTextSize(labelSize);
		paint.setStrokeWidth(1);
		int yCount = Math.max(renderer.getYLabels(), 1);
		for (int i = 0; i <= yCount; i++) {
			double y = range[2] + i * (range[3] - range[2]) / yCount;
			float py = toY(y, area, range);
			if (renderer.isShowGrid()) {
				paint.setColor(renderer.getGridColor());
				canvas.drawLine(area.left, py, area.right, py, paint);
			}
			paint.setColor(renderer.getYLabelsColor());
			paint.setTextAlign(renderer.getYLabelsAlign());
			canvas.drawText(label(y), area.left - 4, py + labelSize / 3, paint);
		}
		paint.setTextAlign(Align.CENTER);
		for (int i = 0; i < renderer.getXLabels(); i++) {
			double x = range[0] + i * (range[1] - range[0]) / Math.max(renderer.getXLabels() - 1, 1);
			paint.setColor(renderer.getXLabelsColor());
			canvas.drawText(label(x), toX(x, area, range), area.bottom + labelSize * 4 / 3, paint);
		}
		for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
			double x = label.getKey();
			if (x < range[0] || x > range[1]) {
				continue;
			}
			float px = toX(x, area, range);
			if (renderer.isShowGrid()) {
				paint.setColor(renderer.getGridColor());
				canvas.drawLine(px, area.top, px, area.bottom, paint);
			}
			paint.setColor(renderer.getXLabelsColor());
			canvas.drawText(label.getValue(), px, area.bottom + labelSize * 4 / 3, paint);
		}

		paint.setColor(renderer.getAxesColor());
		canvas.drawLine(area.left, area.bottom, area.right, area.bottom, paint);
		canvas.drawLine(area.left, area.top, area.left, area.bottom, paint);

		paint.setColor(renderer.getLabelsColor());
		paint.setTextSize(renderer.getAxisTitleTextSize());
		canvas.drawText(renderer.getXTitle(), area.centerX(), getHeight() - renderer.getMargins()[2], paint);
		canvas.save();
		canvas.rotate(-90, renderer.getAxisTitleTextSize(), area.centerY());
		canvas.drawText(renderer.getYTitle(), renderer.getAxisTitleTextSize(), area.centerY(), paint);
		canvas.restore();

		canvas.save();
		canvas.clipRect(area);
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			drawSeries(canvas, dataset.getSeriesAt(s), renderer.getSeriesRendererAt(s), area, range);
		}
		canvas.restore();

		if (renderer.isShowLegend()) {
			paint.setPathEffect(null);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextAlign(Align.LEFT);
			paint.setTextSize(renderer.getLegendTextSize());
			float x = area.left;
			for (int s = 0; s < dataset.getSeriesCount(); s++) {
				paint.setColor(renderer.getSeriesRendererAt(s).getColor());
				String title = dataset.getSeriesAt(s).getTitle();
				canvas.drawText(title, x, area.top - 4, paint);
				x += paint.measureText(title) + 10;
			}
		}
	}

	private void drawSeries(Canvas canvas, XYSeries series, XYSeriesRenderer r, Rect area, double[] range) {
		paint.setColor(r.getColor());
		paint.setStrokeWidth(r.getLineWidth());
		paint.setStyle(Paint.Style.STROKE);
		paint.setPathEffect(r.getStroke() == null ? null : new DashPathEffect(r.getStroke().getIntervals(), 0));
		Path path = new Path();
		for (int i = 0; i < series.getItemCount(); i++) {
			float px = toX(series.getX(i), area, range);
			float py = toY(series.getY(i), area, range);
			if (i == 0) {
				path.moveTo(px, py);
			} else {
				path.lineTo(px, py);
			}
		}
		canvas.drawPath(path, paint);
		if (r.getPointStyle() == PointStyle.CIRCLE) {
			paint.setPathEffect(null);
			paint.setStyle(r.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
			for (int i = 0; i < series.getItemCount(); i++) {
				canvas.drawCircle(toX(series.getX(i), area, range), toY(series.getY(i), area, range),
						renderer.getPointSize(), paint);
			}
		}
	}

	private static String label(double value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(Math.round(value * 10) / 10.0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
			touchX = event.getX();
			touchY = event.getY();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * The point nearest to the last tap, if it lies within the selectable buffer and clicks are enabled;
	 * otherwise null.
	 */
	public SeriesSelection getCurrentSeriesAndPoint() {
		if (!renderer.isClickEnabled() || Float.isNaN(touchX)) {
			return null;
		}
		Rect area = plotArea();
		double[] range = range();
		SeriesSelection nearest = null;
		double best = renderer.getSelectableBuffer();
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				double x = series.getX(i), y = series.getY(i);
				if (x < range[0] || x > range[1]) {
					continue;
				}
				double d = Math.hypot(toX(x, area, range) - touchX, toY(y, area, range) - touchY);
				if (d <= best) {
					best = d;
					nearest = new SeriesSelection(y);
				}
			}
		}
		return nearest;
	}
}
