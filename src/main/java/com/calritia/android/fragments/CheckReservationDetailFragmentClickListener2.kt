package com.calritia.android.fragments

import android.view.View

/**
 * Forwards every click to onBackClicked and holds a strong reference to the fragment.
 */
class CheckReservationDetailFragmentClickListener2(private val fragment: CheckReservationDetailFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.onBackClicked(view)
    }
}
