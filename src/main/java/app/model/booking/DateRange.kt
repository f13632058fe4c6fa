/*
 * Holds a from/to date pair as strings and writes it to a Parcel; the CREATOR companion rebuilds
 * it by reading both strings back.
 */
package app.model.booking

import android.os.Parcel
import android.os.Parcelable

class DateRange(var fromDate: String, var toDate: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fromDate)
        dest.writeString(toDate)
    }

    class Creator : Parcelable.Creator<DateRange> {
        override fun createFromParcel(`in`: Parcel): DateRange {
            // Reads fromDate then toDate, matching the order in writeToParcel; !! throws if either
            // stored string is null.
            return DateRange(`in`.readString()!!, `in`.readString()!!)
        }

        override fun newArray(size: Int): Array<DateRange?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DateRange> = Creator()
    }

}
