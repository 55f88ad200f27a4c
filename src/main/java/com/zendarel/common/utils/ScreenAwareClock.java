/*
 * Clock controller that registers a ScreenStateReceiver for screen-on and screen-off broadcasts on
 * the clock view's context, and starts both displays when constructed. release stops the displays
 * and unregisters that receiver through LockerService.
 */
package com.zendarel.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.zendarel.common.LockerService;

public final class ScreenAwareClock extends ClockDisplayController {

    private BroadcastReceiver screenReceiver;

    public ScreenAwareClock(TextView clockView, boolean use24Hour, TextView dateView,
            String datePattern) {
        super(clockView, use24Hour, dateView, datePattern);
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY - 1);
        Context context = clock.textView.getContext();
        screenReceiver = new ScreenStateReceiver(this);
        context.registerReceiver(screenReceiver, screenFilter);
        // Callers get a running clock and date without calling start themselves.
        start();
    }

    @Override
    public final void release() {
        stop();
        LockerService.unregisterReceiverSafely(clock.textView.getContext(), screenReceiver);
    }

}
