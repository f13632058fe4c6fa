/*
 * Postal address that round-trips through a Parcel as eight nullable strings and is nested inside
 * CustomerProfile. writeToParcel and the private Parcel constructor handle the fields in one
 * shared order, starting with address1 and ending with stateCode. CREATOR is the only path to that
 * constructor. toString lists every field between decoded labels.
 */
package app.booking.model.records.parcel

import android.os.Parcel
import android.os.Parcelable
import app.strings.StringDecoder

class MailingAddress : Parcelable {
    /**
     * The two street lines are private with no accessors, so outside this class they can only be
     * set through a Parcel and read through toString.
     */
    private var address1 : String?
    private var address2 : String?
    var addressType : String?
    var company : String?
    var city : String?
    var countryCode : String?
    var postalCode : String?
    var stateCode : String?
    constructor() {
        address1 = null
        address2 = null
        addressType = null
        company = null
        city = null
        countryCode = null
        postalCode = null
        stateCode = null
    }

    /**
     * This constructor reads in the same order that writeToParcel writes; a mismatch would
     * silently swap values, for example city into company.
     */
    private constructor(source: Parcel) {
        address1 = source.readString()
        address2 = source.readString()
        addressType = source.readString()
        company = source.readString()
        city = source.readString()
        countryCode = source.readString()
        postalCode = source.readString()
        stateCode = source.readString()
    }

    override fun describeContents(): Int { return 0 }

    /**
     * A null field shows up as the text null, because string templates print null references that
     * way.
     */
    override fun toString() =
        StringDecoder.decode("6FK") +
            "$address1" +
            StringDecoder.decode("6F4") +
            "$address2" +
            StringDecoder.decode("6F3") +
            "$addressType" +
            StringDecoder.decode("6FJ") +
            "$company" +
            StringDecoder.decode("6Fa") +
            "$city" +
            StringDecoder.decode("6Fo") +
            "$countryCode" +
            StringDecoder.decode("6FV") +
            "$postalCode" +
            StringDecoder.decode("6Ff") +
            "$stateCode" +
            StringDecoder.decode("6FI")

    /**
     * The write order must match the read order in the Parcel constructor one-for-one.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(address1)
        dest.writeString(address2)
        dest.writeString(addressType)
        dest.writeString(company)
        dest.writeString(city)
        dest.writeString(countryCode)
        dest.writeString(postalCode)
        dest.writeString(stateCode)
    }

    companion object {
        @JvmField val CREATOR = MailingAddressCreator()
    }

    /**
     * Each call to createFromParcel builds a new instance that consumes exactly eight strings from
     * the source.
     */
    class MailingAddressCreator: Parcelable.Creator<MailingAddress> {
        override fun createFromParcel(source: Parcel) =
            MailingAddress(source)

        override fun newArray(size: Int): Array<MailingAddress?> = arrayOfNulls(size)
    }
}
