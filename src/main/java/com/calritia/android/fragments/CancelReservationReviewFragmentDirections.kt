package com.calritia.android.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import app.build.ReservationDirections
import app.booking.model2.RoomDescription
import app.booking.model2.ResortInfo
import app.booking.model2.Reservation2
import app.booking.model2.RoomReservation
import app.booking.model2.RoomBooking
import app.navigation.directions.models.Reservation
import app.core.build.model.HotelSearch

/**
 * Holds no state and cannot be constructed, because the constructor is private; callers reach it
 * only through the companion functions. Every function hands its arguments unchanged to
 * ReservationDirections. The same call therefore gives the same destination and arguments as the
 * matching function in the other directions classes.
 */
class CancelReservationReviewFragmentDirections private constructor() {
    /**
     * Each wrapper passes every parameter explicitly, so the defaults declared here decide what an
     * omitted argument becomes; defaults in ReservationDirections never apply through this class.
     * For example, actionOffers() sends page 3 with showTitleBar true, while actionWebview
     * defaults showTitleBar to false. actionMystay() sends reservationType -1 with all three
     * models null. actionLogin() sends loginFrom 0 and triggerBiometric false. actionRoomDetails
     * requires a position, non-null arrays and a non-null reservation, while
     * actionCancelReservationReview accepts null for all three of its arguments. Editing a default
     * here changes only callers that go through this class.
     */
    companion object {
        /**
         * Returns a Navigation Directions object to navigate between destinations.
         */
        fun actionHome(): NavDirections = ReservationDirections.actionHome()

        /**
         * Returns a Navigation Directions object to navigate between destinations.
         */
        fun actionReservations(): NavDirections = ReservationDirections.actionReservations()

        /**
         * Returns a Navigation Directions object to navigate between destinations.
         */
        fun actionOffers(
            page: Int = 3,
            goBackToHome: Boolean = false,
            enableBackArrowNavigation: Boolean = false,
            showTitleBar: Boolean = true
        ): NavDirections =
            ReservationDirections.actionOffers(page, goBackToHome, enableBackArrowNavigation, showTitleBar)

        /**
         * Returns a Navigation Directions object to navigate between destinations.
         */
        fun actionAccount(): NavDirections = ReservationDirections.actionAccount()

        /**
         * Returns a Navigation Directions object to navigate between destinations.
         */
        fun actionMenu(): NavDirections = ReservationDirections.actionMenu()

        /**
         * Returns a Navigation Directions object to navigate between destinations.
         */
        fun actionLogin(loginFrom: Int = 0, triggerBiometric: Boolean = false): NavDirections =
            ReservationDirections.actionLogin(loginFrom, triggerBiometric)

        /**
         * Returns a Navigation Directions object to navigate between destinations.
         */
        fun actionSearch(): NavDirections = ReservationDirections.actionSearch()

        /**
         * Returns a Navigation Directions object to navigate between destinations.
         */
        fun actionMystay(
            resvList: Reservation? = null,
            reservation: Reservation2? = null,
            resortSummary: ResortInfo? = null,
            reservationType: Int = -1
        ): NavDirections =
            ReservationDirections.actionMystay(resvList, reservation, resortSummary, reservationType)

        /**
         * Returns a Navigation Directions object to navigate between destinations.
         */
        fun actionPassword(): NavDirections = ReservationDirections.actionPassword()

        /**
         * Returns a Navigation Directions object to navigate between destinations.
         */
        fun actionReservationHotelInfo(confNo: Long, detailType: Int, isArchived: Boolean): NavDirections =
            ReservationDirections.actionReservationHotelInfo(confNo, detailType, isArchived)

        /**
         * Returns a Navigation Directions object to navigate between destinations.
         */
        fun actionGuestService(resvList: Reservation? = null): NavDirections =
            ReservationDirections.actionGuestService(resvList)

        /**
         * Returns a Navigation Directions object to navigate between destinations.
         */
        fun actionCalendarView(): NavDirections = ReservationDirections.actionCalendarView()

        /**
         * Returns a Navigation Directions object to navigate between destinations.
         */
        fun actionDonatePoints(): NavDirections = ReservationDirections.actionDonatePoints()

        /**
         * Returns a Navigation Directions object to navigate between destinations.
         */
        fun actionUpcomingReservation(): NavDirections = ReservationDirections.actionUpcomingReservation()

        /**
         * Returns a Navigation Directions object to navigate between destinations.
         */
        fun actionCancelReservationReview(
            legList: Array<RoomReservation>? = null,
            rateDetailsList: Array<RoomDescription>? = null,
            reservation: Reservation2? = null
        ): NavDirections =
            ReservationDirections.actionCancelReservationReview(legList, rateDetailsList, reservation)

        /**
         * Returns a Navigation Directions object to navigate between destinations.
         */
        fun actionRoomDetails(
            position: Int,
            roomList: Array<RoomBooking>,
            legList: Array<RoomReservation>,
            rateDetailsList: Array<RoomDescription>,
            reservation: Reservation2,
            uuid: String? = null,
            resort: String? = null
        ): NavDirections =
            ReservationDirections.actionRoomDetails(position, roomList, legList, rateDetailsList, reservation, uuid,
                resort)

        /**
         * Returns a Navigation Directions object to navigate between destinations.
         */
        fun actionWebview(
            page: Int,
            query: HotelSearch? = null,
            args: Bundle? = null,
            goBackToHome: Boolean = false,
            enableBackArrowNavigation: Boolean = false,
            showTitleBar: Boolean = false,
            dynamicUrl: String? = null
        ): NavDirections =
            ReservationDirections.actionWebview(page, query, args, goBackToHome, enableBackArrowNavigation, showTitleBar,
                dynamicUrl)
    }
}
