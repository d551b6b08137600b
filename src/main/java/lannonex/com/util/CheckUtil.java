/*
 * Validates input by minimum length and regular expression with toast feedback, checks where a key
 * occurs in a URL, and handles double back-press exit. The exit logic shares static state between
 * backCheckPress and a delayed Handler message that clears the pressed flag.
 */
package lannonex.com.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.Calendar;
import java.util.regex.Pattern;

import lannonex.Freight18008804.TabPage;

public class CheckUtil { 
	private static final String TAG = "CheckUtil";
	
	private static final int MSG_TIMER_EXPIRED = 1;
	private static final int MILLIS_IN_SEC = 1000;		//m.secs
	/**
	 * The second-press window is 2 × 1000 = 2000 ms.
	 */
	private static final int BACKKEY_TIMEOUT = 2; 	//sec.
	private static boolean mIsBackKeyPressed = false;
	private static long mCurrTimeInMillis = 0;
	
	protected boolean usingBackKey = false;

	
	/**
	 * Returns true only when checkStr has at least limitNum characters and, if regExp is
	 * non-empty, fully matches it; otherwise it shows one toast and returns false. Example:
	 * limitNum "3" with checkStr "12" gives the length toast.
	 */
	public static boolean checkRegExp(String checkStr, String regExp, String toastStr,
			String limitNum, Context context) {
		boolean result = true, resultB = false;

		if (regExp.length() > 0) {
			result = checkFormVaild(checkStr, regExp);
		} else {
			result = true;
		}
		// limitNum must be a decimal integer string, or parseInt throws NumberFormatException.
		if (checkStr.length() < Integer.parseInt(limitNum)) {
			if (toastStr == "연비")
				Toast.makeText(
						context.getApplicationContext(),
						toastStr+"를 입력하세요", Toast.LENGTH_SHORT)
						.show();
			else
				Toast.makeText(
						context.getApplicationContext(),
						limitNum + "자 이상 " + toastStr
								+ " 입력하세요", Toast.LENGTH_SHORT)
						.show();
		} else if (result == true) {
			resultB = true;
		} else {

			// toastStr은 바꿀 단어
			if (toastStr == "연비" && checkStr.matches("[+-]?0+"))
				Toast.makeText(
						context.getApplicationContext(),
						checkStr + " 이상의 "
								+ toastStr + "를 입력하세요", Toast.LENGTH_SHORT)
						.show();
			else
				Toast.makeText(
						context.getApplicationContext(),
						"형식에 맞지 않는 "
								+ toastStr + " 입니다.", Toast.LENGTH_SHORT)
						.show();
		}
		return resultB;
		}

	private static boolean checkFormVaild(String checkStr, String regExp) {
		boolean retValue = false;
		// Pattern.matches needs the whole string to match: "[0-9]+" against "12a" gives false.
		retValue = Pattern.matches(regExp, checkStr);

		// An empty string is rejected even when the pattern would accept it.
		if (checkStr.length() > 0) {
			if (retValue)
				retValue = true;
			else
				retValue = false;

		} else {
			retValue = false;
		}
		return retValue;
	}

	
	
	
	public static boolean webViewBack(String url, String serchKey) 
	{
		// A match at index 0 counts as false: key "ab" in "abc" gives false, while "bc" (index 1)
		// gives true.
		return (url.indexOf(serchKey) > 0) ? true:false;
	}

	/**
	 * 백키 두 번 누름을 체크한다.
	 * @param context
	 * @param message
	 */
	public static void backCheckPress(Context context, String message) 
	{
		if (mIsBackKeyPressed == false) {
			mIsBackKeyPressed = true;

			mCurrTimeInMillis = (Calendar.getInstance()).getTimeInMillis();

			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			
			startTimer();

		} else {
			mIsBackKeyPressed = false;

			long currTimeInMillis = (Calendar.getInstance()).getTimeInMillis();
			
			long gap = currTimeInMillis - mCurrTimeInMillis;

			// Exits only if this press came within 2000 ms of the first; the flag was already
			// reset above, so the next press starts a new cycle either way.
			if (gap <= BACKKEY_TIMEOUT * MILLIS_IN_SEC) {
				
				Intent intent = new Intent(context, TabPage.class);
				// Brings TabPage to the top with the KILL_APP extra, then sends the task to the
				// background, which needs context to be an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("KILL_APP", true);
				context.startActivity(intent);
				
				((Activity) context).moveTaskToBack(true);
				
			}
		}
	}

	private static void startTimer() 
	{
		mTimerHandler.sendEmptyMessageDelayed(MSG_TIMER_EXPIRED, BACKKEY_TIMEOUT * MILLIS_IN_SEC);
	}

	/**
	 * Created during class initialization, so it posts to the looper of the thread that first uses
	 * CheckUtil.
	 */
	private static Handler mTimerHandler = new Handler() 
	{
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
				case MSG_TIMER_EXPIRED:
				{
					//Only reset BackPressedFlag....
					mIsBackKeyPressed = false;
				}
				break;
			}
		}
	};

}
