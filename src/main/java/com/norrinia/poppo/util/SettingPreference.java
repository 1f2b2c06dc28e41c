/*
 * Stores and reads the app's settings in one private SharedPreferences file named by PREF_NAME, by
 * two routes: instance put and getValue overloads that use a Context saved by the constructor, and
 * static typed helpers that take a Context on each call. Each getter wraps its read in try/catch
 * and returns its default both when the key is missing and when the read throws, such as when the
 * key holds a value of another type. Each write goes through commit.
 */
package com.norrinia.poppo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.norrinia.util.SysUtil;

public class SettingPreference {
	public static final String PREF_NAME = "com.norrinia.poppo";
	
	/**
	 * The key names are also their stored strings, so changing a string leaves data saved under
	 * the old key unread.
	 */
	public static final String PREF_APP_BG_COLOR = "PREF_APP_BG_COLOR";

    public static final String PREF_APP_INTRO_FLAG = "PREF_APP_INTRO_FLAG";
    public static final String PREF_APP_LOCK_SCREEN_PHOTO_ALUBM = "PREF_APP_LOCK_SCREEN_PHOTO_ALUBM";
    public static final String PREF_APP_LOCK_SCREEN_ON_OFF = "PREF_APP_LOCK_SCREEN_ON_OFF";
    public static final String PREF_APP_LOCK_SCREEN_SLIDING_INTERVAL = "PREF_APP_LOCK_SCREEN_SLIDING_INTERVAL";

    public static final String PREF_APP_PHOTO_DATE_FONT_COLOR = "PREF_APP_PHOTO_DATE_FONT_COLOR";
    public static final String PREF_APP_PHOTO_LOCATION_FONT_COLOR = "PREF_APP_PHOTO_LOCATION_FONT_COLOR";

    public static final String PREF_FLURRY_PRIVATE_KEY = "YOUR_FLURRY_API_KEY";

	/**
	 * Static, so each new SettingPreference replaces the Context used by every instance, and the
	 * instance methods throw NullPointerException until one has been constructed.
	 */
	static Context appContext;

	public SettingPreference(Context context) {
		appContext = context;
	}

	/**
	 * Each put overload opens its own Editor and commits at once, so writes are never batched;
	 * commit finishes the write before returning, so a read right after sees the value.
	 */
	public void put(String key, String value) {
		SharedPreferences pref = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString(key, value);
		edit.commit();
	}

	public void put(String key, boolean value) {
		SharedPreferences pref = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

	public void put(String key, int value) {
		SharedPreferences pref = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putInt(key, value);
		edit.commit();
	}

	/**
	 * getString throws ClassCastException when the key was stored as another type, for example
	 * after put(key, 5); the catch turns that into defaultValue.
	 */
	public String getValue(String key, String defaultValue) {
		SharedPreferences pref = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		try {
			return pref.getString(key, defaultValue);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * Same fallback as the String version: a key written by put(key, "x") gives defaultValue here
	 * instead of an error.
	 */
	public int getValue(String key, int defaultValue) {
		SharedPreferences pref = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		try {
			return pref.getInt(key, defaultValue);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public boolean getValue(String key, boolean defaultValue) {
		SharedPreferences pref = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		try {
			return pref.getBoolean(key, defaultValue);
		} catch (Exception e) {
			return defaultValue;
		}
	}

    /**
     * Returns -1 both when no colour was saved and when the stored value is not an int.
     */
    public static int getAppBackgroundColor(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        try {
            return pref.getInt(PREF_APP_BG_COLOR, -1);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * The same literal default is used in both branches, so a missing value and a mistyped value
     * look alike to callers.
     */
    public static int getAppPhotoListDateFontColor(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        try {
            return pref.getInt(PREF_APP_PHOTO_DATE_FONT_COLOR, 0xff4f4f4f);
        } catch (Exception e) {
            return 0xff4f4f4f;
        }
    }

    public static int getAppPhotoListLocationFontColor(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        try {
            return pref.getInt(PREF_APP_PHOTO_LOCATION_FONT_COLOR, Color.BLACK);
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

	/**
	 * Defaults to true, so the intro counts as enabled until false is stored under
	 * PREF_APP_INTRO_FLAG.
	 */
	public static boolean isEnabledAppIntro(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		try {
			return pref.getBoolean(PREF_APP_INTRO_FLAG, true);
		} catch (Exception e) {
			return true;
		}
	}

    /**
     * Reads the same key as getLockScreenAlbum but defaults to an empty string, so callers can
     * tell whether an album was ever stored.
     */
    public static String getSelectedLockScreenAlbum(Context context){
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        try {
            return pref.getString(PREF_APP_LOCK_SCREEN_PHOTO_ALUBM, "");
        } catch (Exception e) {
            return "";
        }
    }


    public static void setLockScreenAlbum(Context context , String albumName){
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(PREF_APP_LOCK_SCREEN_PHOTO_ALUBM, albumName);
        edit.commit();
    }

    /**
     * The default is computed before the read, on every call, and is used both when the key is
     * absent and when the read throws.
     */
    public static String getLockScreenAlbum(Context context) {
        String defaultAlbumPath = SysUtil.getSystemCameraFolder();
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        try {
            return pref.getString(PREF_APP_LOCK_SCREEN_PHOTO_ALUBM, defaultAlbumPath);
        } catch (Exception e) {
            return defaultAlbumPath;
        }
    }

    /**
     * Unlike the other getters, the catch falls through to the shared return false, which gives
     * the same result.
     */
    public static boolean getLockScreenOnOff(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);
        try {
            return pref.getBoolean(PREF_APP_LOCK_SCREEN_ON_OFF, false);
        } catch (Exception e) {
        }
        return false;
    }

    public static void setLockScreenOnOff(Context context, boolean isLockScreenOpen){
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(PREF_APP_LOCK_SCREEN_ON_OFF, isLockScreenOpen);
        edit.commit();
    }

    /**
     * Defaults to 3 when unset or stored as a non-int; the setter below stores any int without a
     * range check.
     */
    public static int getLockScreenSlidingInterval(Context context){
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        try {
            return pref.getInt(PREF_APP_LOCK_SCREEN_SLIDING_INTERVAL, 3);
        } catch (Exception e) {
            return 3;
        }
    }
    public static void setLockScreenSlidingInterval(Context context, int slidingInterval){
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(PREF_APP_LOCK_SCREEN_SLIDING_INTERVAL, slidingInterval);
        edit.commit();
    }
}
