package com.calritia.android.fragments

import android.view.View

/**
 * Forwards every click to callHotel and holds a strong reference to the fragment.
 */
class CheckReservationDetailFragmentClickListener1(private val fragment: CheckReservationDetailFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.callHotel(view)
    }
}
