/*
 * Value holder for four text fields of an excluded product, each defaulting to the same decoded
 * string; being a data class, equality compares all four.
 */
package app.booking.model

import app.strings.StringDecoder

data class ExcludedProduct(
    var excludedProductShortNameText: String = StringDecoder.decode("6Tu"),
    var excludedProductDate: String = StringDecoder.decode("6Tu"),
    var excludedProductQty: String = StringDecoder.decode("6Tu"),
    var excludedProductPrice: String = StringDecoder.decode("6Tu")
)
