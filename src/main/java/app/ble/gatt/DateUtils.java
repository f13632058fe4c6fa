/*
 * Converts between epoch milliseconds, calendar fields and text, and derives two counters: whole
 * days since 2000-01-01 and ticks of 3750 ms. Formatting takes millis to a Calendar, then
 * formatCalendar passes the fields to formatTimestamp, which validates them with checkFields
 * before padding. Pattern-based formatting and parsing use SimpleDateFormat with Locale.US so
 * output does not depend on the device language. The formatting and parsing helpers return null on
 * null input or parse failure, while checkFields throws IllegalArgumentException for fields out of
 * range.
 */
package app.ble.gatt;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import app.strings.StringDecoder;

final class DateUtils {
    static int daysSince2000(long startTimeMs) {
        //noinspection UnnecessaryLocalVariable
        final long target = startTimeMs;
        // Divides milliseconds by 1000, 60, 60 and 24 to get days. The int cast truncates toward
        // zero, so 36 hours after epoch2000 gives 1, and any time less than a day before it gives
        // 0.
        double diff = target - epoch2000();
        diff /= 1000;
        diff /= 60;
        diff /= 60;
        diff /= 24;
        return (int) diff;
    }

    // Difference in units of 3750, clamped to [-127, 127].
    public static int tickDifference(long time1, long time2) {
        double tickLength = 3750.0;
        // Each time is scaled to ticks separately before subtracting and truncating. Times 0 and
        // 7500 give 2, while 3749 and 3751 give 0. The clamp keeps the result within one signed
        // byte.
        int a = (int) ((time2 / tickLength) - (time1 / tickLength));
        if (a > 127) {
            a = 127;
        }
        if (a < -127) {
            a = -127;
        }
        return a;
    }

    public static String formatMillis(Long millis) {
        return formatMillisWith(millis, StringDecoder.decode("q63Q1"), TimeZone.getDefault());
    }

