/*
 * Carries a room media entry between Android components through a Parcel: type, image and video
 * paths, captions, iFrameURL and a list of room category codes. Instances are built only from a
 * Parcel. The CREATOR companion calls the private constructor, whose init block reads the fields
 * in the order writeToParcel writes them. The class also declares Serializable, and toString mixes
 * decoded labels with every field value.
 */
package app.booking.model2

import android.os.Parcel
import android.os.Parcelable
import app.strings.StringDecoder
import java.io.Serializable

class RoomMedia private constructor(source: Parcel) : Parcelable, Serializable {
    var type: String?
    private var thumbnailPath: String?
    private var imagePath: String?
    private var caption: String?
    private var longCaption: String?
    private var fastVideoPath: String?
    var slowVideoPath: String?
    private var iFrameURL: String?
    private var roomCategoryCodes: List<String>?

    init {
        // Each read takes the next value in the Parcel, so these eight strings and then the list
        // must match writeToParcel. A new field has to go in at the same position in both places.
        type = source.readString()
        thumbnailPath = source.readString()
        imagePath = source.readString()
        caption = source.readString()
        longCaption = source.readString()
        fastVideoPath = source.readString()
        slowVideoPath = source.readString()
        iFrameURL = source.readString()
        // createStringArrayList returns null when the writer stored null, so a missing list comes
        // back as null, not as an empty list.
        roomCategoryCodes = source.createStringArrayList()
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RoomMedia> {
        override fun createFromParcel(parcel: Parcel) = RoomMedia(parcel)
        override fun newArray(size: Int): Array<RoomMedia?> = arrayOfNulls(size)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(thumbnailPath)
        dest.writeString(imagePath)
        dest.writeString(caption)
        dest.writeString(longCaption)
        dest.writeString(fastVideoPath)
        dest.writeString(slowVideoPath)
        dest.writeString(iFrameURL)
        // Always written (null as -1) so the read side stays aligned
        dest.writeStringList(roomCategoryCodes)
    }

    override fun toString(): String {
        return StringDecoder.decode("6gqv") + type +
            StringDecoder.decode("6gqt") + thumbnailPath +
            StringDecoder.decode("6gqj") + imagePath +
            StringDecoder.decode("6gDM") + caption +
            StringDecoder.decode("6gD6") + longCaption +
            StringDecoder.decode("6gDq") + fastVideoPath +
            StringDecoder.decode("6gDD") + slowVideoPath +
            StringDecoder.decode("6gDU") + iFrameURL +
            StringDecoder.decode("6gDu") + roomCategoryCodes +
            StringDecoder.decode("6gD7")
    }
}
