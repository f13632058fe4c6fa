/*
 * Holds a voucher's number and serial number. Gson fills it from JSON with hyphenated keys, and it
 * moves between components as an Android Parcel.
 */
package app.booking.model2

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class VoucherInfo : Parcelable {

    /**
     * Gson maps the JSON key "voucher-number" to this field. Parcel handling does not use the
     * annotation.
     */
    @SerializedName("voucher-number")
    var voucherNumber: String? = null
    @SerializedName("serial-number")
    var serialNumber: String? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(voucherNumber)
        parcel.writeString(serialNumber)
    }

    class VoucherInfoCreator : Parcelable.Creator<VoucherInfo> {
        override fun createFromParcel(parcel: Parcel): VoucherInfo  {
            return VoucherInfo(parcel)
        }

        override fun newArray(i: Int): Array<VoucherInfo?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField val CREATOR = VoucherInfoCreator()
    }

    override fun describeContents() = 0

    constructor()

    /**
     * This reads voucherNumber and then serialNumber, matching the order in writeToParcel. A value
     * written as null reads back as null.
     */
    constructor(parcel: Parcel) : this() {
        voucherNumber = parcel.readString()
        serialNumber = parcel.readString()
    }
}
