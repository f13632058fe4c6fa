/*
 * Describes one priced line of a reservation (item type, night count, display and raw amounts,
 * quantity and currency) as an immutable value that can be sent through an Android Parcel.
 */
package app.booking.model2

import android.os.Parcel
import android.os.Parcelable
import app.strings.StringDecoder

data class ReservationItem(
    val itemType: String,
    val numOfNights: Int,
    val amount: String,
    val showNights: Boolean = false,
    val rawAmount: Double,
    val requiredQuantity: Int = 1,
    val currency: String = StringDecoder.decode("6g6Z"),
    val amountNew: String = StringDecoder.decode("6g6Z")
): Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them, which is also the primary
     * constructor's parameter order, so even defaulted parameters are taken from the parcel rather
     * than from their defaults.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readInt(),
        parcel.readString().toString(),
        parcel.readByte() != 0.toByte(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readString().toString(),
        parcel.readString().toString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(itemType)
            writeInt(numOfNights)
            writeString(amount)
            // showNights is stored as 1 or 0 and read back as true for any non-zero byte.
            writeByte(if (showNights) 1 else 0)
            writeDouble(rawAmount)
            writeInt(requiredQuantity)
            writeString(currency)
            writeString(amountNew)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReservationItem> {
            override fun createFromParcel(parcel: Parcel): ReservationItem {
                return ReservationItem(parcel)
            }

            override fun newArray(size: Int): Array<ReservationItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
