/*
 * Carries a hotel property's descriptive attributes as twenty-two lists of AttributeSet2, and lets
 * Android pass them between components as a Parcelable. Data enters only through the Parcel
 * constructor, which CREATOR calls, and leaves through writeToParcel. Both walk the lists in one
 * fixed order, so the two must stay in step. Six of the lists can be read through copying
 * accessors; the rest show up only in toString and the parcel.
 */
package app.booking.model2

import android.os.Parcel
import android.os.Parcelable
import app.strings.StringDecoder

class HotelPropertyInfo() : Parcelable {

    // The getters hand out copies, so callers cannot change the stored lists.
    fun getGeneral(): ArrayList<AttributeSet2> = ArrayList(general)
    fun getFacility(): ArrayList<AttributeSet2> = ArrayList(facility)
    /**
     * Exposed as a property over childPolicyCode rather than as a get function, so Kotlin callers
     * read it as childPolicy and Java sees getChildPolicy().
     */
    val childPolicy: ArrayList<AttributeSet2> get() = ArrayList(childPolicyCode)
    fun getPolicy(): ArrayList<AttributeSet2> = ArrayList(policy)
    fun getPropertySearchableAmenity(): ArrayList<AttributeSet2> = ArrayList(propertySearchableAmenity)
    fun getBeFacilities(): ArrayList<AttributeSet2> = ArrayList(beFacilities)

    /**
     * Each list starts empty, so the Parcel constructor has a ready list to fill in place. An
     * object built with no arguments parcels as twenty-two zero-length lists.
     */
    private var propertySearchableAmenity: ArrayList<AttributeSet2> = arrayListOf()
    private var childPolicyCode: ArrayList<AttributeSet2> = arrayListOf()
    private var beAddlInfo: ArrayList<AttributeSet2> = arrayListOf()
    private var beAreaBusiness: ArrayList<AttributeSet2> = arrayListOf()
    private var beAttractions: ArrayList<AttributeSet2> = arrayListOf()
    private var beDining: ArrayList<AttributeSet2> = arrayListOf()
    private var beEducation: ArrayList<AttributeSet2> = arrayListOf()
    private var beFacilities: ArrayList<AttributeSet2> = arrayListOf()
    private var beGuestRooms: ArrayList<AttributeSet2> = arrayListOf()
    private var beHotelInfo: ArrayList<AttributeSet2> = arrayListOf()
    private var beNearbyCities: ArrayList<AttributeSet2> = arrayListOf()
    private var beShopping: ArrayList<AttributeSet2> = arrayListOf()
    private var beTransportation: ArrayList<AttributeSet2> = arrayListOf()
    private var beURLLinks: ArrayList<AttributeSet2> = arrayListOf()
    private var creditCardsAccepted: ArrayList<AttributeSet2> = arrayListOf()
    private var general: ArrayList<AttributeSet2> = arrayListOf()
    private var propertyAmenities: ArrayList<AttributeSet2> = arrayListOf()
    private var propertyAreaInfo: ArrayList<AttributeSet2> = arrayListOf()
    private var propertyDining: ArrayList<AttributeSet2> = arrayListOf()
    private var propertyMeetingsConferences: ArrayList<AttributeSet2> = arrayListOf()
    private var facility: ArrayList<AttributeSet2> = arrayListOf()
    private var policy: ArrayList<AttributeSet2> = arrayListOf()

    override fun toString(): String {
        // Appends each list's own toString in field order, each preceded by a StringDecoder.decode
        // result and closed by one more, so the output's wording depends entirely on
        // StringDecoder.
        return StringBuilder(StringDecoder.decode("6g9")).append(propertySearchableAmenity).append(StringDecoder.decode("6gK"))
            .append(childPolicyCode).append(StringDecoder.decode("6g4")).append(beAddlInfo).append(StringDecoder.decode("6g3"))
            .append(beAreaBusiness).append(StringDecoder.decode("6gJ")).append(beAttractions).append(StringDecoder.decode("6ga"))
            .append(beDining).append(StringDecoder.decode("6go")).append(beEducation).append(StringDecoder.decode("6gV"))
            .append(beFacilities).append(StringDecoder.decode("6gf")).append(beGuestRooms).append(StringDecoder.decode("6gI"))
            .append(beHotelInfo).append(StringDecoder.decode("6gZ")).append(beNearbyCities).append(StringDecoder.decode("6gN"))
            .append(beShopping).append(StringDecoder.decode("6gh")).append(beTransportation).append(StringDecoder.decode("6gT"))
            .append(beURLLinks).append(StringDecoder.decode("6gy")).append(creditCardsAccepted)
            .append(StringDecoder.decode("6gQ")).append(general).append(StringDecoder.decode("6gr")).append(propertyAmenities)
            .append(StringDecoder.decode("6gW")).append(propertyAreaInfo).append(StringDecoder.decode("6gw"))
            .append(propertyDining).append(StringDecoder.decode("6gE")).append(propertyMeetingsConferences)
            .append(StringDecoder.decode("6gg")).append(facility).append(StringDecoder.decode("6gF")).append(policy)
            .append(StringDecoder.decode("6gH")).toString()
    }

