/*
 * Describes one room booking: guest counts, nights, dates, price and settlement amounts, status
 * flags, cancellation data, rate plan, deposit policy, and lists of excluded products, vouchers
 * and travel cards. It passes between Android components as a Parcelable. writeToParcel and the
 * private Parcel constructor walk the same 27 fields in the same order, and CREATOR connects the
 * platform to that constructor. The three lists stay private, and callers only ever get fresh
 * ArrayList copies, so changing a returned list never changes the reservation.
 */
package app.booking.model2

import android.os.Parcel
import android.os.Parcelable
import app.booking.model.records.parcel.DepositPolicy
import app.strings.StringDecoder
import com.google.gson.annotations.SerializedName

class RoomReservation() : Parcelable {

    /**
     * Both start as default objects, but the Parcel constructor replaces them with whatever
     * readParcelable returns, which is null if null was written.
     */
    var ratePlan: RatePlan2? = RatePlan2()
    var reservationPolicies: DepositPolicy? = DepositPolicy()
    /**
     * Private backing lists that start empty and are filled by readTypedList in the Parcel
     * constructor.
     */
    private var excludedProductList: MutableList<ProductDetails> = mutableListOf()
    private var vouchers: MutableList<VoucherInfo> = mutableListOf()
    /**
     * Gson maps this field to the JSON key travel-cards.
     */
    @SerializedName("travel-cards")
    private var travelCards: MutableList<TravelCardPayment> = mutableListOf()

    /**
     * Not written to or read from the Parcel, so an unparceled copy always has it false.
     */
    var isCanceled: Boolean = false

    var numChild: Int = 0
    var resort: String? = null
    var resvDetailId: String? = null
    var numNights: Int = 0
    var checkinDate: String? = null
    /**
     * Held as Int and parceled with writeInt and readInt, unlike the Double amounts beside it.
     */
    var totalRoomSettlementAmt: Int = 0
    var roomPrice: Double = 0.toDouble()
    var legNumber: Int = 0
    var alias: Int = 0
    var checkoutDate: String? = null
    var quantity: Int = 0
    var numAdult: Int = 0
    var roomResvStatus: String? = null
    var roomCurrency: String? = null
    var totalTaxCCDepSettlementAmt: Double = 0.toDouble()
    var totalTaxCCFullpaySettlementAmt: Double = 0.toDouble()
    var isSelected: Boolean = false
    var isDeleted: Boolean = false
    var roomCancellationDate: String? = null
    @SerializedName("room-book-date")
    var roomBookDate: String? = null
    var roomCancellationNo: String? = null
    var totalTravelCardsUsed: Double = 0.toDouble()

    /**
     * Reads strictly in write order. Each boolean comes back from a single byte, and any non-zero
     * byte reads as true.
     */
    private constructor(source: Parcel) : this() {
        numChild = source.readInt()
        resort = source.readString()
        resvDetailId = source.readString()
        numNights = source.readInt()
        checkinDate = source.readString()
        totalRoomSettlementAmt = source.readInt()
        roomPrice = source.readDouble()
        legNumber = source.readInt()
        alias = source.readInt()
        checkoutDate = source.readString()
        // The class loader must be able to load RatePlan2, so RatePlan2's own loader is passed.
        ratePlan = source.readParcelable(RatePlan2::class.java.classLoader)
        quantity = source.readInt()
        reservationPolicies =
            source.readParcelable(DepositPolicy::class.java.classLoader)
        numAdult = source.readInt()
        roomResvStatus = source.readString()
        roomCurrency = source.readString()
        totalTaxCCDepSettlementAmt = source.readDouble()
        totalTaxCCFullpaySettlementAmt = source.readDouble()
        isSelected = source.readByte() != 0.toByte()
        isDeleted = source.readByte() != 0.toByte()
        roomCancellationDate = source.readString()
        roomBookDate = source.readString()
        roomCancellationNo = source.readString()
        // Each list is read with its element type's CREATOR, in the same list order that
        // writeToParcel uses.
        source.readTypedList(excludedProductList, ProductDetails.CREATOR)
        source.readTypedList(vouchers, VoucherInfo.CREATOR)
        source.readTypedList(travelCards, TravelCardPayment.CREATOR)
        totalTravelCardsUsed = source.readDouble()
    }

