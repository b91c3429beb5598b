/*
 * Stand-in for the kankan wheel library's WheelAdapter, written for this project: the one type that
 * WheelView.setAdapter takes, so that both ArrayWheelAdapter and NumericWheelAdapter can be given to it.
 */
package kankan.wheel.widget;

public interface WheelAdapter {

	/** Number of items on the wheel. */
	int getItemsCount();

	/** Text of the item at index (0 .. getItemsCount() - 1). */
	String getItem(int index);

	/** Length in characters of the longest item, used to size the wheel. */
	int getMaximumLength();
}
