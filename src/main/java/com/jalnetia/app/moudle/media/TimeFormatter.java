/*
 * Turns a millisecond duration into "mm:ss" by reading the minute and second fields of a UTC
 * calendar.
 */
package com.jalnetia.app.moudle.media;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeFormatter {
    public static String formatDuration(long duration) {
        // Using UTC keeps the local zone offset out of the minute field. Example: 125000 ms is
        // read as 02:05.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTime(new Date(duration));
        // Whole hours are dropped, so 3725000 ms (1h 2m 5s) also gives 02:05.
        double minurte = calendar.get(Calendar.MINUTE);
        double second = calendar.get(Calendar.SECOND);
        // The "00" pattern zero-pads single digits, so 5 seconds prints as "05".
        DecimalFormat decimalFormat = new DecimalFormat("00");
        return decimalFormat.format(minurte) + ":" + decimalFormat.format(second);
    }
}
