/*
 * Holds date formats, built from decoded patterns for the constructor's locale, plus static
 * helpers that re-format date strings and compare dates with now.
 * resetDateFormatterUsingCurrentLocale rebuilds most formats for the language from
 * MainApplication.localeLanguageModule. updateSearchHotelDateViewFormatLocale rebuilds only the
 * search-view format, so callers run these after the language changes. Fields are reassigned
 * rather than mutated, so a format read earlier keeps its old instance and locale.
 */
package app.auth.refresh

import android.util.Log
import com.app.build.MainApplication
import app.strings.StringDecoder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class HotelDateFormatter(dateLocale: Locale) {

    /**
     * Set from the app language here, then overwritten with dateLocale by the init block, which
     * runs after all the property initializers above it.
     */
    private var mDateLocale: Locale = Locale(MainApplication.localeLanguageModule.retrieve())

    var mDayOnlyDateFormat = SimpleDateFormat(StringDecoder.decode("6p6v"), dateLocale)
        private set

    var mFindHotelDateViewFormat = SimpleDateFormat(StringDecoder.decode("6p6t"), dateLocale)
        private set

    var mSearchHotelDateViewFormat = SimpleDateFormat(StringDecoder.decode("6p6j"), dateLocale)
        private set

    private var mHotelResultsRangeDateAndMonthFormat = SimpleDateFormat(StringDecoder.decode("6pqM"), dateLocale)

    var mHotelResultsDateOnlyFormat = SimpleDateFormat(StringDecoder.decode("6pq6"), dateLocale)
        private set

    var mMonthOnlyFormat = SimpleDateFormat(StringDecoder.decode("6pqq"), dateLocale)
        private set

    /**
     * Unlike most formats here, this one has a public setter, so outside code can swap it.
     */
    var mMonthYearOnlyFormat = SimpleDateFormat(StringDecoder.decode("6pqD"), dateLocale)

    var mHotelReviewFullMonthDayYearFormat = SimpleDateFormat(StringDecoder.decode("6pqU"), dateLocale)
        private set

    var mHotelReviewYearMonthDayFormat = SimpleDateFormat(StringDecoder.decode("6pqu"), dateLocale)
        private set

    private var mHotelReviewDayMDYyFormat = SimpleDateFormat(StringDecoder.decode("6pq7"), dateLocale)

    var mLongYearDateTimeOffsetFormat = SimpleDateFormat(StringDecoder.decode("6pqs"), dateLocale)
        private set

    var mTimeOnlyFormat = SimpleDateFormat(StringDecoder.decode("6pqm"), dateLocale)
        private set

    private var mAccountInfoDateMmYyyyFormat = SimpleDateFormat(StringDecoder.decode("6pq9"), dateLocale)

    var mDateMmDdYyyyFormat = SimpleDateFormat(StringDecoder.decode("6pqK"), dateLocale)
        private set

    private var mDateAnalyticsFormat = SimpleDateFormat(StringDecoder.decode("6pq4"), dateLocale)

    /**
     * These three are val and neither rebuild method touches them, so they keep the constructor's
     * dateLocale for the object's whole life.
     */
    val mCancelationDateFormat = SimpleDateFormat(StringDecoder.decode("6pq3"), dateLocale)

    val mVouchersTimeFormat = SimpleDateFormat(StringDecoder.decode("6pqJ"), dateLocale)

    val mVouchersCancellationDateOnlyFormat = SimpleDateFormat(StringDecoder.decode("6pqa"), dateLocale)

    init {
        mDateLocale = dateLocale
    }

    /**
     * Stores the app language as mDateLocale and replaces every format field except
     * mSearchHotelDateViewFormat and the three vals.
     */
    fun resetDateFormatterUsingCurrentLocale() {
        val mLocale = MainApplication.localeLanguageModule.retrieve()
        mDateLocale = Locale(mLocale)

        mDayOnlyDateFormat = SimpleDateFormat(StringDecoder.decode("6pqo"), mDateLocale)

        // Four formats depend on this test: a case-insensitive match of the mapped language code
        // picks the first pattern set, and any other code picks the second.
        if (HotelUtils.mapLanguageCode(MainApplication.localeLanguageModule.retrieve()).compareTo(StringDecoder.decode("6pqV"), ignoreCase = true) == 0) {
            mFindHotelDateViewFormat = SimpleDateFormat(StringDecoder.decode("6pqf"), mDateLocale)
            mHotelReviewFullMonthDayYearFormat = SimpleDateFormat(StringDecoder.decode("6pqI"), mDateLocale)
            mHotelReviewDayMDYyFormat = SimpleDateFormat(StringDecoder.decode("6pqZ"), mDateLocale)
            mHotelResultsRangeDateAndMonthFormat = SimpleDateFormat(StringDecoder.decode("6pqN"), mDateLocale)
        } else {
            mFindHotelDateViewFormat = SimpleDateFormat(StringDecoder.decode("6pqh"), mDateLocale)
            mHotelReviewFullMonthDayYearFormat = SimpleDateFormat(StringDecoder.decode("6pqT"), mDateLocale)
            mHotelReviewDayMDYyFormat = SimpleDateFormat(StringDecoder.decode("6pqy"), mDateLocale)
            // Same pattern key as mFindHotelDateViewFormat in this branch, so both formats give
            // identical text here.
            mHotelResultsRangeDateAndMonthFormat = SimpleDateFormat(StringDecoder.decode("6pqh"), mDateLocale)
        }

        mHotelResultsDateOnlyFormat = SimpleDateFormat(StringDecoder.decode("6pqQ"), mDateLocale)
        mMonthOnlyFormat = SimpleDateFormat(StringDecoder.decode("6pqr"), mDateLocale)
        mMonthYearOnlyFormat = SimpleDateFormat(StringDecoder.decode("6pqW"), mDateLocale)
        mHotelReviewYearMonthDayFormat = SimpleDateFormat(StringDecoder.decode("6pqw"), mDateLocale)
        mLongYearDateTimeOffsetFormat = SimpleDateFormat(StringDecoder.decode("6pqE"), mDateLocale)
        mTimeOnlyFormat = SimpleDateFormat(StringDecoder.decode("6pqg"), mDateLocale)
        mAccountInfoDateMmYyyyFormat = SimpleDateFormat(StringDecoder.decode("6pqF"), mDateLocale)
        mDateMmDdYyyyFormat = SimpleDateFormat(StringDecoder.decode("6pqH"), mDateLocale)
        mDateAnalyticsFormat = SimpleDateFormat(StringDecoder.decode("6pqd"), mDateLocale)
    }

    /**
     * Leaves mDateLocale untouched, so getdLocale can return a different locale than this format
     * uses.
     */
    fun updateSearchHotelDateViewFormatLocale() {
        val mLocale = MainApplication.localeLanguageModule.retrieve()
        val date = Locale(mLocale)
        mSearchHotelDateViewFormat = SimpleDateFormat(StringDecoder.decode("6pqc"), date)
    }

    fun getdLocale(): Locale {
        return mDateLocale
    }

    companion object {
        private val TAG = HotelDateFormatter::class.java.name

        // Re-formats the string; on a parse failure the input is returned unchanged.
        @JvmStatic
        fun convertDateFormat(dateString: String?, fromFormat: SimpleDateFormat, toFormat: SimpleDateFormat): String? {
            // A null input comes straight back as null without touching either format.
            if (dateString == null) return dateString
            return try {
                // parse reads from the start of the string and may leave trailing text unread, so
                // a date followed by extra text still converts.
                val d = fromFormat.parse(dateString)
                toFormat.format(d)
            } catch (e: ParseException) {
                Log.e(TAG, StringDecoder.decode("6pDQ"), e)
                dateString
            }
        }

        @JvmStatic
        fun convertDateFormat(dateString: String?, fromFormat: SimpleDateFormat, toFormat: SimpleDateFormat, timeZone: String?): String? {
            if (dateString == null) return dateString
            // TimeZone.getTimeZone returns GMT for an id it does not recognise.
            val tz = TimeZone.getTimeZone(timeZone)
            return try {
                // Parsing uses fromFormat's own zone and only the output shifts; for example,
                // 10:00 read in UTC formats as 12:00 when timeZone is GMT+02:00.
                val d = fromFormat.parse(dateString)
                // The previous zone is put back on toFormat after formatting, so later uses of
                // that same formatter keep their own zone.
                val previousZone = toFormat.timeZone
                toFormat.timeZone = tz
                try {
                    toFormat.format(d)
                } finally {
                    toFormat.timeZone = previousZone
                }
            } catch (e: ParseException) {
                Log.e(TAG, StringDecoder.decode("6pDw"), e)
                dateString
            }
        }

        @JvmStatic
        fun addDays(date: Date?, days: Int): Date {
            val calendar = Calendar.getInstance()
            calendar.time = date
            // Adding to DATE carries into month and year, so Jan 31 plus 1 gives Feb 1; negative
            // days go back.
            calendar.add(Calendar.DATE, days)
            return calendar.time
        }

        @JvmStatic
        fun isInFuture(checkDate: Date?): Boolean {
            val currentDate = Date()
            // Compared to the millisecond, so a date equal to the call's instant returns false.
            return currentDate.before(checkDate)
        }

        // True if checkDate lies after this moment one day ago.
        @JvmStatic
        fun isAfterYesterday(checkDate: Date?): Boolean {
            val calendar = Calendar.getInstance()
            calendar.time = Date()
            // Keeps the wall-clock time: called at 09:00 on the 10th, any date after 09:00 on the
            // 9th returns true.
            calendar.add(Calendar.DATE, -1)
            return calendar.time.before(checkDate)
        }
    }

}
