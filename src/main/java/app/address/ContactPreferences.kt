/*
 * Holds a language string and nine on/off contact choices, and moves them through Android Parcels.
 * writeToParcel writes the string first, then each flag as an int. The nested creator, exposed as
 * CREATOR, reads them back in that same order to rebuild an equal instance.
 */
package app.address

import android.os.Parcel
import android.os.Parcelable

data class ContactPreferences(
    var language: String,
    var firstPartyEmail: Boolean,
    var firstPartyMail: Boolean,
    var firstPartyText: Boolean,
    var thirdPartyEmail: Boolean,
    var thirdPartyMail: Boolean,
    var thirdPartyText: Boolean,
    var call: Boolean,
    var statement: Boolean,
    var membershipCard: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(language)
        // Each flag is stored as 1 or 0. The reader treats any nonzero int as true.
        dest.writeInt(if (firstPartyEmail) 1 else 0)
        dest.writeInt(if (firstPartyMail) 1 else 0)
        dest.writeInt(if (firstPartyText) 1 else 0)
        dest.writeInt(if (thirdPartyEmail) 1 else 0)
        dest.writeInt(if (thirdPartyMail) 1 else 0)
        dest.writeInt(if (thirdPartyText) 1 else 0)
        dest.writeInt(if (call) 1 else 0)
        dest.writeInt(if (statement) 1 else 0)
        dest.writeInt(if (membershipCard) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContactPreferences> =
            ContactPreferencesCreator()
    }

    class ContactPreferencesCreator : Parcelable.Creator<ContactPreferences> {
        override fun createFromParcel(parcel: Parcel): ContactPreferences {
            // Reads must follow writeToParcel's order exactly. Swapping two lines on either side
            // would silently put values into the wrong fields, since every flag is an
            // indistinguishable int.
            val language = parcel.readString()
            val firstPartyEmail = parcel.readInt() != 0
            val firstPartyMail = parcel.readInt() != 0
            val firstPartyText = parcel.readInt() != 0
            val thirdPartyEmail = parcel.readInt() != 0
            val thirdPartyMail = parcel.readInt() != 0
            val thirdPartyText = parcel.readInt() != 0
            val call = parcel.readInt() != 0
            val statement = parcel.readInt() != 0
            val membershipCard = parcel.readInt() != 0
            // language!! throws NullPointerException if the parcel held a null string where
            // language was written.
            return ContactPreferences(
                language!!,
                firstPartyEmail,
                firstPartyMail,
                firstPartyText,
                thirdPartyEmail,
                thirdPartyMail,
                thirdPartyText,
                call,
                statement,
                membershipCard
            )
        }

        override fun newArray(size: Int): Array<ContactPreferences?> {
            return arrayOfNulls(size)
        }
    }
}
