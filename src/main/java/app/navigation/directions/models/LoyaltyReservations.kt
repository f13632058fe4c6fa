/*
 * Holds a loyalty id and a list of Reservation objects, and moves both across Android Parcels. The
 * list lives in a private field, and each read or write of resvList copies it, so callers get
 * their own list while the Reservation objects inside stay shared. Parcel order is the typed list,
 * then the id.
 */
package app.navigation.directions.models

import android.os.Parcel
import android.os.Parcelable

import app.strings.StringDecoder

class LoyaltyReservations : Parcelable {

    private var resvListValue: MutableList<Reservation>
    var loyaltyId: String? = null

    // Copied on read and on write so the internal list is never shared with callers
    var resvList: List<Reservation>
        get() = ArrayList(resvListValue)
        set(value) {
            resvListValue = ArrayList(value)
        }

    constructor(objectCopy: LoyaltyReservations) {
        // Kotlin needs this field assigned directly in each constructor, and the setter call below
        // doesn't count, so an empty list goes in first and is then replaced.
        resvListValue = ArrayList()
        resvList = objectCopy.resvList
        loyaltyId = objectCopy.loyaltyId
    }

    override fun toString(): String {
        return StringBuilder(StringDecoder.decode("6LU")).append(resvListValue)
            .append(StringDecoder.decode("6Lu")).append(loyaltyId)
            .append(StringDecoder.decode("6L7")).toString()
    }

    private constructor(source: Parcel) {
        resvListValue = ArrayList()
        // readTypedList fills the given list in place, building each element with
        // Reservation.CREATOR.
        source.readTypedList(resvListValue, Reservation.CREATOR)
        loyaltyId = source.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(resvListValue)
        dest.writeString(loyaltyId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Does the same as CREATOR below; Parcel looks up the creator through the static field named
     * CREATOR.
     */
    object LoyaltyReservationsCreator : Parcelable.Creator<LoyaltyReservations> {
        override fun createFromParcel(parcel: Parcel): LoyaltyReservations {
            return LoyaltyReservations(parcel)
        }

        override fun newArray(size: Int): Array<LoyaltyReservations?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoyaltyReservations> =
            object : Parcelable.Creator<LoyaltyReservations> {
                override fun createFromParcel(source: Parcel): LoyaltyReservations = LoyaltyReservations(source)
                override fun newArray(size: Int): Array<LoyaltyReservations?> = arrayOfNulls(size)
            }
    }
}
