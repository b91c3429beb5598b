/*
 * Stand-in for the kankan wheel library's ArrayWheelAdapter, written for this project: a wheel over
 * the items of an array, each shown by its toString(); the wheel's current index is an index into it.
 */
package kankan.wheel.widget;

public class ArrayWheelAdapter<T> implements WheelAdapter {

	private final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= items.length) {
			return null;
		}
		return String.valueOf(items[index]);
	}

	@Override
	public int getMaximumLength() {
		int max = 0;
		for (T item : items) {
			max = Math.max(max, String.valueOf(item).length());
		}
		return max;
	}
}
