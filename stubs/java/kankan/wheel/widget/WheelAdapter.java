// Stand-in for kankan.wheel.widget.WheelAdapter (android-wheel widget library, which no registry
// serves): the items a WheelView shows.
package kankan.wheel.widget;

public interface WheelAdapter {
	int getItemsCount();
	String getItem(int index);
}
