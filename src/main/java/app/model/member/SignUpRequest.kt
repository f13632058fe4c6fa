/*
 * Carries three strings across an Android Parcel. The Parcel constructor reads memberId, promoCode
 * and isRegister in the same order writeToParcel writes them, so both sides must change together.
 */
package app.model.member

import android.os.Parcel
import android.os.Parcelable

class SignUpRequest : Parcelable {

    private var memberId: String?
    private var promoCode: String?
    private var isRegister: String?

    constructor(username: String, password: String, isRegister: String) {
        // The username argument is stored as memberId and the password argument as promoCode, and
        // the parcel keeps that order.
        memberId = username
        promoCode = password
        this.isRegister = isRegister
    }

    /**
     * Fields can come back null here if null was written, even though the public constructor only
     * accepts non-null values.
     */
    protected constructor(parcel: Parcel) {
        memberId = parcel.readString()
        promoCode = parcel.readString()
        isRegister = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(memberId)
        parcel.writeString(promoCode)
        parcel.writeString(isRegister)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SignUpRequest> =
            object : Parcelable.Creator<SignUpRequest> {
                override fun createFromParcel(parcel: Parcel): SignUpRequest {
                    return SignUpRequest(parcel)
                }

                override fun newArray(size: Int): Array<SignUpRequest?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
