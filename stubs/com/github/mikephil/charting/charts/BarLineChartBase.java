// Stand-in for MPAndroidChart's BarLineChartBase, written for this project: the x axis, the two y
// axes, their labels and grid, and the legend, around a plot area the subclasses draw their data
// sets into.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<?>>> extends Chart<T> {

    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    /** The plot area inside the axis labels and the legend, worked out on each draw. */
    protected final RectF mContent = new RectF();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** Works out the axis ranges from the data where no fixed minimum or maximum was set. */
    protected void calcMinMax() {
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
    }

    /** Screen x of an x value inside the plot area. */
    protected float toPixelX(float x) {
        float span = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        return mContent.left + (x - mXAxis.getAxisMinimum()) / span * mContent.width();
    }

    /** Screen y of a y value against the left axis. */
    protected float toPixelY(float y) {
        // Every value is placed against the left axis here, even for data sets that depend on the
        // right axis; MPAndroidChart keeps a separate transformer for each axis.
        float span = mAxisLeft.getAxisMaximum() - mAxisLeft.getAxisMinimum();
        return mContent.bottom - (y - mAxisLeft.getAxisMinimum()) / span * mContent.height();
    }

    /** The values at which an axis gets a label: evenly spaced from its minimum to its maximum. */
    protected float[] labelValues(AxisBase axis) {
        // The labels here are spaced evenly from minimum to maximum. MPAndroidChart rounds the
        // step to a readable interval unless the label count is forced.
        int count = Math.max(2, Math.min(25, axis.getLabelCount()));
        float[] values = new float[count];
        float step = (axis.getAxisMaximum() - axis.getAxisMinimum()) / (count - 1);
        for (int i = 0; i < count; i++) {
            values[i] = axis.getAxisMinimum() + step * i;
        }
        return values;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        calcMinMax();
        float labelHeight = dp(Math.max(mXAxis.getTextSize(), 6f)) * 1.6f;
        float legendHeight = mLegend.isEnabled() ? dp(Math.max(mLegend.getTextSize(), mLegend.getFormSize())) * 1.6f : 0f;
        float left = dp(8f);
        if (mAxisLeft.isEnabled()) {
            mTextPaint.setTextSize(dp(mAxisLeft.getTextSize()));
            float widest = 0f;
            for (float v : labelValues(mAxisLeft)) {
                widest = Math.max(widest, mTextPaint.measureText(mAxisLeft.getValueFormatter().getFormattedValue(v, mAxisLeft)));
            }
            left += Math.min(widest, dp(mAxisLeft.getMaxWidth())) + dp(4f);
        }
        float right = getWidth() - dp(16f);
        float top = dp(8f) + (mXAxis.isEnabled() && mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? labelHeight : 0f);
        float bottom = getHeight() - dp(8f) - legendHeight
                - (mXAxis.isEnabled() && mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? labelHeight : 0f);
        mContent.set(left, top, right, bottom);

        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);
        drawXAxis(canvas);

        canvas.save();
        canvas.clipRect(mContent.left - dp(6f), mContent.top - dp(6f), mContent.right + dp(6f), mContent.bottom + dp(6f));
        drawData(canvas);
        canvas.restore();

        if (mLegend.isEnabled()) {
            drawLegend(canvas, getHeight() - dp(8f) - legendHeight / 4f);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean leftSide) {
        if (!axis.isEnabled()) {
            return;
        }
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(dp(0.7f));
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setTextAlign(leftSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (float v : labelValues(axis)) {
            float y = toPixelY(v);
            if (axis.isDrawGridLinesEnabled()) {
                // Grid lines are always gray in this stub, while MPAndroidChart draws them in the
                // axis's grid color.
                mLinePaint.setColor(Color.GRAY);
                mLinePaint.setPathEffect(axis.getGridDashPathEffect());
                canvas.drawLine(mContent.left, y, mContent.right, y, mLinePaint);
                mLinePaint.setPathEffect(null);
            }
            String label = axis.getValueFormatter().getFormattedValue(v, axis);
            float x = leftSide ? mContent.left - dp(4f) : mContent.right + dp(4f);
            canvas.drawText(label, x, y + mTextPaint.getTextSize() / 3f, mTextPaint);
        }
        mLinePaint.setColor(Color.GRAY);
        if (axis.isDrawAxisLineEnabled()) {
            float x = leftSide ? mContent.left : mContent.right;
            canvas.drawLine(x, mContent.top, x, mContent.bottom, mLinePaint);
        }
        if (axis.isDrawZeroLineEnabled() && axis.getAxisMinimum() <= 0f && axis.getAxisMaximum() >= 0f) {
            mLinePaint.setColor(Color.DKGRAY);
            float y = toPixelY(0f);
            canvas.drawLine(mContent.left, y, mContent.right, y, mLinePaint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        boolean bottom = mXAxis.getPosition() != XAxis.XAxisPosition.TOP;
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(dp(0.7f));
        mLinePaint.setColor(Color.GRAY);
        mTextPaint.setColor(mXAxis.getTextColor());
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float lineY = bottom ? mContent.bottom : mContent.top;
        float textY = bottom ? mContent.bottom + mTextPaint.getTextSize() * 1.3f : mContent.top - mTextPaint.getTextSize() * 0.5f;
        for (float v : labelValues(mXAxis)) {
            float x = toPixelX(v);
            if (mXAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mLinePaint);
            }
            canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(v, mXAxis), x, textY, mTextPaint);
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(mContent.left, lineY, mContent.right, lineY, mLinePaint);
        }
    }

    /**
     * The legend here is always one row starting at the left edge of the plot area along the
     * bottom. MPAndroidChart lets the legend's position and alignment be set and wraps entries
     * that don't fit.
     */
    private void drawLegend(Canvas canvas, float baseline) {
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        Paint form = new Paint(Paint.ANTI_ALIAS_FLAG);
        float x = mContent.left;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<?> set = mData.getDataSetByIndex(i);
            float formSize = dp(Float.isNaN(set.getFormSize()) ? mLegend.getFormSize() : set.getFormSize());
            form.setColor(set.getColor());
            canvas.drawRect(x, baseline - formSize, x + formSize, baseline, form);
            x += formSize + dp(4f);
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x, baseline, mTextPaint);
            x += mTextPaint.measureText(label) + dp(mLegend.getXEntrySpace());
        }
    }

    /** Draws the data sets inside mContent. */
    protected abstract void drawData(Canvas canvas);
}
