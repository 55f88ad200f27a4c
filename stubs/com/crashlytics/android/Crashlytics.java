// Plain stand-in for a crash report service, which is not rebuilt: writes to the device log.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {

    public static void log(String message) {
        Log.w("Crashlytics", message);
    }
}
