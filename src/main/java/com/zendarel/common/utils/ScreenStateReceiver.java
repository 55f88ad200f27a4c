package com.zendarel.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stops the clock while the screen is off and runs it again when the screen comes on.
 */
final class ScreenStateReceiver extends BroadcastReceiver {

    final ScreenAwareClock clock;

    ScreenStateReceiver(ScreenAwareClock clock) {
        this.clock = clock;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            clock.stop();
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            clock.start();
        }
    }

}
