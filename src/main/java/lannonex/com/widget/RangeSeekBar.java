/*
 * Stores each thumb as a fraction of the range and converts only at the edges. toValue turns a
 * fraction into a T, toScreenX turns one into a pixel, and the float toNormalized turns a touch x
 * back into a fraction. A touch down picks a thumb, and each move drags it and reports
 * onRangeSeekBarValuesChange. Release reports onRangeSeekBarValuesChanged once. normalizedMin <=
 * normalizedMax holds after every setter and drag.
 */
package lannonex.com.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import lannonex.Freight18008804.R;

/**
 * Seek bar with two thumbs choosing a range between absMin and absMax. Positions are kept
 * normalized (0..1); the thumbs cannot pass each other. Integer and Long values are rounded.
 * The thumbs are the seek_thumb_normal bitmap, seek_thumb_pressed while dragged.
 */
public class RangeSeekBar<T extends Number> extends View
{
	public interface OnRangeSeekBarChangeListener<T>
	{
		// while a thumb is dragged
		void onRangeSeekBarValuesChange(RangeSeekBar<?> bar, T minValue, T maxValue);
		// when the thumb is released
		void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
	}

	/**
	 * Which thumb the current touch holds.
	 */
	private static final int NONE = 0, MIN = 1, MAX = 2;

	private final T absMin, absMax;
	private double normalizedMin = 0d, normalizedMax = 1d;
	private int pressedThumb = NONE;
	private final Bitmap thumbImage, thumbPressedImage;
	/**
	 * Half the thumb bitmap's width; the track is inset by it at each end, so a thumb at 0 or 1
	 * stays wholly on screen.
	 */
	private final float thumbRadius;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnRangeSeekBarChangeListener<T> listener;

	public RangeSeekBar(T absMin, T absMax, Context context)
	{
		super(context);
		this.absMin = absMin;
		this.absMax = absMax;
		thumbImage = BitmapFactory.decodeResource(getResources(), R.drawable.seek_thumb_normal);
		thumbPressedImage = BitmapFactory.decodeResource(getResources(), R.drawable.seek_thumb_pressed);
		thumbRadius = thumbImage.getWidth() / 2f;
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> pListener)
	{
		listener = pListener;
	}

	public T getSelectedMinValue()
	{
		return toValue(normalizedMin);
	}

	public T getSelectedMaxValue()
	{
		return toValue(normalizedMax);
	}

	public void setSelectedMinValue(T value)
	{
		// Clamped to [0, normalizedMax], so a min above the current max is pinned to the max; when
		// raising both, set the max first.
		normalizedMin = Math.max(0d, Math.min(toNormalized(value), normalizedMax));
		invalidate();
	}

	public void setSelectedMaxValue(T value)
	{
		// Clamped to [normalizedMin, 1], so when lowering both, set the min first.
		normalizedMax = Math.min(1d, Math.max(toNormalized(value), normalizedMin));
		invalidate();
	}

	private double toNormalized(T value)
	{
		double range = absMax.doubleValue() - absMin.doubleValue();
		// e.g. absMin 10, absMax 50 and value 20 give 0.25; equal bounds give 0 rather than a
		// division by zero.
		return range == 0 ? 0d : (value.doubleValue() - absMin.doubleValue()) / range;
	}

	@SuppressWarnings("unchecked")
	private T toValue(double normalized)
	{
		// e.g. range 0..100 at 0.333 gives 33.3, returned as 33 for Integer, 33.3 for Double.
		double v = absMin.doubleValue() + normalized * (absMax.doubleValue() - absMin.doubleValue());
		if (absMin instanceof Integer)
			return (T) Integer.valueOf((int) Math.round(v));
		if (absMin instanceof Long)
			return (T) Long.valueOf(Math.round(v));
		if (absMin instanceof Float)
			return (T) Float.valueOf((float) v);
		return (T) Double.valueOf(v);
	}

	private float toScreenX(double normalized)
	{
		// e.g. width 300 and radius 20 map 0 to 20, 1 to 280 and 0.5 to 150.
		return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
	}

	private double toNormalized(float x)
	{
		double width = getWidth() - 2 * thumbRadius;
		// Before layout, or when the view is narrower than one thumb, every touch maps to 0.
		if (width <= 0)
			return 0d;
		// Clamped so a drag past either end stops the thumb there.
		return Math.max(0d, Math.min(1d, (x - thumbRadius) / width));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = 200;
		// AT_MOST and EXACTLY both take the given width; an unspecified mode falls back to 200
		// pixels.
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED)
			width = MeasureSpec.getSize(widthMeasureSpec);
		// The thumb's height plus padding, unless an exact height is imposed.
		int height = thumbImage.getHeight() + getPaddingTop() + getPaddingBottom();
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY)
			height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		float cy = getHeight() / 2f;
		mPaint.setStrokeWidth(thumbRadius / 3);
		mPaint.setColor(Color.GRAY);
		// The grey track spans the whole usable width; the selected span is then drawn over it in
		// a second colour.
		canvas.drawLine(thumbRadius, cy, getWidth() - thumbRadius, cy, mPaint);
		mPaint.setColor(0xff33b5e5);
		canvas.drawLine(toScreenX(normalizedMin), cy, toScreenX(normalizedMax), cy, mPaint);

		float top = cy - thumbImage.getHeight() / 2f;
		// Offset by the radius so each bitmap centres on its thumb's x.
		canvas.drawBitmap(pressedThumb == MIN ? thumbPressedImage : thumbImage, toScreenX(normalizedMin) - thumbRadius, top, mPaint);
		canvas.drawBitmap(pressedThumb == MAX ? thumbPressedImage : thumbImage, toScreenX(normalizedMax) - thumbRadius, top, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (!isEnabled())
			return false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The nearer thumb is taken; on a tie (thumbs together) the side of the touch decides.
			float dMin = Math.abs(event.getX() - toScreenX(normalizedMin));
			float dMax = Math.abs(event.getX() - toScreenX(normalizedMax));
			// On a tie, a touch left of the thumbs takes MIN, so thumbs stacked at 1 can still be
			// pulled apart; e.g. both at x 280 and a touch at 270 take MIN.
			if (dMin < dMax || (dMin == dMax && event.getX() < toScreenX(normalizedMin)))
				pressedThumb = MIN;
			else
				pressedThumb = MAX;
			// Keeps a scrolling parent from taking over the drag once it starts.
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			// The down itself already moves the chosen thumb to the touch.
			trackTouch(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (pressedThumb != NONE)
				trackTouch(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Cancel counts as a release, so the final values are reported either way.
			if (pressedThumb != NONE) {
				pressedThumb = NONE;
				invalidate();
				if (listener != null)
					listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
			}
			break;
		}
		// Consumes every event while enabled, so the view keeps the down and the later moves come
		// here.
		return true;
	}

	private void trackTouch(MotionEvent event)
	{
		double value = toNormalized(event.getX());
		// Each thumb stops at the other; e.g. with max at 0.6, dragging min to 0.8 leaves it at
		// 0.6.
		if (pressedThumb == MIN)
			normalizedMin = Math.min(value, normalizedMax);
		else
			normalizedMax = Math.max(value, normalizedMin);
		invalidate();
		if (listener != null)
			listener.onRangeSeekBarValuesChange(this, getSelectedMinValue(), getSelectedMaxValue());
	}
}
