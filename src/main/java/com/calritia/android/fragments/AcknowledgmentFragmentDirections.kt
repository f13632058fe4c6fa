/*
 * Gives the acknowledgment screen a set of navigation actions, each of which forwards its
 * arguments unchanged to the matching ReservationDirections function and returns that
 * NavDirections. In the Navigation library, a NavDirections pairs an action id with an argument
 * Bundle, so the destinations and the argument packing are decided by ReservationDirections.
 * Defaults declared here apply only when a caller omits an argument, and they are passed on
 * explicitly.
 */
package com.calritia.android.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import app.build.ReservationDirections
import app.booking.model2.Reservation2
import app.booking.model2.ResortInfo
import app.booking.model2.RoomBooking
import app.booking.model2.RoomDescription
import app.booking.model2.RoomReservation
import app.navigation.directions.models.Reservation
import app.core.build.model.HotelSearch

/**
 * The private constructor blocks instances, so the actions are reached only through the companion
 * object, as in generated Directions classes.
 */
class AcknowledgmentFragmentDirections private constructor() {
    companion object {
        fun actionHome(): NavDirections = ReservationDirections.actionHome()
        fun actionReservations(): NavDirections = ReservationDirections.actionReservations()
        /**
         * With no arguments this forwards page 3, goBackToHome false, back-arrow navigation off
         * and the title bar shown.
         */
        fun actionOffers(page: Int = 3,
                         goBackToHome: Boolean = false,
                         enableBackArrowNavigation: Boolean = false,
                         showTitleBar: Boolean = true): NavDirections =
            ReservationDirections.actionOffers(page, goBackToHome, enableBackArrowNavigation, showTitleBar)

        fun actionAccount(): NavDirections = ReservationDirections.actionAccount()
        fun actionMenu(): NavDirections = ReservationDirections.actionMenu()
        /**
         * By default loginFrom is 0 and biometric login is not triggered.
         */
        fun actionLogin(loginFrom: Int = 0,
                        triggerBiometric: Boolean = false): NavDirections =
            ReservationDirections.actionLogin(loginFrom, triggerBiometric)

        fun actionSearch(): NavDirections = ReservationDirections.actionSearch()
        /**
         * Every argument is optional. With none given, null reservation data and a reservationType
         * of -1 are forwarded.
         */
        fun actionMystay(resvList: Reservation? = null,
                         reservation: Reservation2? = null,
                         resortSummary: ResortInfo? = null,
                         reservationType: Int = -1): NavDirections =
            ReservationDirections.actionMystay(resvList, reservation, resortSummary, reservationType)

        fun actionPassword(): NavDirections = ReservationDirections.actionPassword()
        /**
         * None of these three arguments has a default, so callers must always supply the
         * confirmation number, detail type and archive flag.
         */
        fun actionReservationHotelInfo(confNo: Long,
                                       detailType: Int,
                                       isArchived: Boolean): NavDirections =
            ReservationDirections.actionReservationHotelInfo(confNo, detailType, isArchived)

        fun actionGuestService(resvList: Reservation? = null): NavDirections =
            ReservationDirections.actionGuestService(resvList)

        fun actionCalendarView(): NavDirections = ReservationDirections.actionCalendarView()
        fun actionDonatePoints(): NavDirections = ReservationDirections.actionDonatePoints()
        fun actionUpcomingReservation(): NavDirections =
            ReservationDirections.actionUpcomingReservation()

        /**
         * All three inputs default to null and are forwarded even when null.
         */
        fun actionCancelReservationReview(legList: Array<RoomReservation>? = null,
                                          rateDetailsList: Array<RoomDescription>? = null,
                                          reservation: Reservation2? = null): NavDirections =
            ReservationDirections.actionCancelReservationReview(legList, rateDetailsList, reservation)

        /**
         * The index and the four model arguments are required, while uuid and resort default to
         * null.
         */
        fun actionRoomDetails(position: Int,
                              roomList: Array<RoomBooking>,
                              legList: Array<RoomReservation>,
                              rateDetailsList: Array<RoomDescription>,
                              reservation: Reservation2,
                              uuid: String? = null,
                              resort: String? = null): NavDirections =
            ReservationDirections.actionRoomDetails(
                position, roomList, legList, rateDetailsList, reservation,
                uuid, resort
            )

        /**
         * Only page is required. Unlike actionOffers, showTitleBar defaults to false here, and
         * dynamicUrl is forwarded as null unless given.
         */
        fun actionWebview(page: Int,
                          query: HotelSearch? = null,
                          args: Bundle? = null,
                          goBackToHome: Boolean = false,
                          enableBackArrowNavigation: Boolean = false,
                          showTitleBar: Boolean = false,
                          dynamicUrl: String? = null): NavDirections =
            ReservationDirections.actionWebview(
                page, query, args, goBackToHome, enableBackArrowNavigation,
                showTitleBar, dynamicUrl
            )
    }
}
