/*
 * Stand-in for achartengine's TimeSeries, written for this project: a series whose x values stand for time.
 * The apps add plain (x, y) points to it, so it is an XYSeries with nothing more.
 */
package org.achartengine.model;

public class TimeSeries extends XYSeries {
	public TimeSeries(String title) {
		super(title);
	}
}
