/*
 * Carries a stay transaction record through an Android Parcel; writeToParcel emits all fourteen
 * fields in declaration order, and StayTransactionCreator reads them back in that exact sequence
 * to rebuild the object.
 */
package app.address

import android.os.Parcel
import android.os.Parcelable

data class StayTransaction(var checkinDate: String, var checkoutDate: String, var transactionDate: String, var transactionDescription: String, var numberOfNights: Int, var numberOfPoints: Long, var numberOfMiles: Int, var totalPoints: Long, var regularPoints: Long, var bonusPoints: Long, var regularMiles: Int, var bonusMiles: Int, var confirmationNumber: String, var sourceType: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Width matters as much as order: nights and the mile fields are written as ints while the
     * point fields are longs, so a mismatched read call on the other side misaligns every later
     * field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(checkinDate)
        dest.writeString(checkoutDate)
        dest.writeString(transactionDate)
        dest.writeString(transactionDescription)
        dest.writeInt(numberOfNights)
        dest.writeLong(numberOfPoints)
        dest.writeInt(numberOfMiles)
        dest.writeLong(totalPoints)
        dest.writeLong(regularPoints)
        dest.writeLong(bonusPoints)
        dest.writeInt(regularMiles)
        dest.writeInt(bonusMiles)
        dest.writeString(confirmationNumber)
        dest.writeString(sourceType)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<StayTransaction> = StayTransactionCreator()
    }

    class StayTransactionCreator : Parcelable.Creator<StayTransaction> {
        override fun createFromParcel(`in`: Parcel): StayTransaction {
            return StayTransaction(`in`.readString()!!, `in`.readString()!!, `in`.readString()!!, `in`.readString()!!, `in`.readInt(), `in`.readLong(), `in`.readInt(), `in`.readLong(), `in`.readLong(), `in`.readLong(), `in`.readInt(), `in`.readInt(), `in`.readString()!!, `in`.readString()!!)
        }

        override fun newArray(size: Int): Array<StayTransaction?> {
            return arrayOfNulls(size)
        }
    }

}
