/*
 * Holds reservation fields as nullable strings and moves them through an Android Parcel.
 * writeToParcel emits the five fields in one order, and CREATOR rebuilds an instance through the
 * private constructor, which reads them back in that same order. The email address can be set but
 * has no getter here, so it leaves the object only through the parcel and toString.
 */
package app.booking.model2

import android.os.Parcel
import android.os.Parcelable
import app.strings.StringDecoder

class ReservationDetails() : Parcelable {
    var langCode: String?= null
    private var emailAddress: String?= null
    var reservationStatus: String?= null
    var confirmationNumber: String?= null
    var canceledLegNumber: String?= null


    /**
     * Reads must mirror writeToParcel's order exactly, because a Parcel stores no field names and
     * any mismatch shifts every later value.
     */
    private constructor(source: Parcel) : this() {
        langCode               = source.readString()
        emailAddress           = source.readString()
        reservationStatus      = source.readString()
        confirmationNumber     = source.readString()
        canceledLegNumber      = source.readString()
    }


    fun setEmailAddress(emailAddress: String?) {
        this.emailAddress = emailAddress
    }


    override fun toString(): String {

        // Interleaves decoded label strings with the field values; a null field is appended as the
        // text null.
        return StringBuilder(StringDecoder.decode("6g67")).append(langCode)
            .append(StringDecoder.decode("6g6s")).append(emailAddress)
            .append(StringDecoder.decode("6g6m")).append(reservationStatus)
            .append(StringDecoder.decode("6g69")).append(confirmationNumber)
            .append(StringDecoder.decode("6g6K")).append(canceledLegNumber)
            .append(StringDecoder.decode("6g64")).toString()
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(langCode)
        dest.writeString(emailAddress)
        dest.writeString(reservationStatus)
        dest.writeString(confirmationNumber)
        dest.writeString(canceledLegNumber)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<ReservationDetails> {
        override fun createFromParcel(parcel: Parcel): ReservationDetails {
            return ReservationDetails(parcel)
        }


        override fun newArray(size: Int): Array<ReservationDetails?> {
            return arrayOfNulls(size)
        }
    }
}
