/*
 * Phone number and its type, carried across a Parcel as two nullable strings and used as a nested
 * field of CustomerProfile. The no-argument constructor leaves both null, and the private Parcel
 * constructor, reached through CREATOR, restores them.
 */
package app.booking.model.records.parcel

import android.os.Parcel
import android.os.Parcelable
import app.strings.StringDecoder

class TelephoneNumber : Parcelable {
    var telephoneNumber : String?
    var telephoneType : String?
    constructor() {
        telephoneNumber = null
        telephoneType = null
    }

    /**
     * Reads the number first and then the type, matching the order in writeToParcel; swapping
     * either side would exchange the two values.
     */
    private constructor(source: Parcel) {
        telephoneNumber = source.readString()
        telephoneType = source.readString()
    }

    override fun describeContents(): Int { return 0 }

    /**
     * Null fields print as the text null between the decoded labels.
     */
    override fun toString() =
        StringDecoder.decode("6F6") +
            "$telephoneNumber" +
            StringDecoder.decode("6Fq") +
            "$telephoneType" +
            StringDecoder.decode("6FD")

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(telephoneNumber)
        dest.writeString(telephoneType)
    }

    companion object {
        @JvmField val CREATOR = TelephoneNumberCreator()
    }

    class TelephoneNumberCreator: Parcelable.Creator<TelephoneNumber> {
        override fun createFromParcel(source: Parcel) =
            TelephoneNumber(source)

        override fun newArray(size: Int): Array<TelephoneNumber?> = arrayOfNulls(size)
    }
}
