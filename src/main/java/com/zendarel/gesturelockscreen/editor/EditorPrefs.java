/*
 * Static helpers for the editor's stored values, plus one layout helper. Size getters fall back to
 * integer resources when nothing usable is stored. Each save helper edits one key and commits
 * before returning.
 */
package com.zendarel.gesturelockscreen.editor;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

import com.zendarel.gesturelockscreen.R;
import com.zendarel.gesturelockscreen.SettingsActivity;

/**
 * Reads and writes editor settings in the store returned by SettingsActivity.getSettings.
 */
final class EditorPrefs {
	public static boolean is24HourFormat(Context context) {
		// Defaults to true when the key is absent.
		return SettingsActivity.getSettings(context).getBoolean("time_format", true);
	}
	public static float getTimeSize(Context context) { return readFloatSetting(context, "time_size", R.integer.default_time_size); }

	private static float readFloatSetting(Context context, String key, int resourceId) {
		float size = SettingsActivity.getSettings(context).getFloat(key, -1);
		// The value -1 marks "unset", so any stored negative size also falls back. The resource
		// default is an integer widened to float.
		return size < 0 ? context.getResources().getInteger(resourceId) : size;
	}
	
	public static float decrementSize(float size) {
		// Keeps the size above zero. 5 becomes 4, but 1 stays 1 because 0 is not greater than 0,
		// and 0.5 stays 0.5.
		return size - 1 > 0 ? size - 1 : size;
	}

	public static String getDateFormat(Context context) { return SettingsActivity.getSettings(context).getString("date_format2", "0"); }
	public static float getDateSize(Context context) { return readFloatSetting(context, "date_size", R.integer.default_date_size); }
	public static String getSliderMessageOrDefault(Context context) {
		String message = getSliderMessage(context);
		// A missing message and an empty one both yield the default text. Its wording depends on
		// whether gesture unlock is enabled.
		if (message == null || message.isEmpty()) {
			return context.getString(SettingsActivity.isGestureEnabled(context) ? R.string.default_slider_message_gesture
					: R.string.default_slider_message_slide);
		}
		return message;
	}
	public static String getSliderMessage(Context context) { return SettingsActivity.getSettings(context).getString("slider_message", null); }
	public static float getSliderSize(Context context) { return readFloatSetting(context, "slider_size", R.integer.default_slider_size); }

	
	static void centerVertically(View view) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		// Setting the anchor to 0 clears any bottom alignment, so the view is no longer pinned to
		// the parent's bottom.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
		view.setLayoutParams(params);
	}

	static void saveBoolean(Context context, String key, boolean val) {
		SharedPreferences.Editor editor = SettingsActivity.getSettings(context).edit();
		editor.putBoolean(key, val);
		editor.commit();
	}

	static void saveInt(Context context, String key, int val) {
		SharedPreferences.Editor editor = SettingsActivity.getSettings(context).edit();
		editor.putInt(key, val);
		editor.commit();
	}

	static void saveFloat(Context context, String key, float val) {
		SharedPreferences.Editor editor = SettingsActivity.getSettings(context).edit();
		editor.putFloat(key, val);
		editor.commit();
	}

	static void saveString(Context context, String key, String val) {
		SharedPreferences.Editor editor = SettingsActivity.getSettings(context).edit();
		editor.putString(key, val);
		editor.commit();
	}
}
