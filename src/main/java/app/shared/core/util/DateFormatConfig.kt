package app.shared.core.util

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/** Date sums of the hotel search. */
object DateFormatConfig {

    /** Whole days from one date to the other, rounded so a daylight-saving hour does not count. */
    @JvmStatic
    fun daysBetween(from: Date, to: Date): Long = Math.round((to.time - from.time) / TimeUnit.DAYS.toMillis(1).toDouble())

    /**
     * Whether today lies in the season given by its first and last day as "MM-dd"; a season may
     * run over the turn of the year.
     */
    @JvmStatic
    fun isWinterSeason(start: String, end: String): Boolean {
        val today = Calendar.getInstance()
        val day = String.format("%02d-%02d", today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH))
        return if (start <= end) day in start..end else day >= start || day <= end
    }
}
