/*
 * Reads the enable_locker flag from the local "ui" preference file and returns false when it is
 * absent.
 */
package com.zendarel.common.utils;

import android.content.Context;

public final class UiPreferences {

    public static boolean isLockerEnabled(Context context) {
        return context.getSharedPreferences("ui", 0).getBoolean("enable_locker", false);
    }

}
