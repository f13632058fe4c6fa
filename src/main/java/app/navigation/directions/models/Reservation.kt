/*
 * Carries one booking's identifiers, dates, resort and nested booking objects through an Android
 * Parcel. writeToParcel and the Parcel constructor must keep the same order: a long, six strings,
 * two parcelables, an int, then one more parcelable. For each nested object, the constructor picks
 * the typed or untyped readParcelable overload by SDK level. Only the fields written there survive
 * a round trip; descriptor, country, countryCode, state, stateCode and city come back null.
 */
package app.navigation.directions.models

import android.os.Build
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import app.booking.model2.Reservation2
import app.booking.model2.Reservation as ReservationLeg
import app.booking.model2.ResortInfo

class Reservation() : Parcelable {

    var descriptor: String? = null
    /**
     * Settable only inside the class, so outside code gets it from a Parcel or leaves it at 0.
     */
    var bookNumber: Long = 0
        private set

    var country: String? = null
    var countryCode: String? = null
    var state: String? = null
    var stateCode: String? = null
    var city: String? = null
    var resort: String? = null
    var resortName: String? = null
    var checkinDate: String? = null
    var cancelNumber: String? = null
    var isArchived: String? = null
        private set
    var checkoutDate: String? = null
        private set

    var resortSummary: ResortInfo? = null
    var checkReservation: Reservation2? = null

    /**
     * Gson reads and writes this property under the JSON key minNights instead of its Kotlin name.
     */
    @SerializedName("minNights")
    var minimumNights = 0

    var checkReservationLeg: ReservationLeg? = null

    private constructor(source: Parcel) : this() {
        bookNumber = source.readLong()
        resort = source.readString()
        resortName = source.readString()
        checkinDate = source.readString()
        isArchived = source.readString()
        checkoutDate = source.readString()
        cancelNumber = source.readString()

        // The class-typed readParcelable overload is only available from API 33
        if(Build.VERSION.SDK_INT >= 33){
            resortSummary = source.readParcelable(ResortInfo::class.java.classLoader, ResortInfo::class.java)
        }else{
            @Suppress("DEPRECATION")
            resortSummary = source.readParcelable(ResortInfo::class.java.classLoader)
        }

        if(Build.VERSION.SDK_INT >= 33){
            checkReservation = source.readParcelable(Reservation2::class.java.classLoader, Reservation2::class.java)
        } else {
            @Suppress("DEPRECATION")
            checkReservation = source.readParcelable(Reservation2::class.java.classLoader)
        }

        // The int sits between the second and third parcelable, matching writeToParcel; moving it
        // on either side shifts every later read.
        minimumNights = source.readInt()

        if(Build.VERSION.SDK_INT >= 33) {
            checkReservationLeg = source.readParcelable(ReservationLeg::class.java.classLoader, ReservationLeg::class.java)
        } else {
            @Suppress("DEPRECATION")
            checkReservationLeg = source.readParcelable(ReservationLeg::class.java.classLoader)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(bookNumber)
        dest.writeString(resort)
        dest.writeString(resortName)
        dest.writeString(checkinDate)
        dest.writeString(isArchived)
        dest.writeString(checkoutDate)
        dest.writeString(cancelNumber)

        // A null nested object is written as a null marker and read back as null.
        dest.writeParcelable(resortSummary, flags)
        dest.writeParcelable(checkReservation, flags)
        dest.writeInt(minimumNights)
        dest.writeParcelable(checkReservationLeg, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin expose it as a static field of that name, which is
     * where the Parcelable framework looks for the creator.
     */
    companion object CREATOR : Parcelable.Creator<Reservation> {

        override fun createFromParcel(parcel: Parcel): Reservation {
            return Reservation(parcel)
        }

        override fun newArray(size: Int): Array<Reservation?> {
            return arrayOfNulls(size)
        }
    }
}
