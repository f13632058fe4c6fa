/*
 * Carries a hotel search's criteria and lets Android pass it between components as a Parcelable.
 * The criteria are mostly nullable strings, plus two date-times and a room map. writeToParcel
 * flattens the fields into a Parcel in declaration order. The CREATOR companion rebuilds an
 * instance by reading them back in that same order through the positional constructor. A Parcel
 * stores no field names, so any added, removed or reordered property must be changed at the same
 * position in both methods.
 */
package app.core.build.model

import android.os.Parcel
import android.os.Parcelable
import app.data.result.model.search.RoomOccupancy as RoomInfo
import java.time.LocalDateTime

/**
 * Every property defaults to null, so callers can name only the criteria they have.
 */
data class HotelSearch(
    val searchAddress: String?=null,
    val propertyCity: String?=null,
    val propertyState: String?=null,
    val propertyCountry: String?=null,
    val propertyZip: String?=null,
    val brand: String?=null,
    val checkIn: LocalDateTime? = null,
    val checkOut: LocalDateTime? = null,
    val rooms: String?=null,
    val adults: String?=null,
    val children: String?=null,
    val roomsMap: Map<Int, RoomInfo>?=null,
    val corpId: String?=null,
    val promoCode: String?=null,
    val rateCode: String?=null,
    val days: String?=null,
    val length: String?=null,
    val currency: String?=null,
    val sortBy: String?=null,
    val view: String?=null,
    val amenities: String?=null,
    val distance: String?=null,
    val awardCat: String?=null,
    val pointRange: String?=null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(searchAddress)
        parcel.writeString(propertyCity)
        parcel.writeString(propertyState)
        parcel.writeString(propertyCountry)
        parcel.writeString(propertyZip)
        parcel.writeString(brand)
        // LocalDateTime is Serializable, so the dates go through Java serialization; a null date
        // is written as null and reads back as null.
        parcel.writeSerializable(checkIn)
        parcel.writeSerializable(checkOut)
        parcel.writeString(rooms)
        parcel.writeString(adults)
        parcel.writeString(children)
        // A leading 0 marks a null map, 1 is followed by the size and the entries
        if (roomsMap == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(roomsMap.size)
            // Entries follow the map's own iteration order; for example {1: a, 2: b} writes 1, 2,
            // 1, a, 2, b after the flag.
            roomsMap.forEach { (key, value) ->
                parcel.writeInt(key)
                parcel.writeParcelable(value, flags)
            }
        }
        parcel.writeString(corpId)
        parcel.writeString(promoCode)
        parcel.writeString(rateCode)
        parcel.writeString(days)
        parcel.writeString(length)
        parcel.writeString(currency)
        parcel.writeString(sortBy)
        parcel.writeString(view)
        parcel.writeString(amenities)
        parcel.writeString(distance)
        parcel.writeString(awardCat)
        parcel.writeString(pointRange)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HotelSearch> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): HotelSearch {
            // Arguments are positional and must match the write order exactly; one misplaced read
            // shifts every later field.
            return HotelSearch(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as LocalDateTime?,
                parcel.readSerializable() as LocalDateTime?,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    // A LinkedHashMap keeps the entries in written order; its values are typed
                    // nullable because readParcelable may return null.
                    val map = LinkedHashMap<Int, RoomInfo?>(size)
                    for (i in 0 until size) {
                        val key = parcel.readInt()
                        // HotelSearch's class loader is used to resolve the class name written for
                        // each room.
                        val value = parcel.readParcelable<RoomInfo>(HotelSearch::class.java.classLoader)
                        map[key] = value
                    }
                    // This generic cast is unchecked at runtime, which the suppression on
                    // createFromParcel covers.
                    map as Map<Int, RoomInfo>
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Returns a null-filled array of the requested size for Parcel's array reading.
         */
        override fun newArray(size: Int): Array<HotelSearch?> {
            return arrayOfNulls(size)
        }
    }
}
