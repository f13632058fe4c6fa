/*
 * Holds a name id with first and last names, and writes them to an Android Parcel as a long and
 * then two strings; CREATOR reads them back in that order.
 */
package app.address

import android.os.Parcel
import android.os.Parcelable

/*
 * Representation of a person's name.
 */
data class PersonName(
    var nameId: Long,

    // first name
    var first: String,

    // last (sur-) name
    var last: String
):Parcelable{
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(nameId)
        writeString(first)
        writeString(last)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PersonName> = object :
            Parcelable.Creator<PersonName> {
            override fun createFromParcel(source: Parcel): PersonName = with(source) {
                // Kotlin evaluates these arguments left to right, which keeps the reads in the
                // order writeToParcel wrote them.
                PersonName(
                    readLong(),
                    readString()!!,
                    readString()!!
                    )
            }
            override fun newArray(size: Int): Array<PersonName?> = arrayOfNulls(size)
        }
    }
}
