// Stand-in for the SegmentedBarView library's Segment, written for this project: one band of a SegmentedBarView,
// from min to max, with its text and colour.
package mobi.gspd.segmentedbarview;

public class Segment {

	final float min;
	final float max;
	final String text;
	final int color;

	public Segment(float min, float max, String text, int color) {
		this.min = min;
		this.max = max;
		this.text = text;
		this.color = color;
	}
}
