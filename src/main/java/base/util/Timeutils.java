/*
 * Formats a duration in seconds as mm:ss under one hour and hh:mm:ss from one hour up, two digits
 * per field.
 */
package base.util;

public class Timeutils {
    public static String formatDuration(long v) {
        if (v <= 0) {
            return "00:00";
        }

        String str = "";
        long totalMinutes = v / 60;
        // For example 3725 seconds gives 62 minutes, so hours 1, minutes 2, seconds 3725 - 3600 -
        // 120 = 5, producing "01:02:05".
        if (totalMinutes < 60) {
            long s = v % 60;
            str = padTwoDigits(totalMinutes) + ":" + padTwoDigits(s);
        } else {
            long h = totalMinutes / 60;
            // More than 99 hours is capped at a fixed maximum string.
            if(h > 99) {
                str = "99:59:59";
            } else {
                long m = totalMinutes % 60;
                str = padTwoDigits(h) + ":" + padTwoDigits(m) + ":" + padTwoDigits(v - h * 60 * 60 - m * 60);
            }
        }
        return str;
    }

    public static String padTwoDigits(long n) {
        // Only values 0 to 9 get a leading zero; negatives and larger values are printed
        // unchanged.
        return (n >= 0 && n < 10) ? ("0" + Long.toString(n)) : ("" + n);
    }
}
