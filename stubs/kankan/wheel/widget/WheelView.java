/*
 * Stand-in for the kankan wheel library's WheelView, written for this project: a vertical picker
 * wheel. It draws the visible items of its adapter around the current one, which sits highlighted in
 * the middle row with the label to its right; dragging moves the items a row at a time, a fling keeps
 * them turning and slowing, and on release the nearest row becomes the current item. A cyclic wheel
 * wraps from the last item to the first and back; otherwise it stops at the ends.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

public class WheelView extends View {

	private static final int TEXT_COLOR = Color.DKGRAY;
	private static final int CURRENT_COLOR = Color.BLACK;
	private static final int CENTER_COLOR = 0xFFCCE5FF;
	private static final int BACKGROUND_COLOR = Color.WHITE;

	private WheelAdapter adapter;
	private int visibleItems = 5;
	private boolean cyclic;
	private int currentItem;
	private String label;

	/** Pixels the items are moved from their rest position, less than one row either way. */
	private float offset;
	private float lastY;
	private VelocityTracker velocityTracker;
	private final Scroller scroller;
	private int lastFlingY;

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint centerPaint = new Paint();

	private final Runnable flingStep = new Runnable() {
		@Override
		public void run() {
			boolean running = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			moveBy(y - lastFlingY);
			lastFlingY = y;
			if (running && !scroller.isFinished()) {
				postDelayed(this, 16);
			} else {
				settle();
			}
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22,
				context.getResources().getDisplayMetrics());
		itemPaint.setTextSize(textSize);
		itemPaint.setColor(TEXT_COLOR);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setTextSize(textSize);
		currentPaint.setColor(CURRENT_COLOR);
		currentPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setTypeface(Typeface.DEFAULT_BOLD);
		centerPaint.setColor(CENTER_COLOR);
		scroller = new Scroller(context);
		setBackgroundColor(BACKGROUND_COLOR);
		setClickable(true);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		offset = 0;
		if (adapter == null || currentItem >= adapter.getItemsCount()) {
			currentItem = 0;
		}
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = Math.max(1, count);
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** An index outside the items wraps on a cyclic wheel and is ignored on another. */
	public void setCurrentItem(int index) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		currentItem = index;
		offset = 0;
		invalidate();
	}

	private int itemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int itemHeight() {
		if (getHeight() > 0) {
			return Math.max(1, getHeight() / visibleItems);
		}
		return rowHeight();
	}

	/** Row height from the text size: the text with room above and below. */
	private int rowHeight() {
		Paint.FontMetrics fm = itemPaint.getFontMetrics();
		float text = Math.max(fm.descent - fm.ascent, itemPaint.getTextSize());
		return Math.max(1, (int) Math.ceil(text * 1.6f));
	}

	/** Text of the item rows away from the current one, or null where a non-cyclic wheel has none. */
	private String itemAt(int rows) {
		int count = itemsCount();
		if (count == 0) {
			return null;
		}
		int index = currentItem + rows;
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return null;
			}
			index = ((index % count) + count) % count;
		}
		return adapter.getItem(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int rowHeight = rowHeight();
		int chars = (adapter == null ? 0 : adapter.getMaximumLength()) + (label == null ? 0 : label.length() + 1);
		int wantWidth = (int) (itemPaint.measureText("0") * Math.max(chars, 3)) + getPaddingLeft() + getPaddingRight();
		int wantHeight = rowHeight * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int rowHeight = itemHeight();
		float centerY = getHeight() / 2f;
		// with a label, the items and the label are centred together
		float labelWidth = label == null ? 0 : currentPaint.measureText(" " + label);
		float centerX = (getWidth() - labelWidth) / 2f;
		canvas.drawRect(0, centerY - rowHeight / 2f, getWidth(), centerY + rowHeight / 2f, centerPaint);
		Paint.FontMetrics fm = itemPaint.getFontMetrics();
		float baseline = -(fm.ascent + fm.descent) / 2f;
		int half = visibleItems / 2 + 1;
		for (int rows = -half; rows <= half; rows++) {
			String text = itemAt(rows);
			if (text == null) {
				continue;
			}
			float y = centerY + rows * rowHeight + offset;
			canvas.drawText(text, centerX, y + baseline, rows == 0 ? currentPaint : itemPaint);
		}
		if (label != null && itemAt(0) != null) {
			Paint labelPaint = currentPaint;
			float x = centerX + currentPaint.measureText(itemAt(0)) / 2f + currentPaint.measureText(" ");
			labelPaint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(label, x, centerY + baseline, labelPaint);
			labelPaint.setTextAlign(Paint.Align.CENTER);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemsCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			removeCallbacks(flingStep);
			scroller.forceFinished(true);
			lastY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			moveBy(event.getY() - lastY);
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			moveBy(event.getY() - lastY);
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
				lastFlingY = 0;
				scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				postDelayed(flingStep, 16);
			} else {
				settle();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.recycle();
			velocityTracker = null;
			settle();
			break;
		}
		return true;
	}

	/** Moves the items by dy pixels; each whole row passed makes the next or previous item current. */
	private void moveBy(float dy) {
		int rowHeight = itemHeight();
		offset += dy;
		int rows = (int) (offset / rowHeight);
		if (rows != 0) {
			// Items move down (dy > 0) when the finger drags down, bringing earlier items to the middle.
			int index = currentItem - rows;
			int count = itemsCount();
			if (cyclic) {
				currentItem = ((index % count) + count) % count;
				offset -= rows * rowHeight;
			} else if (index < 0 || index >= count) {
				currentItem = index < 0 ? 0 : count - 1;
				offset = 0;
				scroller.forceFinished(true);
			} else {
				currentItem = index;
				offset -= rows * rowHeight;
			}
		}
		invalidate();
	}

	/** Ends a move on the nearest row. */
	private void settle() {
		int rowHeight = itemHeight();
		if (offset > rowHeight / 2f) {
			moveBy(rowHeight - offset);
		} else if (offset < -rowHeight / 2f) {
			moveBy(-rowHeight - offset);
		}
		offset = 0;
		invalidate();
	}
}
