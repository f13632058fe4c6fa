/*
 * Carries a cancellation number, error code and error message through a Parcel. The CREATOR
 * companion passes the Parcel to the constructor, whose init block reads the three strings in the
 * order writeToParcel writes them, so both must change together.
 */
package app.model.parcel

import android.os.Parcel
import android.os.Parcelable
import app.strings.StringDecoder

class CancelInfo(source: Parcel) : Parcelable {
    var cancelNumber: String? = null
    var errorCode: String? = null
    /**
     * Private, so it is seen only through toString and the parcel round trip.
     */
    private var errorMessage: String? = null

    override fun toString(): String {
        return StringDecoder.decode("6QK") + cancelNumber +
                StringDecoder.decode("6Q4") + errorCode +
                StringDecoder.decode("6Q3") + errorMessage +
                StringDecoder.decode("6QJ")
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cancelNumber)
        dest.writeString(errorCode)
        dest.writeString(errorMessage)
    }

    companion object CREATOR : Parcelable.Creator<CancelInfo> {
        override fun createFromParcel(source: Parcel): CancelInfo {
            return CancelInfo(source)
        }

        override fun newArray(size: Int): Array<CancelInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Runs after the property initializers above have set null, so the values read here are the
     * ones kept.
     */
    init {
        cancelNumber = source.readString()
        errorCode = source.readString()
        errorMessage = source.readString()
    }
}
