/*
 * Gives this screen its own set of navigation actions. Every function forwards its arguments
 * unchanged and in order to the ReservationDirections function of the same name, and returns its
 * result. Default values apply only to calls made through this class. The fragment's click handler
 * calls ReservationDirections.actionWebview directly, passing its values explicitly.
 */
package com.calritia.android.fragments

import android.os.Bundle
import app.booking.model2.RoomDescription
import app.booking.model2.ResortInfo
import app.booking.model2.Reservation2
import app.booking.model2.RoomReservation
import app.booking.model2.RoomBooking
import app.navigation.directions.models.Reservation
import app.build.ReservationDirections
import app.core.build.model.HotelSearch

/**
 * The private constructor leaves the companion functions as the only way to use this class.
 */
class FavoriteHotelsFragmentDirections private constructor() {
    companion object {
        fun actionHome() = ReservationDirections.actionHome()

        fun actionReservations() = ReservationDirections.actionReservations()

        /**
         * When the caller omits the page, 3 is passed on. goBackToHome and
         * enableBackArrowNavigation default to false here, and showTitleBar defaults to true.
         */
        fun actionOffers(
            page: Int = 3,
            goBackToHome: Boolean = false,
            enableBackArrowNavigation: Boolean = false,
            showTitleBar: Boolean = true
        ) = ReservationDirections.actionOffers(page, goBackToHome, enableBackArrowNavigation, showTitleBar)

        fun actionAccount() = ReservationDirections.actionAccount()

        fun actionMenu() = ReservationDirections.actionMenu()

        /**
         * Leaving out loginFrom passes 0, and biometrics stay off unless triggerBiometric is set
         * to true.
         */
        fun actionLogin(loginFrom: Int = 0, triggerBiometric: Boolean = false) = ReservationDirections.actionLogin(loginFrom, triggerBiometric)

        fun actionSearch() = ReservationDirections.actionSearch()

        /**
         * Each argument defaults to null, and reservationType defaults to -1 when the caller
         * leaves it out.
         */
        fun actionMystay(
            resvList: Reservation? = null, 
            reservation: Reservation2? = null, 
            resortSummary: ResortInfo? = null, 
            reservationType: Int = -1) = ReservationDirections.actionMystay(resvList, reservation, resortSummary, reservationType)

        fun actionPassword() = ReservationDirections.actionPassword()

        fun actionReservationHotelInfo(
            confNo: Long, 
            detailType: Int, 
            isArchived: Boolean) = ReservationDirections.actionReservationHotelInfo(confNo, detailType, isArchived)

        fun actionGuestService(resvList: Reservation? = null) = ReservationDirections.actionGuestService(resvList)

        fun actionCalendarView() = ReservationDirections.actionCalendarView()

        fun actionDonatePoints() = ReservationDirections.actionDonatePoints()

        fun actionUpcomingReservation() = ReservationDirections.actionUpcomingReservation()

        fun actionCancelReservationReview(
            legList: Array<RoomReservation>? = null, 
            rateDetailsList: Array<RoomDescription>? = null, 
            reservation: Reservation2? = null) = ReservationDirections.actionCancelReservationReview(legList, rateDetailsList, reservation)

        /**
         * Only uuid and resort may be omitted, and both default to null. Every other argument is
         * required and must be non-null.
         */
        fun actionRoomDetails(
            position: Int, 
            roomList: Array<RoomBooking>, 
            legList: Array<RoomReservation>, 
            rateDetailsList: Array<RoomDescription>, 
            reservation: Reservation2, 
            uuid: String? = null, 
            resort: String? = null) = ReservationDirections.actionRoomDetails(position, roomList, legList, rateDetailsList, reservation, uuid, resort)

        /**
         * Unlike the fragment's direct call, showTitleBar defaults to false here. dynamicUrl
         * defaults to null.
         */
        fun actionWebview(
            page: Int, 
            query: HotelSearch? = null, 
            args: Bundle? = null, 
            goBackToHome: Boolean = false, 
            enableBackArrowNavigation: Boolean = false, 
            showTitleBar: Boolean = false, 
            dynamicUrl: String? = null) = ReservationDirections.actionWebview(page, query, args, goBackToHome, enableBackArrowNavigation, showTitleBar, dynamicUrl)
        
    }
}
