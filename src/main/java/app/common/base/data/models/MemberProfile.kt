package app.common.base.data.models

/** The member card's data as stored (JSON) on the device. */
class MemberProfile {
    var givenName: String? = null
    var surname: String? = null
    var loyalLevel: String? = null
    var membershipID: String? = null
    var pointsBalance: Int = 0
}
