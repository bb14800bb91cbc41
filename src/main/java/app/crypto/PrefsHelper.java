/*
 * Static typed getters and setters over one private SharedPreferences file, fetched through the
 * App singleton on every call. Writes use commit, so they run synchronously on the calling thread,
 * and a value can be read as soon as the put returns.
 */
package app.crypto;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalsatix.coloring.numbercoloring.game.free.App;

public class PrefsHelper {

	private static SharedPreferences prefs() {
		return App.getInstance().getSharedPreferences("number.text", Context.MODE_PRIVATE);
	}

	public static void putString2(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}

	public static void putBoolean2(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean2(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	public static void putInt2(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	public static int getInt2(String key, int defValue) {
		return prefs().getInt(key, defValue);
	}

	public static void putLong2(String key, long value) {
		prefs().edit().putLong(key, value).commit();
	}

	public static long getLong2(String key, long defValue) {
		return prefs().getLong(key, defValue);
	}

	/**
	 * The Float is unboxed for putFloat, so a null value throws.
	 */
	public static void putFloat2(String key, Float value) {
		prefs().edit().putFloat(key, value).commit();
	}

	public static float getFloat2(String key, long defValue) {
		return prefs().getFloat(key, defValue);
	}

}
