/*
 * Defines the fixed set of search rate modes as singleton objects, each with its own param,
 * description and flag for whether it takes user input. Equality compares only the runtime class,
 * so a rate still matches after its mutable code or param change. getPosition gives each mode a
 * fixed index.
 */
package app.data.result.model.search

import app.strings.StringDecoder

/**
 * Search rate modes
 */
sealed class RateType(
    var code: String = StringDecoder.decode("q6m6"),
    var param: String = StringDecoder.decode("q6mq"),
    val description: String,
    val hasInput: Boolean = false,
) {
    object StandardRate :
        RateType(param = StringDecoder.decode("q6mV"), description = StringDecoder.decode("q6mf"))

    object PromoRate :
        RateType(param = StringDecoder.decode("q6m9"), description = StringDecoder.decode("q6mK"))

    object RewardRate :
        RateType(param = StringDecoder.decode("q6mI"), description = StringDecoder.decode("q6mZ"))

    object GroupCodeInput :
        RateType(description = StringDecoder.decode("q6m4"), hasInput = true)

    object CorporateRate :
        RateType(param = StringDecoder.decode("q6ma"), description = StringDecoder.decode("q6mo"))

    object CustomCodeInput :
        RateType(description = StringDecoder.decode("q6m3"), hasInput = true)

    // Rates of the same kind are equal regardless of their code and param.
    override fun equals(other: Any?): Boolean {
        /**
         * A null other gives a null class here, so the comparison returns false.
         */
        return javaClass == other?.javaClass
    }

    /**
     * The when is exhaustive over the six objects, so adding a subclass needs a branch here.
     */
    fun getPosition() = when (this) {
        StandardRate -> 0
        GroupCodeInput -> 1
        PromoRate -> 2
        CorporateRate -> 3
        CustomCodeInput -> 4
        RewardRate -> 5
    }
}
