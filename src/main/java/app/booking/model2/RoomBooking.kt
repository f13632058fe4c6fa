/*
 * Holds one room's booking details (counts, price and policy strings, status flags, and nested
 * item and policy lists) and moves them across a Parcel. writeToParcel and the Parcel constructor
 * share a fixed sequence: five ints, sixteen strings, four flag bytes, two ReservationItem lists,
 * a nullable string list, then the PolicyInfo list. The reader has no field names to recover from,
 * so any field added or moved must change both methods at the same position.
 */
package app.booking.model2

import android.os.Parcel
import android.os.Parcelable

class RoomBooking() : Parcelable {
    var roomNumber: Int = 0
    var legNumber: Int = 0
    var adultsNumber: Int = 0
    var childNumber: Int = 0
    var reservationType: Int = 0

    var bedInfo: String? = null
    var roomDescription: String? = null
    var roomAmenities: String? = null
    var rateType: String? = null
    var roomAmount: String? = null
    var roomCurrency: String? = null
    var cancellationPolicy: String? = null
    var vatPolicy: String? = null
    var paymentPolicy: String? = null
    var totalStayCost: String? = null
    var totalChargedToday: String? = null
    var totalChargedUponArrival: String? = null
    var feesChargedUponArrival: String? = null
    var cancelledDate: String? = null
    var cancellationNumber: String? = null
    var onlyRoomPrice: String? = null

    /**
     * These are created as ArrayList instances so that the Parcel constructor can fill them in
     * place with readTypedList.
     */
    var productList: List<ReservationItem> = ArrayList()
    var excludedList: List<ReservationItem> = ArrayList()
    var imagesList: List<String>? = null
    var isCancelledOffline: Boolean = false
    var isCancelled: Boolean = false
    var isCLC: Boolean = false
    var isModify: Boolean = false
    var policyList: List<PolicyInfo> = ArrayList()

    /**
     * Runs after the no-arg constructor, so the typed lists already exist as empty ArrayLists when
     * they are read.
     */
    constructor(parcel: Parcel) : this() {
        roomNumber = parcel.readInt()
        legNumber = parcel.readInt()
        adultsNumber = parcel.readInt()
        childNumber = parcel.readInt()
        reservationType = parcel.readInt()

        bedInfo = parcel.readString()
        roomDescription = parcel.readString()
        roomAmenities = parcel.readString()
        rateType = parcel.readString()
        roomAmount = parcel.readString()
        roomCurrency = parcel.readString()
        cancellationPolicy = parcel.readString()
        vatPolicy = parcel.readString()
        paymentPolicy = parcel.readString()
        totalStayCost = parcel.readString()
        totalChargedToday = parcel.readString()
        totalChargedUponArrival = parcel.readString()
        feesChargedUponArrival = parcel.readString()
        cancelledDate = parcel.readString()
        cancellationNumber = parcel.readString()
        onlyRoomPrice = parcel.readString()
        // Each flag takes one byte, and any nonzero value reads as true, matching the 1 or 0
        // written by writeToParcel.
        isCancelledOffline = parcel.readByte() != 0.toByte()
        isCancelled = parcel.readByte() != 0.toByte()
        isCLC = parcel.readByte() != 0.toByte()
        isModify = parcel.readByte() != 0.toByte()

        // readTypedList fills the given list in place rather than returning a new one, so these
        // fields keep their initial list objects.
        parcel.readTypedList(productList, ReservationItem.CREATOR)
        parcel.readTypedList(excludedList, ReservationItem.CREATOR)

        // Always consume the string list written by writeToParcel, even when it was null
        imagesList = parcel.createStringArrayList()

        // Each PolicyInfo entry is rebuilt through PolicyInfo.CREATOR, which calls its Parcel
        // constructor.
        parcel.readTypedList(policyList, PolicyInfo.CREATOR)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(roomNumber)
        dest.writeInt(legNumber)
        dest.writeInt(adultsNumber)
        dest.writeInt(childNumber)
        dest.writeInt(reservationType)

        dest.writeString(bedInfo)
        dest.writeString(roomDescription)
        dest.writeString(roomAmenities)
        dest.writeString(rateType)
        dest.writeString(roomAmount)
        dest.writeString(roomCurrency)
        dest.writeString(cancellationPolicy)
        dest.writeString(vatPolicy)
        dest.writeString(paymentPolicy)
        dest.writeString(totalStayCost)
        dest.writeString(totalChargedToday)
        dest.writeString(totalChargedUponArrival)
        dest.writeString(feesChargedUponArrival)
        dest.writeString(cancelledDate)
        dest.writeString(cancellationNumber)
        dest.writeString(onlyRoomPrice)
        // Booleans go out as one byte each, 1 for true and 0 for false, in the same order the
        // constructor reads them.
        dest.writeByte((if (isCancelledOffline) 1 else 0).toByte())
        dest.writeByte((if (isCancelled) 1 else 0).toByte())
        dest.writeByte((if (isCLC) 1 else 0).toByte())
        dest.writeByte((if (isModify) 1 else 0).toByte())

        dest.writeTypedList(productList)
        dest.writeTypedList(excludedList)

        // A null imagesList is written as a null marker and comes back as null, not as an empty
        // list.
        dest.writeStringList(imagesList)

        dest.writeTypedList(policyList)
    }

    override fun describeContents() = 0

    class RoomBookingCreator : Parcelable.Creator<RoomBooking> {
        override fun createFromParcel(source: Parcel) = RoomBooking(source)
        override fun newArray(size: Int) = arrayOfNulls<RoomBooking>(size)
    }

    companion object {
        @JvmField
        val CREATOR = RoomBookingCreator()
    }
}
