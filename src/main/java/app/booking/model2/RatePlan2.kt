/*
 * Describes a rate plan with its room inventory and carries it across Android Parcels.
 * writeToParcel and the private Parcel constructor must use the same order: three strings, two
 * flag bytes, then the typed room list. Android rebuilds instances through the static CREATOR
 * field. The room list stays private and is handed out only as a copy.
 */
package app.booking.model2

import android.os.Parcel
import android.os.Parcelable
import app.strings.StringDecoder

class RatePlan2 : Parcelable {
    var rateCode: String? = null
    var longDescription: String? = null
    var shortDescription: String? = null
    private val _roomDetailsList: MutableList<RoomInventory>
    /**
     * The setter is private, so only the Parcel constructor sets this flag, and plans built with
     * the no-arg constructor keep false.
     */
    var isIsExcludedPlan = false
        private set
    var isRateAttachedWithPromoCode = false
    /**
     * Returns a new ArrayList on each call, so callers cannot change the stored list.
     */
    fun getRoomDetailsList(): List<RoomInventory> {
        return ArrayList(_roomDetailsList)
    }

    constructor() {
        _roomDetailsList = ArrayList()
    }

    private constructor(source: Parcel) {
        this.rateCode = source.readString()
        this.longDescription = source.readString()
        this.shortDescription = source.readString()
        // Any nonzero byte reads as true, which matches the 1 or 0 written for each flag.
        this.isIsExcludedPlan = source.readByte().toInt() != 0
        this.isRateAttachedWithPromoCode = source.readByte().toInt() != 0
        this._roomDetailsList = ArrayList()
        source.readTypedList(this._roomDetailsList, RoomInventory.CREATOR)
    }

    override fun toString(): String {
        return StringDecoder.decode("6gUP") + rateCode + StringDecoder.decode("6gUp") + longDescription + StringDecoder.decode("6gUi") + shortDescription + StringDecoder.decode("6gU1") + isIsExcludedPlan + StringDecoder.decode("6gUX") + isRateAttachedWithPromoCode + StringDecoder.decode("6gUk") + _roomDetailsList + StringDecoder.decode("6gUz")
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.rateCode)
        dest.writeString(this.longDescription)
        dest.writeString(this.shortDescription)
        dest.writeByte((if (isIsExcludedPlan) 1 else 0).toByte())
        dest.writeByte((if (isRateAttachedWithPromoCode) 1 else 0).toByte())
        dest.writeTypedList(this._roomDetailsList)
    }

    class RatePlanCreator : Parcelable.Creator<RatePlan2> {
        override fun createFromParcel(source: Parcel): RatePlan2 {
            return RatePlan2(source)
        }

        override fun newArray(size: Int): Array<RatePlan2?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: RatePlanCreator = RatePlanCreator()
    }
}
