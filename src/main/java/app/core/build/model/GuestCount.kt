/*
 * Holds mutable adult and child counts, both starting at zero.
 */
package app.core.build.model

class GuestCount {
    var adults: Int = 0
    var children: Int = 0
}
