/*
 * Drives a ClockDisplay and a DateDisplay together. start, stop and the setters control both
 * updaters' scheduled refreshes.
 */
package com.zendarel.common.utils;

import android.widget.TextView;

public class ClockDisplayController {

    protected ClockDisplay clock;
    protected DateDisplay date;

    public ClockDisplayController(TextView clockView, boolean use24Hour, TextView dateView,
            String datePattern) {
        clock = new ClockDisplay(clockView, use24Hour);
        date = new DateDisplay(dateView, datePattern);
    }

    public final void start() {
        // Handler does not merge repeated posts, so clearing pending ticks first keeps a second
        // start from leaving two refresh chains per display.
        stop();
        clock.refresh();
        date.refresh();
    }

    public final void stop() {
        clock.stop();
        date.stop();
    }

    public final void setUse24Hour(boolean use24Hour) {
        // Cancelling the pending tick before the change lets refresh show the new mode at once and
        // post a single replacement tick.
        clock.stop();
        clock.use24Hour = use24Hour;
        clock.refresh();
    }

    public final void setDatePattern(String datePattern) {
        date.stop();
        date.pattern = datePattern;
        date.refresh();
    }

    public void release() {
        stop();
    }

}
