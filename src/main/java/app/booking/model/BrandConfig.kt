/*
 * Holds a brand's display settings as nullable, mutable strings, with no logic of its own; every
 * property stays null until a caller assigns it.
 */
package app.booking.model

class BrandConfig {
    var brandCode: String? = null
    var brandName: String? = null
    var tollFreeNumber: String? = null
    var plainTextToBeRemoved: String? = null
    var horizontalLogoImage: String? = null
    var portalLogoImage: String? = null
    var markerLogoImage: String? = null
    var markerPinImage: String? = null
    var markerPinTopImage: String? = null
    var cardCornerLogoImage: String? = null
    var expandedPinBorderColor: String? = null
    var expandedPinFontColor: String? = null
}
