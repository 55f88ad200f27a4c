/*
 * Formats the current hour and minute for a TextView and refreshes once a minute.
 */
package com.zendarel.common.utils;

import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public final class ClockDisplay extends PeriodicTextUpdater {

    boolean use24Hour;

    public ClockDisplay(TextView textView, boolean use24Hour) {
        super(textView);
        this.use24Hour = use24Hour;
    }

    @Override
    protected final String formatText() {
        Calendar c = Calendar.getInstance();
        // In 12-hour mode Calendar.HOUR is 0 at noon and midnight and is shown as 12. For example,
        // 00:05 shows 12:05 and 13:05 shows 1:05.
        return String.format(
                Locale.US,
                "%d:%02d",
                use24Hour ? c.get(Calendar.HOUR_OF_DAY) : (c.get(Calendar.HOUR) == 0 ? 12
                        : c.get(Calendar.HOUR)), c.get(Calendar.MINUTE));
    }

    @Override
    protected final long getInterval() {
        return 60 * 1000L;
    }

}
