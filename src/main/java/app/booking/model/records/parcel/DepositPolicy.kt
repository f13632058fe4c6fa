/*
 * Immutable deposit and cancellation policy text that round-trips through a Parcel as four
 * nullable strings.
 */
package app.booking.model.records.parcel

import android.os.Parcel
import android.os.Parcelable

class DepositPolicy(
    val depositPolicyCode: String? = null,
    val depositPolicyDesc: String? = null,
    val cancelByDate: String? = null,
    val childPolicyDesc: String? = null
): Parcelable {
    override fun describeContents(): Int { return 0 }

    /**
     * The strings are written in constructor-parameter order, which createFromParcel depends on
     * when it reads them back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(depositPolicyCode)
        dest.writeString(depositPolicyDesc)
        dest.writeString(cancelByDate)
        dest.writeString(childPolicyDesc)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DepositPolicy> = DepositPolicyCreator()
    }

    class DepositPolicyCreator: Parcelable.Creator<DepositPolicy> {
        override fun createFromParcel(source: Parcel) =
            DepositPolicy(source.readString(), source.readString(), source.readString(), source.readString())

        override fun newArray(size: Int): Array<DepositPolicy?> = arrayOfNulls(size)
    }
}
