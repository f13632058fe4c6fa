/*
 * Lets a contact address record travel through an Android Parcel: writeToParcel flattens the five
 * fields, and the static CREATOR rebuilds an instance by reading them back in the same order.
 */
package app.address

import android.os.Parcel
import android.os.Parcelable

data class ContactAddress(
        var id : Long,
        var address : String,
        var type : String,
        var primary : Boolean,
        var bad : Boolean) : Parcelable {

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(address)
        dest.writeString(type)
        // Booleans go out as 1 or 0 and are read back with any nonzero int meaning true, so both
        // sides must keep these two values in this position.
        dest.writeInt(if (primary) 1 else 0)
        dest.writeInt(if (bad) 1 else 0)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ContactAddress> = ContactAddressCreator()
    }

    class ContactAddressCreator : Parcelable.Creator<ContactAddress> {
        override fun createFromParcel(`in`: Parcel): ContactAddress {
            return ContactAddress(`in`.readLong(), `in`.readString()!!, `in`.readString()!!,
                    `in`.readInt() != 0, `in`.readInt() != 0)
        }

        override fun newArray(size: Int): Array<ContactAddress?> {
            return arrayOfNulls(size)
        }
    }
}
