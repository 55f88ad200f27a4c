package com.zendarel.common.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.zendarel.common.Strings;

import java.util.List;
import java.util.Locale;

public class PreferenceProvider extends ContentProvider {

	/** Builds the URI of a typed value in the given preference file. */
	static Uri buildUri(Context context, String prefName, String key, String type) {
		return Uri.parse(String.format(Locale.US, "content://%s/%s/%s/%s",
				context.getString(Strings.multiprocess_preferences_authority), prefName, key, type));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor result;
		List<String> path = uri.getPathSegments();
		SharedPreferences pref = getPreferences(path.get(0));
		String key = path.get(1);
		// A missing key gives a null cursor, not an empty one. PreferenceStore then falls back to
		// the caller's default.
		if (!pref.contains(key))
			result = null;
		else {
			String type = path.get(2);
			if ("string".equals(type)) {
				result = toCursor(pref.getString(key, null));
			} else if ("long".equals(type)) {
				result = toCursor(pref.getLong(key, 0));
			} else {
				result = null;
			}
		}
		return result;
	}

	private SharedPreferences getPreferences(String path) {
		return getContext().getSharedPreferences(path, 0);
	}

	/**
	 * Builds a one-row, one-column cursor whose column is "value".
	 */
	private static MatrixCursor toCursor(Object value) {
		MatrixCursor cursor = new MatrixCursor(new String[] { "value" }, 1);
		cursor.newRow().add(value);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int result = 0;
		List<String> path = uri.getPathSegments();
		SharedPreferences pref = getPreferences(path.get(0));
		String key = path.get(1);
		String type = path.get(2);
		// A known type is committed synchronously and counts as 1 row. Any other type writes
		// nothing and returns 0.
		if ("string".equals(type)) {
			pref.edit().putString(key, values.getAsString("value")).commit();
			result = 1;
		} else if ("long".equals(type)) {
			pref.edit().putLong(key, values.getAsLong("value")).commit();
			result = 1;
		}
		return result;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int result;
		// The type segment is not read here. The call returns 1 only when the key existed and was
		// removed.
		List<String> path = uri.getPathSegments();
		SharedPreferences pref = getPreferences(path.get(0));
		String key = path.get(1);
		if (!pref.contains(key))
			result = 0;
		else {
			pref.edit().remove(key).commit();
			result = 1;
		}
		return result;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

}
