/*
 * Holds a mutable location record whose coordinates start at 0.0 and whose name changes only
 * through its setter.
 */
package app.auth.refresh

import app.strings.StringDecoder

class LocationState {
    private var mLat: Double = 0.0
    private var mLng: Double = 0.0
    var mCurrentLocation: String = StringDecoder.decode("6p6")
    /**
     * Copies the starting mCurrentLocation once; later writes to mCurrentLocation leave the name
     * as it was.
     */
    private var mCurrentLocationName: String = mCurrentLocation

    fun setCurrentLocationName(currentLocationName: String) {
        mCurrentLocationName = currentLocationName
    }

    override fun toString(): String {
        return "${StringDecoder.decode("6pU")}$mCurrentLocation${StringDecoder.decode("6pu")}$mCurrentLocationName${StringDecoder.decode("6p7")}$mLat${StringDecoder.decode("6ps")}$mLng${StringDecoder.decode("6pm")}"
    }

    fun setLat(lat: Double) {
        mLat = lat
    }

    fun setLng(lng: Double) {
        mLng = lng
    }
}
