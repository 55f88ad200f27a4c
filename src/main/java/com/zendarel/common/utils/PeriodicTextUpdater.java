/*
 * Base for TextViews that rewrite themselves on a fixed period. refresh sets the text from
 * formatText and posts RefreshTask on a Handler for the next period boundary. RefreshTask then
 * calls refresh again, so one call starts a chain that runs until stop removes the pending post.
 */
package com.zendarel.common.utils;

import android.os.Handler;
import android.os.SystemClock;
import android.widget.TextView;

import java.util.TimeZone;

public abstract class PeriodicTextUpdater {

    TextView textView;
    private Handler handler;
    private Runnable refreshTask;

    public PeriodicTextUpdater(TextView textView) {
        this.textView = textView;
        // Created without a Looper argument, so the Handler uses the constructing thread's looper
        // and refreshes run on that thread.
        handler = new Handler();
        refreshTask = new RefreshTask(this);
    }

    final protected void refresh() {
        textView.setText(formatText());
        long now = System.currentTimeMillis();
        // Local wall-clock time, so a day's interval ends at local midnight.
        now += TimeZone.getDefault().getOffset(now);
        long interval = getInterval();
        // The delay runs to the next multiple of interval and is added to uptime, the clock
        // postAtTime uses. For example, at 10:41:30 local time with 60,000 ms, now % interval is
        // 30,000, so the next run is 30,000 ms later, at 10:42:00.
        handler.postAtTime(refreshTask, interval - now % interval + SystemClock.uptimeMillis());
    }

    final protected void stop() {
        handler.removeCallbacks(refreshTask);
    }

    protected abstract String formatText();

    /** in milliseconds */
    protected abstract long getInterval();

}
