/*
 * Holds one itinerary charge line (a unit price, a date string and a required quantity) and sends
 * it across Android Parcels through the CREATOR companion.
 */
package app.booking.model2

import android.os.Parcel
import android.os.Parcelable

class ItineraryCharge() : Parcelable {

    var unitPrice: Double = 0.0
    var itineraryDate: String? = null
    var requiredQuantity: Int = 0

    /**
     * Reads a double, a string and an int in the same order that writeToParcel writes them, so
     * changing the order in only one place would misassign the values.
     */
    constructor(parcel: Parcel) : this() {
        unitPrice = parcel.readDouble()
        itineraryDate = parcel.readString()
        requiredQuantity = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(unitPrice)
        parcel.writeString(itineraryDate)
        parcel.writeInt(requiredQuantity)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItineraryCharge> {
        override fun createFromParcel(parcel: Parcel): ItineraryCharge {
            return ItineraryCharge(parcel)
        }

        override fun newArray(size: Int): Array<ItineraryCharge?> {
            return arrayOfNulls(size)
        }
    }
}
