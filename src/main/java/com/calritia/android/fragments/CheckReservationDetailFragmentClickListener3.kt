/*
 * Stateless singleton that passes every click to CheckReservationDetailFragment.openWebPage.
 */
package com.calritia.android.fragments

import android.view.View

object CheckReservationDetailFragmentClickListener3 : View.OnClickListener {
    override fun onClick(view: View) {
        CheckReservationDetailFragment.openWebPage(view)
    }
}
