/*
 * Carries the details of a last-viewed resort search, mapped to JSON keys through Gson's
 * SerializedName, and makes them passable as a Parcel. Every field is a nullable String whose
 * default is StringDecoder.decode of the same argument. writeToParcel writes all eleven fields in
 * one fixed order, and ResortSearchCreator reads them back by position in that order, so both must
 * change together.
 */
package app.address

import android.os.Parcel
import android.os.Parcelable

import app.strings.StringDecoder

import com.google.gson.annotations.SerializedName

/**
 * Parameter order matters: createFromParcel passes its reads by position, so the n-th write in
 * writeToParcel must match the n-th parameter here.
 */
data class ResortSearch(@SerializedName("checkindate_lastviewed") var checkInDate: String? = StringDecoder.decode("6yqP"), @SerializedName("propertyCity") var city: String? = StringDecoder.decode("6yqP"), @SerializedName("propertyId") var resortID: String? = StringDecoder.decode("6yqP"),
                        @SerializedName("checkoutdate_lastviewed") var checkOutDate: String? = StringDecoder.decode("6yqP"), @SerializedName("numnights_lastviewed") var numberOfNights: String? = StringDecoder.decode("6yqP"), @SerializedName("propertyState") var stateCode: String? = StringDecoder.decode("6yqP"),
                        @SerializedName("numadults_lastviewed") var inAdult: String? = StringDecoder.decode("6yqP"), @SerializedName("rate_lastviewed") var bookingRate: String? = StringDecoder.decode("6yqP"), @SerializedName("numchildren_lastviewed") var inChilden: String? = StringDecoder.decode("6yqP"),
                        @SerializedName("numrooms_lastviewed") var roomCount: String? = StringDecoder.decode("6yqP"), @SerializedName("propertyName") var name: String? = StringDecoder.decode("6yqP")) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Nulls are allowed here because Parcel.writeString records null and readString returns
        // it, so a null field comes back as null rather than the default.
        dest.writeString(checkInDate)
        dest.writeString(city)
        dest.writeString(resortID)
        dest.writeString(checkOutDate)
        dest.writeString(numberOfNights)
        dest.writeString(stateCode)
        dest.writeString(inAdult)
        dest.writeString(bookingRate)
        dest.writeString(inChilden)
        dest.writeString(roomCount)
        dest.writeString(name)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ResortSearch> = ResortSearchCreator()

    }

    class ResortSearchCreator : Parcelable.Creator<ResortSearch> {
        override fun createFromParcel(source: Parcel): ResortSearch {
            return ResortSearch(source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString(),
                    source.readString(), source.readString(), source.readString(), source.readString(), source.readString())
        }

        override fun newArray(size: Int): Array<ResortSearch?> {
            return arrayOfNulls(size)
        }
    }
}
