/*
 * Holds an award order's fields as nullable mutable properties and carries them across an Android
 * Parcel. writeToParcel writes three strings, an int and two flag bytes in a fixed order. The
 * private Parcel constructor reads them back in that same order, so both sides must change
 * together. The companion CREATOR builds instances through that constructor when a parcel is
 * unpacked.
 */
package app.model.member

import android.os.Parcel
import android.os.Parcelable
import app.strings.StringDecoder

class AwardOrderRequest() : Parcelable {

    var awardCode: String? = null
    var addressId: String? = null
    var quantity: Int? = null
    var emailCopy: Boolean? = null
    var deliverFNVEmail: Boolean? = null
    var deliveryMethod: String? = null

    private constructor(source: Parcel) : this() {
        // Value used when a string is missing from the parcel
        val fallback = StringDecoder.decode("6xU")
        // A null string written by writeToParcel comes back here as the decoded fallback, not as
        // null.
        awardCode = source.readString() ?: fallback
        addressId = source.readString() ?: fallback
        // A null quantity was written as 0, so after a round trip it reads back as 0, not null.
        quantity = source.readInt()
        // Any non-zero byte reads as true, and writeToParcel writes 1 only when the flag is true.
        emailCopy = source.readByte().toInt() != 0
        deliverFNVEmail = source.readByte().toInt() != 0
        deliveryMethod = source.readString() ?: fallback
    }

    class Creator : Parcelable.Creator<AwardOrderRequest> {
        override fun createFromParcel(source: Parcel): AwardOrderRequest {
            return AwardOrderRequest(source)
        }

        override fun newArray(size: Int): Array<AwardOrderRequest?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        val awardCode = awardCode
        val addressId = addressId
        val quantity = quantity
        val emailCopy = emailCopy
        val deliverFNVEmail = deliverFNVEmail
        val deliveryMethod = deliveryMethod
        return StringDecoder.decode("6xu") + awardCode +
                StringDecoder.decode("6x7") + addressId +
                StringDecoder.decode("6xs") + quantity +
                StringDecoder.decode("6xm") + emailCopy +
                StringDecoder.decode("6x9") + deliverFNVEmail +
                StringDecoder.decode("6xK") + deliveryMethod +
                StringDecoder.decode("6x4")
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(awardCode)
        parcel.writeString(addressId)
        parcel.writeInt(quantity ?: 0)
        // Both null and false are written as 0, so a null flag reads back as false.
        parcel.writeByte((if (emailCopy == true) 1 else 0).toByte())
        parcel.writeByte((if (deliverFNVEmail == true) 1 else 0).toByte())
        parcel.writeString(deliveryMethod)
    }

    companion object {
        @JvmField
        val CREATOR: Creator = Creator()
    }
}
