/*
 * Shows a dimmed, translucent dialog with a title, an optional content block and one or two
 * buttons, all wired to one click listener that the caller supplies. The constructors and setters
 * only store strings and flags. onCreate, which runs when the dialog is first shown, inflates the
 * layout and applies them, so button titles and icon visibility must be set before the first show.
 * The back-press flag is read on each press, so it may change at any time.
 */
package lannonex.com.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lannonex.Freight18008804.R;

public class Cdialog extends Dialog
{
	private LinearLayout lyMiddle;
	private ImageView ivIcon;
	private TextView tvTitle, tvContent;
	private Button btnLeft, btnRight;

	private String mTopStr, mMiddleStr, mLeftTitle = null, mRightTitle = null;
	private View.OnClickListener onClickListener;
	private boolean bMiddleShow = true;
	private boolean bIconShow = false;
	private boolean bBackPressed = true;

	/**
	 * With no content string, this constructor clears bMiddleShow, and onCreate then hides the
	 * middle block.
	 */
	public Cdialog(Context context,String strTop, View.OnClickListener onClickListener)
	{
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mTopStr = strTop;
		this.onClickListener = onClickListener;
		bMiddleShow = false;
	}

	public Cdialog(Context context, String strTop, String strMiddle, View.OnClickListener onClickListener)
	{
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mTopStr = strTop;
		mMiddleStr = strMiddle;
		this.onClickListener = onClickListener;
	}

	protected void onCreate(android.os.Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);

		setContentView(R.layout.cdialog);

		lyMiddle = (LinearLayout) findViewById(R.id.lyMiddle);
		ivIcon = (ImageView) findViewById(R.id.ivIcon);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvContent = (TextView) findViewById(R.id.tvContent);
		btnLeft = (Button) findViewById(R.id.btnLeft);
		btnRight = (Button) findViewById(R.id.btnRight);

		// setTitle and setContent write into the views, so they must come after the findViewById
		// calls above.
		setTitle();
		setContent(mMiddleStr);
		// Both buttons get the same listener, so it has to tell them apart by the clicked view.
		btnLeft.setOnClickListener(onClickListener);
		btnRight.setOnClickListener(onClickListener);

		if( bMiddleShow == false)
			lyMiddle.setVisibility(View.GONE);

		if( bIconShow == false)
			ivIcon.setVisibility(View.GONE);
	}

	public void setBtnTitle( String leftTitle )
	{
		mLeftTitle = leftTitle;
	}

	public void setBtnTitle( String leftTitle, String rightTitle )
	{
		mLeftTitle = leftTitle;
		mRightTitle = rightTitle;
	}

	public void setIconVisiblity( boolean bIconShow )
	{
		this.bIconShow = bIconShow;
	}

	public void setBackPressed( boolean bBackPressed )
	{
		this.bBackPressed = bBackPressed;
	}

	private void setTitle()
	{
		tvTitle.setText(mTopStr);
		btnLeft.setText(mLeftTitle);

		// With no right title only the left button stays visible, and a left title that was never
		// set leaves that button with null text.
		if( mRightTitle == null )
			btnRight.setVisibility(View.GONE);
		else
			btnRight.setText(mRightTitle);

	}

	private void setContent( String content )
	{
		tvContent.setText(content);
	}

	/**
	 * When the flag is false, back presses are ignored and the dialog stays open.
	 */
	public void onBackPressed()
	{
		if( bBackPressed )
			super.onBackPressed();
	}
}