    /**
     * Runs after the primary constructor has created the empty lists, then fills each one in place
     * with readTypedList. The read order must match writeToParcel exactly. Every field has the
     * same element type, so swapping two reads would not fail; it would, for example, put the
     * parceled policy entries into facility.
     */
    private constructor(source: Parcel) : this() {
        source.readTypedList(propertySearchableAmenity, AttributeSet2.CREATOR)
        source.readTypedList(childPolicyCode, AttributeSet2.CREATOR)
        source.readTypedList(beAddlInfo, AttributeSet2.CREATOR)
        source.readTypedList(beAreaBusiness, AttributeSet2.CREATOR)
        source.readTypedList(beAttractions, AttributeSet2.CREATOR)
        source.readTypedList(beDining, AttributeSet2.CREATOR)
        source.readTypedList(beEducation, AttributeSet2.CREATOR)
        source.readTypedList(beFacilities, AttributeSet2.CREATOR)
        source.readTypedList(beGuestRooms, AttributeSet2.CREATOR)
        source.readTypedList(beHotelInfo, AttributeSet2.CREATOR)
        source.readTypedList(beNearbyCities, AttributeSet2.CREATOR)
        source.readTypedList(beShopping, AttributeSet2.CREATOR)
        source.readTypedList(beTransportation, AttributeSet2.CREATOR)
        source.readTypedList(beURLLinks, AttributeSet2.CREATOR)
        source.readTypedList(creditCardsAccepted, AttributeSet2.CREATOR)
        source.readTypedList(general, AttributeSet2.CREATOR)
        source.readTypedList(propertyAmenities, AttributeSet2.CREATOR)
        source.readTypedList(propertyAreaInfo, AttributeSet2.CREATOR)
        source.readTypedList(propertyDining, AttributeSet2.CREATOR)
        source.readTypedList(propertyMeetingsConferences, AttributeSet2.CREATOR)
        source.readTypedList(facility, AttributeSet2.CREATOR)
        source.readTypedList(policy, AttributeSet2.CREATOR)
    }

    /**
     * Writes each list as a typed list in the same order the Parcel constructor reads it, so a new
     * field needs a write and a read at the same position in both. flags is not used.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(propertySearchableAmenity)
        dest.writeTypedList(childPolicyCode)
        dest.writeTypedList(beAddlInfo)
        dest.writeTypedList(beAreaBusiness)
        dest.writeTypedList(beAttractions)
        dest.writeTypedList(beDining)
        dest.writeTypedList(beEducation)
        dest.writeTypedList(beFacilities)
        dest.writeTypedList(beGuestRooms)
        dest.writeTypedList(beHotelInfo)
        dest.writeTypedList(beNearbyCities)
        dest.writeTypedList(beShopping)
        dest.writeTypedList(beTransportation)
        dest.writeTypedList(beURLLinks)
        dest.writeTypedList(creditCardsAccepted)
        dest.writeTypedList(general)
        dest.writeTypedList(propertyAmenities)
        dest.writeTypedList(propertyAreaInfo)
        dest.writeTypedList(propertyDining)
        dest.writeTypedList(propertyMeetingsConferences)
        dest.writeTypedList(facility)
        dest.writeTypedList(policy)
    }

    /**
     * 0 means no file descriptors are among the parceled contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the class gets the static CREATOR field that Android looks up when
     * unparceling. createFromParcel hands the Parcel to the private constructor.
     */
    companion object CREATOR : Parcelable.Creator<HotelPropertyInfo> {
        override fun createFromParcel(parcel: Parcel): HotelPropertyInfo = HotelPropertyInfo(parcel)
        /**
         * Returns an array of size nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<HotelPropertyInfo?> = arrayOfNulls(size)
    }
}
