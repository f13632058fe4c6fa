/*
 * Holds one product's names, descriptions, an included flag and its itinerary charges, and moves
 * them through an Android Parcel, reading fields in the same order they are written.
 */
package app.booking.model2

import android.os.Parcel
import android.os.Parcelable

class ProductDetails() : Parcelable {

    var reference: String? = null
    var id: String? = null
    var longDescription: String? = null
    var shortDescription: String? = null
    var shortName: String? = null
    var longName: String? = null
    /**
     * Parceled as one byte, 1 for true and 0 for false; on reading, any nonzero byte counts as
     * true.
     */
    var included = false
    /**
     * Filled only by the Parcel constructor and has no setter, so an object built with no
     * arguments keeps it empty.
     */
    private var productItineraryList: MutableList<ItineraryCharge> = arrayListOf()

    /**
     * String fields may be null: readString returns null where writeString wrote null, so nulls
     * survive the round trip.
     */
    constructor(parcel: Parcel) : this() {
        reference = parcel.readString()
        id = parcel.readString()
        longDescription = parcel.readString()
        shortDescription = parcel.readString()
        shortName = parcel.readString()
        longName = parcel.readString()
        included = parcel.readByte() != 0.toByte()
        parcel.readTypedList(productItineraryList, ItineraryCharge.CREATOR)
    }

    // Hands out a copy, so callers cannot change the stored list.
    fun getProductItineraryList(): List<ItineraryCharge> = ArrayList(productItineraryList)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(reference)
        parcel.writeString(id)
        parcel.writeString(longDescription)
        parcel.writeString(shortDescription)
        parcel.writeString(shortName)
        parcel.writeString(longName)
        parcel.writeByte(if (included) 1 else 0)
        parcel.writeTypedList(productItineraryList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductDetails> {
        override fun createFromParcel(parcel: Parcel): ProductDetails = ProductDetails(parcel)
        override fun newArray(size: Int): Array<ProductDetails?> = arrayOfNulls(size)
    }
}
