/*
 * Carries a resort and room category through an Android Parcel; instances come only from CREATOR,
 * because the only constructor is private and reads the Parcel.
 */
package app.booking.model2

import android.os.Parcel
import android.os.Parcelable

class RoomSelection private constructor(source: Parcel) : Parcelable {
    var resort: String? = null
    var roomCategory: String? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.resort)
        parcel.writeString(this.roomCategory)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RoomSelection> {
        override fun createFromParcel(parcel: Parcel): RoomSelection = RoomSelection(parcel)
        override fun newArray(size: Int): Array<RoomSelection?> = arrayOfNulls(size)
    }

    /**
     * Must stay below the property declarations: initializers run in source order, so if placed
     * above them, its reads would be reset to null.
     */
    init {
        this.resort = source.readString()
        this.roomCategory = source.readString()
    }
}
