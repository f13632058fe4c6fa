/*
 * Holds four nullable deposit and cancellation policy strings and carries them between Android
 * components through a Parcel. writeToParcel and the private Parcel constructor handle the fields
 * in the same order, which the CREATOR companion depends on when it rebuilds an instance. toString
 * mixes decoded labels with the field values.
 */
package app.booking.model2

import android.os.Parcel
import android.os.Parcelable
import app.strings.StringDecoder

class CancelPolicy() : Parcelable {
    var depositPolicyCode: String? = null
    var depositPolicyDesc: String? = null
    var cancelPolicyCode: String? = null
    var cancelByDate: String? = null

    /**
     * Reads must follow writeToParcel's order exactly, since all four fields are strings. Swapping
     * two reads would not fail and would quietly put each value into the other field.
     */
    private constructor(source: Parcel) : this() {
        depositPolicyCode = source.readString()
        depositPolicyDesc = source.readString()
        cancelPolicyCode = source.readString()
        cancelByDate = source.readString()

    }

    override fun toString(): String {
        return StringDecoder.decode("6gDx") + depositPolicyCode +
            StringDecoder.decode("6gDA") + depositPolicyDesc +
            StringDecoder.decode("6gDP") + cancelPolicyCode +
            StringDecoder.decode("6gDp") + cancelByDate +
            StringDecoder.decode("6gDi")
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(depositPolicyCode)
        dest.writeString(depositPolicyDesc)
        dest.writeString(cancelPolicyCode)
        dest.writeString(cancelByDate)

    }

    /**
     * Naming the companion CREATOR exposes it as the static field Android looks up to unparcel
     * this type.
     */
    companion object CREATOR : Parcelable.Creator<CancelPolicy> {
        override fun createFromParcel(parcel: Parcel): CancelPolicy = CancelPolicy(parcel)
        override fun newArray(size: Int): Array<CancelPolicy?> = arrayOfNulls(size)
    }
}
