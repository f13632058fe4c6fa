/*
 * Holds one reservation as read from back-end JSON, whose hyphenated keys are mapped by
 * @SerializedName, together with its room assignments. Equality and hashing are written out field
 * by field over all nine properties. The object crosses Android process or component boundaries as
 * a Parcelable. writeToParcel and ReservationCreator must agree exactly on field order and on how
 * the nullable list is flagged.
 */
package app.events

import android.os.Parcel
import android.os.Parcelable
import app.common3.ReflectUtils
import app.strings.StringDecoder.decode
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable because any key may be absent from the JSON. The explicit equals,
 * hashCode and toString below replace the ones the data class would generate.
 */
data class Reservation(
        @SerializedName("crs-confirmation-number")
        val crsConfirmationNumber: String?,
        @SerializedName("bwr-number")
        val bwrNumber: String?,
        @SerializedName("arrival-date")
        val arrivalDate: String?,
        @SerializedName("departure-date")
        val departureDate: String?,
        @SerializedName("hotel-checkin-time")
        val hotelCheckinTime: String?,
        @SerializedName("hotel-checkout-time")
        val hotelCheckoutTime: String?,
        @SerializedName("checked-out-date-time")
        val checkedOutDateTime: String?,
        @SerializedName("hotel-timezone")
        val hotelTimezone: String?,
        @SerializedName("room-assignments")
        val roomAssignments: MutableList<RoomAssignment>?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares the nine properties in declaration order and returns false at the first pair
     * ReflectUtils.objectsEqual rejects. Instances of other types never match, even if their
     * fields match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Reservation) {
            return false
        }
        val p = other
        if (!ReflectUtils.objectsEqual(crsConfirmationNumber, p.crsConfirmationNumber)) {
            return false
        }
        if (!ReflectUtils.objectsEqual(bwrNumber, p.bwrNumber)) {
            return false
        }
        if (!ReflectUtils.objectsEqual(arrivalDate, p.arrivalDate)) {
            return false
        }
        if (!ReflectUtils.objectsEqual(departureDate, p.departureDate)) {
            return false
        }
        if (!ReflectUtils.objectsEqual(hotelCheckinTime, p.hotelCheckinTime)) {
            return false
        }
        if (!ReflectUtils.objectsEqual(hotelCheckoutTime, p.hotelCheckoutTime)) {
            return false
        }
        if (!ReflectUtils.objectsEqual(checkedOutDateTime, p.checkedOutDateTime)) {
            return false
        }
        if (!ReflectUtils.objectsEqual(hotelTimezone, p.hotelTimezone)) {
            return false
        }
        return if (!ReflectUtils.objectsEqual(roomAssignments, p.roomAssignments)) {
            false
        } else true
    }

    /**
     * Uses the usual multiply-by-31 fold with null counted as 0, and lets Int overflow wrap. For
     * example, if only crsConfirmationNumber is set, with hash h, the result is h·31^8. If only
     * roomAssignments is set, the result is just the list's hash.
     */
    override fun hashCode(): Int {
        var result = crsConfirmationNumber?.hashCode() ?: 0
        result = result * 31 + (bwrNumber?.hashCode() ?: 0)
        result = result * 31 + (arrivalDate?.hashCode() ?: 0)
        result = result * 31 + (departureDate?.hashCode() ?: 0)
        result = result * 31 + (hotelCheckinTime?.hashCode() ?: 0)
        result = result * 31 + (hotelCheckoutTime?.hashCode() ?: 0)
        result = result * 31 + (checkedOutDateTime?.hashCode() ?: 0)
        result = result * 31 + (hotelTimezone?.hashCode() ?: 0)
        result = result * 31 + (roomAssignments?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val crsConfirmationNumber = crsConfirmationNumber
        val bwrNumber = bwrNumber
        val arrivalDate = arrivalDate
        val departureDate = departureDate
        val hotelCheckinTime = hotelCheckinTime
        val hotelCheckoutTime = hotelCheckoutTime
        val checkedOutDateTime = checkedOutDateTime
        val hotelTimezone = hotelTimezone
        val roomAssignments = roomAssignments
        return StringBuilder(decode("6sd")).append(crsConfirmationNumber).append(decode("6sL"))
                .append(bwrNumber).append(decode("6sc")).append(arrivalDate).append(decode("6sb"))
                .append(departureDate).append(decode("6sY")).append(hotelCheckinTime)
                .append(decode("6sG")).append(hotelCheckoutTime).append(decode("6sl"))
                .append(checkedOutDateTime).append(decode("6s2")).append(hotelTimezone)
                .append(decode("6s5")).append(roomAssignments).append(decode("6se")).toString()
    }

    /**
     * Writes the eight strings in declaration order, then the list. createFromParcel reads the
     * strings back in this same order, so reordering either side scrambles the fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(crsConfirmationNumber)
        dest.writeString(bwrNumber)
        dest.writeString(arrivalDate)
        dest.writeString(departureDate)
        dest.writeString(hotelCheckinTime)
        dest.writeString(hotelCheckoutTime)
        dest.writeString(checkedOutDateTime)
        dest.writeString(hotelTimezone)

        // Writes a presence flag, then for a list the size and each assignment inline, with no
        // class name. For example, two assignments give 1, 2, record, record. An empty list gives
        // 1, 0 and is read back as an empty list, not null.
        if (roomAssignments == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(roomAssignments.size)
            for (assignment in roomAssignments) {
                assignment.writeToParcel(dest, flags)
            }
        }
    }

    /**
     * Rebuilds a Reservation by reading the exact sequence writeToParcel produced, so both must
     * change together.
     */
    class ReservationCreator : Parcelable.Creator<Reservation> {
        override fun createFromParcel(source: Parcel): Reservation {
            val readString = source.readString()
            val readString2 = source.readString()
            val readString3 = source.readString()
            val readString4 = source.readString()
            val readString5 = source.readString()
            val readString6 = source.readString()
            val readString7 = source.readString()
            val readString8 = source.readString()
            val roomAssignments: MutableList<RoomAssignment>?
            if (source.readInt() == 0) {
                roomAssignments = null
            }
            else{
                // The size from the parcel presizes the ArrayList and bounds the loop. Each
                // RoomAssignment is read in place through its own CREATOR, matching the inline
                // writes.
                val i = source.readInt()
                roomAssignments = ArrayList(i)
                for( i1 in 0 until i){
                    val assignment: RoomAssignment = RoomAssignment.CREATOR.createFromParcel(source)
                    roomAssignments.add(assignment)
                }
            }
            return Reservation(readString, readString2, readString3, readString4,
                    readString5, readString6, readString7, readString8, roomAssignments)
        }

        override fun newArray(size: Int): Array<Reservation?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Reservation> = ReservationCreator()
    }
}
