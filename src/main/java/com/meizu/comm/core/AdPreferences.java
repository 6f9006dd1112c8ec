/*
 * Wraps one app-private SharedPreferences file that init opens once, behind static int and string
 * accessors. Before init, every write does nothing and every read returns a default. Writes use
 * commit, so each one finishes before the call returns.
 */
package com.meizu.comm.core;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/**
 * 存储相关配置文件
 */
public final class AdPreferences {
	public static SharedPreferences prefs;

	public static void init(@NonNull Context context) {
		if (prefs == null) {
			synchronized (AdPreferences.class) {
				// The second check inside the lock means only the first caller assigns prefs.
				// Later calls with another context leave the opened file as it is.
				if (prefs == null) {
					prefs = context.getSharedPreferences("MZYLAds", Context.MODE_PRIVATE);
				}
			}
		}
	}

	public static void remove(String key) {
		if (prefs != null) {
			prefs.edit().remove(key).commit();
		}
	}

	public static void putInt(String key, int value) {
		if (prefs != null) {
			prefs.edit().putInt(key, value).commit();
		}
	}

	public static void putString(String key, String value) {
		if (prefs != null) {
			prefs.edit().putString(key, value).commit();
		}
	}

	public static int getInt(String key) {
		if (prefs != null) {
			return prefs.getInt(key, 0);
		}
		return 0;
	}

	public static String getString(String key) {
		if (prefs != null) {
			return prefs.getString(key, "");
		}
		// Before init this returns null, while an initialised store returns an empty string for a
		// missing key.
		return null;
	}


}
