/*
 * Holds one header RoomAttribute and two lists of RoomAttribute, and carries them across Android
 * Parcels. writeToParcel writes the header, then the main list, then the detail list. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two methods
 * must be changed together.
 */
package app.booking.model2

import android.os.Parcel
import android.os.Parcelable
import app.strings.StringDecoder

class AttributeSet2 : Parcelable {

    /**
     * Returns header info.
     * @return RoomAttribute
     */
    var headerAttribute: RoomAttribute?
    val attributeList: ArrayList<RoomAttribute>
        get() = ArrayList(attributes)
    /**
     * Like attributeList, this returns a new ArrayList copy on each call, so adding to or removing
     * from the returned list leaves the stored list unchanged.
     */
    val detailAttributeList: ArrayList<RoomAttribute>
        get() = ArrayList(detailAttributes)

    /**
     * Outside the Parcel constructor, none of the shown code adds to these backing lists.
     */
    private val attributes = ArrayList<RoomAttribute>()
    private val detailAttributes = ArrayList<RoomAttribute>()

    constructor() {
        headerAttribute = RoomAttribute()
    }

    /**
     * The call to this() first sets the header to a new RoomAttribute, and the next line
     * overwrites it. If null was written to the parcel, the header reads back as null.
     */
    private constructor(source: Parcel) : this() {
        headerAttribute = source.readParcelable(RoomAttribute::class.java.classLoader)
        source.readTypedList(attributes, RoomAttribute.CREATOR)
        source.readTypedList(detailAttributes, RoomAttribute.CREATOR)
    }

    override fun toString(): String {
        return StringDecoder.decode("6gU") + headerAttribute +
                StringDecoder.decode("6gu") + attributes +
                StringDecoder.decode("6g7") + detailAttributes +
                StringDecoder.decode("6gs")
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(headerAttribute, flags)
        dest.writeTypedList(attributes)
        dest.writeTypedList(detailAttributes)
    }

    class AttributeSetCreator : Parcelable.Creator<AttributeSet2> {
        override fun createFromParcel(parcel: Parcel): AttributeSet2 = AttributeSet2(parcel)
        override fun newArray(size: Int): Array<AttributeSet2?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = AttributeSetCreator()
    }
}
