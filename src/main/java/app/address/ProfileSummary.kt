/*
 * Groups a LoyaltyMember profile, a points balance string, a list of ResortLocation and a list of
 * ResortSearch, and moves them through an Android Parcel. writeToParcel writes the profile through
 * its own writeToParcel, then the balance, then both lists. CREATOR reads in that same order,
 * using the nested classes' CREATOR objects. equals and hashCode are written by hand over the same
 * four properties.
 */
package app.address

import android.os.Parcel
import android.os.Parcelable

data class ProfileSummary (
    // user profile
    var userProfile: LoyaltyMember,

    // points balance
    var pointsBalance: String,

    // resorts summary list
    var resortsSummary: List<ResortLocation>,

    // hotels the user last viewed
    var lastViewedHotels: List<ResortSearch>
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ProfileSummary

        // Lists compare element by element and in order, so two summaries holding the same items
        // in a different order are not equal.
        if (userProfile != other.userProfile) return false
        if (pointsBalance != other.pointsBalance) return false
        if (resortsSummary != other.resortsSummary) return false
        if (lastViewedHotels != other.lastViewedHotels) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the four property hashes with the factor 31, in the same property order that
        // equals checks, so equal summaries give equal hashes.
        var result = userProfile.hashCode()
        result = 31 * result + pointsBalance.hashCode()
        result = 31 * result + resortsSummary.hashCode()
        result = 31 * result + lastViewedHotels.hashCode()
        return result
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {

        userProfile.writeToParcel(dest, flags)

        writeString(pointsBalance)

        // each list is written as its size followed by its items
        writeInt(resortsSummary.size)
        for (r in resortsSummary) r.writeToParcel(dest, flags)

        writeInt(lastViewedHotels.size)
        for (r in lastViewedHotels) r.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProfileSummary> = object :
            Parcelable.Creator<ProfileSummary> {
            override fun createFromParcel(source: Parcel): ProfileSummary = with(source) {

                val userProfile = LoyaltyMember.CREATOR.createFromParcel(this)

                val pb = readString()!!

                val rsSize = readInt()
                val rs = ArrayList<ResortLocation>(rsSize)
                for (i in 0 until rsSize) {
                    rs.add(ResortLocation.CREATOR.createFromParcel(this))
                }

                // This count is read correctly only if the loop above consumed exactly rsSize
                // resort records, since nothing else marks where one list ends.
                val lvSize = readInt()
                val lv = ArrayList<ResortSearch>(lvSize)
                for (i in 0 until lvSize) {
                    lv.add(ResortSearch.CREATOR.createFromParcel(this))
                }

                ProfileSummary(userProfile, pb, rs, lv)
            }
            override fun newArray(size: Int): Array<ProfileSummary?> = arrayOfNulls(size)
        }
    }
}
