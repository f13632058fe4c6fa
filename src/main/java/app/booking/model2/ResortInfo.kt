/*
 * Holds a resort's location, contact, currency, fee and provider details, and its SerializedName
 * annotations give Gson the JSON keys for four fields. The init block gives most string fields one
 * shared decoded default. The private Parcel constructor runs after that block, so parceled values
 * replace those defaults. writeToParcel and that constructor must handle fields in the same
 * sequence, including the presence flags for the coordinates and the length prefix for the fee
 * map. The three fee text lists are copied on get and set, so callers and the object never share a
 * list.
 */
package app.booking.model2

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import app.strings.StringDecoder

class ResortInfo() : Parcelable {
    var resort: String?= null
    /**
     * Null means no coordinate; the parcel marks this with a 0 presence byte and writes no double
     * after it.
     */
    private var latitude: Double? = null
    private var longitude: Double? = null
    var stateCode: String? = null
    var city: String? = null
    var countryCode: String? = null
    var postalCode: String? = null
    var faxNumber: String? = null
    var phoneNumber: String? = null
    var timeZone: String? = null
    var name: String? = null
    var state: String? = null
    var country: String? = null
    var currencyCode: String? = null
    var currencyDescription: String? = null
    var address1: String? = null
    /**
     * Parceled as an entry count, or -1 for null, followed by alternating keys and values.
     */
    var extraFees: HashMap<String, String>? = null
    var description: String? = null
    var resortCode: String? = null
    /**
     * Non-null with a 0.0 default, so it is parceled as a bare double with no presence flag.
     */
    var resortFee: Double = 0.0
    /**
     * Private and reached only through the copying getters and setters below.
     */
    private var resortFeeFootnote: List<String>? = null
    private var resortFeeInfoParagraph: List<String>? = null
    private var resortFeeInfoItems: List<String>? = null
    var resortFeeTitle: String? = null
    var resortCategory: String? = null
    @SerializedName("checkInNoticeTime")
    var checkinNoticeTime: String? = null
    @SerializedName("checkOutNoticeTime")
    var checkoutNoticeTime: String? = null
    @SerializedName("mobile-key-provider")
    var mobileKeyProvider: String? = null
    private var guestServiceProvider: String? = null

    @SerializedName("allow-mobile-messaging")
    var isGMSMessageEnabled: Boolean? = false

    var checkinTime: String? = null


    var checkoutTime: String? = null


    /**
     * Replaces the null initializers of the listed string fields with one shared decoded value;
     * fields not listed, such as extraFees, checkinTime and checkoutTime, stay null.
     */
    init {
        val initialValue = StringDecoder.decode("6gUr")
        resort          = initialValue
        stateCode       = initialValue
        city            = initialValue
        countryCode     = initialValue
        postalCode      = initialValue
        faxNumber       = initialValue
        phoneNumber     = initialValue
        currencyDescription = initialValue
        timeZone        = initialValue
        currencyCode    = initialValue
        name            = initialValue
        state           = initialValue
        country         = initialValue
        address1        = initialValue
        description     = initialValue
        resortCode      = initialValue
        resortFeeTitle = initialValue
        resortCategory  = initialValue
        checkinNoticeTime = initialValue
        checkoutNoticeTime = initialValue
        mobileKeyProvider  = initialValue
        guestServiceProvider = initialValue
    }


    /**
     * Calls this() first, so the init defaults are set and then overwritten by the values read
     * here; resort is read after currencyCode rather than in declaration order, matching
     * writeToParcel.
     */
    private constructor(source: Parcel) : this() {
        val hasLatitude = source.readByte()
        // A 0 flag means latitude was null when written and no double follows; any other byte
        // means a double follows.
        latitude = if (hasLatitude == 0.toByte()) null else source.readDouble()
        val hasLongitude = source.readByte()
        longitude = if (hasLongitude == 0.toByte()) null else source.readDouble()
        stateCode = source.readString()
        city = source.readString()
        countryCode = source.readString()
        postalCode = source.readString()
        faxNumber = source.readString()
        phoneNumber = source.readString()
        timeZone = source.readString()
        name = source.readString()
        state = source.readString()
        country = source.readString()
        currencyCode = source.readString()
        resort = source.readString()
        address1 = source.readString()
        currencyDescription = source.readString()
        description = source.readString()

        // a negative count means the map was null when written
        val numExtraFees = source.readInt()
        if (numExtraFees >= 0) {
            extraFees = HashMap(numExtraFees)
            for (index in 0 until numExtraFees) {
                val key = source.readString()
                val value = source.readString()
                // Null reads are skipped, so a map written with n entries can come back with
                // fewer; both strings of each pair are still consumed, which keeps later reads
                // aligned.
                if (key != null && value != null) {
                    extraFees?.put(key, value)
                }
            }
        }
        resortCode     = source.readString()
        resortFee      = source.readDouble()
        // createStringArrayList returns null when writeStringList was given null, so null lists
        // stay null after the round trip.
        resortFeeFootnote = source.createStringArrayList()
        resortFeeInfoParagraph = source.createStringArrayList()
        resortFeeInfoItems = source.createStringArrayList()
        resortFeeTitle = source.readString()
        resortCategory = source.readString()
        checkinNoticeTime = source.readString()
        checkoutNoticeTime = source.readString()
        mobileKeyProvider = source.readString()
        guestServiceProvider = source.readString()
    }


