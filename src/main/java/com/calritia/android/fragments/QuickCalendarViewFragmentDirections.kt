/*
 * Builds navigation actions for the quick calendar view screen by forwarding each call unchanged
 * to ReservationDirections, which returns a NavDirections value (an action id plus an argument
 * Bundle) for a NavController to follow. The class keeps no state, so destinations and argument
 * keys are decided entirely in ReservationDirections. Every parameter is passed on explicitly, so
 * callers who omit an argument get the defaults declared here, not any declared in
 * ReservationDirections.
 */
package com.calritia.android.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import app.booking.model2.ResortInfo
import app.booking.model2.Reservation2 as ReservationDetail
import app.booking.model2.RoomBooking
import app.booking.model2.RoomDescription
import app.booking.model2.RoomReservation
import app.navigation.directions.models.Reservation
import app.build.ReservationDirections
import app.core.build.model.HotelSearch

class QuickCalendarViewFragmentDirections private constructor() {


    companion object {
        fun actionHome(

        ): NavDirections = ReservationDirections.actionHome()

        fun actionReservations(

        ): NavDirections = ReservationDirections.actionReservations()

        /**
         * Arguments are passed by position, so the three Boolean flags must stay in the same order
         * as in ReservationDirections.actionOffers, because swapping two of them would still
         * compile. Called with no arguments, this gives page 3, no return to home, no back arrow
         * and a visible title bar.
         */
        fun actionOffers(
            page: Int = 3,
            goBackToHome: Boolean = false,
            enableBackArrowNavigation: Boolean = false,
            showTitleBar: Boolean = true
        ): NavDirections = ReservationDirections.actionOffers(page, goBackToHome, enableBackArrowNavigation, showTitleBar)

        fun actionAccount(

        ): NavDirections = ReservationDirections.actionAccount()

        fun actionMenu(

        ): NavDirections = ReservationDirections.actionMenu()

        fun actionLogin(
            loginFrom: Int = 0,
            triggerBiometric: Boolean = false
        ): NavDirections = ReservationDirections.actionLogin(loginFrom, triggerBiometric)

        fun actionSearch(

        ): NavDirections = ReservationDirections.actionSearch()

        fun actionMystay(
            resvList: Reservation? = null,
            reservation: ReservationDetail? = null,
            resortSummary: ResortInfo? = null,
            reservationType: Int = -1
        ): NavDirections = ReservationDirections.actionMystay(resvList, reservation, resortSummary, reservationType)

        fun actionPassword(

        ): NavDirections = ReservationDirections.actionPassword()

        /**
         * None of these parameters has a default, so a caller must supply the confirmation number
         * and both flags before navigating.
         */
        fun actionReservationHotelInfo(
            confNo: Long,
            detailType: Int,
            isArchived: Boolean
        ): NavDirections = ReservationDirections.actionReservationHotelInfo(confNo, detailType, isArchived)

        fun actionGuestService(
            resvList: Reservation? = null
        ): NavDirections = ReservationDirections.actionGuestService(resvList)

        fun actionCalendarView(

        ): NavDirections = ReservationDirections.actionCalendarView()

        fun actionDonatePoints(

        ): NavDirections = ReservationDirections.actionDonatePoints()

        fun actionUpcomingReservation(

        ): NavDirections = ReservationDirections.actionUpcomingReservation()

        fun actionCancelReservationReview(
            legList: Array<RoomReservation>? = null,
            rateDetailsList: Array<RoomDescription>? = null,
            reservation: ReservationDetail? = null
        ): NavDirections = ReservationDirections.actionCancelReservationReview(legList, rateDetailsList, reservation)

        /**
         * Only uuid and resort may be omitted, and the arrays and reservation are non-null, unlike
         * in actionCancelReservationReview. position is not checked against roomList here, so
         * keeping it in range is up to the caller.
         */
        fun actionRoomDetails(
            position: Int,
            roomList: Array<RoomBooking>,
            legList: Array<RoomReservation>,
            rateDetailsList: Array<RoomDescription>,
            reservation: ReservationDetail,
            uuid: String? = null,
            resort: String? = null
        ): NavDirections = ReservationDirections.actionRoomDetails(position, roomList, legList, rateDetailsList, reservation, uuid, resort)

        /**
         * page is required. showTitleBar defaults to false here but to true in actionOffers, so
         * leaving it out hides the title bar only on this action.
         */
        fun actionWebview(
            page: Int,
            query: HotelSearch? = null,
            args: Bundle? = null,
            goBackToHome: Boolean = false,
            enableBackArrowNavigation: Boolean = false,
            showTitleBar: Boolean = false,
            dynamicUrl: String? = null
        ): NavDirections = ReservationDirections.actionWebview(page, query, args, goBackToHome, enableBackArrowNavigation, showTitleBar, dynamicUrl)
    }
}
