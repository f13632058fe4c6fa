/*
 * Models one room booking: its booking number, price, currency, leg number, tax settlement amounts
 * and travel card total, with a nested RatePlan and Settlement. writeToParcel writes the plain
 * values and the two nested Parcelables in a fixed sequence. The private constructor, called
 * through CREATOR, restores them in that same sequence, so the write list and the read list must
 * change together.
 */
package booking.billing

import android.os.Parcel
import android.os.Parcelable
import app.booking.model2.ResortInfo
import app.strings.StringDecoder

class RoomBooking() : Parcelable {
        var bookNumber: String? = null
        var roomPrice: Double = 0.toDouble()
        /**
         * Starts as an empty RatePlan rather than null, and settlement does the same. A Parcel
         * round trip can still set either one to null if null was written.
         */
        var ratePlan: RatePlan? = RatePlan()
        var legNo: Int = 0
        var roomCurrency: String? = null
        var totalTaxCCDepSettlementAmt: Double = 0.toDouble()
        var totalTaxCCFullpaySettlementAmt: Double = 0.toDouble()
        var settlement: Settlement? = Settlement()
        var totalTravelCardsUsed: Double = 0.toDouble()

        override fun toString(): String {
            return "${StringDecoder.decode("6rI")}$bookNumber${StringDecoder.decode("6rZ")}$roomPrice${StringDecoder.decode("6rN")}$ratePlan${StringDecoder.decode("6rh")}$legNo${StringDecoder.decode("6rT")}$roomCurrency${StringDecoder.decode("6ry")}$totalTaxCCDepSettlementAmt${StringDecoder.decode("6rQ")}$totalTaxCCFullpaySettlementAmt${StringDecoder.decode("6rr")}$settlement${StringDecoder.decode("6rW")}$totalTravelCardsUsed${StringDecoder.decode("6rw")}"
        }

        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(bookNumber)
                dest.writeDouble(roomPrice)
                // writeParcelable records the nested object's class name before its contents and
                // passes the same flags down. The reader therefore needs a class loader that can
                // find that class.
                dest.writeParcelable(ratePlan, flags)
                dest.writeInt(legNo)
                dest.writeString(roomCurrency)
                dest.writeDouble(totalTaxCCDepSettlementAmt)
                dest.writeDouble(totalTaxCCFullpaySettlementAmt)
                dest.writeParcelable(settlement, flags)
                dest.writeDouble(totalTravelCardsUsed)

        }

        private constructor(`in`: Parcel) : this() {
                bookNumber = `in`.readString()
                roomPrice = `in`.readDouble()
                ratePlan = `in`.readParcelable(ResortInfo::class.java.classLoader)
                legNo = `in`.readInt()
                roomCurrency = `in`.readString()
                totalTaxCCDepSettlementAmt = `in`.readDouble()
                totalTaxCCFullpaySettlementAmt = `in`.readDouble()
                settlement = `in`.readParcelable(Settlement::class.java.classLoader)
                totalTravelCardsUsed = `in`.readDouble()
        }

        /**
         * Kotlin exposes this named companion as the static CREATOR field, which Android looks up
         * to rebuild RoomBooking objects.
         */
        companion object CREATOR : Parcelable.Creator<RoomBooking> {
                override fun createFromParcel(parcel: Parcel): RoomBooking {
                        return RoomBooking(parcel)
                }

                override fun newArray(size: Int): Array<RoomBooking?> {
                        return arrayOfNulls(size)
                }
        }
}
