/*
 * Carries a booking number and room reservations grouped under string keys, and implements
 * Parcelable so it can be flattened into a Parcel. writeToParcel writes the map as one Bundle of
 * parcelable lists and then the booking number. The Parcel constructor reads them back in that
 * same order, so both sides must stay in step.
 */
package app.booking.model2

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.strings.StringDecoder
import java.util.HashMap

class Reservation() : Parcelable {

    /**
     * Each key maps to a list of RoomReservation or to null. writeToParcel casts each list to
     * ArrayList, so the values must be ArrayList instances.
     */
    val reservationItineraryDetailsMap: MutableMap<String, List<RoomReservation>?> = HashMap()
    var bookNumber: String? = null

    private constructor(source: Parcel) : this() {
        // The RoomReservation class loader lets the Bundle unparcel those items. The !! relies on
        // writeToParcel having written a Bundle first.
        val map = source.readBundle(RoomReservation::class.java.classLoader)!!
        map.keySet().forEach { key ->
            reservationItineraryDetailsMap[key] = map.getParcelableArrayList<RoomReservation>(key)
        }
        bookNumber = source.readString()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val map = Bundle()
        reservationItineraryDetailsMap.forEach { (key, arrayList) -> map.putParcelableArrayList(key, arrayList as ArrayList<RoomReservation>?) }
        dest.writeBundle(map)
        dest.writeString(bookNumber)
    }

    override fun toString(): String {
        return "${StringDecoder.decode("6gUC")}${reservationItineraryDetailsMap}${StringDecoder.decode("6gUS")}${bookNumber}${StringDecoder.decode("6gUx")}"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Reservation> = object : Parcelable.Creator<Reservation> {
            override fun createFromParcel(source: Parcel): Reservation {
                return Reservation(source)
            }

            override fun newArray(size: Int): Array<Reservation?> {
                return arrayOfNulls(size)
            }
        }
    }
}
