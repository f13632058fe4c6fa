/*
 * Holds a resort's identifiers, title, optional fee and three text lists, with the lists stored
 * privately and exposed only as copies.
 */
package app.booking.model2

import app.strings.StringDecoder

class ResortDetails {
    /**
     * All three string fields start from the same decoded default value.
     */
    var resortID: String = StringDecoder.decode("6gqm")
    var code: String = StringDecoder.decode("6gqm")
    var title: String = StringDecoder.decode("6gqm")
    var feeAmount: Double? = null
    private var _paragraphSentences: MutableList<String> = ArrayList()
    private var _infoSentences: MutableList<String> = ArrayList()
    private var _footnotes: MutableList<String> = ArrayList()

    constructor()

    /**
     * Copies each incoming list so that later changes by the caller do not reach this object, and
     * feeAmount is always non-null on this path.
     */
    private constructor(
        resortID: String,
        code: String,
        feeAmount: Double,
        title: String,
        paragraphSentences: List<String>,
        infoSentences: List<String>,
        footnotes: List<String>
    ) {
        this.resortID = resortID
        this.code = code
        this.feeAmount = feeAmount
        this.title = title
        _paragraphSentences = ArrayList(paragraphSentences)
        _infoSentences = ArrayList(infoSentences)
        _footnotes = ArrayList(footnotes)
    }

    /**
     * Each read builds a new list, so a caller that changes the result leaves the stored sentences
     * unchanged.
     */
    val paragraphSentences: List<String>
        get() = ArrayList(_paragraphSentences)
    val infoSentences: List<String>
        get() = ArrayList(_infoSentences)
    val footnotes: List<String>
        get() = ArrayList(_footnotes)
}
