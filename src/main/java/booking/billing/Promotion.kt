/*
 * Carries one promotion's names, descriptions, type and code as nullable strings, so that Android
 * can pass it between components as a Parcelable. writeToParcel writes the six strings in a fixed
 * order, and CREATOR rebuilds an instance through the private constructor, which reads them in
 * that same order.
 */
package booking.billing

import android.os.Parcel
import android.os.Parcelable
import app.strings.StringDecoder

class Promotion() : Parcelable {
        var longName: String? = null
        var shortName: String? = null
        var shortDescr: String? = null
        var longDescr: String? = null
        var promoType: String? = null
        var code: String? = null

        /**
         * Builds the text by placing decoded fragments between the field values. Any null field
         * appears as the text null.
         */
        override fun toString(): String {
            return "${StringDecoder.decode("6rb")}$longName${StringDecoder.decode("6rY")}$shortName${StringDecoder.decode("6rG")}$shortDescr${StringDecoder.decode("6rl")}$longDescr${StringDecoder.decode("6r2")}$promoType${StringDecoder.decode("6r5")}$code${StringDecoder.decode("6re")}"
        }

        override fun describeContents(): Int {
                return 0
        }

        /**
         * Every field is a String, so swapping two writes would still parse without error but
         * would put values into the wrong fields. Keep this order matched with the constructor.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(longName)
                dest.writeString(shortName)
                dest.writeString(shortDescr)
                dest.writeString(longDescr)
                dest.writeString(promoType)
                dest.writeString(code)
        }

        private constructor(`in`: Parcel) : this() {
                longName = `in`.readString()
                shortName = `in`.readString()
                shortDescr = `in`.readString()
                longDescr = `in`.readString()
                promoType = `in`.readString()
                code = `in`.readString()
        }

        companion object CREATOR : Parcelable.Creator<Promotion> {
                override fun createFromParcel(parcel: Parcel): Promotion {
                        return Promotion(parcel)
                }

                override fun newArray(size: Int): Array<Promotion?> {
                        return arrayOfNulls(size)
                }
        }
}
