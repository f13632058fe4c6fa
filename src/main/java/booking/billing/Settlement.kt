/*
 * Holds the settlement totals, a latest total and an indicator string for a reservation, and
 * RoomBooking nests it as a Parcelable. Its fields travel as a double, a string and a double.
 * writeToParcel writes them and the private constructor that CREATOR calls reads them back in the
 * same order.
 */
package booking.billing

import android.os.Parcel
import android.os.Parcelable
import app.strings.StringDecoder

class Settlement() : Parcelable {
        var totalSettleAmt: Double = 0.toDouble()
        var reservationSettlementIndicator: String? = null
        var latestTotalSettleAmt: Double = 0.toDouble()

        override fun toString(): String {
            return "${StringDecoder.decode("6rF")}$totalSettleAmt${StringDecoder.decode("6rH")}$reservationSettlementIndicator${StringDecoder.decode("6rd")}$latestTotalSettleAmt${StringDecoder.decode("6rL")}"
        }

        /**
         * Zero tells Android that the parcel holds no file descriptors or other special objects.
         */
        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeDouble(totalSettleAmt)
                dest.writeString(reservationSettlementIndicator)
                dest.writeDouble(latestTotalSettleAmt)
        }

        private constructor(`in`: Parcel) : this() {
                totalSettleAmt = `in`.readDouble()
                reservationSettlementIndicator = `in`.readString()
                latestTotalSettleAmt = `in`.readDouble()
        }

        companion object CREATOR : Parcelable.Creator<Settlement> {
                override fun createFromParcel(parcel: Parcel): Settlement {
                        return Settlement(parcel)
                }

                /**
                 * Returns an array of the given size with every slot null.
                 */
                override fun newArray(size: Int): Array<Settlement?> {
                        return arrayOfNulls(size)
                }
        }
}
