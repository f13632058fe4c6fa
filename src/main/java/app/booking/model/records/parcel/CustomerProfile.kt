/*
 * Carries a customer's name, email, loyalty id, mailing address, email opt-out flags and phone
 * number across Android Parcels. writeToParcel writes the fields in a fixed order, and the private
 * Parcel constructor, reached only through CREATOR, reads them back in that same order. Any field
 * added, removed or moved must change in both places, or later reads shift onto the wrong values.
 * The nested MailingAddress and TelephoneNumber are written as Parcelables and read with their own
 * class loaders.
 */
package app.booking.model.records.parcel

import android.os.Parcel
import android.os.Parcelable
import app.strings.StringDecoder

class CustomerProfile : Parcelable {
    var prefix: String?
    var firstName: String?
    var lastName: String?
    var email: String?
    var loyaltyId: String?
    var mailingAddress: MailingAddress?
    var isDoNotEmail: Boolean = false
    var isDoNotEmailPromo: Boolean = false
    /**
     * Unlike the other objects, this starts as an empty TelephoneNumber rather than null, but it
     * becomes null after unparceling if a null was written.
     */
    var telephoneNumber: TelephoneNumber? = TelephoneNumber()
    constructor() {
        prefix = null
        firstName = null
        lastName = null
        email = null
        loyaltyId = null
        mailingAddress = null
    }

    private constructor(source: Parcel) {
        prefix = source.readString()
        firstName = source.readString()
        lastName = source.readString()
        email = source.readString()
        loyaltyId = source.readString()
        mailingAddress = source.readParcelable(MailingAddress::class.java.classLoader)
        // Flags are stored inverted: 0 means true
        isDoNotEmail = source.readInt() == 0
        isDoNotEmailPromo = source.readInt() == 0
        telephoneNumber = source.readParcelable(TelephoneNumber::class.java.classLoader)
    }

    override fun describeContents(): Int { return 0 }

    override fun toString() = StringDecoder.decode("6FN") +
        "$prefix" +
        StringDecoder.decode("6Fh") +
        "$firstName" +
        StringDecoder.decode("6FT") +
        "$lastName" +
        StringDecoder.decode("6Fy") +
        "$email" +
        StringDecoder.decode("6FQ") +
        "$loyaltyId" +
        StringDecoder.decode("6Fr") +
        "$mailingAddress" +
        StringDecoder.decode("6FW") +
        "$isDoNotEmail" +
        StringDecoder.decode("6Fw") +
        "$isDoNotEmailPromo" +
        StringDecoder.decode("6FE") +
        "$telephoneNumber" +
        StringDecoder.decode("6Fg")

    /**
     * The order here must mirror the Parcel constructor exactly: five strings, the address, two
     * flag ints, then the phone number.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(prefix)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(email)
        dest.writeString(loyaltyId)
        dest.writeParcelable(mailingAddress, flags)
        // Example: isDoNotEmail = true writes 0, and the constructor's check against 0 turns it
        // back into true; false writes 1 and reads back false.
        dest.writeInt(if (isDoNotEmail) 0 else 1)
        dest.writeInt(if (isDoNotEmailPromo) 0 else 1)
        dest.writeParcelable(telephoneNumber, flags)
    }

    companion object {
        @JvmField val CREATOR = CustomerProfileCreator()
    }

    class CustomerProfileCreator: Parcelable.Creator<CustomerProfile> {
        override fun createFromParcel(source: Parcel) =
            CustomerProfile(source)

        /**
         * Returns an array of the requested size with every slot null, to be filled by the caller.
         */
        override fun newArray(size: Int): Array<CustomerProfile?> = arrayOfNulls(size)
    }
}
