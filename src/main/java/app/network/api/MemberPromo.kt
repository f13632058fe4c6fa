/*
 * Carries a member id, promo code and registration flag as strings so Android can pass them
 * between components in a Parcel. writeToParcel writes the three fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package app.network.api

import android.os.Parcel
import android.os.Parcelable

class MemberPromo : Parcelable {
    private var memberId: String?
    private var promoCode: String?
    private var isRegister: String?

    constructor(memberId: String?, promoCode: String?, isRegister: String?) {
        this.memberId = memberId
        this.promoCode = promoCode
        this.isRegister = isRegister
    }

    /**
     * All three fields are strings, so a read order that drifts from writeToParcel would silently
     * swap values.
     */
    protected constructor(`in`: Parcel) {
        memberId = `in`.readString()
        promoCode = `in`.readString()
        isRegister = `in`.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(memberId)
        dest.writeString(promoCode)
        dest.writeString(isRegister)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MemberPromo> = object : Parcelable.Creator<MemberPromo> {
            override fun createFromParcel(`in`: Parcel): MemberPromo {
                return MemberPromo(`in`)
            }

            override fun newArray(size: Int): Array<MemberPromo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
