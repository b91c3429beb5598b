// Stand-in for the SegmentedBarView library's SegmentedBarView, written for this project: draws the segments side by
// side, each as wide as its range (min to max) is on the scale from the first segment's min to the last one's max, with
// each segment's text on it, and a marker with the value above the point where the value lies on that scale.
package mobi.gspd.segmentedbarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SegmentedBarView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<Segment> segments = new ArrayList<>();
	private Float value;
	private int segmentTextSize = 28;
	private int descriptionTextSize = 24;
	private int valueTextSize = 30;

	public SegmentedBarView(Context context) {
		super(context);
	}

	public SegmentedBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSegments(List<Segment> segments) {
		this.segments = segments == null ? new ArrayList<Segment>() : segments;
		invalidate();
	}

	public void setValue(Float value) {
		this.value = value;
		invalidate();
	}

	public void setSegmentTextSize(int size) {
		segmentTextSize = size;
		invalidate();
	}

	public void setDescriptionTextSize(int size) {
		descriptionTextSize = size;
		invalidate();
	}

	public void setValueTextSize(int size) {
		valueTextSize = size;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = valueTextSize + segmentTextSize + descriptionTextSize + 48;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (segments.isEmpty()) {
			return;
		}
		float from = segments.get(0).min;
		float to = segments.get(segments.size() - 1).max;
		float span = to - from;
		// Room at both ends for half of the end labels, which are centred on the bar's ends.
		paint.setTextSize(descriptionTextSize);
		float side = Math.max(paint.measureText(format(from)), paint.measureText(format(to))) / 2 + 8;
		float left = getPaddingLeft() + side;
		float width = getWidth() - getPaddingRight() - side - left;
		float top = valueTextSize + 24;
		float bottom = top + segmentTextSize + 16;

		paint.setTextAlign(Paint.Align.CENTER);
		for (Segment s : segments) {
			float x0 = span > 0 ? left + (s.min - from) / span * width : left;
			float x1 = span > 0 ? left + (s.max - from) / span * width : left + width;
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(s.color);
			canvas.drawRect(x0, top, x1, bottom, paint);
			if (s.text != null && !s.text.isEmpty()) {
				paint.setColor(Color.WHITE);
				paint.setTextSize(segmentTextSize);
				canvas.drawText(s.text, (x0 + x1) / 2, bottom - 8, paint);
			}
			paint.setColor(Color.DKGRAY);
			paint.setTextSize(descriptionTextSize);
			canvas.drawText(format(s.min), x0, bottom + descriptionTextSize + 4, paint);
		}
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(descriptionTextSize);
		canvas.drawText(format(to), left + width, bottom + descriptionTextSize + 4, paint);

		if (value != null) {
			float v = Math.max(from, Math.min(to, value));
			float x = span > 0 ? left + (v - from) / span * width : left;
			paint.setColor(Color.BLACK);
			Path marker = new Path();
			marker.moveTo(x - 10, top - 16);
			marker.lineTo(x + 10, top - 16);
			marker.lineTo(x, top - 2);
			marker.close();
			canvas.drawPath(marker, paint);
			paint.setTextSize(valueTextSize);
			canvas.drawText(format(value), x, top - 20, paint);
		}
	}

	private static String format(float f) {
		return f == (int) f ? String.valueOf((int) f) : String.valueOf(f);
	}
}
