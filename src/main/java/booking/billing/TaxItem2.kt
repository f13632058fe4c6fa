/*
 * Carries one tax entry's amounts, percentage, codes, names, begin date and inclusion flags, and
 * flattens it to an Android Parcel and back. writeToParcel writes all fourteen fields in
 * declaration order, and the private Parcel constructor, reached through CREATOR, reads them in
 * that same order. The two sequences must stay aligned, since a Parcel carries no field names.
 * RatePlan keeps lists of these and writes them with writeTypedList.
 */
package booking.billing

import android.os.Parcel
import android.os.Parcelable
import app.strings.StringDecoder

class TaxItem2 : Parcelable {
    var ccDepAmount = 0.0
    var ccFullPayAmount = 0.0
    var taxDescription: String? = null
    var taxBeginDate: String? = null
    var isTaxIncludedInRate = false
    var taxShortName: String? = null
    var taxValuePerClause = 0.0
    var isTaxInclusive = false
    var taxCode: String? = null
    var amtUsedForCal = 0.0
    var amount = 0.0
    var percentToApply = 0.0
    var taxIndicator: String? = null
    var otaTaxCode: String? = null

    /**
     * Leaves numbers at 0.0, strings null and flags false; the Parcel constructor starts from this
     * state before overwriting every field.
     */
    constructor() {}

    private constructor(source: Parcel) : this() {
        ccDepAmount = source.readDouble()
        ccFullPayAmount = source.readDouble()
        // Null strings survive the round trip, since writeString and readString both carry null
        // through the Parcel.
        taxDescription = source.readString()
        taxBeginDate = source.readString()
        // A flag comes back from one byte: any nonzero value means true, so a true flag written as
        // 1 returns as true.
        isTaxIncludedInRate = source.readByte().toInt() != 0
        taxShortName = source.readString()
        taxValuePerClause = source.readDouble()
        isTaxInclusive = source.readByte().toInt() != 0
        taxCode = source.readString()
        amtUsedForCal = source.readDouble()
        amount = source.readDouble()
        percentToApply = source.readDouble()
        taxIndicator = source.readString()
        otaTaxCode = source.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(ccDepAmount)
        dest.writeDouble(ccFullPayAmount)
        dest.writeString(taxDescription)
        dest.writeString(taxBeginDate)
        dest.writeByte((if (isTaxIncludedInRate) 1 else 0).toByte())
        dest.writeString(taxShortName)
        dest.writeDouble(taxValuePerClause)
        dest.writeByte((if (isTaxInclusive) 1 else 0).toByte())
        dest.writeString(taxCode)
        dest.writeDouble(amtUsedForCal)
        dest.writeDouble(amount)
        dest.writeDouble(percentToApply)
        dest.writeString(taxIndicator)
        dest.writeString(otaTaxCode)
    }

    override fun toString(): String {
        // Joins each field value between fragments returned by StringDecoder.decode.
        return StringDecoder.decode("6rO") + ccDepAmount + StringDecoder.decode("6rR") + ccFullPayAmount + StringDecoder.decode("6rn") + taxDescription + StringDecoder.decode("6r8") + taxBeginDate + StringDecoder.decode("6rB") + isTaxIncludedInRate + StringDecoder.decode("6rv") + taxShortName + StringDecoder.decode("6rt") + taxValuePerClause + StringDecoder.decode("6rj") + isTaxInclusive + StringDecoder.decode("6r6M") + taxCode + StringDecoder.decode("6r66") + amtUsedForCal + StringDecoder.decode("6r6q") + amount + StringDecoder.decode("6r6D") + percentToApply + StringDecoder.decode("6r6U") + taxIndicator + StringDecoder.decode("6r6u") + otaTaxCode + StringDecoder.decode("6r67")
    }

    /**
     * Zero declares that the flattened data holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TaxItem2> {
        override fun createFromParcel(source: Parcel): TaxItem2 {
            return TaxItem2(source)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<TaxItem2?> {
            return arrayOfNulls(size)
        }
    }
}
