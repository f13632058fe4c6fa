/*
 * Describes one room attribute as nullable text fields plus an integer display sequence, and
 * carries it between Android components as a Parcelable. writeToParcel and the private Parcel
 * constructor must handle the eight fields in the same order, and the CREATOR companion routes
 * unparceling to that constructor.
 */
package app.booking.model2

import android.os.Parcel
import android.os.Parcelable

import app.strings.StringDecoder

class RoomAttribute() : Parcelable, Comparable<Any?> {

    var attributeTypeCode: String? = null
    var attributeValueCode: String? = null
    var specificValue: String? = null
    var displaySequence: Int = 0
    var text: String? = null
    var altText1: String? = null
    var udfDetailId: String? = null
    var policyDesc: String? = null

    /**
     * Subtracts the other attribute's displaySequence from this one, so 2 against 5 gives -3 and
     * the lower sequence sorts first; a null argument fails the !! check and a non-RoomAttribute
     * argument fails the cast, and either way it throws.
     */
    override fun compareTo(another: Any?): Int {
        return this.displaySequence - (another as RoomAttribute?)!!.displaySequence
    }

    override fun toString(): String {
        return StringDecoder.decode("6gDB") + attributeTypeCode +
                StringDecoder.decode("6gDv") + attributeValueCode +
                StringDecoder.decode("6gDt") + specificValue +
                StringDecoder.decode("6gDj") + displaySequence +
                StringDecoder.decode("6gUM") + text +
                StringDecoder.decode("6gU6") + altText1 +
                StringDecoder.decode("6gUq") + udfDetailId +
                StringDecoder.decode("6gUD") + policyDesc +
                StringDecoder.decode("6gUU")
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here must match the private constructor exactly, because a Parcel holds no field
     * names; the single Int sits between the third and fourth strings.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(attributeTypeCode)
        dest.writeString(attributeValueCode)
        dest.writeString(specificValue)
        dest.writeInt(displaySequence)
        dest.writeString(text)
        dest.writeString(altText1)
        dest.writeString(udfDetailId)
        dest.writeString(policyDesc)
    }

    private constructor(`in`: Parcel) : this() {
        attributeTypeCode = `in`.readString()
        attributeValueCode = `in`.readString()
        specificValue = `in`.readString()
        displaySequence = `in`.readInt()
        text = `in`.readString()
        altText1 = `in`.readString()
        udfDetailId = `in`.readString()
        policyDesc = `in`.readString()
    }

    companion object CREATOR : Parcelable.Creator<RoomAttribute> {
        override fun createFromParcel(parcel: Parcel): RoomAttribute {
            return RoomAttribute(parcel)
        }

        override fun newArray(size: Int): Array<RoomAttribute?> {
            return arrayOfNulls(size)
        }
    }
}
