/*
 * Carries a policy name and description between Android components by writing both strings to a
 * Parcel and reading them back in the same order through CREATOR.
 */
package app.booking.model2

import android.os.Parcel
import android.os.Parcelable

class PolicyInfo() : Parcelable {
    var policyName: String? = null
    var policyDescription: String? = null
    /**
     * Reads the fields in the order writeToParcel writes them; swapping the two reads would
     * exchange name and description.
     */
    constructor(parcel: Parcel) : this() {
        policyName = parcel.readString()
        policyDescription = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(policyName)
        dest.writeString(policyDescription)
    }
    override fun describeContents(): Int {
        return 0
    }

    class PolicyInfoCreator: Parcelable.Creator<PolicyInfo> {
        override fun createFromParcel(parcel: Parcel): PolicyInfo {
            return PolicyInfo(parcel)
        }

        override fun newArray(size: Int): Array<PolicyInfo?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField val CREATOR = PolicyInfoCreator()
    }
}
