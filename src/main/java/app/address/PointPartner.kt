/*
 * Holds an id, a code, a caaConvertible flag and an account string, and copies them through an
 * Android Parcel in the order id, code, flag, account; CREATOR reads them back in that same order.
 */
package app.address

import android.os.Parcel
import android.os.Parcelable

data class PointPartner (
    var id: Long,

    var code: String,

    var caaConvertible: Boolean,

    var account: String
): Parcelable{
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // booleans are written as an int (1 or 0)
        writeLong(id)
        writeString(code)
        writeInt(if (caaConvertible) 1 else 0)
        writeString(account)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PointPartner> =
            object : Parcelable.Creator<PointPartner> {
                override fun createFromParcel(source: Parcel): PointPartner = with(source) {
                    PointPartner(
                        readLong(),
                        readString()!!,
                        readInt() != 0,
                        readString()!!
                    )
                }
                override fun newArray(size: Int): Array<PointPartner?> = arrayOfNulls(size)
            }
    }
}
