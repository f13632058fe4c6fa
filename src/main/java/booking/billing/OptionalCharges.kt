/*
 * Holds an optional service charge amount and its description, and carries them across Android
 * Parcel boundaries. writeToParcel writes the amount and then the description, and the private
 * Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package booking.billing

import android.os.Parcel
import android.os.Parcelable
import app.strings.StringDecoder

class OptionalCharges() : Parcelable {
        var optionalServiceCharges: Double = 0.toDouble()
        var optionalServiceChargesDesc: String? = null

        override fun toString(): String {
            return "${StringDecoder.decode("6ra")}$optionalServiceCharges${StringDecoder.decode("6ro")}$optionalServiceChargesDesc${StringDecoder.decode("6rV")}"
        }

        override fun describeContents(): Int {
                return 0
        }

        /**
         * The order of these writes is the wire format. The Parcel constructor must read the
         * double first and then the string, or both values are misread.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeDouble(optionalServiceCharges)
                dest.writeString(optionalServiceChargesDesc)
        }

        private constructor(`in`: Parcel) : this() {
                optionalServiceCharges = `in`.readDouble()
                optionalServiceChargesDesc = `in`.readString()
        }

        companion object CREATOR : Parcelable.Creator<OptionalCharges> {
                override fun createFromParcel(parcel: Parcel): OptionalCharges {
                        return OptionalCharges(parcel)
                }

                override fun newArray(size: Int): Array<OptionalCharges?> {
                        return arrayOfNulls(size)
                }
        }
}
