package com.calritia.android.fragments.state

import android.os.Parcelable
import app.navigation.directions.models.Reservation

/**
 * What the reservation tabs keep while their views come and go: the grouped lists (keyed by
 * ReservationTab ordinals), the selected tab, the upcoming card shown, the scroll positions of the
 * past and cancelled lists, and whether the lists must be fetched again.
 */
object ReservationStateHolder {

    /** The tab host that refetches when a reload is asked for while its view exists. */
    interface ReloadListener {
        fun onReload()
    }

    var reservationsMap: MutableMap<Int, MutableList<Reservation>> = mutableMapOf()
    var currentParentTab: Int = 0
    var upcomingCardIndex: Int = 0
    var pastListState: Parcelable? = null
    var cancelledListState: Parcelable? = null
    var reloadListener: ReloadListener? = null

    /**
     * Set after a change of the bookings (a cancellation). A registered tab host fetches at once;
     * otherwise the flag stays set and the host fetches when its view is next created.
     */
    var reload: Boolean = false
        set(value) {
            field = value
            val listener = reloadListener
            if (value && listener != null) {
                field = false
                listener.onReload()
            }
        }

    fun clearAll() {
        reservationsMap = mutableMapOf()
        currentParentTab = 0
        upcomingCardIndex = 0
        pastListState = null
        cancelledListState = null
        reload = false
    }
}
