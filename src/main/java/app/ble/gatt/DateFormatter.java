/*
 * Turns epoch-millisecond timestamps into text with SimpleDateFormat in the US locale. Each entry
 * point picks a decoded pattern and a time zone, either the device default or the decoded zone
 * from getZone. It then hands off to formatTimestampWith and formatDate, which return null for a
 * null input.
 */
package app.ble.gatt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.strings.StringDecoder;

class DateFormatter {

    public static String formatTimestamp(Long millis) {
        TimeZone zone = TimeZone.getDefault();
        String s = "q637c";
        String key = StringDecoder.decode(s);
        return formatTimestampWith(millis, key, zone);
    }

    public static String formatTimestampWith(Long millis, String pattern, TimeZone timeZone) {
        String key = null;
        // A null timestamp yields null, not a formatted epoch.
        if (millis != null) {
            Date date = new Date(millis.longValue());
            key = formatDate(date, pattern, timeZone);
        }
        return key;
    }

    public static String formatDate(Date date, String format, TimeZone tz) {
        String formated = null;
        if (date != null) {
            // A fresh SimpleDateFormat per call means no instance is shared between threads, since
            // SimpleDateFormat is not thread-safe. Locale.US keeps month and day names fixed
            // whatever the device language.
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
            sdf.setTimeZone(tz);
            String formatKey = sdf.format(date);
            formated = formatKey;
        }
        return formated;
    }

    public static TimeZone getZone() {
        String zoneKey = "q637b";
        String tz = StringDecoder.decode(zoneKey);
        // TimeZone.getTimeZone falls back to GMT when the decoded ID is not recognised.
        return TimeZone.getTimeZone(tz);
    }

    public static String formatDefaultZone(Long millis) {
        TimeZone tz = TimeZone.getDefault();
        String s = "q637Y";
        String formatField = StringDecoder.decode(s);
        return formatTimestampWith(millis, formatField, tz);
    }

    public static String formatInZone(Long millis) {
        TimeZone zone = getZone();
        String text1 = "q637G";
        String decoded = StringDecoder.decode(text1);
        return formatTimestampWith(millis, decoded, zone);
    }

    public static String formatInZoneAlt(Long millis) {
        TimeZone tz = getZone();
        String patternKey = "q637l";
        String decoded = StringDecoder.decode(patternKey);
        return formatTimestampWith(millis, decoded, tz);
    }

}
