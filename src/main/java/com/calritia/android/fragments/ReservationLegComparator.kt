package com.calritia.android.fragments

import app.common.core.model.reservation.ReservationLeg

/**
 * One shared comparator; the sort order is decided entirely by compareLegs.
 */
object ReservationLegComparator : java.util.Comparator<ReservationLeg> {
    override fun compare(lhs: ReservationLeg, rhs: ReservationLeg): Int {
        return CheckReservationDetailFragment.compareLegs(lhs, rhs)
    }
}
