/*
 * Carries four location strings through Android Parcels. writeToParcel writes city, name,
 * stateCode and resort in that order, and the nested creator reads them back by position to
 * rebuild the object.
 */
package app.address

import android.os.Parcel
import android.os.Parcelable

data class ResortLocation(
    var city: String,
    var name: String,
    var stateCode: String,
    var resort: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(city)
        dest.writeString(name)
        dest.writeString(stateCode)
        dest.writeString(resort)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResortLocation> =
            ResortLocationCreator()
    }

    class ResortLocationCreator : Parcelable.Creator<ResortLocation> {
        override fun createFromParcel(parcel: Parcel): ResortLocation {
            // Kotlin evaluates arguments left to right, so the four reads fill city, name,
            // stateCode and resort in write order. Any null string throws through !!.
            return ResortLocation(
                parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ResortLocation?> {
            return arrayOfNulls(size)
        }
    }
}
