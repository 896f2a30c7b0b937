/*
 * Stores and reads string settings in one private SharedPreferences file named by PREFERENCE_NAME.
 * Each method fetches that file from the passed context before using it, so no setup call is
 * needed first.
 */
package com.tordetix.dialer.icaller.pstr.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ScreenPrefs {
	public static SharedPreferences preferences;
	
	public static String PREFERENCE_NAME = "ScreenDialerPreference";
	/**
	 * This class reads and writes only strings, so these keys hold text values whenever they are
	 * written through it.
	 */
	public static String FIRST_TIME_KEY = "IS_APP_FIRST_TIME";
	public static String INCOMING_ENABLED_KEY = "IS_INCOMING_ENABLED";
	public static String OUTGOING_ENABLED_KEY = "IS_OUTGOING_ENABLED";
	public static String BG_INDEX_KEY = "BG_INDEX";
	
	public static String readString(Context context, String key, String defaultValue) {
		// The static field is reassigned on every call and holds whichever context used it last.
		preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		return preferences.getString(key, defaultValue);
	}
	
	public static boolean hasKey(Context context, String key) {
		preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		return preferences.contains(key);
	}
	
	public static void writeString(Context context, String key, String value) {
		preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		// commit writes to disk synchronously and returns a success flag, which this method
		// discards.
		editor.commit();
	}
	
}
