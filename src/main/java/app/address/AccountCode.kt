/*
 * Holds one account code record and makes it passable between Android components as a Parcel,
 * written and read in one fixed order: long, string, int flag, string.
 */
package app.address

import android.os.Parcel
import android.os.Parcelable

data class AccountCode(var id: Long, var code: String, var primary: Boolean,
                       var account: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(code)
        // The Boolean is stored as an int, so any nonzero value reads back as true.
        dest.writeInt(if (primary) 1 else 0)
        dest.writeString(account)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AccountCode> = AccountCodeCreator()

    }

    class AccountCodeCreator : Parcelable.Creator<AccountCode> {
        override fun createFromParcel(source: Parcel): AccountCode {
            // The !! throws if either string was written as null.
            return AccountCode(source.readLong(), source.readString()!!, source.readInt() != 0, source.readString()!!)
        }

        override fun newArray(size: Int): Array<AccountCode?> {
            return arrayOfNulls(size)
        }
    }
}
