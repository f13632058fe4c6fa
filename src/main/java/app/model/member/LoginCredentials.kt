/*
 * Carries a username and password pair across an Android Parcel. The Parcel constructor reads the
 * two strings in the order writeToParcel writes them, name first, so reordering either side swaps
 * the values.
 */
package app.model.member

import android.os.Parcel
import android.os.Parcelable

class LoginCredentials(username: String?, password: String?) : Parcelable {
    private var userName: String? = username
    private var password: String? = password

    /**
     * Delegates to the primary constructor, so a null string in the parcel stays null in the
     * field.
     */
    protected constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userName)
        parcel.writeString(password)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoginCredentials> =
            object : Parcelable.Creator<LoginCredentials> {
                override fun createFromParcel(parcel: Parcel): LoginCredentials {
                    return LoginCredentials(parcel)
                }

                override fun newArray(size: Int): Array<LoginCredentials?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
