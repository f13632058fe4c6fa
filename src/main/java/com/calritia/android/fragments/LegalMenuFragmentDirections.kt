/*
 * Supplies navigation actions as companion functions. Each one passes its arguments unchanged and
 * in the same order to the matching ReservationDirections function, then returns the NavDirections
 * that function builds. Nothing is stored, so the functions can be called in any order and as
 * often as needed. The only logic kept here is the set of default argument values, which decide
 * what a caller gets when it leaves a parameter out.
 */
package com.calritia.android.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import app.build.ReservationDirections
import app.navigation.directions.models.Reservation
import app.booking.model2.Reservation2
import app.booking.model2.ResortInfo
import app.booking.model2.RoomBooking
import app.booking.model2.RoomDescription
import app.booking.model2.RoomReservation
import app.core.build.model.HotelSearch

/**
 * The private constructor stops the class from being instantiated, so callers can reach the
 * actions only through the companion object.
 */
class LegalMenuFragmentDirections private constructor(
) {
  companion object {
    fun actionHome(
    ): NavDirections = ReservationDirections.actionHome()

    fun actionReservations(
    ): NavDirections = ReservationDirections.actionReservations()

    /**
     * Called with no arguments, this forwards page 3, then false, false and true, so the title bar
     * is shown by default.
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
     * Every parameter is optional, so a bare call forwards three nulls and a reservationType of
     * -1.
     */
    fun actionMystay(
      resvList: Reservation? = null,
      reservation: Reservation2? = null,
      resortSummary: ResortInfo? = null,
      reservationType: Int = -1
    ): NavDirections = ReservationDirections.actionMystay(resvList, reservation, resortSummary, reservationType)

    fun actionPassword(
    ): NavDirections = ReservationDirections.actionPassword()

    /**
     * None of these parameters has a default, so all three values must be supplied.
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
      reservation: Reservation2? = null
    ): NavDirections = ReservationDirections.actionCancelReservationReview(legList, rateDetailsList, reservation)

    /**
     * Position is passed on without any check against the bounds of roomList.
     */
    fun actionRoomDetails(
      position: Int,
      roomList: Array<RoomBooking>,
      legList: Array<RoomReservation>,
      rateDetailsList: Array<RoomDescription>,
      reservation: Reservation2,
      uuid: String? = null,
      resort: String? = null
    ): NavDirections = ReservationDirections.actionRoomDetails(position, roomList, legList,
        rateDetailsList, reservation, uuid, resort)

    /**
     * Unlike actionOffers, showTitleBar defaults to false here, so a call with only a page
     * forwards that page, then null, null, false, false, false and null.
     */
    fun actionWebview(
      page: Int,
      query: HotelSearch? = null,
      args: Bundle? = null,
      goBackToHome: Boolean = false,
      enableBackArrowNavigation: Boolean = false,
      showTitleBar: Boolean = false,
      dynamicUrl: String? = null
    ): NavDirections = ReservationDirections.actionWebview(page, query, args, goBackToHome,
        enableBackArrowNavigation, showTitleBar, dynamicUrl)
  }
}
