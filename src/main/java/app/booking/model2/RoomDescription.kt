/*
 * Holds the descriptive data for one room type and makes it Parcelable: occupancy limits, sort
 * order, text descriptions, qualifier codes and a string-to-string qualifier map. The parcel
 * constructor reads the fields in exactly the sequence writeToParcel writes them, and that
 * sequence differs from the property declarations. For example, the qualifier map sits between
 * accessible and oldRoomType in the parcel.
 */
package app.booking.model2

import android.os.Parcel
import android.os.Parcelable

class RoomDescription() : Parcelable {
    var roomDescriptionQualifier: Map<String, String> = HashMap()
    var id: RoomSelection? = null
    var activeDate: String? = null
    var longDescription: String? = null
    var maxOccupancy = 0
    var orderBy = 0
    var replacesCategory: String? = null
    var shortDescription: String? = null
    var petFriendly: String? = null
    var accessible: String? = null
    var oldRoomType: String? = null
    var qualMealCode: String? = null
    var minAdult = 0
    var qualCode: String? = null

    private constructor(source: Parcel) : this() {
        // Uses the RoomSelection class loader so that the nested object's creator can be found
        // when it is unparceled.
        id = source.readParcelable(RoomSelection::class.java.classLoader)
        activeDate = source.readString()
        longDescription = source.readString()
        maxOccupancy = source.readInt()
        orderBy = source.readInt()
        replacesCategory = source.readString()
        shortDescription = source.readString()
        petFriendly = source.readString()
        accessible = source.readString()
        // readMap puts its entries into the HashMap made by the property initializer, so that
        // default instance has to exist before this line runs.
        source.readMap(roomDescriptionQualifier, HashMap::class.java.classLoader)
        oldRoomType = source.readString()
        qualMealCode = source.readString()
        minAdult = source.readInt()
        qualCode = source.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeParcelable records the class name ahead of the object, and readParcelable uses that
        // name to find the creator; a null id is written and read back as null.
        dest.writeParcelable(id, flags)
        dest.writeString(activeDate)
        dest.writeString(longDescription)
        dest.writeInt(maxOccupancy)
        dest.writeInt(orderBy)
        dest.writeString(replacesCategory)
        dest.writeString(shortDescription)
        dest.writeString(petFriendly)
        dest.writeString(accessible)
        dest.writeMap(roomDescriptionQualifier)
        dest.writeString(oldRoomType)
        dest.writeString(qualMealCode)
        dest.writeInt(minAdult)
        dest.writeString(qualCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RoomDescription> {
        override fun createFromParcel(parcel: Parcel): RoomDescription {
            return RoomDescription(parcel)
        }

        override fun newArray(size: Int): Array<RoomDescription?> {
            return arrayOfNulls(size)
        }
    }
}
