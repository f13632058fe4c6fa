/*
 * Carries one room category, including daily prices and description qualifiers held in maps, and
 * moves it across Android components as a Parcelable. writeToParcel writes eleven values in a
 * fixed order, and the private Parcel constructor reads them back in that same order. The
 * constructor fills the maps made by the field initializers instead of replacing them. Booleans
 * cross the Parcel as single bytes.
 */
package app.booking.model2

import android.os.Parcel
import android.os.Parcelable

import app.strings.StringDecoder

class RoomCategory() : Parcelable {

    var roomCategoryCode: String? = null

    var dailyPriceMap: MutableMap<String, Double?> = HashMap()

    var roomDescrQualifier: Map<String, String> =HashMap()

    var roomId: String? = null

    var maxOccupancy: Int = 0

    var displaySequence: String? = null

    var webDescription: String? = null

    var isInventory: Boolean = false

    var restriction: String? = null

    var isRoh: Boolean = false

    var description: String? = null

    init {
        dailyPriceMap = HashMap()
    }

    private constructor(`in`: Parcel) : this() {
        roomCategoryCode = `in`.readString()
        // readMap adds the parcel's entries into the map it is given rather than returning a new
        // one, so this line relies on dailyPriceMap already existing from its initializer and the
        // init block.
        `in`.readMap(dailyPriceMap, HashMap::class.java.classLoader)
        `in`.readMap(roomDescrQualifier, HashMap::class.java.classLoader)
        roomId = `in`.readString()
        maxOccupancy = `in`.readInt()
        displaySequence = `in`.readString()
        webDescription = `in`.readString()
        // writeToParcel stores true as byte 1 and false as 0; on reading, any nonzero byte becomes
        // true.
        isInventory = `in`.readByte().toInt() != 0
        restriction = `in`.readString()
        isRoh = `in`.readByte().toInt() != 0
        description = `in`.readString()
    }

    override fun toString(): String {
        return StringDecoder.decode("6gDH") + roomCategoryCode +
                StringDecoder.decode("6gDd") + dailyPriceMap +
                StringDecoder.decode("6gDL") + roomDescrQualifier +
                StringDecoder.decode("6gDc") + roomId +
                StringDecoder.decode("6gDb") + maxOccupancy +
                StringDecoder.decode("6gDY") + displaySequence +
                StringDecoder.decode("6gDG") + webDescription +
                StringDecoder.decode("6gDl") + isInventory +
                StringDecoder.decode("6gD2") + restriction +
                StringDecoder.decode("6gD5") + isRoh +
                StringDecoder.decode("6gDe") + description +
                StringDecoder.decode("6gDC")
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The writes must mirror the private constructor's reads; swapping two writeString calls would
     * quietly swap those fields on the reading side, since both are plain strings.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(roomCategoryCode)
        dest.writeMap(dailyPriceMap)
        dest.writeMap(roomDescrQualifier)
        dest.writeString(roomId)
        dest.writeInt(maxOccupancy)
        dest.writeString(displaySequence)
        dest.writeString(webDescription)
        dest.writeByte(if (isInventory) 1.toByte() else 0.toByte())
        dest.writeString(restriction)
        dest.writeByte(if (isRoh) 1.toByte() else 0.toByte())
        dest.writeString(description)
    }

    companion object CREATOR : Parcelable.Creator<RoomCategory> {
        override fun createFromParcel(parcel: Parcel): RoomCategory {
            return RoomCategory(parcel)
        }

        override fun newArray(size: Int): Array<RoomCategory?> {
            return arrayOfNulls(size)
        }
    }
}
