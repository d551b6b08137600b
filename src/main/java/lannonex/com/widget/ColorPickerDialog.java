/*
 * Builds its grid in code: a vertical layout of rows, with a new row at every fourth swatch. Each
 * swatch is a plain view 48 dp square, filled with one colour. The initial colour takes the first
 * cell and the fifteen fixed colours follow, so there are exactly 16 cells.
 */
package lannonex.com.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Colour picker: a 4 x 4 grid of swatches, the initial colour first. Tapping a swatch reports its
 * colour to the listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog
{
	public interface OnColorSelectedListener
	{
		void colorSelected(Integer color);
	}

	private static final int[] COLORS = {
		0xff000000, 0xff444444, 0xff888888, 0xffffffff,
		0xffff0000, 0xffff8800, 0xffffff00, 0xff88ff00,
		0xff00cc00, 0xff00ccaa, 0xff00ffff, 0xff0088ff,
		0xff0000ff, 0xff8800ff, 0xffff00ff
	};

	private int initialColor;
	private OnColorSelectedListener listener;

	public ColorPickerDialog(Context context, int initialColor, OnColorSelectedListener listener)
	{
		super(context);
		this.initialColor = initialColor;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// 48 dp in pixels; e.g. density 2.0 gives 96.
		int size = (int) (48 * getContext().getResources().getDisplayMetrics().density);
		LinearLayout grid = new LinearLayout(getContext());
		grid.setOrientation(LinearLayout.VERTICAL);
		LinearLayout row = null;
		// The bound is inclusive because index 0 is the initial colour and COLORS is read at i -
		// 1; e.g. i = 15 reads COLORS[14], the last one.
		for (int i = 0; i <= COLORS.length; i++) {
			if (i % 4 == 0) {
				row = new LinearLayout(getContext());
				grid.addView(row);
			}
			// Each listener captures its own final colour, so a tap reports that swatch's colour
			// and not the last one built.
			final int color = (i == 0) ? initialColor : COLORS[i - 1];
			View swatch = new View(getContext());
			swatch.setBackgroundColor(color);
			swatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.colorSelected(color);
					dismiss();
				}
			});
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			// Margins are raw pixels, unlike the density-scaled size.
			lp.setMargins(4, 4, 4, 4);
			row.addView(swatch, lp);
		}
		setContentView(grid);
	}
}
