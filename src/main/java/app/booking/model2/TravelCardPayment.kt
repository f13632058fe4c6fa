/*
 * Holds the payment details of one travel card, with JSON keys mapped through Gson's
 * SerializedName, and passes them between Android components as a Parcelable. writeToParcel writes
 * the twelve properties in declaration order, and the secondary Parcel constructor reads them back
 * in that order. The CREATOR companion calls that constructor. The four numeric values travel as
 * plain Int or Double, so they do not keep a null across a round trip.
 */
package app.booking.model2

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Holds payment related info of a travel card.
 */

class TravelCardPayment (
    @SerializedName("resv-travel-card-detail-id")
        val resvTravelCardDetailId: Int? = null,
    @SerializedName("tc-card-number")
        val tcCardNumber: String? = null,
    @SerializedName("tc-hold-reference-number")
        val tcHoldReferenceNumber: String? = null,
    @SerializedName("local-amount")
        val localAmount: Double? = null,
    @SerializedName("local-currency-iso-code")
        val localCurrencyIsoCode: String? = null,
    @SerializedName("tc-amount")
        val tcAmount: Double? = null,
    @SerializedName("tc-currency-iso-code")
        val tcCurrencyIsoCode: String? = null,
    @SerializedName("exchange-rate")
        val exchangeRate: Double? = null,
    @SerializedName("card-type")
        val cardType: String? = null,
    @SerializedName("expiration-date")
        val expirationDate: String? = null,
    @SerializedName("refund-error-code")
        val refundErrorCode: String? = null,
    @SerializedName("refund-error-message")
        val refundErrorMessage: String? = null
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            // The reader always expects every numeric value, so nulls are written as 0
            writeInt(resvTravelCardDetailId ?: 0)
            writeString(tcCardNumber)
            writeString(tcHoldReferenceNumber)
            writeDouble(localAmount ?: 0.0)
            writeString(localCurrencyIsoCode)
            writeDouble(tcAmount ?: 0.0)
            writeString(tcCurrencyIsoCode)
            writeDouble(exchangeRate ?: 0.0)
            writeString(cardType)
            writeString(expirationDate)
            writeString(refundErrorCode)
            writeString(refundErrorMessage)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of nulls
     * for the platform to fill.
     */
    companion object CREATOR : Parcelable.Creator<TravelCardPayment> {
        override fun createFromParcel(parcel: Parcel): TravelCardPayment {
            return TravelCardPayment(parcel)
        }

        override fun newArray(size: Int): Array<TravelCardPayment?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads each value with the call matching its write: the Int first, then strings and doubles
     * in declaration order. A property that was null when written arrives as 0 or 0.0; for
     * example, a null exchangeRate comes back as 0.0, not null.
     */
    constructor(parcel: Parcel) : this(
            resvTravelCardDetailId = parcel.readInt(),
            tcCardNumber = parcel.readString(),
            tcHoldReferenceNumber = parcel.readString(),
            localAmount = parcel.readDouble(),
            localCurrencyIsoCode = parcel.readString(),
            tcAmount = parcel.readDouble(),
            tcCurrencyIsoCode = parcel.readString(),
            exchangeRate = parcel.readDouble(),
            cardType = parcel.readString(),
            expirationDate = parcel.readString(),
            refundErrorCode = parcel.readString(),
            refundErrorMessage = parcel.readString()
    )
}
