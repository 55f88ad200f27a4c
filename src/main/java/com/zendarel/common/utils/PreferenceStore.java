/*
 * Each helper builds a provider URI for the key and type, then reads through a ContentResolver
 * query or writes through update. Reads return the caller's default when the provider gives no
 * cursor or an empty one. Booleans are stored as longs, 1 for true and 0 for false.
 */
package com.zendarel.common.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;

/**
 * Reads and writes long and string values in the "mpref" preference file only through
 * PreferenceProvider.
 */
public final class PreferenceStore {

    /**
     * For example, reading ad_free_end before it was ever written: the provider returns null, so
     * the default 0 comes back.
     */
    public static long readLong(Context context, String key, long defaultValue) {
        ContentResolver resolver = context.getContentResolver();
        long value = defaultValue;
        Cursor cursor = resolver.query(
                PreferenceProvider.buildUri(context, "mpref", key, "long"), null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            value = cursor.getLong(cursor.getColumnIndex("value"));
        }
        // Closes any cursor that was returned, whether or not it had a row.
        if (cursor != null)
            cursor.close();
        return value;
    }

    public static void writeLong(Context context, String key, long value) {
        ContentValues values = new ContentValues();
        values.put("value", value);
        context.getContentResolver().update(
                PreferenceProvider.buildUri(context, "mpref", key, "long"), values, null, null);
    }

    /**
     * Works like readLong, but uses the "string" type segment and getString.
     */
    public static String readString(Context context, String key, String defaultValue) {
        String value = defaultValue;
        Cursor cursor = context.getContentResolver().query(
                PreferenceProvider.buildUri(context, "mpref", key, "string"), null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            value = cursor.getString(cursor.getColumnIndex("value"));
        }
        if (cursor != null)
            cursor.close();
        return value;
    }

    public static void writeString(Context context, String key, String value) {
        ContentValues values = new ContentValues();
        values.put("value", value);
        context.getContentResolver().update(
                PreferenceProvider.buildUri(context, "mpref", key, "string"), values, null, null);
    }

    public static void setLockerEnabled(final Context context, boolean enabled) {
        writeLong(context, "enable_locker", enabled ? 1 : 0);
    }

    public static boolean isNotificationEnabled(Context context) {
        // Defaults to on for Honeycomb and later and off below it. Any stored nonzero value means
        // enabled.
        int notifyDefault = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? 1 : 0;
        return readLong(context, "notification", notifyDefault) != 0;

    }

    public static void setNotificationEnabled(final Context context, boolean enabled) {
        writeLong(context, "notification", enabled ? 1 : 0);
    }

}
