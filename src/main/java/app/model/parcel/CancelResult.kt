/*
 * Carries a cancellation number, error code and error message across a Parcel. The secondary
 * constructor reads the three strings in the order writeToParcel writes them, and the CREATOR
 * companion calls that constructor, so any added field must be read and written at the same
 * position.
 */
package app.model.parcel

import android.os.Parcel
import android.os.Parcelable
import app.strings.StringDecoder

class CancelResult : Parcelable {
    /**
     * Private, so it is seen only through toString and parcelling.
     */
    private var cancelNumber: String? = null
    var errorCode: String? = null
    var errorMessage: String? = null

    constructor(`in`: Parcel) {
        cancelNumber = `in`.readString()
        errorCode = `in`.readString()
        errorMessage = `in`.readString()
    }

    override fun toString(): String {
        return StringDecoder.decode("6QD") + cancelNumber +
                StringDecoder.decode("6QU") + errorCode +
                StringDecoder.decode("6Qu") + errorMessage +
                StringDecoder.decode("6Q7")
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cancelNumber)
        dest.writeString(errorCode)
        dest.writeString(errorMessage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CancelResult> {
        override fun createFromParcel(`in`: Parcel): CancelResult {
            return CancelResult(`in`)
        }

        override fun newArray(size: Int): Array<CancelResult?> {
            return arrayOfNulls(size)
        }
    }
}
