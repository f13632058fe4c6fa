/*
 * Provides the reservation hotel info screen with its outgoing navigation actions by delegating
 * every call to ReservationDirections. Each function returns the NavDirections built there without
 * inspecting or altering its arguments, so this class does no checking of values such as confNo or
 * position. Functions with empty parameter lists pass no arguments of their own.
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

class ReservationHotelInfoFragmentDirections private constructor() {


    companion object {
        fun actionHome(

        ): NavDirections = ReservationDirections.actionHome()

        fun actionReservations(

        ): NavDirections = ReservationDirections.actionReservations()

        /**
         * page defaults to 3 and showTitleBar to true. The four values are forwarded by position,
         * so reordering the Boolean parameters here or in ReservationDirections would mix them up
         * without a compile error.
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

        /**
         * reservationType defaults to -1 and the three models default to null. The function
         * forwards them untouched, so the receiving code decides what those defaults mean.
         */
        fun actionMystay(
            resvList: Reservation? = null,
            reservation: ReservationDetail? = null,
            resortSummary: ResortInfo? = null,
            reservationType: Int = -1
        ): NavDirections = ReservationDirections.actionMystay(resvList, reservation, resortSummary, reservationType)

        fun actionPassword(

        ): NavDirections = ReservationDirections.actionPassword()

        /**
         * confNo is a Long and, like detailType and isArchived, has no default, so every caller
         * must provide all three.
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
         * roomList, legList and rateDetailsList are separate arrays. Nothing here checks that
         * their lengths match or that position lies inside roomList.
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
         * Only page is mandatory. When left out, query and dynamicUrl are forwarded as null, along
         * with a null args Bundle.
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
