/*
 * Describes one media entry of the kind kept in HotelInfo.media, and Gson binds each property to
 * its JSON key. It carries image and video paths, captions, an iFrame URL, a numeric category and
 * a list of room category codes. That list starts empty rather than null.
 */
package app.booking.model2

import app.strings.StringDecoder
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so a no-argument constructor exists. JSON that omits
 * a key leaves that field null, or the list empty.
 */
data class MediaItem(

    @SerializedName("Type")
    var type: String? = null,

    @SerializedName("ThumbnailPath")
    var thumbnailPath: String? = null,

    @SerializedName("ImagePath")
    var imagePath: String? = null,

    @SerializedName("Caption")
    var caption: String? = null,

    @SerializedName("LongCaption")
    var longCaption: String? = null,

    @SerializedName("FastVideoPath")
    var fastVideoPath: String? = null,

    @SerializedName("SlowVideoPath")
    var slowVideoPath: String? = null,

    @SerializedName("iFrameURL")
    var iFrameURL: String? = null,

    @SerializedName("Category")
    var category: Int? = null,

    @SerializedName("roomCategoryCodes")
    var roomCategoryCodes: ArrayList<String> = ArrayList()

) {
    /**
     * Prints all ten fields in declaration order, each after a decoded label fragment, and shows
     * null values as "null".
     */
    override fun toString(): String {
        return "${StringDecoder.decode("6gDJ")}$type${StringDecoder.decode("6gDa")}$thumbnailPath${StringDecoder.decode("6gDo")}$imagePath${StringDecoder.decode("6gDV")}$caption${StringDecoder.decode("6gDf")}$longCaption${StringDecoder.decode("6gDI")}$fastVideoPath${StringDecoder.decode("6gDZ")}$slowVideoPath${StringDecoder.decode("6gDN")}$iFrameURL${StringDecoder.decode("6gDh")}$category${StringDecoder.decode("6gDT")}$roomCategoryCodes${StringDecoder.decode("6gDy")}"
    }
}
