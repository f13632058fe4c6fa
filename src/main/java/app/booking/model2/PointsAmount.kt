/*
 * Pairs an amount with a points value and passes both through an Android Parcel, which writes and
 * reads them in the same fixed order.
 */
package app.booking.model2

import android.os.Parcel
import android.os.Parcelable

class PointsAmount(
    val amount: Double,
    val points: Double
) : Parcelable {
    /**
     * Reads amount then points to mirror writeToParcel; swapping the two reads would exchange the
     * values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(amount)
        parcel.writeDouble(points)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PointsAmount> {
        override fun createFromParcel(parcel: Parcel): PointsAmount {
            return PointsAmount(parcel)
        }

        override fun newArray(size: Int): Array<PointsAmount?> {
            return arrayOfNulls(size)
        }
    }
}
