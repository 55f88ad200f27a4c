/*
 * Shows today's date in one of three formats chosen by a pattern string. It refreshes at each day
 * boundary. getDateFormats gives sample strings for a settings list, with entries that would look
 * the same in the current locale left out.
 */
package com.zendarel.common.utils;

import android.content.Context;
import android.text.format.DateUtils;
import android.widget.TextView;

import java.text.DateFormatSymbols;

public final class DateDisplay extends PeriodicTextUpdater {

    /**
     * Three levels of shortening, indexed by pattern. Index 0 has the full weekday and month, 1
     * the short weekday, and 2 the short weekday and short month.
     */
    private static final int[] formatFlags = new int[] {
            DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY,
            DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY
                    | DateUtils.FORMAT_ABBREV_WEEKDAY,
            DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY
                    | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_ABBREV_MONTH };

    /**
     * "1" and "2" select formatFlags[1] and [2]. Any other value, including null, uses
     * formatFlags[0], because the comparisons call equals on the literals.
     */
    String pattern;

    public DateDisplay(TextView textView, String pattern) {
        super(textView);
        this.pattern = pattern;
    }

    @Override
    protected final String formatText() {
        long now = System.currentTimeMillis();
        return "1".equals(pattern) ? DateUtils.formatDateTime(textView.getContext(), now,
                formatFlags[1]) : "2".equals(pattern) ? DateUtils.formatDateTime(
                textView.getContext(), now, formatFlags[2]) : DateUtils.formatDateTime(
                textView.getContext(), now, formatFlags[0]);
    }

    @Override
    protected final long getInterval() {
        // 86,400,000 ms. Scheduling aligns to multiples of local time, which fall on local
        // midnight.
        return 24 * 60 * 60 * 1000L; // day
    }

    /**
     * Array index i holds the format that pattern "i" selects. If weekday names equal their short
     * forms, only index 0 is returned. If only month names match, indices 0 and 1 are returned.
     * Otherwise all three are returned.
     */
    public static String[] getDateFormats(final Context context) {
        DateFormatSymbols dfs = DateFormatSymbols.getInstance();
        boolean sameMonth = sameNames(dfs.getMonths(), dfs.getShortMonths());
        boolean sameWeek = sameNames(dfs.getWeekdays(), dfs.getShortWeekdays());

        long now = System.currentTimeMillis();
        String[] formats;
        if (sameWeek)
            formats = new String[] { DateUtils.formatDateTime(context, now, formatFlags[0]), };
        else if (sameMonth && !sameWeek)
            formats = new String[] { DateUtils.formatDateTime(context, now, formatFlags[0]),
                    DateUtils.formatDateTime(context, now, formatFlags[1]) };
        else
            formats = new String[] { DateUtils.formatDateTime(context, now, formatFlags[0]),
                    DateUtils.formatDateTime(context, now, formatFlags[1]),
                    DateUtils.formatDateTime(context, now, formatFlags[2]) };
        return formats;
    }

    /**
     * Returns true when every entry of a equals the entry at the same index of b. getWeekdays
     * arrays start with an empty entry at index 0, which compares equal.
     */
    private static boolean sameNames(String[] a, String[] b) {
        boolean sameNames = true;
        for (int i = 0; i < a.length; i++) {
            if (!a[i].equals(b[i])) {
                sameNames = false;
                break;
            }
        }
        return sameNames;
    }
}
