/*
 * Builds the navigation targets for the preferences menu screen. Only actionLanguage is built
 * here, as a plain action on R.id.action_language with no arguments. Every other factory passes
 * its parameters unchanged and in the same order to the same-named function on
 * ReservationDirections, so the destination and argument handling live there.
 */
package com.calritia.android.fragments

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.build.ReservationDirections
import app.booking.model2.ResortInfo
import app.booking.model2.Reservation2
import app.booking.model2.RoomBooking
import app.booking.model2.RoomDescription
import app.booking.model2.RoomReservation
import app.navigation.directions.models.Reservation
import app.core.build.model.HotelSearch
import com.calritia.android.R

/**
 * The private constructor blocks instances, so the companion functions are the only way in.
 */
class PreferencesMenuFragmentDirections private constructor() {
    companion object {
        /**
         * ActionOnlyNavDirections holds just the action id and an empty arguments bundle, so this
         * destination receives no data.
         */
        fun actionLanguage(): NavDirections = ActionOnlyNavDirections(R.id.action_language)
        fun actionHome(): NavDirections = ReservationDirections.actionHome()
        fun actionReservations(): NavDirections = ReservationDirections.actionReservations()
        /**
         * Arguments are forwarded by position, so this parameter order must match
         * ReservationDirections.actionOffers. By default it opens page 3 with the title bar shown.
         */
        fun actionOffers(page: Int = 3, goBackToHome: Boolean = false, enableBackArrowNavigation: Boolean = false, showTitleBar: Boolean = true): NavDirections = ReservationDirections.actionOffers(page, goBackToHome, enableBackArrowNavigation, showTitleBar)
        fun actionAccount(): NavDirections = ReservationDirections.actionAccount()
        fun actionMenu(): NavDirections = ReservationDirections.actionMenu()
        fun actionLogin(loginFrom: Int = 0, triggerBiometric: Boolean = false): NavDirections = ReservationDirections.actionLogin(loginFrom, triggerBiometric)
        fun actionSearch(): NavDirections = ReservationDirections.actionSearch()
        /**
         * Every argument may be omitted. A reservationType of -1 is what the destination gets when
         * the caller supplies none.
         */
        fun actionMystay(resvList: Reservation? = null, reservation: Reservation2? = null, resortSummary: ResortInfo? = null, reservationType: Int = -1): NavDirections = ReservationDirections.actionMystay(resvList, reservation, resortSummary, reservationType)
        fun actionPassword(): NavDirections = ReservationDirections.actionPassword()
        /**
         * This target has no defaults, so every call must supply the confirmation number, detail
         * type and archive flag.
         */
        fun actionReservationHotelInfo(confNo: Long, detailType: Int, isArchived: Boolean): NavDirections = ReservationDirections.actionReservationHotelInfo(confNo, detailType, isArchived)
        fun actionGuestService(resvList: Reservation? = null): NavDirections = ReservationDirections.actionGuestService(resvList)
        fun actionCalendarView(): NavDirections = ReservationDirections.actionCalendarView()
        fun actionDonatePoints(): NavDirections = ReservationDirections.actionDonatePoints()
        fun actionUpcomingReservation(): NavDirections = ReservationDirections.actionUpcomingReservation()
        fun actionCancelReservationReview(legList: Array<RoomReservation>? = null, rateDetailsList: Array<RoomDescription>? = null, reservation: Reservation2? = null): NavDirections = ReservationDirections.actionCancelReservationReview(legList, rateDetailsList, reservation)
        /**
         * Position, the three arrays and the reservation are required. Only uuid and resort may be
         * left null.
         */
        fun actionRoomDetails(position: Int, roomList: Array<RoomBooking>, legList: Array<RoomReservation>, rateDetailsList: Array<RoomDescription>, reservation: Reservation2, uuid: String? = null, resort: String? = null): NavDirections = ReservationDirections.actionRoomDetails(position, roomList, legList, rateDetailsList, reservation, uuid, resort)
        /**
         * Only page is required. Unlike actionOffers, the title bar defaults to hidden here.
         */
        fun actionWebview(page: Int, query: HotelSearch? = null, args: Bundle? = null, goBackToHome: Boolean = false, enableBackArrowNavigation: Boolean = false, showTitleBar: Boolean = false, dynamicUrl: String? = null): NavDirections = ReservationDirections.actionWebview(page, query, args, goBackToHome, enableBackArrowNavigation, showTitleBar, dynamicUrl)
    }
}