    /**
     * Requires latitude to be non-null; otherwise the !! throws a NullPointerException.
     */
    fun getLatitude(): Double {
        return latitude!!
    }


    /**
     * Same precondition as getLatitude, applied to longitude.
     */
    fun getLongitude(): Double {
        return longitude!!
    }


    /**
     * Compares the private provider string case-insensitively with two decoded values, checking
     * the CANARY match first; a null or unmatched string yields NONE.
     */
    fun getServiceProvider(): ServiceProvider {
        if (guestServiceProvider?.equals(StringDecoder.decode("6gUW"), ignoreCase = true) == true) {
            return ServiceProvider.CANARY
        }
        return if (guestServiceProvider?.equals(StringDecoder.decode("6gUw"), ignoreCase = true) == true) {
            ServiceProvider.AKIA
        } else ServiceProvider.NONE
    }

    val isGmsMessagingAllowed get() = isGMSMessageEnabled ?: false


    /**
     * Returns a fresh copy, or an empty list when the field is null, so callers can modify the
     * result without touching this object.
     */
    fun getResortFeeFootnote(): List<String> {
        val footnote = resortFeeFootnote
        return if (footnote != null) ArrayList(footnote) else ArrayList()
    }

    /**
     * Stores a copy, so later changes to the caller's list do not reach this object.
     */
    fun setResortFeeFootnote(footnote: List<String>) {
        resortFeeFootnote = ArrayList(footnote)
    }

    /**
     * Same copy-or-empty rule as getResortFeeFootnote.
     */
    fun getResortFeeInfoItems(): List<String> {
        val infoItems = resortFeeInfoItems
        return if (infoItems != null) ArrayList(infoItems) else ArrayList()
    }

    /**
     * Stores a copy, as setResortFeeFootnote does.
     */
    fun setResortFeeInfoItems(infoItems: List<String>) {
        resortFeeInfoItems = ArrayList(infoItems)
    }

    /**
     * Same copy-or-empty rule as getResortFeeFootnote.
     */
    fun getResortFeeInfoParagraph(): List<String> {
        val paragraph = resortFeeInfoParagraph
        return if (paragraph != null) ArrayList(paragraph) else ArrayList()
    }

    fun setResortFeeInfoParagraph(paragraph: List<String>) {
        resortFeeInfoParagraph = ArrayList(paragraph)
    }


    /**
     * This write order defines the parcel layout and must match the private constructor field by
     * field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (latitude == null) {
            dest.writeByte(0)
        } else {
            dest.writeByte(1)
            dest.writeDouble(latitude!!)
        }
        if (longitude == null) {
            dest.writeByte(0)
        } else {
            dest.writeByte(1)
            dest.writeDouble(longitude!!)
        }
        dest.writeString(stateCode)
        dest.writeString(city)
        dest.writeString(countryCode)
        dest.writeString(postalCode)
        dest.writeString(faxNumber)
        dest.writeString(phoneNumber)
        dest.writeString(timeZone)
        dest.writeString(name)
        dest.writeString(state)
        dest.writeString(country)
        dest.writeString(currencyCode)
        dest.writeString(resort)
        dest.writeString(address1)
        dest.writeString(currencyDescription)
        dest.writeString(description)

        val fees = extraFees
        if (fees == null) {
            // -1 tells the reader to leave extraFees null; an empty map writes 0 and comes back as
            // an empty HashMap, and a map {a=b} writes 1, then a, then b.
            dest.writeInt(-1)
        } else {
            dest.writeInt(fees.size)
            for (entry: Map.Entry<String, String> in fees.entries) {
                val key: String = entry.key
                val value: String = entry.value
                dest.writeString(key)
                dest.writeString(value)
            }
        }

        dest.writeString(resortCode)
        dest.writeDouble(resortFee)
        dest.writeStringList(resortFeeFootnote)
        dest.writeStringList(resortFeeInfoParagraph)
        dest.writeStringList(resortFeeInfoItems)
        dest.writeString(resortFeeTitle)
        dest.writeString(resortCategory)
        dest.writeString(checkinNoticeTime)
        dest.writeString(checkoutNoticeTime)
        dest.writeString(mobileKeyProvider)
        dest.writeString(guestServiceProvider)
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }


    /**
     * createFromParcel delegates to the private constructor, and newArray returns an array of the
     * requested size filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<ResortInfo> {
        override fun createFromParcel(parcel: Parcel): ResortInfo {
            return ResortInfo(parcel)
        }


        override fun newArray(size: Int): Array<ResortInfo?> {
            return arrayOfNulls(size)
        }
    }
}
