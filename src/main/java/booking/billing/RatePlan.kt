/*
 * Holds one rate plan's code, flags and lists of charges, taxes and room categories, and moves it
 * through Android Parcels. writeToParcel writes the fields in a fixed order, and the private
 * Parcel constructor, reached through CREATOR, reads them back in that same order. The three tax
 * list getters hand out copies.
 */
package booking.billing

import android.os.Parcel
import android.os.Parcelable
import app.booking.model2.RoomCategory
import app.strings.StringDecoder

class RatePlan : Parcelable {
    var rateCode: String? = null
    private var optionalChargesList: MutableList<OptionalCharges> = ArrayList()
    private var taxExclusiveList: MutableList<TaxItem> = ArrayList()
    /**
     * The setter is private, so from outside this class the flag only gets a value when a plan is
     * rebuilt from a Parcel.
     */
    var isIsExcludedPlan = false
        private set
    var isRateAttachedWithPromoCode = false
    private var roomDetailsList: MutableList<RoomCategory> = ArrayList()
    private var taxInclusiveList: MutableList<TaxItem2> = ArrayList()
    private var taxIncludedInRateList: MutableList<TaxItem2> = ArrayList()

    /**
     * Builds a new ArrayList on each call, so changes to the returned list do not reach this plan.
     */
    fun getTaxInclusiveList(): List<TaxItem2> {
        return ArrayList(taxInclusiveList)
    }

    fun getTaxIncludedInRateList(): List<TaxItem2> {
        return ArrayList(taxIncludedInRateList)
    }

    var isTaxIncluded = false

    constructor() {
        optionalChargesList = ArrayList()
        roomDetailsList = ArrayList()
        taxInclusiveList = ArrayList()
        taxIncludedInRateList = ArrayList()
        taxExclusiveList = ArrayList()
    }

    fun getTaxExclusiveList(): List<TaxItem> {
        return ArrayList(taxExclusiveList)
    }

    /**
     * Calling this() first gives every list an empty instance, which readTypedList then fills with
     * entries built by each element type's CREATOR.
     */
    private constructor(source: Parcel) : this() {
        rateCode = source.readString()
        source.readTypedList(optionalChargesList, OptionalCharges.CREATOR)
        source.readTypedList(taxExclusiveList, TaxItem.CREATOR)
        // Booleans travel as single bytes: writeToParcel writes 1 for true and 0 for false, and
        // any nonzero byte reads back as true.
        isIsExcludedPlan = source.readByte().toInt() != 0
        isRateAttachedWithPromoCode = source.readByte().toInt() != 0
        source.readTypedList(roomDetailsList, RoomCategory.CREATOR)
        source.readTypedList(taxInclusiveList, TaxItem2.CREATOR)
        source.readTypedList(taxIncludedInRateList, TaxItem2.CREATOR)
        isTaxIncluded = source.readByte().toInt() != 0
    }

    override fun toString(): String {
        // Joins each field value, with lists shown through their own toString, between fragments
        // returned by StringDecoder.decode.
        return StringDecoder.decode("6rD") + rateCode + StringDecoder.decode("6rU") + optionalChargesList + StringDecoder.decode("6ru") + isIsExcludedPlan + StringDecoder.decode("6r7") + isRateAttachedWithPromoCode + StringDecoder.decode("6rs") + roomDetailsList + StringDecoder.decode("6rm") + taxInclusiveList + StringDecoder.decode("6r9") + taxIncludedInRateList + StringDecoder.decode("6rK") + isTaxIncluded + StringDecoder.decode("6r4")
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order must match the Parcel constructor step for step; swapping two writes would make
     * each read consume another field's bytes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(rateCode)
        dest.writeTypedList(optionalChargesList)
        dest.writeTypedList(taxExclusiveList)
        dest.writeByte((if (isIsExcludedPlan) 1 else 0).toByte())
        dest.writeByte((if (isRateAttachedWithPromoCode) 1 else 0).toByte())
        dest.writeTypedList(roomDetailsList)
        dest.writeTypedList(taxInclusiveList)
        dest.writeTypedList(taxIncludedInRateList)
        dest.writeByte((if (isTaxIncluded) 1 else 0).toByte())
    }

    companion object CREATOR : Parcelable.Creator<RatePlan> {
        override fun createFromParcel(source: Parcel): RatePlan {
            return RatePlan(source)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<RatePlan?> {
            return arrayOfNulls(size)
        }
    }
}
