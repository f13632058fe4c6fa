/*
 * Formats epoch milliseconds for display, showing only a time for instants on the current day and
 * a date otherwise. Each call builds a fresh SimpleDateFormat in the default locale, with a
 * pattern decoded at runtime.
 */
package app.auth.refresh

import java.text.SimpleDateFormat
import java.util.Locale
import app.common3.ReflectUtils
import app.strings.StringDecoder

object DateFormatter {
    fun formatDateTime(timeInMillis: Long): String =
        if (isToday(timeInMillis)) formatTime(timeInMillis)
        else formatDate(timeInMillis)

    fun formatDate(timeInMillis: Long): String {
        val sdf = SimpleDateFormat(StringDecoder.decode("6pDV"), Locale.getDefault())
        return sdf.format(timeInMillis)
    }

    fun isToday(timeInMillis: Long): Boolean {
        val sdf = SimpleDateFormat(StringDecoder.decode("6pDN"), Locale.getDefault())
        // The two instants count as the same day exactly when both format to equal strings, so the
        // result depends on the pattern and the default time zone.
        return ReflectUtils.objectsEqual(sdf.format(timeInMillis), sdf.format(System.currentTimeMillis()))
    }

    fun formatTime(timeInMillis: Long): String {
        val sdf = SimpleDateFormat(StringDecoder.decode("6pDI"), Locale.getDefault())
        return sdf.format(timeInMillis)
    }
}
