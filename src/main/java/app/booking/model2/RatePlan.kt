/*
 * Carries one rate plan for a resort, made of codes, a category, a type, flags, an id and a list
 * of RoomCategory entries, and passes it between Android components as a Parcelable. writeToParcel
 * and the private parcel constructor must keep the same field order. Booleans travel as single
 * bytes. Outside code sees the room list only through getRoomDetailsList, which hands back a copy.
 */
package app.booking.model2

import android.os.Parcel
import android.os.Parcelable
import app.strings.StringDecoder

class RatePlan() : Parcelable {
    var resort: String? = null
    private var rateCode: String? = null
    var rateCategory: String? = null
        private set
    private var roomDetails: MutableList<RoomCategory>? = ArrayList()
    var rateType: String? = null
        private set
    private var taxIncluded = false
    private var isExcludedPlan = false
    var rateId = 0
        private set
    var isRateAttachedWithPromoCode = false
        private set

    //PARCELABLE INTERFACE
    private constructor(source: Parcel) : this() {
        resort = source.readString()
        rateCode = source.readString()
        rateCategory = source.readString()
        // readList appends into the ArrayList made by the field initializer, so it needs that
        // default instance to be present before this line runs.
        val lst = roomDetails
        source.readList(lst!!, RoomCategory::class.java.classLoader)
        rateType = source.readString()
        // Each flag travels as one byte, where 1 means true and 0 means false; any nonzero byte
        // reads back as true.
        taxIncluded = source.readByte().toInt() != 0
        isExcludedPlan = source.readByte().toInt() != 0
        rateId = source.readInt()
        isRateAttachedWithPromoCode = source.readByte().toInt() != 0
    }

    override fun toString(): String {
        return StringDecoder.decode("6gqc") + resort + StringDecoder.decode("6gqb") + rateCode + StringDecoder.decode("6gqY") + rateCategory + StringDecoder.decode("6gqG") + roomDetails + StringDecoder.decode("6gql") + rateType + StringDecoder.decode("6gq2") + taxIncluded + StringDecoder.decode("6gq5") + isExcludedPlan + StringDecoder.decode("6gqe") + resort + StringDecoder.decode("6gqC") + rateId + StringDecoder.decode("6gqS") + isRateAttachedWithPromoCode + StringDecoder.decode("6gqx")
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(resort)
        dest.writeString(rateCode)
        dest.writeString(rateCategory)
        // Written with writeList so that readList in the parcel constructor can read it back
        dest.writeList(roomDetails)
        dest.writeString(rateType)
        dest.writeByte((if (taxIncluded) 1 else 0).toByte())
        dest.writeByte((if (isExcludedPlan) 1 else 0).toByte())
        dest.writeInt(rateId)
        dest.writeByte((if (isRateAttachedWithPromoCode) 1 else 0).toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    //GETTER SETTER METHODS
    fun getRoomDetailsList(): List<RoomCategory> {
        // Copies roomDetails into a new ArrayList, so callers who change the returned list leave
        // the plan's own list untouched.
        return ArrayList(roomDetails!!)
    }

    companion object CREATOR : Parcelable.Creator<RatePlan> {
        override fun createFromParcel(parcel: Parcel): RatePlan {
            return RatePlan(parcel)
        }

        override fun newArray(size: Int): Array<RatePlan?> {
            return arrayOfNulls(size)
        }
    }
}
