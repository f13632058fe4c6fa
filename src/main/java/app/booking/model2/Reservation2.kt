/*
 * Holds one reservation's identifiers, status, archive flag, customer profile and a map of
 * itinerary summaries keyed by string, and lets Android pass it between components as a
 * Parcelable. writeToParcel and the private parcel constructor must handle fields in the same
 * order: the itinerary bundle, book number, customer, checksum, reservation number, status,
 * archive byte, then cancellation number. CREATOR is what Android calls to rebuild an instance
 * through that constructor.
 */
package app.booking.model2

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.booking.model.records.parcel.CustomerProfile
import app.strings.StringDecoder

class Reservation2() : Parcelable {
    /**
     * Each key maps to a list of summaries, and on the parcel the whole map travels as one Bundle
     * holding one parcelable array list per key.
     */
    var reservationItineraryDetailsMap: MutableMap<String, List<ReservationSummary>?> = HashMap()
    var bookNumber: String? = null
    var customer: CustomerProfile? = CustomerProfile()
    var checkSum: String? = null
    var resvNumber: String? = null
    var reservationStatus: String? = null
    var isArchived: Boolean = false
    var cancellationNo : String? = null

    private constructor(
        parcel: Parcel,
    ) : this() {
        // The class loader lets the Bundle unmarshal the entries inside it, and each bundle key is
        // copied back into the map, which starts empty from the primary constructor.
        val reservationItineraryDetailsBundles = parcel.readBundle(Reservation2::class.java.classLoader)
        reservationItineraryDetailsBundles!!.keySet().forEach {
            reservationItineraryDetailsMap[it] = reservationItineraryDetailsBundles.getParcelableArrayList(it)
        }
        bookNumber = parcel.readString()
        customer = parcel.readParcelable(CustomerProfile::class.java.classLoader)
        checkSum = parcel.readString()
        resvNumber = parcel.readString()
        reservationStatus = parcel.readString()
        // The Boolean travels as a single byte, so any non-zero byte reads back as true.
        isArchived = parcel.readByte() != 0.toByte()
        cancellationNo = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val reservationItineraryDetailsAsBundles = Bundle()
        reservationItineraryDetailsMap.forEach {
            reservationItineraryDetailsAsBundles.putParcelableArrayList(it.key, it.value as ArrayList<out Parcelable?>?)
        }
        dest.writeBundle(reservationItineraryDetailsAsBundles)
        dest.writeString(bookNumber)
        dest.writeParcelable(customer, flags)
        dest.writeString(checkSum)
        dest.writeString(resvNumber)
        dest.writeString(reservationStatus)
        dest.writeByte(if (isArchived) 1 else 0)
        dest.writeString(cancellationNo)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        // Builds a readable dump by alternating decoded separator text with field values in a
        // fixed order.
        return StringBuilder(StringDecoder.decode("6gUL")).run {
            append(reservationItineraryDetailsMap)
            append(StringDecoder.decode("6gUc"))
            append(bookNumber)
            append(StringDecoder.decode("6gUb"))
            append(customer)
            append(StringDecoder.decode("6gUY"))
            append(checkSum)
            append(StringDecoder.decode("6gUG"))
            append(resvNumber)
            append(StringDecoder.decode("6gUl"))
            append(reservationStatus)
            append(StringDecoder.decode("6gU2"))
            append(isArchived)
            append(StringDecoder.decode("6gU5"))
        }.toString()
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Reservation2> {
            override fun createFromParcel(parcel: Parcel): Reservation2 {
                return Reservation2(parcel)
            }

            override fun newArray(size: Int): Array<Reservation2?> {
                return arrayOfNulls(size)
            }
        }
    }
}
