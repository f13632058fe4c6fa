/*
 * Describes one tax line with a code, description, short name, group, an amount and a credit card
 * full pay amount, and makes it a Parcelable. The four strings are written first and the two
 * doubles after them. The private Parcel constructor, called by CREATOR, must read them in exactly
 * that order, because a Parcel stores no field names.
 */
package booking.billing

import android.os.Parcel
import android.os.Parcelable
import app.strings.StringDecoder

class TaxItem() : Parcelable {
        var taxCode: String? = null
        var taxDescription: String? = null
        var taxShortName: String? = null
        var taxGroup: String? = null
        /**
         * Both amounts default to 0.0 on a new instance, so a TaxItem that was never filled in
         * reads as zero tax rather than as missing.
         */
        var amount: Double = 0.toDouble()
        var ccFullPayAmount: Double = 0.toDouble()

        override fun toString(): String {
            return "${StringDecoder.decode("6rA")}$taxCode${StringDecoder.decode("6rP")}$taxDescription${StringDecoder.decode("6rp")}$taxShortName${StringDecoder.decode("6ri")}$taxGroup${StringDecoder.decode("6r1")}$amount${StringDecoder.decode("6rX")}$ccFullPayAmount${StringDecoder.decode("6rk")}"
        }

        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(taxCode)
                dest.writeString(taxDescription)
                dest.writeString(taxShortName)
                dest.writeString(taxGroup)
                dest.writeDouble(amount)
                dest.writeDouble(ccFullPayAmount)
        }

        /**
         * Each read takes the next value in sequence. Reading a double where a string was written
         * would shift every later field.
         */
        private constructor(`in`: Parcel) : this() {
                taxCode = `in`.readString()
                taxDescription = `in`.readString()
                taxShortName = `in`.readString()
                taxGroup = `in`.readString()
                amount = `in`.readDouble()
                ccFullPayAmount = `in`.readDouble()
        }

        companion object CREATOR : Parcelable.Creator<TaxItem> {
                override fun createFromParcel(parcel: Parcel): TaxItem {
                        return TaxItem(parcel)
                }

                override fun newArray(size: Int): Array<TaxItem?> {
                        return arrayOfNulls(size)
                }
        }
}
