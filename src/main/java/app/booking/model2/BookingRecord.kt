/*
 * Holds one booking: a number, the resort, a check-in date, a cancel number and three optional
 * nested objects. It moves between components as an Android Parcel. writeToParcel and the private
 * Parcel constructor handle the same seven values in the same order: one long, three strings, then
 * three parcelables. Any field added to one side must be added at the same position on the other.
 */
package app.booking.model2

import android.os.Parcel
import android.os.Parcelable
import app.strings.StringDecoder

class BookingRecord : Parcelable {
    var resort: String?
    var checkinDate: String?
    var cancelNumber: String?
    var resortSummary: ResortInfo? = null
    var checkReservation: Reservation2? = null
    var checkReservationLeg: Reservation? = null

    /**
     * The value is stored as a Long, but outside code can set it only with an Int. For example,
     * setBookNumber(42) stores 42L.
     */
    var bookNumber: Long = 0
        private set
    fun setBookNumber(bookNumber: Int) {
        this.bookNumber = bookNumber.toLong()
    }

    /**
     * The text includes only the number and the three strings. Each label comes from a decoded
     * constant, and the nested objects are left out.
     */
    override fun toString(): String {
        return StringDecoder.decode("6gqi") + bookNumber +
            StringDecoder.decode("6gq1") + resort +
            StringDecoder.decode("6gqX") + checkinDate +
            StringDecoder.decode("6gqk") + cancelNumber + StringDecoder.decode("6gqz")
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(bookNumber)
        dest.writeString(resort)
        dest.writeString(checkinDate)
        dest.writeString(cancelNumber)
        dest.writeParcelable(resortSummary, flags)
        dest.writeParcelable(checkReservation, flags)
        dest.writeParcelable(checkReservationLeg, flags)
    }

    class BookingRecordCreator: Parcelable.Creator<BookingRecord> {
        override fun createFromParcel(parcel: Parcel): BookingRecord {
            return BookingRecord(parcel)
        }

        override fun newArray(size: Int): Array<BookingRecord?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The values are read in exactly the order writeToParcel wrote them, because a Parcel has no
     * field names. Each parcelable uses its own class's loader.
     */
    private constructor(source: Parcel) {
        bookNumber = source.readLong()
        resort = source.readString()
        checkinDate = source.readString()
        cancelNumber = source.readString()
        resortSummary = source.readParcelable(ResortInfo::class.java.classLoader)
        checkReservation = source.readParcelable(Reservation2::class.java.classLoader)
        checkReservationLeg = source.readParcelable(Reservation::class.java.classLoader)
    }

    companion object {
        @JvmField
        val CREATOR = BookingRecordCreator()
    }
}