    /**
     * The order here must mirror the Parcel constructor; adding a field between quantity and
     * reservationPolicies on only one side would misread every field after it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) =
        with(dest) {
            writeInt(numChild)
            writeString(resort)
            writeString(resvDetailId)
            writeInt(numNights)
            writeString(checkinDate)
            writeInt(totalRoomSettlementAmt)
            writeDouble(roomPrice)
            writeInt(legNumber)
            writeInt(alias)
            writeString(checkoutDate)
            // Passes flags on so nested Parcelables write under the same context.
            writeParcelable(ratePlan, flags)
            writeInt(quantity)
            writeParcelable(reservationPolicies, flags)
            writeInt(numAdult)
            writeString(roomResvStatus)
            writeString(roomCurrency)
            writeDouble(totalTaxCCDepSettlementAmt)
            writeDouble(totalTaxCCFullpaySettlementAmt)
            // Writes each boolean as one byte: 1 for true, 0 for false.
            writeByte(if (isSelected) 1 else 0)
            writeByte(if (isDeleted) 1 else 0)
            writeString(roomCancellationDate)
            writeString(roomBookDate)
            writeString(roomCancellationNo)
            writeTypedList(excludedProductList)
            writeTypedList(vouchers)
            writeTypedList(travelCards)
            writeDouble(totalTravelCardsUsed)
        }

    /**
     * Builds a debug string from decoded separators and most fields. It leaves out isCanceled,
     * isSelected, isDeleted, the cancellation date and number, excluded products and vouchers.
     */
    override fun toString(): String {
        return StringBuilder(StringDecoder.decode("6g6C")).append(numChild)
            .append(StringDecoder.decode("6g6S")).append(resort)
            .append(StringDecoder.decode("6g6x")).append(resvDetailId)
            .append(StringDecoder.decode("6g6A")).append(numNights)
            .append(StringDecoder.decode("6g6P")).append(checkinDate)
            .append(StringDecoder.decode("6g6p")).append(totalRoomSettlementAmt)
            .append(StringDecoder.decode("6g6i")).append(roomPrice)
            .append(StringDecoder.decode("6g61")).append(legNumber)
            .append(StringDecoder.decode("6g6X")).append(alias)
            .append(StringDecoder.decode("6g6k")).append(checkoutDate)
            .append(StringDecoder.decode("6g6z")).append(ratePlan)
            .append(StringDecoder.decode("6g60")).append(quantity)
            .append(StringDecoder.decode("6g6O")).append(reservationPolicies)
            .append(StringDecoder.decode("6g6R")).append(numAdult)
            .append(StringDecoder.decode("6g6n")).append(roomResvStatus)
            .append(StringDecoder.decode("6g68")).append(roomCurrency)
            .append(StringDecoder.decode("6g6B")).append(totalTaxCCDepSettlementAmt)
            .append(StringDecoder.decode("6g6v")).append(totalTaxCCFullpaySettlementAmt)
            .append(StringDecoder.decode("6g6t")).append(roomBookDate)
            .append(StringDecoder.decode("6g6j")).append(totalTravelCardsUsed)
            .append(StringDecoder.decode("6gqM")).append(travelCards)
            .append(StringDecoder.decode("6gq6")).toString()
    }

    /**
     * Each call returns a new ArrayList copy of the private list.
     */
    fun getExcludedProductList(): List<ProductDetails> = ArrayList<ProductDetails>(excludedProductList)

    /**
     * Each get builds a new copy, so repeated reads return different list objects.
     */
    val vouchersList: List<VoucherInfo>
        get() = ArrayList<VoucherInfo>(vouchers)

    val travelCardsList: List<TravelCardPayment>
        get() = ArrayList<TravelCardPayment>(travelCards)

    /**
     * Returns 0 because no special contents, such as file descriptors, are declared.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Rebuilds reservations through the private Parcel constructor; newArray returns an all-null
     * array.
     */
    class RoomReservationCreator : Parcelable.Creator<RoomReservation> {
        override fun createFromParcel(parcel: Parcel): RoomReservation? {
            return RoomReservation(parcel)
        }

        override fun newArray(size: Int): Array<RoomReservation?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        @JvmField
        val CREATOR = RoomReservationCreator()
    }
}