    public static long toMillisDefaultZone(int year, int month, int date,
                                           int hrs, int min, int sec) {
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.YEAR, year);
        // Calendar months are zero-based, so callers pass 1 to 12.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, date);
        calendar.set(Calendar.HOUR_OF_DAY, hrs);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, sec);
        // A new GregorianCalendar starts at the current instant, so without this the current
        // millisecond would leak into the result.
        calendar.set(Calendar.MILLISECOND, 0);
        Date dateTime = calendar.getTime();
        return dateTime.getTime();
    }

    public static String formatUtc(long milliTime) {
        return formatCalendar(calendarUtc(milliTime));
    }

    public static String formatMillisZoned(Long millis) {
        return formatMillisWith(millis, StringDecoder.decode("q63Qv"), TimeZone.getTimeZone(StringDecoder.decode("q63QB")));
    }

    public static String formatDefaultZone(long milliTime) {
        return formatCalendar(calendarDefaultZone(milliTime));
    }

    public static String formatMillisWith(Long millis, String format, TimeZone tz) {
        // A null millis gives null instead of an exception from new Date.
        return millis!=null ? formatDate(new Date(millis), format, tz) : null;
    }

    public static String formatCalendar(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        // The +1 turns the zero-based Calendar month into the 1 to 12 range that checkFields
        // accepts.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);
        int ms = calendar.get(Calendar.MILLISECOND);
        return formatTimestamp(year, month, day, hour, min, sec, ms);
    }

    public static String formatDate(Date date, String format, TimeZone tz) {
        java.text.DateFormat df;
        if (date!=null) {
            df = new java.text.SimpleDateFormat(format, Locale.US);
            df.setTimeZone(tz);
            // The zone is set on both the format and its calendar so the fields are computed in
            // tz.
            df.setCalendar(new GregorianCalendar(tz, Locale.US));
            return df.format(date);
        }
        return null;
    }

    public static Date parseDate(String value) {
        TimeZone tz = TimeZone.getTimeZone(StringDecoder.decode("q63QX"));
        return parseDateWith(value, StringDecoder.decode("q63Qk"), tz);
    }

    private static Date parseDateWith(String value, String format, TimeZone tz) {
        try {
            // A null value or format returns null, and any parse failure is caught and also
            // returns null.
            if (value != null && format != null) {
                java.text.DateFormat df;
                df = new java.text.SimpleDateFormat(format, Locale.US);
                df.setTimeZone(tz);
                df.setCalendar(new GregorianCalendar(tz, Locale.US));
                return df.parse(value);
            }
            return null;
        }
        catch (Exception ex) {
            return null;
        }
    }
    private static void checkFields(int year, int month, int day, int hour, int min, int sec) {


        // Year must be 1 to 9999, so it pads to exactly four digits. Day is checked only against 1
        // to 31, not against the length of the month.
        if (year < 1 || year > 9999) {
            throw new IllegalArgumentException(StringDecoder.decode("q63Q8"));
        }

        if (month < 1 || month > 12) {
            throw new IllegalArgumentException(StringDecoder.decode("q63Qn"));
        }

        if (day < 1 || day > 31) {
            throw new IllegalArgumentException(StringDecoder.decode("q63QR"));
        }

        if (hour < 0 || hour > 23) {
            throw new IllegalArgumentException(StringDecoder.decode("q63QO"));
        }

        if (min < 0 || min > 59) {
            throw new IllegalArgumentException(StringDecoder.decode("q63Q0"));
        }

        // A seconds value of -1 passes the check, while any other value outside 0 to 59 throws.
        if (sec != -1 && (sec < 0 || sec > 59)) {
            throw new IllegalArgumentException(StringDecoder.decode("q63Qz"));
        }
    }
    public static String formatCompact(int year, int month, int day, int hour, int min, int sec) {
        checkFields(year, month, day, hour, min, sec);

        StringBuffer result = new StringBuffer();
        // Each field is padded by ByteUtil.padNumber to four or two places and joined with no
        // separators.
        result.append(ByteUtil.padNumber(year, 4));
        result.append(ByteUtil.padNumber(month, 2));
        result.append(ByteUtil.padNumber(day, 2));
        result.append(ByteUtil.padNumber(hour, 2));
        result.append(ByteUtil.padNumber(min, 2));
        result.append(ByteUtil.padNumber(sec, 2));
        return result.toString();
    }


    public static String formatTimestamp(int year, int month, int day, int hour, int min, int sec, int millis) {
        checkFields(year, month, day, hour, min, sec);

        StringBuffer result = new StringBuffer();
        // Output layout is year-month-dayThour:minute:second.millis. Millis is padded to three
        // places but not checked by checkFields.
        result.append(ByteUtil.padNumber(year, 4));
        result.append('-');
        result.append(ByteUtil.padNumber(month, 2));
        result.append('-');
        result.append(ByteUtil.padNumber(day, 2));
        result.append('T');
        result.append(ByteUtil.padNumber(hour, 2));
        result.append(':');
        result.append(ByteUtil.padNumber(min, 2));
        result.append(':');
        result.append(ByteUtil.padNumber(sec, 2));
        result.append('.');
        result.append(ByteUtil.padNumber(millis, 3));
        return result.toString();
    }

    // Shortens the part after the separator to three characters plus the suffix.
    public static String truncateFraction(String timestamp) {
        String suffix = StringDecoder.decode("q63Qt");
        String separator = StringDecoder.decode("q63Qj");
        try {
            // Only the first occurrence of the separator counts. The time is left unchanged unless
            // the text after it ends with the suffix and is at least four characters long; in that
            // case the first three characters are kept and the suffix is re-appended.
            int separatorIndex = timestamp.indexOf(separator);
            if (separatorIndex != -1) {
                String base = timestamp.substring(0, separatorIndex);
                String right = timestamp.substring(separatorIndex + 1);
                if (right.endsWith(suffix) && right.length() >= 4) {
                    return base + separator + right.substring(0, 3) + suffix;
                }
            }
        }
        catch (Exception e) {
            // A null timestamp throws inside the try. It is logged and then returned as null.
            Log2.error(DateUtils.class, StringDecoder.decode("q63rM"), e);
        }
        return timestamp;
    }


    static long epoch2000() {
        // Recomputed on every call from toMillisUtc, with no caching.
        return toMillisUtc(2000, 1, 1, 0, 0, 0);
    }

    public static long toMillisUtc(int year, int month, int date,
                                   int hrs, int min, int sec) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode("q63r6")));
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, date);
        calendar.set(Calendar.HOUR_OF_DAY, hrs);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, sec);
        calendar.set(Calendar.MILLISECOND, 0);
        Date dateTime = calendar.getTime();
        return dateTime.getTime();
    }

    // Ticks of 3.75 seconds elapsed since the start of the day that contains the given time.
    static int tickSinceDays(long timeMs) {
        // Adding whole days to epoch2000 gives the start of timeMs's day in toMillisUtc's zone.
        // The elapsed time is measured from that start to the current clock, not to timeMs. For
        // example, one hour after the day starts gives 3600 / 3.75 = 960.
        long time = epoch2000() + daysSince2000(timeMs) * 86400000L;
        double ms = System.currentTimeMillis() - time;
        ms /= 1000;
        double result = ms / 3.75;
        // Truncates toward zero through long before narrowing to int.
        return (int) (long) result;
    }

    public static Calendar calendarDefaultZone(long milliTime) {
        Calendar calendar = new GregorianCalendar();
        // Uses the default time zone, unlike calendarUtc below, which sets its zone explicitly.
        calendar.setTime(new Date(milliTime));
        return calendar;
    }

    public static Calendar calendarUtc(long milliTime) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode("q63rq")));
        calendar.setTime(new Date(milliTime));
        return calendar;
    }
}
