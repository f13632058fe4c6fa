/*
 * Lets tier progress travel through an Android Parcel by writing the code string followed by the
 * three remaining-count ints, which the nested creator reads back in the same order.
 */
package app.address

import android.os.Parcel
import android.os.Parcelable

data class TierProgress(var code: String, var nightsToNextTier: Int, var pointsToNextTier: Int, var staysToNextTier: Int) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeInt(nightsToNextTier)
        dest.writeInt(pointsToNextTier)
        dest.writeInt(staysToNextTier)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TierProgress> = TierProgressCreator()
    }

    class TierProgressCreator : Parcelable.Creator<TierProgress> {
        override fun createFromParcel(`in`: Parcel): TierProgress {
            // The non-null assertion throws if the parcel holds a null string where the code is
            // expected.
            return TierProgress(`in`.readString()!!, `in`.readInt(), `in`.readInt(), `in`.readInt())
        }

        override fun newArray(size: Int): Array<TierProgress?> {
            return arrayOfNulls(size)
        }
    }

}
