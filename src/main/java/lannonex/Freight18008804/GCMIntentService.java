/*
 * Receives GCM push messages and, for the ORDER_PUSH command, copies the order fields from the
 * push extras into an Intent that opens PushPopLayout. On registration it stores the registration
 * ID through SP.setData under the key GCMID. Errors and unregistration are only logged.
 */
package lannonex.Freight18008804;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;

import obrira.PushPopLayout;

import lannonex.com.util.CLog;
import lannonex.com.util.SP;

public class GCMIntentService extends GCMBaseIntentService 
{
	static final String TAG = "GCMIntentService";
	static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	static final String ActionName = "com.google.android.c2dm.intent.RECEIVE";
	public GCMIntentService()
	{
		// The sender ID is handed to GCMBaseIntentService, whose constructor takes the sender IDs
		// to register with.
		super(SENDER_ID);
	}
	
	@Override
	protected void onMessage(Context context, Intent intent) 
	{
		// A message opens the popup only if its action is RECEIVE and its CMD is "ORDER_PUSH". The
		// literal is on the left, so a missing CMD just skips the popup.
		if(intent.getAction().equals(ActionName) && "ORDER_PUSH".equals(intent.getStringExtra("CMD"))) {
			showPushPopupActivity(intent);
		}
	}

	private void showPushPopupActivity(Intent intent)
	{
		// TRANSNO and POPUP_EXPIRED_SECOND are parsed to int. A missing or non-numeric value
		// throws NumberFormatException here, before any popup starts.
		int			TRANSNO = Integer.parseInt(intent.getStringExtra("TRANSNO"));
		String 		UPLOAD =  intent.getStringExtra("UPLOAD");
		String 		DNLOAD =  intent.getStringExtra("DNLOAD");
		String 		UPLOADDATE =  intent.getStringExtra("UPLOADDATE");
		String 		DNLOADDATE =  intent.getStringExtra("DNLOADDATE");
		String 		UPLOADTIME =  intent.getStringExtra("UPLOADTIME");
		String 		DNLOADTIME =  intent.getStringExtra("DNLOADTIME");
		String 		GOODSNM =  intent.getStringExtra("GOODSNM");
		String 		CARTYPE =  intent.getStringExtra("CARTYPE");
		String 		CARTON =  intent.getStringExtra("CARTON");
		String 		MONEY =  intent.getStringExtra("MONEY");
		String 		TELNUM =  intent.getStringExtra("TELNUM");
		String 		COMMISSION =  intent.getStringExtra("COMMISSION");
		int 		POPUP_EXPIRED_SECOND =  Integer.parseInt(intent.getStringExtra("POPUP_EXPIRED_SECOND"));
		
        Intent popup = new Intent(this, PushPopLayout.class);
        // NEW_TASK is required when starting from a service. CLEAR_TOP removes activities above an
        // existing PushPopLayout in its task.
        popup.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // TRANSNO is passed on under the key SEQ.
        popup.putExtra("SEQ", TRANSNO);
        popup.putExtra("UPLOAD", UPLOAD);
        popup.putExtra("DNLOAD", DNLOAD);
        popup.putExtra("UPLOADDATE", UPLOADDATE);
        popup.putExtra("DNLOADDATE", DNLOADDATE);
        popup.putExtra("UPLOADTIME", UPLOADTIME);
        popup.putExtra("DNLOADTIME", DNLOADTIME);
        popup.putExtra("GOODSNM", GOODSNM);
        popup.putExtra("CARTON", CARTON);
        popup.putExtra("CARTYPE", CARTYPE);
        popup.putExtra("MONEY", MONEY);
        popup.putExtra("COMMISSION", COMMISSION);
        popup.putExtra("TELNUM", TELNUM);
        popup.putExtra("POPUP_EXPIRED_SECOND", POPUP_EXPIRED_SECOND);
        startActivity(popup);
	}
	@Override
	protected void onError(Context context, String msg) 
	{
		CLog.w(TAG, "onError!! " + msg);
	}

	@Override
	protected void onRegistered(Context context, String regID) 
	{
		CLog.d(TAG, "onRegistered!! " + regID);
		SP.setData(getApplicationContext(), "GCMID", regID);
	}	

	@Override
	protected void onUnregistered(Context context, String regID) 
	{
		CLog.w(TAG, "onUnregistered!! " + regID);
	}
}
