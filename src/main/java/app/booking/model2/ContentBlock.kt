/*
 * Holds two mutable, nullable strings whose capitalized property names match their Gson keys, and
 * both default to null so an empty block can be built.
 */
package app.booking.model2

import app.strings.StringDecoder
import com.google.gson.annotations.SerializedName

data class ContentBlock(
    @field:SerializedName("Content") var Content: String? = null,
    @field:SerializedName("Text") var Text: String? = null
) {
    override fun toString(): String {
        val content = Content
        val text = Text
        return StringBuilder(StringDecoder.decode("6gj")).append(content).append(StringDecoder.decode("6g6M")).append(text).append(StringDecoder.decode("6g66")).toString()
    }

}
