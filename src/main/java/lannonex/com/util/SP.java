/*
 * Thin static wrappers over one private SharedPreferences file. The overload chosen by the type of
 * the default or the value decides which typed getter or putter runs. Writes use commit, so each
 * setData blocks until the value is written before it returns. Reading a key as a different type
 * than it was stored with is left to SharedPreferences, which throws ClassCastException.
 */
package lannonex.com.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 앱의 설정값을 하나의 SharedPreferences 파일에 저장하고 읽는다.
 * 읽을 때는 기본값의 타입이 반환 타입이 된다.
 */
public class SP {
	private static final String PREF_NAME = "Freight18008804";

	private static SharedPreferences getPref(Context ctx) {
		return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static String getData(Context ctx, String key, String defValue) {
		return getPref(ctx).getString(key, defValue);
	}

	public static int getData(Context ctx, String key, int defValue) {
		return getPref(ctx).getInt(key, defValue);
	}

	public static boolean getData(Context ctx, String key, boolean defValue) {
		return getPref(ctx).getBoolean(key, defValue);
	}

	public static float getData(Context ctx, String key, float defValue) {
		return getPref(ctx).getFloat(key, defValue);
	}

	public static void setData(Context ctx, String key, String value) {
		getPref(ctx).edit().putString(key, value).commit();
	}

	public static void setData(Context ctx, String key, int value) {
		getPref(ctx).edit().putInt(key, value).commit();
	}

	public static void setData(Context ctx, String key, boolean value) {
		getPref(ctx).edit().putBoolean(key, value).commit();
	}

	public static void setData(Context ctx, String key, float value) {
		getPref(ctx).edit().putFloat(key, value).commit();
	}
}
