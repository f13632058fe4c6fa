/*
 * Holds hotel details that Gson maps from JSON keys such as "HotelName" and "DropDown". The two
 * lists start empty and every other field starts null. The custom toString places decoded label
 * fragments between the six fields, in declaration order.
 */
package app.booking.model2

import app.strings.StringDecoder
import com.google.gson.annotations.SerializedName

/**
 * Contains Hotel specific information
 */
data class HotelInfo(

    @SerializedName("DropDown")
    var dropDown: ArrayList<ContentBlock> = ArrayList(),

    @SerializedName("Media")
    var media: ArrayList<MediaItem> = ArrayList(),

    @SerializedName("ShortDescription")
    var shortDescription: String? = null,

    @SerializedName("HotelName")
    var hotelName: String? = null,

    @SerializedName("XML360Path")
    var XML360Path: String? = null,

    @SerializedName("roomCategoryCode")
    var roomCategoryCode: String? = null

) {
    /**
     * Replaces the data-class toString. Null fields print as "null", and the lists use ArrayList's
     * bracketed form, so each ContentBlock and MediaItem shows its own toString.
     */
    override fun toString(): String {
        return "${StringDecoder.decode("6gX")}$dropDown${StringDecoder.decode("6gk")}$media${StringDecoder.decode("6gz")}$shortDescription${StringDecoder.decode("6g0")}$hotelName${StringDecoder.decode("6gO")}$XML360Path${StringDecoder.decode("6gR")}$roomCategoryCode${StringDecoder.decode("6gn")}"
    }
}
