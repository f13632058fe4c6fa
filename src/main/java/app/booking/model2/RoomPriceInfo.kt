/*
 * Holds a room price with two tax settlement amounts and an optional rate plan, and sends them
 * through a Parcel. The rate plan goes first, then the three doubles, in the same order on both
 * sides.
 */
package app.booking.model2

import android.os.Parcel
import android.os.Parcelable
import app.strings.StringDecoder

class RoomPriceInfo() : Parcelable {
    var ratePlan: RatePlan2? = null
    var roomPrice: Double = 0.0
    var totalTaxCCDepSettlementAmt: Double = 0.0
    var totalTaxCCFullpaySettlementAmt: Double = 0.0


    /**
     * This constructor is private, so instances are rebuilt from a Parcel only through CREATOR.
     */
    private constructor(source: Parcel) : this() {
        // A null ratePlan is written by writeParcelable as a null marker and read back here as
        // null.
        ratePlan = source.readParcelable(RatePlan2::class.java.classLoader)
        roomPrice = source.readDouble()
        totalTaxCCDepSettlementAmt = source.readDouble()
        totalTaxCCFullpaySettlementAmt = source.readDouble()
    }

    override fun toString(): String {
        return StringBuilder(StringDecoder.decode("6guN"))
            .append(ratePlan)
            .append(StringDecoder.decode("6guh")).append(roomPrice)
            .append(StringDecoder.decode("6guT")).append(totalTaxCCDepSettlementAmt)
            .append(StringDecoder.decode("6guy")).append(totalTaxCCFullpaySettlementAmt)
            .append(StringDecoder.decode("6guQ"))
            .toString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flags are forwarded so the nested rate plan is written with the same write context
        // as this object.
        dest.writeParcelable(ratePlan, flags)
        dest.writeDouble(roomPrice)
        dest.writeDouble(totalTaxCCDepSettlementAmt)
        dest.writeDouble(totalTaxCCFullpaySettlementAmt)
    }

    override fun describeContents() = 0

    class RoomPriceInfoCreator : Parcelable.Creator<RoomPriceInfo> {
        override fun createFromParcel(source: Parcel) = RoomPriceInfo(source)
        override fun newArray(size: Int) = arrayOfNulls<RoomPriceInfo>(size)
    }

    companion object {
        @JvmField val CREATOR = RoomPriceInfoCreator()
    }
}
