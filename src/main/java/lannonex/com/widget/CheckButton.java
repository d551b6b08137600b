/*
 * Flips the checked state in performClick and only then calls super, so a click listener reading
 * ischeked already sees the new state. setCheck alone changes the look without a click. Every
 * constructor calls it with false, so a new button starts unchecked, with the btn_uncheck
 * background and black text.
 */
package lannonex.com.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button that keeps a checked state, flips it on every click before the click listener runs, and
 * shows it with its background and text colour.
 */
public class CheckButton extends Button
{
	private boolean bChecked = false;

	public CheckButton(Context context)
	{
		super(context);
		setCheck(false);
	}

	public CheckButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setCheck(false);
	}

	public CheckButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setCheck(false);
	}

	public void setCheck(boolean pCheck)
	{
		bChecked = pCheck;
		if (bChecked) {
			setBackgroundResource(lannonex.Freight18008804.R.drawable.btn_checked);
			setTextColor(Color.WHITE);
		} else {
			setBackgroundResource(lannonex.Freight18008804.R.drawable.btn_uncheck);
			setTextColor(Color.BLACK);
		}
	}

	public boolean ischeked()
	{
		return bChecked;
	}

	@Override
	public boolean performClick()
	{
		setCheck(!bChecked);
		return super.performClick();
	}
}
