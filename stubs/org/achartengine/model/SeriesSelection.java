/*
 * Stand-in for achartengine's SeriesSelection, written for this project: the data point a tap on the chart
 * selected.
 */
package org.achartengine.model;

public class SeriesSelection {
	private final double value;

	public SeriesSelection(double value) {
		this.value = value;
	}

	/** The y value of the selected point. */
	public double getValue() {
		return value;
	}
}
