/*
 * Holds one event record read from JSON through the keys in @SerializedName and passes it between
 * Android components as a Parcelable. writeToParcel and EventRecordCreator.createFromParcel must
 * keep the same field order: four strings, then a presence flag with an optional Reservation, then
 * two strings. The payload is written and read through Reservation's own writeToParcel and
 * CREATOR.
 */
package app.events

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import app.strings.StringDecoder

data class EventRecord(
    @SerializedName("_id")
    val id: String?,
    @SerializedName("entity-type")
    val entityType: String?,
    @SerializedName("event-type")
    val eventType: String?,
    @SerializedName("event-source")
    val eventSource: String?,
    @SerializedName("event-payload")
    val eventPayload: Reservation?,
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("updatedAt")
    val updatedAt: String?,
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EventRecord> = EventRecordCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Builds the text by placing each field after a delimiter piece from StringDecoder; a null
     * field is appended as "null", and the payload uses Reservation's toString.
     */
    override fun toString(): String {
        return buildString {
            append(StringDecoder.decode("6sT"))
            append(id)
            append(StringDecoder.decode("6sy"))
            append(entityType)
            append(StringDecoder.decode("6sQ"))
            append(eventType)
            append(StringDecoder.decode("6sr"))
            append(eventSource)
            append(StringDecoder.decode("6sW"))
            append(eventPayload)
            append(StringDecoder.decode("6sw"))
            append(createdAt)
            append(StringDecoder.decode("6sE"))
            append(updatedAt)
            append(StringDecoder.decode("6sg"))
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(entityType)
        dest.writeString(eventType)
        dest.writeString(eventSource)
        // The 0/1 flag lets the reader detect a null payload, because no Reservation data follows
        // a 0.
        if (eventPayload ==  null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            eventPayload.writeToParcel(dest, flags)
        }
        dest.writeString(createdAt)
        dest.writeString(updatedAt)
    }

    class EventRecordCreator: Parcelable.Creator<EventRecord> {
        override fun createFromParcel(source: Parcel): EventRecord {
            // The arguments are read in the order they are written, which matches the order
            // writeToParcel uses.
            return EventRecord(
                id = source.readString(),
                entityType = source.readString(),
                eventType = source.readString(),
                eventSource = source.readString(),
                eventPayload = if (source.readInt() == 0) null else Reservation.CREATOR.createFromParcel(source),
                createdAt = source.readString(),
                updatedAt = source.readString(),
            )
        }

        override fun newArray(size: Int): Array<EventRecord?> {
            return arrayOfNulls(size)
        }
    }
}
