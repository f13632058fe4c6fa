/*
 * Provides the navigation actions available from the web view screen, each returning the
 * NavDirections built by the ReservationDirections factory of the same name, with the caller's
 * arguments passed straight through. All entry points live in the companion and the private
 * constructor blocks instances, so callers write WebViewFragmentDirections.actionX(). Defaults
 * declared here are filled in before the shared factory is called, so a caller that omits an
 * argument gets this class's default.
 */
package com.calritia.android.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import app.build.ReservationDirections
import app.core.build.model.HotelSearch
import app.booking.model2.ResortInfo
import app.booking.model2.Reservation2
import app.booking.model2.RoomBooking
import app.booking.model2.RoomDescription
import app.booking.model2.RoomReservation
import app.navigation.directions.models.Reservation

class WebViewFragmentDirections private constructor() {
    companion object {
        fun actionHome(): NavDirections = ReservationDirections.actionHome()

        fun actionReservations(): NavDirections = ReservationDirections.actionReservations()

        /**
         * With no arguments this opens page 3 with the title bar shown and both back flags off;
         * every flag is forwarded by name, so reordering the parameters here cannot swap them.
         */
        fun actionOffers(
            page: Int = 3,
            goBackToHome: Boolean = false,
            enableBackArrowNavigation: Boolean = false,
            showTitleBar: Boolean = true
        ): NavDirections = ReservationDirections.actionOffers(
            page = page,
            goBackToHome = goBackToHome,
            enableBackArrowNavigation = enableBackArrowNavigation,
            showTitleBar = showTitleBar
        )

        fun actionAccount(): NavDirections = ReservationDirections.actionAccount()

        fun actionMenu(): NavDirections = ReservationDirections.actionMenu()

        /**
         * By default loginFrom is 0 and no biometric prompt is requested.
         */
        fun actionLogin(
            loginFrom: Int = 0,
            triggerBiometric: Boolean = false
        ): NavDirections = ReservationDirections.actionLogin(
            loginFrom = loginFrom,
            triggerBiometric = triggerBiometric
        )

        fun actionSearch(): NavDirections = ReservationDirections.actionSearch()

        /**
         * Unlike the other actions, these arguments are passed by position, so their order must
         * follow the parameter order of ReservationDirections.actionMystay; the objects default to
         * null and reservationType to -1.
         */
        fun actionMystay(
            resvList: Reservation? = null,
            reservation: Reservation2? = null,
            resortSummary: ResortInfo? = null,
            reservationType: Int = -1
        ): NavDirections = ReservationDirections.actionMystay(
            resvList,
            reservation,
            resortSummary, reservationType
        )

        fun actionPassword(): NavDirections = ReservationDirections.actionPassword()

        /**
         * There are no defaults here: the confirmation number, detail type and archived flag must
         * always be supplied.
         */
        fun actionReservationHotelInfo(
            confNo: Long,
            detailType: Int,
            isArchived: Boolean
        ): NavDirections = ReservationDirections.actionReservationHotelInfo(
            confNo = confNo,
            detailType = detailType,
            isArchived = isArchived
        )

        /**
         * A call with no argument forwards a null reservation.
         */
        fun actionGuestService(
            resvList: Reservation? = null
        ): NavDirections = ReservationDirections.actionGuestService(resvList)

        fun actionCalendarView(): NavDirections = ReservationDirections.actionCalendarView()

        fun actionDonatePoints(): NavDirections = ReservationDirections.actionDonatePoints()

        fun actionUpcomingReservation(): NavDirections = ReservationDirections.actionUpcomingReservation()

        /**
         * All three are optional, so a bare call yields directions whose lists and reservation are
         * null.
         */
        fun actionCancelReservationReview(
            legList: Array<RoomReservation>? = null,
            rateDetailsList: Array<RoomDescription>? = null,
            reservation: Reservation2? = null
        ): NavDirections = ReservationDirections.actionCancelReservationReview(
            legList = legList,
            rateDetailsList = rateDetailsList,
            reservation = reservation
        )

        /**
         * The room, leg and rate arrays and the reservation are required and non-null; only uuid
         * and resort may be left out.
         */
        fun actionRoomDetails(
            position: Int,
            roomList: Array<RoomBooking>,
            legList: Array<RoomReservation>,
            rateDetailsList: Array<RoomDescription>,
            reservation: Reservation2,
            uuid: String? = null,
            resort: String? = null
        ): NavDirections = ReservationDirections.actionRoomDetails(
            position = position,
            roomList = roomList,
            legList = legList,
            rateDetailsList = rateDetailsList,
            reservation = reservation,
            uuid = uuid,
            resort = resort
        )

        /**
         * Unlike actionOffers, page has no default and showTitleBar defaults to false; the named
         * arguments allow page to be passed last.
         */
        fun actionWebview(
            page: Int,
            query: HotelSearch? = null,
            args: Bundle? = null,
            goBackToHome: Boolean = false,
            enableBackArrowNavigation: Boolean = false,
            showTitleBar: Boolean = false,
            dynamicUrl: String? = null
        ): NavDirections = ReservationDirections.actionWebview(
            query = query, args = args, goBackToHome = goBackToHome,
            enableBackArrowNavigation = enableBackArrowNavigation,
            showTitleBar = showTitleBar,
            dynamicUrl = dynamicUrl,
            page = page
        )
    }
}
