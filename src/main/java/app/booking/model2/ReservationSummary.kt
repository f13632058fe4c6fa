/*
 * Holds a reservation's resort, stay dates, quantity, cancel-by window and three settlement
 * amounts, and passes them between Android components as a Parcelable. writeToParcel and the
 * private Parcel constructor handle the nine fields in the same order, because a Parcel is read
 * back by position. CREATOR is the entry point the platform uses to reach that constructor. The
 * three amounts are private behind explicit getters and setters, while the other fields are plain
 * properties.
 */
package app.booking.model2

import android.os.Parcel
import android.os.Parcelable
import app.strings.StringDecoder

class ReservationSummary() : Parcelable {

    /**
     * Amounts start at 0.0 rather than null, but their setters still accept null.
     */
    private var totalRoomSettlementAmt: Double? = 0.toDouble()
    private var totalTaxCCDepSettlementAmt: Double? = 0.toDouble()
    private var totalTaxCCFullpaySettlementAmt: Double? = 0.toDouble()

    var resort: String? = null
    var checkinDate: String? = null
    var checkoutDate: String? = null
    /**
     * Starts as null, so it must be set before writeToParcel, which asserts it is non-null.
     */
    var quantity: Int? = null
    var minCancelByDate: String? = null
    var maxCancelByDate: String? = null

    /**
     * Reads in exactly the order writeToParcel writes; for example, totalRoomSettlementAmt sits
     * between checkinDate and checkoutDate on both sides.
     */
    private constructor(source: Parcel) : this() {
        resort = source.readString()
        checkinDate = source.readString()
        totalRoomSettlementAmt = source.readDouble()
        checkoutDate = source.readString()
        quantity = source.readInt()
        minCancelByDate = source.readString()
        maxCancelByDate = source.readString()
        totalTaxCCDepSettlementAmt = source.readDouble()
        totalTaxCCFullpaySettlementAmt = source.readDouble()
    }

    fun getTotalRoomSettlementAmt(): Double? {
        return totalRoomSettlementAmt
    }

    fun setTotalRoomSettlementAmt(totalRoomSettlementAmt: Double?) {
        this.totalRoomSettlementAmt = totalRoomSettlementAmt
    }

    fun getTotalTaxCCDepSettlementAmt(): Double? {
        return totalTaxCCDepSettlementAmt
    }

    fun setTotalTaxCCDepSettlementAmt(totalTaxCCDepSettlementAmt: Double?) {
        this.totalTaxCCDepSettlementAmt = totalTaxCCDepSettlementAmt
    }

    fun getTotalTaxCCFullpaySettlementAmt(): Double? {
        return totalTaxCCFullpaySettlementAmt
    }

    fun setTotalTaxCCFullpaySettlementAmt(totalTaxCCFullpaySettlementAmt: Double?) {
        this.totalTaxCCFullpaySettlementAmt = totalTaxCCFullpaySettlementAmt
    }

    override fun toString(): String {
        return StringBuilder(StringDecoder.decode("6gUK")).append(resort)
            .append(StringDecoder.decode("6gU4")).append(checkinDate)
            .append(StringDecoder.decode("6gU3")).append(totalRoomSettlementAmt)
            .append(StringDecoder.decode("6gUJ")).append(checkoutDate)
            .append(StringDecoder.decode("6gUa")).append(quantity)
            .append(StringDecoder.decode("6gUo")).append(minCancelByDate)
            .append(StringDecoder.decode("6gUV")).append(maxCancelByDate)
            .append(StringDecoder.decode("6gUf")).append(totalTaxCCDepSettlementAmt)
            .append(StringDecoder.decode("6gUI")).append(totalTaxCCFullpaySettlementAmt)
            .append(StringDecoder.decode("6gUZ")).toString()
    }

    /**
     * Writes the nine fields in the constructor's read order; reordering only one side shifts
     * every later read. The four !! assertions throw NullPointerException if quantity or any
     * amount is null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(resort)
        writeString(checkinDate)
        writeDouble(totalRoomSettlementAmt!!)
        writeString(checkoutDate)
        writeInt(quantity!!)
        writeString(minCancelByDate)
        writeString(maxCancelByDate)
        writeDouble(totalTaxCCDepSettlementAmt!!)
        writeDouble(totalTaxCCFullpaySettlementAmt!!)
    }

    /**
     * Returns 0 because no special contents, such as file descriptors, are declared.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Rebuilds summaries through the private Parcel constructor; newArray returns an all-null
     * array for the platform to fill.
     */
    class ReservationSummaryCreator : Parcelable.Creator<ReservationSummary> {
        override fun createFromParcel(parcel: Parcel): ReservationSummary? {
            return ReservationSummary(parcel)
        }

        override fun newArray(size: Int): Array<ReservationSummary?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        @JvmField
        val CREATOR = ReservationSummaryCreator()
    }
}
