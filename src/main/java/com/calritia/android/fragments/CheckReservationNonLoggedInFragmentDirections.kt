package com.calritia.android.fragments

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.calritia.android.R
import app.build.ReservationDirections
import app.booking.model2.RoomDescription
import app.booking.model2.ResortInfo
import app.booking.model2.Reservation2
import app.booking.model2.RoomReservation
import app.booking.model2.RoomBooking
import app.navigation.directions.models.Reservation
import app.core.build.model.HotelSearch

/**
 * Private constructor: never instantiated and stateless, used only through its companion. Apart
 * from the first action, every function forwards its arguments unchanged to ReservationDirections.
 * Those calls return the same directions as the matching functions on the other directions classes
 * in this package.
 */
class CheckReservationNonLoggedInFragmentDirections private constructor() {
    /**
     * The first action is the only one local to this fragment. It wraps
     * R.id.action_checkReservationNonLoggedInFragment_to_checkReservationLoggedInFragment in
     * ActionOnlyNavDirections, which carries only the action id and no arguments. Renaming or
     * removing that action id in the navigation resources stops this line from compiling. The
     * remaining wrappers pass every parameter explicitly, so the defaults written here take
     * effect. For example, actionOffers() sends page 3 with showTitleBar true, and actionWebview
     * defaults showTitleBar to false. actionMystay() sends reservationType -1 and null models.
     * actionRoomDetails has no nullable arrays and needs a non-null reservation.
     */
    companion object {
        /**
         * Returns a Navigation Directions object to navigate between destinations.
         */
        fun actionCheckReservationNonLoggedInFragmentToCheckReservationLoggedInFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_checkReservationNonLoggedInFragment_to_checkReservationLoggedInFragment)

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
