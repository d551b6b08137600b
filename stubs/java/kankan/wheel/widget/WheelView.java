// Stand-in for kankan.wheel.widget.WheelView (android-wheel widget library, which no registry
// serves): a plain wheel that draws the visible items around the current one, moves one item per
// item height of drag or per tap above/below the centre, and tells its listeners of each change.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
	private WheelAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int itemHeight;
	private float downY;
	private float lastY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		paint.setTextSize(18 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		itemHeight = (int) (36 * density);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Out-of-range indexes are ignored and nothing wraps around, whereas the library's wheel can
	 * be set cyclic.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) return;
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(visibleItems * itemHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) return;
		int centerY = getHeight() / 2;
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
		int half = visibleItems / 2;
		for (int i = -half; i <= half; i++) {
			String text = adapter.getItem(currentItem + i);
			if (text == null) continue;
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			float y = centerY + i * itemHeight - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(text, getWidth() / 2f, y, paint);
		}
	}

	/**
	 * The wheel moves only in whole items, with no fling or animated scrolling, unlike the
	 * library's wheel, which scrolls smoothly and flings.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = lastY = event.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				float dy = event.getY() - lastY;
				// Dragging down shows earlier items.
				int steps = (int) (dy / itemHeight);
				if (steps != 0) {
					lastY += steps * itemHeight;
					setCurrentItem(Math.max(0, Math.min(adapter == null ? 0 : adapter.getItemsCount() - 1, currentItem - steps)));
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (Math.abs(event.getY() - downY) < itemHeight / 4f) {
					float fromCenter = event.getY() - getHeight() / 2f;
					if (fromCenter < -itemHeight / 2f) setCurrentItem(currentItem - 1);
					else if (fromCenter > itemHeight / 2f) setCurrentItem(currentItem + 1);
				}
				return true;
		}
		return super.onTouchEvent(event);
	}
}
