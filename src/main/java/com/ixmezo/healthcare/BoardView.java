package com.ixmezo.healthcare;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The blood sugar board of BSActivity: the last reading in large type with its kind (fasting, before or after a
 * meal), over a board of the low, normal and high-risk bands for that kind (the same limits as BSActivity's
 * table: normal above 2.9 and below 6.0 mmol/L fasting or before a meal, below 11.0 after a meal), with a marker
 * where the reading lies. An empty type means there is no reading: the board is drawn without a marker.
 */
public class BoardView extends View {

    private static final float LOW = 2.9f;
    private static final float SCALE_END = 20f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String type = "";
    private float value = 0f;

    public BoardView(Context context) {
        super(context);
    }

    public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void putData(String type, String value) {
        this.type = type;
        this.value = Float.parseFloat(value);
        setContentDescription(label() + " " + value);
        invalidate();
    }

    private String label() {
        switch (type) {
            case "Fasting":
                return "空腹";
            case "Before":
                return "餐前";
            case "After":
                return "餐后";
            default:
                return "无资料";
        }
    }

    private float high() {
        return type.equals("After") ? 11.0f : 6.0f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(260, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = 24;
        float width = getWidth() - 48;
        float top = 150;
        float bottom = 190;

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(32);
        canvas.drawText(label(), getWidth() / 2f, 40, paint);
        if (!type.isEmpty()) {
            paint.setColor(value >= high() ? Color.rgb(0xE5, 0x39, 0x35)
                    : value > LOW ? Color.rgb(0x27, 0xAE, 0x60) : Color.rgb(0x1E, 0x63, 0xD6));
            paint.setTextSize(64);
            canvas.drawText(String.valueOf(value), getWidth() / 2f, 110, paint);
        }

        float xLow = left + LOW / SCALE_END * width;
        float xHigh = left + high() / SCALE_END * width;
        paint.setColor(Color.rgb(0x1E, 0x63, 0xD6));
        canvas.drawRect(left, top, xLow, bottom, paint);
        paint.setColor(Color.rgb(0x27, 0xAE, 0x60));
        canvas.drawRect(xLow, top, xHigh, bottom, paint);
        paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        canvas.drawRect(xHigh, top, left + width, bottom, paint);

        paint.setColor(Color.DKGRAY);
        paint.setTextSize(24);
        canvas.drawText(String.valueOf(LOW), xLow, bottom + 30, paint);
        canvas.drawText(String.valueOf(high()), xHigh, bottom + 30, paint);

        if (!type.isEmpty()) {
            float x = left + Math.min(value, SCALE_END) / SCALE_END * width;
            Path marker = new Path();
            marker.moveTo(x - 12, top - 20);
            marker.lineTo(x + 12, top - 20);
            marker.lineTo(x, top - 2);
            marker.close();
            paint.setColor(Color.BLACK);
            canvas.drawPath(marker, paint);
        }
    }
}
