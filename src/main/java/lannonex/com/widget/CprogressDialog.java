/*
 * Shows a dimmed, transparent, untitled dialog whose only content is an icon spun by the rotate
 * animation. All window setup happens in onCreate, when the dialog is first shown.
 */
package lannonex.com.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import lannonex.Freight18008804.R;

public class CprogressDialog extends Dialog
{
	protected void onCreate(android.os.Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		// The no-title feature has to be requested before setContentView below, or the request
		// throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT) );
		getWindow().setAttributes(lpWindow);

		setContentView(R.layout.cprogress_dialog);
		Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate );
		findViewById(R.id.ivIcon).startAnimation(rotate);
	}

	public CprogressDialog(Context context)
	{
		super(context, android.R.style.Theme_Dialog);
	}

	/**
	 * Passes straight through to the dialog's default back handling, which cancels the dialog when
	 * it is cancelable.
	 */
	public void OnBackPressed()
	{
		super.onBackPressed();
	}
}
