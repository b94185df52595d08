/*
 * Date helpers that build a new SimpleDateFormat in each call, so no formatter is shared between
 * threads.
 */
package com.ralrarex.osp.framework.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    private static final String DEFAULT_FORMAT = "yyyy-MM-dd";
    private static final String ISO8601_UTC = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    /**
     * The first day of the month monthOffset months from now, in format fmt ("yyyy-MM-dd" when
     * fmt is empty). Example: in May 2024, getMonthDate(1, "") gives "2024-06-01".
     */
    public static String getMonthDate(int monthOffset, String fmt) {
        Calendar calendar = Calendar.getInstance();
        // Only the day is reset; the time of day stays at now, which a pattern with hours would
        // show. A negative offset goes back: -1 in January gives 1 December of the year before.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, monthOffset);
        String pattern = TextUtils.isEmpty(fmt) ? DEFAULT_FORMAT : fmt;
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * Epoch milliseconds of a UTC time such as "2024-05-01T08:30:00Z", or 0 when the text does not
     * have that form.
     */
    public static long parse(String utcTime) {
        // Locale.US keeps parsing independent of the device language, and the UTC zone makes the
        // literal 'Z' mean UTC rather than local time.
        SimpleDateFormat format = new SimpleDateFormat(ISO8601_UTC, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // parse(String) stops where the pattern ends, so trailing text such as ".123" is
            // ignored; only text that does not start with the pattern gives 0.
            return format.parse(utcTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
