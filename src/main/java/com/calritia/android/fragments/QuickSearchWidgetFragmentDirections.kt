/*
 * Supplies the quick search widget screen with navigation actions. Each companion function passes
 * its arguments straight to the function of the same name on ReservationDirections and returns
 * that function's NavDirections result. Nothing is stored or transformed, so every destination,
 * argument key and Bundle layout is decided in ReservationDirections, and any signature change
 * there must be matched here. ReservationDetail is an import alias for Reservation2, used by
 * actionMystay, actionCancelReservationReview and actionRoomDetails.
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

/**
 * The private constructor means the class is never instantiated, so callers use only the companion
 * functions.
 */
class QuickSearchWidgetFragmentDirections private constructor() {

    companion object {
        fun actionHome(

        ): NavDirections = ReservationDirections.actionHome()

        fun actionReservations(

        ): NavDirections = ReservationDirections.actionReservations()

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

        /**
         * Called with no arguments, this gives loginFrom 0 and triggerBiometric false. Both values
         * are forwarded by position, so their order must match ReservationDirections.actionLogin.
         */
        fun actionLogin(
            loginFrom: Int = 0,
            triggerBiometric: Boolean = false
        ): NavDirections = ReservationDirections.actionLogin(loginFrom, triggerBiometric)

        fun actionSearch(

        ): NavDirections = ReservationDirections.actionSearch()

        /**
         * Every argument is optional: the three models default to null and reservationType
         * defaults to -1. All four are forwarded as given, so the receiving screen must cope with
         * any of them being absent.
         */
        fun actionMystay(
            resvList: Reservation? = null,
            reservation: ReservationDetail? = null,
            resortSummary: ResortInfo? = null,
            reservationType: Int = -1
        ): NavDirections = ReservationDirections.actionMystay(resvList, reservation, resortSummary, reservationType)

        fun actionPassword(

        ): NavDirections = ReservationDirections.actionPassword()

        fun actionReservationHotelInfo(
            confNo: Long,
            detailType: Int,
            isArchived: Boolean
        ): NavDirections = ReservationDirections.actionReservationHotelInfo(confNo, detailType, isArchived)

        /**
         * resvList is the only argument and may be null, so this action can be built without a
         * reservation.
         */
        fun actionGuestService(
            resvList: Reservation? = null
        ): NavDirections = ReservationDirections.actionGuestService(resvList)

        fun actionCalendarView(

        ): NavDirections = ReservationDirections.actionCalendarView()

        fun actionDonatePoints(

        ): NavDirections = ReservationDirections.actionDonatePoints()

        fun actionUpcomingReservation(

        ): NavDirections = ReservationDirections.actionUpcomingReservation()

        /**
         * Each list and the reservation may be null, so a caller can open the cancellation review
         * without any of them. The nulls are forwarded as they are rather than replaced with empty
         * arrays.
         */
        fun actionCancelReservationReview(
            legList: Array<RoomReservation>? = null,
            rateDetailsList: Array<RoomDescription>? = null,
            reservation: ReservationDetail? = null
        ): NavDirections = ReservationDirections.actionCancelReservationReview(legList, rateDetailsList, reservation)

        fun actionRoomDetails(
            position: Int,
            roomList: Array<RoomBooking>,
            legList: Array<RoomReservation>,
            rateDetailsList: Array<RoomDescription>,
            reservation: ReservationDetail,
            uuid: String? = null,
            resort: String? = null
        ): NavDirections = ReservationDirections.actionRoomDetails(position, roomList, legList, rateDetailsList, reservation, uuid, resort)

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
