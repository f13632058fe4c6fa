package com.calritia.android.fragments

import android.view.View

/**
 * Forwards every click to openHotelDirections and holds a strong reference to the fragment.
 */
class CheckReservationDetailFragmentClickListener0(private val fragment: CheckReservationDetailFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.openHotelDirections(view)
    }
}
