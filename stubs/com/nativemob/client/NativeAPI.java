// Plain stand-in for an ad service, which is not rebuilt: shows no ad.
package com.nativemob.client;

import android.app.Activity;

public final class NativeAPI {

    public static void showAdaptiveInterstitial(Activity activity) {
    }
}
