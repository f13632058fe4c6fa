/*
 * Stateless singleton comparator that orders reservation legs entirely through
 * CheckReservationDetailFragment.compareLegs.
 */
package com.calritia.android.fragments

import app.booking.model2.RoomReservation as ReservationLeg

object ReservationLegComparator : java.util.Comparator<ReservationLeg> {
    override fun compare(lhs: ReservationLeg, rhs: ReservationLeg): Int {
        return CheckReservationDetailFragment.compareLegs(lhs, rhs)
    }
}
