/*
 * Stand-in for achartengine's PointStyle, written for this project: the shape drawn at each data point.
 * Only the style the apps use is here.
 */
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE
}
