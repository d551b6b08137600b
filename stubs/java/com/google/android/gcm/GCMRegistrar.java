// Stand-in for com.google.android.gcm.GCMRegistrar (Google Cloud Messaging client library, which
// no registry serves). register plays the push service: it derives a registration id from the
// package and sender ids, keeps it, and sends the REGISTRATION intent to <package>.GCMIntentService.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public final class GCMRegistrar {
	static final String PREFS = "com.google.android.gcm";
	static final String PROPERTY_REG_ID = "regId";

	public static String getRegistrationId(Context context) {
		return prefs(context).getString(PROPERTY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		String regId = "stub-" + context.getPackageName() + "-" + String.join(",", senderIds);
		setRegistrationId(context, regId);
		Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, regId);
		context.startService(intent);
	}

	/**
	 * Does nothing here; the library's onDestroy unregisters the retry receiver it registered.
	 */
	public static void onDestroy(Context context) {
	}

	static void setRegistrationId(Context context, String regId) {
		prefs(context).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
