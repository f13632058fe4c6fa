/*
 * Holds one room assignment, with date, name, current and previous room number, and numeric room
 * id, as read from JSON via @SerializedName. Reservation carries these in its list. Equality,
 * hashing and parcelling are written out over all five fields. The nullable Int roomId is
 * parcelled as a flag followed by an optional value.
 */
package app.events

import android.os.Parcel
import android.os.Parcelable
import app.common3.ReflectUtils
import app.strings.StringDecoder.decode
import com.google.gson.annotations.SerializedName

data class RoomAssignment(
        @SerializedName("date")
        val date: String?,
        @SerializedName("name")
        val name: String?,
        @SerializedName("room-number")
        val roomNumber: String?,
        @SerializedName("old-room-number")
        val oldRoomNumber: String?,
        @SerializedName("room-id")
        val roomId: Int?) : Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RoomAssignment) {
            return false
        }
        val assignment = other
        if (!ReflectUtils.objectsEqual(date, assignment.date)) {
            return false
        }
        if (!ReflectUtils.objectsEqual(name, assignment.name)) {
            return false
        }
        if (!ReflectUtils.objectsEqual(roomNumber, assignment.roomNumber)) {
            return false
        }
        if (!ReflectUtils.objectsEqual(oldRoomNumber, assignment.oldRoomNumber)) {
            return false
        }
        return if (!ReflectUtils.objectsEqual(roomId, assignment.roomId)) {
            false
        } else true
    }

    /**
     * Same 31-multiplier fold as Reservation, with null as 0. An Int's hash is its own value, so a
     * record with only roomId = 7 hashes to 7.
     */
    override fun hashCode(): Int {
        var result = date?.hashCode() ?: 0
        result = result * 31 + (name?.hashCode() ?: 0)
        result = result * 31 + (roomNumber?.hashCode() ?: 0)
        result = result * 31 + (oldRoomNumber?.hashCode() ?: 0)
        result = result * 31 + (roomId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val date = date
        val name = name
        val roomNumber = roomNumber
        val oldRoomNumber = oldRoomNumber
        val roomId = roomId
        return StringBuilder(decode("6sK")).append(date).append(decode("6s4")).append(name)
                .append(decode("6s3")).append(roomNumber).append(decode("6sJ")).append(oldRoomNumber)
                .append(decode("6sa")).append(roomId).append(decode("6so")).toString()
    }

    /**
     * Strings are written first, in declaration order, and the creator reads them back in that
     * order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(date)
        dest.writeString(name)
        dest.writeString(roomNumber)
        dest.writeString(oldRoomNumber)
        // A 0 flag means null. Otherwise a 1 flag is followed by the value, so roomId 512 is
        // written as 1 then 512.
        if (roomId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(roomId)
        }
    }

    class RoomAssignmentCreator : Parcelable.Creator<RoomAssignment> {
        override fun createFromParcel(source: Parcel): RoomAssignment {
            // Kotlin evaluates arguments left to right, so the four strings are read before the
            // flag. The second readInt runs only when the flag is non-zero, which keeps the parcel
            // position aligned for a null roomId.
            return RoomAssignment(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    if (source.readInt() == 0) null else source.readInt())
        }

        override fun newArray(size: Int): Array<RoomAssignment?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoomAssignment> = RoomAssignmentCreator()
    }
}
