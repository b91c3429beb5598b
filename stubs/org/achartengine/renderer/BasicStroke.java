/*
 * Stand-in for achartengine's BasicStroke, written for this project: how a series line is stroked.
 * DASHED draws the line as dashes of 10 px with 10 px gaps.
 */
package org.achartengine.renderer;

public class BasicStroke {
	public static final BasicStroke DASHED = new BasicStroke(new float[] { 10, 10 });

	private final float[] intervals;

	private BasicStroke(float[] intervals) {
		this.intervals = intervals;
	}

	/** On/off lengths of the dash pattern in pixels. */
	public float[] getIntervals() {
		return intervals.clone();
	}
}
