/*
 * Holds one postal address made of fourteen nullable strings and passes it through Android
 * Parcels. writeToParcel writes each string in declaration order, and the private Parcel
 * constructor reads them back in that same order, so the two must change together. toString builds
 * a single line by interleaving fragments from StringDecoder with the field values, and a null
 * field shows as the text null.
 */
package zenneVo.ylQYa4.bgYAQ5.gVSKj3.address

import android.os.Parcel
import android.os.Parcelable

import app.strings.StringDecoder

class Address2 : Parcelable {

    var type: String? = null

    var defaultInd: String? = null

    var addressID: String? = null

    var badAddress: String? = null

    var businessTitle: String? = null

    var companyName: String? = null

    var addressLine1: String? = null

    var addressLine2: String? = null

    var addressLine3: String? = null

    var addressLine4: String? = null

    var cityName: String? = null

    var stateProvince: String? = null

    var postalCode: String? = null

    var countryName: String? = null

    /**
     * The no-arg constructor leaves every field null; the Parcel constructor calls it first and
     * then fills each field.
     */
    constructor()

    /**
     * Strings are read by position, not by name: type is read first only because writeToParcel
     * writes type first, and swapping two reads silently swaps their values.
     */
    private constructor(source: Parcel): this() {
        this.type = source.readString()
        this.defaultInd = source.readString()
        this.addressID = source.readString()
        this.badAddress = source.readString()
        this.businessTitle = source.readString()
        this.companyName = source.readString()
        this.addressLine1 = source.readString()
        this.addressLine2 = source.readString()
        this.addressLine3 = source.readString()
        this.addressLine4 = source.readString()
        this.cityName = source.readString()
        this.stateProvince = source.readString()
        this.postalCode = source.readString()
        this.countryName = source.readString()
    }

    /**
     * Output order differs from parcel order near the end: countryName comes before cityName,
     * stateProvince and postalCode here.
     */
    override fun toString(): String {
        return StringBuilder(StringDecoder.decode("6Wq"))
            .append(type)
            .append(StringDecoder.decode("6WD"))
            .append(defaultInd)
            .append(StringDecoder.decode("6WU"))
            .append(addressID)
            .append(StringDecoder.decode("6Wu"))
            .append(badAddress)
            .append(StringDecoder.decode("6W7"))
            .append(businessTitle)
            .append(StringDecoder.decode("6Ws"))
            .append(companyName)
            .append(StringDecoder.decode("6Wm"))
            .append(addressLine1)
            .append(StringDecoder.decode("6W9"))
            .append(addressLine2)
            .append(StringDecoder.decode("6WK"))
            .append(addressLine3)
            .append(StringDecoder.decode("6W4"))
            .append(addressLine4)
            .append(StringDecoder.decode("6W3"))
            .append(countryName)
            .append(StringDecoder.decode("6WJ"))
            .append(cityName)
            .append(StringDecoder.decode("6Wa"))
            .append(stateProvince)
            .append(StringDecoder.decode("6Wo"))
            .append(postalCode)
            .append(StringDecoder.decode("6WV"))
            .toString()
    }

    /**
     * writeString stores either the characters or a null marker, so null fields come back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.type)
        dest.writeString(this.defaultInd)
        dest.writeString(this.addressID)
        dest.writeString(this.badAddress)
        dest.writeString(this.businessTitle)
        dest.writeString(this.companyName)
        dest.writeString(this.addressLine1)
        dest.writeString(this.addressLine2)
        dest.writeString(this.addressLine3)
        dest.writeString(this.addressLine4)
        dest.writeString(this.cityName)
        dest.writeString(this.stateProvince)
        dest.writeString(this.postalCode)
        dest.writeString(this.countryName)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the companion becomes the static CREATOR field that Parcel looks up when
     * rebuilding an Address2 or an array of them.
     */
    companion object CREATOR : Parcelable.Creator<Address2> {

        override fun createFromParcel(parcel: Parcel): Address2 {
            return Address2(parcel)
        }

        override fun newArray(size: Int): Array<Address2?> {
            return arrayOfNulls(size)
        }
    }
}
