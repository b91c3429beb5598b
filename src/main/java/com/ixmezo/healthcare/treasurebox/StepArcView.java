/*
 * Draws a step-goal gauge. setCurrentCount stores the goal and today's count, then invalidates the
 * view. onDraw fits a square arc box inside the view, draws the grey track, overlays a green arc
 * for the fraction reached (capped at 1), and centres the count with the goal below it.
 */
package com.ixmezo.healthcare.treasurebox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pedometer's arc: a grey 270 degree track with today's steps in the middle and the goal below, and a green
 * arc over the track for the part of the goal walked (full once the goal is reached).
 */
public class StepArcView extends View {

    /**
     * Angles run clockwise from 3 o'clock. Starting at 135° with a 270° sweep begins at the lower
     * left and ends at the lower right, leaving a 90° gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP = 270f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int goal = 0;
    private int current = 0;

    public StepArcView(Context context) {
        super(context);
    }

    public StepArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This is the only way the counts change. The contentDescription, such as "2500/10000", lets
     * screen readers announce the progress.
     */
    public void setCurrentCount(int goal, int current) {
        this.goal = goal;
        this.current = current;
        setContentDescription(current + "/" + goal);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The preferred height is the width, capped at 480, and the parent's height spec can still
        // override it.
        setMeasuredDimension(width, resolveSize(Math.min(width, 480), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 28f;
        // A stroke width is removed on each side so the thick stroke is not clipped. For example,
        // a 400×400 view gives size 344 and a box starting at 28, 28.
        float size = Math.min(getWidth(), getHeight()) - stroke * 2;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        RectF oval = new RectF(left, top, left + size, top + size);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
        canvas.drawArc(oval, START_ANGLE, SWEEP, false, paint);
        // A goal of 0 gives 0, which avoids dividing by zero. For example, goal 10000 and current
        // 2500 give 0.25, a 67.5° arc; 12000 steps give 1, a full arc.
        float part = goal > 0 ? Math.min(1f, current / (float) goal) : 0f;
        if (part > 0) {
            paint.setColor(Color.rgb(0x27, 0xAE, 0x60));
            canvas.drawArc(oval, START_ANGLE, SWEEP * part, false, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.BLACK);
        paint.setTextSize(size / 5f);
        // The view's centre is the text baseline, so the count sits just above the middle and the
        // goal line size / 6 below it.
        canvas.drawText(String.valueOf(current), getWidth() / 2f, getHeight() / 2f, paint);
        paint.setColor(Color.GRAY);
        paint.setTextSize(size / 12f);
        canvas.drawText("目标 " + goal, getWidth() / 2f, getHeight() / 2f + size / 6f, paint);
    }
}
